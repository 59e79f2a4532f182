package com.torvevia.integration.eclipse.facets.shared;

/**
 * FacetErrorRecord is used to record failed actions to launch changes in BOE files when working against a Facet
 *
 */
public class FacetErrorRecord
{
    /**
     * Add action
     */
    public static final int ADD = 1;
    /**
     * Delete action
     */
    public static final int DELETE = 2;
    /**
     * Update action
     */
    public static final int UPDATE = 3;
    
    private int actionType;
    private String path;
    
    /**
     * The constructor is private so instances come only from the three factories, which keeps
     * actionType at ADD, DELETE or UPDATE.
     */
    private FacetErrorRecord(int actionType, String file)
    {
        // The assert only runs with assertions enabled. equals and hashCode both dereference path,
        // so it must not be null.
        assert file != null;
        this.actionType = actionType;
        this.path = file;
    }
    
    /**
     * Creates an instance of FacetErrorRecord for an update action
     * 
     * @param file the path to the File that hit the error
     * @return an instance of FacetErrorRecord
     */
    public static FacetErrorRecord createUpdateError(String file)
    {
        return new FacetErrorRecord(UPDATE,file);
    }
    
    /**
     * Creates an instance of FacetErrorRecord for a delete action
     * 
     * @param file the path to the File that hit the error
     * @return an instance of FacetErrorRecord
     */
    public static FacetErrorRecord createDeleteError(String file)
    {
        return new FacetErrorRecord(DELETE,file);
    }
    
    /**
     * Creates an instance of FacetErrorRecord for an add action
     * 
     * @param file the path to the File that hit the error
     * @return an instance of FacetErrorRecord
     */
    public static FacetErrorRecord createAddError(String file)
    {
        return new FacetErrorRecord(ADD,file);
    }

    /**
     * @return the actionType
     */
    public int getActionType()
    {
        return actionType;
    }

    /**
     * @return the path
     */
    public String getPath()
    {
        return path;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof FacetErrorRecord)
        {
            FacetErrorRecord e = (FacetErrorRecord)obj;
            // Two records are equal when both action and path match. A set of failures therefore
            // holds one entry per path and action, while the same path can still appear under
            // different actions.
            return actionType == e.actionType && path.equals(e.getPath());
        }
        else
        {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Equal records always give the same value, consistent with equals. For example, DELETE on
        // a path hashes to 2 plus that path's hash code.
        return actionType + path.hashCode();
    }
}
