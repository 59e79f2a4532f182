package com.torvevia.integration.rad.enterprise.view.model;

/**
 * An invisible root of the tree whose only child is the real root.
 */
public class InvisibleRootParent extends TreeParent
{
    /**
     * Distinct from RootParent.ROOT_ID (-2).
     */
    private static final int INVISIBLE_ROOT_ID = -1;
    private static final String INVISIBLE_PROGID = "invisible"; //$NON-NLS-1$
    
    private RootParent rootParent;
    
    /**
     * This class is a root whose only job is to return the real root, so that
     * the real root is shown as a node in the tree.
     * 
     * @param parent the real root
     */
    public InvisibleRootParent(RootParent parent)
    {
        // No connection, so ViewContentProvider always returns its child.
        super(null, INVISIBLE_ROOT_ID, "", //$NON-NLS-1$
                "", INVISIBLE_PROGID, null); //$NON-NLS-1$
        this.rootParent = parent;
    }
    
    /**
     * @see TreeParent#getChild(int)
     * Returns the real root for its ID, null otherwise.
     */
    public TreeObject getChild(int id)
    {
        // Only the real root's ID resolves. No other id is looked up, so getChildren and
        // hasChildren are not called.
        if (id == RootParent.ROOT_ID) return rootParent;
        else return null;
    }
    
    /**
     * 
     * @see TreeParent#getChildren()
     */
    public TreeObject[] getChildren()
    {
        return new TreeObject[] {rootParent};
    }

    /**
     * @see TreeParent#hasChildren()
     */
    public boolean hasChildren()
    {
        return true;
    }
}
