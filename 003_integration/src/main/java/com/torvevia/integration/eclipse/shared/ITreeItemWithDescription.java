package com.torvevia.integration.eclipse.shared;

/**
 * An optional extension for tree items, allowing them to provide a detailed description.
 */
public interface ITreeItemWithDescription
{
    /**
     * Returns the description of the item.
     * 
     * @return <i>String</i> containing the description of the item
     */
    public String getDescription();
}
