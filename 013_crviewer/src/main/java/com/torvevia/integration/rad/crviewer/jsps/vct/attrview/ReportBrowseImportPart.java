/*
 * Specializes the file browse and import part for the report name. browse sends the request to
 * FileUtil, using the workspace picker or the filesystem import by operation type, then stores a
 * non-empty result and fires a change. update reads reportName from a child report element of the
 * selected tag and otherwise falls back to the data value.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.parts.FileBrowseImportPart;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * 
 * This part supports report file selection and import. Replaces FileBrowseImportPart.
 * 
 */
public class ReportBrowseImportPart extends FileBrowseImportPart {
	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	/* Constructor. */
	public ReportBrowseImportPart(AVData data, Composite column, String label,
			int type, String attributePath) {
		super(data, column, label, type, attributePath);
	}

	/* Override this method. Based on operation type, import or the selection. */
	protected void browse(final int type) {
		String result = null;

		// Type 0 opens the workspace browser; any other type imports a file from disk.
		if (type == 0) {
			result = FileUtil.selectFile(getParent().getShell());
		} else {
			result = FileUtil.importFile(getParent().getShell());
		}

		// A null or empty result means the dialog was cancelled or failed, so the attribute is
		// left unchanged and no change is fired.
		if (result != null && result.length() > 0) {
			setString(result);
			setModified(true);
			fireValueChange();
		}
	}

	/* Override this method. Specific to reportName attribute of the tag. */
	protected void update() {

		AVData data = getDataComponent();
		// Only the children of the first selected node are searched.
		NodeList tags = ((HTMLNodeSelection) data.getSelection()).getNodeList().item(0).getChildNodes();

		String prefix = "crviewer";
		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null) {
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);
		}

		for (int i = 0; i < tags.getLength(); i++) {

			if (tags.item(i) instanceof Element) {

				Element tmpElement = (Element) tags.item(i);

				// With prefix "crviewer" this matches a child named "crviewer:report"; the first
				// match wins.
				if (tmpElement.getNodeName().equals(prefix + ":report")) {
					String temp = tmpElement.getAttribute("reportName");
					setString(temp);
					return;
				}
			}
		}

		// Reached only when no matching report child exists.
		setString(data.getValue());
	}
}
