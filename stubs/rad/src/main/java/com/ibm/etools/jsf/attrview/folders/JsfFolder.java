// Stand-in for the RAD page designer (a host program, not rebuilt): an attributes-view folder for a JSF tag, whose
// pages are made from the page descriptors of its folder descriptor (createPage).
package com.ibm.etools.jsf.attrview.folders;

import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVFolder;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

import java.util.ArrayList;
import java.util.List;

public class JsfFolder extends AVFolder {
    private HTMLFolderDescriptor folderDescriptor;
    private AVEditorContextProvider editorContext;
    private final List<HTMLPage> pages = new ArrayList<>();

    public HTMLFolderDescriptor getFolderDescriptor() {
        return folderDescriptor;
    }

    public void setFolderDescriptor(HTMLFolderDescriptor folderDescriptor) {
        this.folderDescriptor = folderDescriptor;
    }

    /** The selection the folder is made for; createContents fills the new pages from it. */
    public void setEditorContext(AVEditorContextProvider editorContext) {
        this.editorContext = editorContext;
    }

    /** The page for a descriptor: its class made with the no-argument constructor; null when that fails. */
    protected HTMLPage createPage(HTMLPageDescriptor pageDescriptor) {
        try {
            if (pageDescriptor != null && pageDescriptor.getClassName() != null) {
                return (HTMLPage) Class.forName(pageDescriptor.getClassName()).getDeclaredConstructor().newInstance();
            }
        } catch (Exception | LinkageError e) {
            // no page for this descriptor
        }
        return null;
    }

    /** The pages of the folder descriptor (made on first use; descriptors whose page cannot be made are left out). */
    protected AVPage[] getPages() {
        if (pages.isEmpty() && folderDescriptor != null && folderDescriptor.getPages() != null) {
            for (HTMLPageDescriptor pageDescriptor : folderDescriptor.getPages()) {
                HTMLPage page = createPage(pageDescriptor);
                if (page != null) {
                    page.setFolder(this);
                    page.setPageDescriptor(pageDescriptor);
                    pages.add(page);
                }
            }
        }
        return pages.toArray(new AVPage[0]);
    }

    public void createContents() {
        super.createContents();
        if (editorContext != null) {
            updateData(editorContext);
        }
    }

    public void updateData(AVEditorContextProvider provider) {
        editorContext = provider;
        super.updateData(provider);
    }

    /** Disposes the pages, then the folder's controls. */
    public void dispose() {
        for (HTMLPage page : pages) {
            page.dispose();
        }
        pages.clear();
        super.dispose();
    }
}
