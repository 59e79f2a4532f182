package com.torvevia.integration.rad.enterprise.sdkconnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a record of a BIAR archive. It holds a reference to the info objects of the record
 * and a list of the BIARItems belonging to it.
 */
public class BIARRecord  
{
	private Object infoObjects;	
	/**
	 * Items keep insertion order; addItem does no checks, so nulls and duplicates are kept.
	 */
	private List<BIARItem> items = new ArrayList<BIARItem>();

	/**
	 * Constructs a new BIARRecord object.
	 * @param infoObjects the object to which this objects' getInfoObjects() returns a reference
	 */
	public BIARRecord(Object infoObjects) 
	{
		this.infoObjects = infoObjects;
	}

	/**
	 * Adds a BIARItem to this BIARRecord.
	 * @param item the BIARItem to add to this BIARRecord
	 */
	public void addItem(BIARItem item) 
	{
		items.add(item);
	}
	
	/**
	 * Returns an array of the BIARItems contained in this BIARRecord.
	 * @return an array of BIARItems contained within this record. 
	 * Each item may either be a folder or a file, based on its isContainer() method.
	 */
	public BIARItem[] getItems() 
	{
		// Each call builds a new array, so changing it does not affect the record. A record with
		// no items gives a zero-length array.
		return items.toArray(new BIARItem[items.size()]);
	}
	
	/**
	 * Returns the info objects referenced by this record.
	 * @return the info objects represented by this object.
	 */
	public Object getInfoObjects() 
	{
		return infoObjects;
	}
}
