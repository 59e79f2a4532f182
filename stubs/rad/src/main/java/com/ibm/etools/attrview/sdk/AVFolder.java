// Stand-in for the RAD page designer (a host program, not rebuilt): the contents the attributes view shows for a
// tag: a tab folder, built in the view's composite by createContents, with one scrollable tab per page of getPages().
package com.ibm.etools.attrview.sdk;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public abstract class AVFolder extends AVContents {
    private AttributesView view;
    private TabFolder tabFolder;
    private AVPage[] shown = new AVPage[0];

    public void setView(AttributesView view) {
        this.view = view;
    }

    public AttributesView getView() {
        return view;
    }

    /** The folder's pages in tab order; null for none (the base has none). */
    protected AVPage[] getPages() {
        return null;
    }

    /** Builds the tab folder and the pages' controls in the view's composite (once; nothing without a view). */
    public void createContents() {
        if (view == null || tabFolder != null) {
            return;
        }
        tabFolder = new TabFolder(view.getContainer(), SWT.TOP);
        AVPage[] pages = getPages();
        shown = pages == null ? new AVPage[0] : pages;
        for (AVPage page : shown) {
            TabItem item = new TabItem(tabFolder, SWT.NONE);
            item.setText(page.getTitle() == null ? "" : page.getTitle());
            ScrolledComposite scroll = new ScrolledComposite(tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
            Composite content = new Composite(scroll, SWT.NONE);
            content.setLayout(new GridLayout(1, false));
            page.createControl(content);
            scroll.setContent(content);
            scroll.setExpandHorizontal(true);
            scroll.setExpandVertical(true);
            scroll.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            item.setControl(scroll);
        }
        tabFolder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                selectTab(tabFolder.getSelectionIndex());
            }
        });
    }

    public Control getControl() {
        return tabFolder;
    }

    /** Refreshes every page from the provider's selection. */
    public void updateData(AVEditorContextProvider provider) {
        for (AVPage page : shown) {
            page.updateData(provider);
        }
    }

    /** Shows the tab at pageIndex (nothing for an index out of range). */
    public void selectTab(int pageIndex) {
        if (tabFolder != null && !tabFolder.isDisposed() && pageIndex >= 0 && pageIndex < tabFolder.getItemCount()
                && tabFolder.getSelectionIndex() != pageIndex) {
            tabFolder.setSelection(pageIndex);
        }
    }

    /** Shows the tab of the page. */
    public void selectPage(AVPage page) {
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] == page) {
                if (tabFolder != null && !tabFolder.isDisposed() && tabFolder.getSelectionIndex() != i) {
                    tabFolder.setSelection(i);
                }
                return;
            }
        }
    }

    /** Disposes the folder's controls. */
    public void dispose() {
        if (tabFolder != null && !tabFolder.isDisposed()) {
            tabFolder.dispose();
        }
        tabFolder = null;
        shown = new AVPage[0];
    }
}
