/*
 * Builds its attribute pages lazily from the folder descriptor: getPages creates them through the
 * factory on its first call and caches them in pages. selectTab remembers the descriptor of the
 * chosen page, and updateData refreshes every page and reselects the one with that descriptor, so
 * the chosen tab is kept across refreshes. setFolderDescriptor must be called before getPages, or
 * no pages are built.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVFolder;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Attributes view folder holding the pages described by its folder descriptor.
 */
public class CrystalReportsFolder extends AVFolder {		
	private List<HTMLPage> pages = new ArrayList<HTMLPage> ();
	
	private HTMLFolderDescriptor folderDescriptor;

	/**
	 * Descriptor of the page last chosen through selectTab or setPageDescriptor; updateData
	 * compares it by identity.
	 */
	private HTMLPageDescriptor pageDescriptor;
	
    /**
     * Adds a page to this folder.
     * 
     * @param page The page to be added to this folder
     */
	private void addPage(HTMLPage page) {
	    if (page != null && pages != null) {
	        pages.add(page);
	    }
	}
	
	@Override
    public void createContents() {		
		super.createContents();
	}
	
    /**
     * Disposes every page and empties the list. The list object itself is kept, so a later
     * getPages call would build fresh pages.
     */
    @Override
    public void dispose() {
        if (pages != null) {
            int sz = pages.size();
            for (int i = 0; i < sz; ++i) {
                AVPage page = pages.get(i);
                page.dispose();
            }
            
            pages.clear();
        }
		
		super.dispose();
	}
	
	public HTMLFolderDescriptor getFolderDescriptor(){
		return this.folderDescriptor;
	}
	
	public HTMLPageDescriptor getPageDescriptor(){
		return this.pageDescriptor;
	}
	    
    /**
     * Builds pages only while the list is empty, and skips any descriptor whose class cannot be
     * instantiated, so six page descriptors with one bad class yield five pages. Returns a fresh
     * array copy on each call, or null when no page exists.
     */
    protected AVPage[] getPages() {
        if (pages == null || pages.size() <= 0) {
            if (this.folderDescriptor != null) {
                HTMLPageDescriptor[] pageDescs = this.folderDescriptor.getPages();
                if (pageDescs != null) {
                    for (int i = 0; i < pageDescs.length; ++i) {
                        HTMLPage newPage = CrystalReportsAttributesViewFactory.createPage(pageDescs[i]);
                        if (newPage != null) {
                            newPage.setFolder(this);
                            newPage.setPageDescriptor(pageDescs[i]);
                            addPage(newPage);
                        }
                    }
                }
            }
        }
        if (pages != null && pages.size() > 0) {
            // copy the pages into an array
            int sz = pages.size();
            AVPage[] pageArray = new AVPage[sz];
            for (int i = 0; i < sz; ++i) {
                pageArray[i] = pages.get(i);
            }
            
            return pageArray;
        }
        return null;
    }
    
    /**
     * Selects the tab at the given index and remembers the descriptor of its page.
     * 
     * @param pageIndex Page index for the tab we want to select
     */
	@Override
	public void selectTab(int pageIndex) {
        // An out-of-range index leaves the remembered descriptor unchanged but is still passed to
        // the superclass.
        if (pages != null && 0 <= pageIndex && pageIndex < pages.size()) {
            AVPage page = pages.get(pageIndex);
            if (page != null && page instanceof HTMLPage) {
                this.setPageDescriptor(((HTMLPage)page).getPageDescriptor());
            }
        }
        super.selectTab(pageIndex);
	}
	
	public void setFolderDescriptor(HTMLFolderDescriptor folderDescriptor){
		this.folderDescriptor = folderDescriptor;
	}
	
	public void setPageDescriptor(HTMLPageDescriptor pageDescriptor){
		this.pageDescriptor = pageDescriptor;
	}
	
	
    public void updateData(AVEditorContextProvider contextProvider) {
        if (pages != null) {
            int sz = pages.size();
            for (int i = 0; i < sz; ++i) {
                AVPage page = pages.get(i);
                if (page != null) {
                    page.updateData(contextProvider);
                    // Every page is updated, not only the selected one; the page whose descriptor
                    // equals the remembered one is then selected.
                    if (page instanceof HTMLPage && this.pageDescriptor != null &&
                            this.pageDescriptor == ((HTMLPage)page).getPageDescriptor()) {
                        this.selectPage(page);
                    }
                }
            }
        }
    }	
	
	
}
