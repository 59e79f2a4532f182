package com.torvevia.integration.rad.enterprise.preference.internal;

public class Constants
{
	//The first three items grid columns to display initially  
	public final static String[] ITEMSGRID_INITIAL_ITEMSCOLUMNS =  new String[] {"SI_NAME", "SI_PROGID", "SI_DESCRIPTION" };
	/**
	 * The trailing dot is part of the prefix, so key suffixes are appended directly after it.
	 */
	public final static String ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX = "ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX.";
}
