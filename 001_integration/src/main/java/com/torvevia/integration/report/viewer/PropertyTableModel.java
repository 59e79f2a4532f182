package com.torvevia.integration.report.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/** A table model for property values
 * 
 */
public class PropertyTableModel 
   extends AbstractTableModel
   implements ActionListener
{

	/** index of the name column
	 */
    private static final int NameColumnIndex = 0;
    
	/** index of the value column
	 */
    private static final int ValueColumnIndex = 1;

    /** String to display in the name(first) column header
	 */
    private String NAME_HEADER = null;

    /** String to display in the value (second) column header
	 */
    private String VALUE_HEADER = null;

    
	/**
	 * May be null. The table then has zero rows and empty cells.
	 */
	private PropertyCategory m_properties = null;

    /** Locale for which localized values would be prepared.
	 */
	private Locale m_locale = Locale.getDefault();


    /**Construct new instance of  PropertyTableModel
     * @param properties
     */
    public PropertyTableModel( PropertyCategory properties )
    {
    	m_properties = properties;
    }

    
    /**
     * Initializes the localized values
     */
    public void init()
    {
	  // The headers stay null until this runs. Call setLocale first to use a locale other than the
	  // default.
	  initLocalizedValues();
    }

	/**
	 * (re)Initilizes the localized values, such as header values 
	 * 
	 */ 
	private void initLocalizedValues()
	{
		NAME_HEADER = ViewerIntegrationResourceManager.getString("Str_Name", getLocale());
		VALUE_HEADER = ViewerIntegrationResourceManager.getString("Str_Value", getLocale());
	}


    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
    	int rowCount = 0;

    	if ( m_properties != null )
    	{
    		rowCount = m_properties.getNumberOfProperties();
    	}

    	return rowCount;
    }

    
    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return 2;
    }

   
    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt( int rowIndex, int columnIndex )
    {
    	Object cellValue = null;

    	if ( m_properties != null )
    	{
    		Property property = m_properties.getPropertyAt( rowIndex );

    		if ( property != null )
    		{
    			// Column 0 shows the name and column 1 the whole Property. Any other column gives
    			// null.
    			if ( columnIndex == NameColumnIndex )
    			{
    				cellValue = property.getName();
    			}
    			else if ( columnIndex == ValueColumnIndex )
    			{
    				// The Property object is returned, not its value, so PropertyCellEditor can
    				// read its type and list.
    				cellValue = property;
    			}
    		}
    	}
    	return( cellValue );
    }

    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName( int columnIndex )
    {
    	String columnName = null;

    	if ( columnIndex == 0 )
    	{
    		columnName = NAME_HEADER;
    	}
    	else if ( columnIndex == 1 )
    	{
    		columnName = VALUE_HEADER;
    	}

    	return columnName;
    }


    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#isCellEditable( int, int )
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
    	// Only values can be edited. Names stay fixed.
    	return( columnIndex == ValueColumnIndex );
    }

    
    /**See AbstractTableModel 
     * @see javax.swing.table.TableModel#setValueAt( java.lang.Object, int, int)
     */
    public void setValueAt( Object aValue, int rowIndex, int columnIndex )
    {
    	if ( columnIndex == ValueColumnIndex )
    	{
    		Property changedProperty = m_properties.getPropertyAt( rowIndex );
    		// This goes through the property's own setCurrentValue, so a ListProperty also updates
    		// its selected index.
    		changedProperty.setCurrentValue( aValue );
    	}
    }

    
    /** Resets all property values to the default values
     * @see java.awt.event.ActionListener#actionPerformed( ActionEvent )
     */
    public void actionPerformed( ActionEvent e )
    {
        // Any command other than "Reset" is ignored.
        if ( e.getActionCommand().equals( "Reset" )) 
        {
        	resetModel();
        }
    }


    /** Returns default property values for all properties to
     * their default state.
     */
    private void resetModel()
    {
    	if ( m_properties != null )
    	{
    		int length = m_properties.getNumberOfProperties();
    		Property nextProperty = null;

    		for ( int i = 0; i < length; i++ )
    		{
    			nextProperty = m_properties.getPropertyAt( i );
    			// A ListProperty finds its default in the list again, so its selected index
    			// returns to the default index.
    			nextProperty.setCurrentValue( nextProperty.getDefaultValue() );
    		}

    		// One event after all rows are reset, so the table refreshes once.
    		fireTableDataChanged();
    	}
    }
    
	/**
	 * Returns current locale
	 */
	private Locale getLocale()
	{
		return m_locale;
	}

	/** Sets current locale for the table model
	 */
	public void setLocale( Locale locale )
	{
		m_locale = locale;
	}
}
