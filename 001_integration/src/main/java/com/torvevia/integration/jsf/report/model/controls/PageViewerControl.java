/*
 * Describes the editable properties of the report page viewer control, each with a name, default
 * value and type, built once on first request. getProperties fills two views of the same Property
 * objects together: a Hashtable keyed by property name, and an ordered list of display categories
 * (appearance, behaviour, toolbar, report source, identification, database logon, parameters).
 * getPropertiesInCategories starts that build when it is needed, so either getter may be called
 * first. The inherited parseElement reads attribute names from the map's keys.
 */
package com.torvevia.integration.jsf.report.model.controls;

import com.torvevia.integration.report.viewer.ListProperty;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;
import com.torvevia.integration.report.viewer.PropertyType;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PageViewerControl extends ReportControlsBase {

	/**
	 * Starts as an empty list rather than null, so until the first getProperties call the build is
	 * gated by m_propertyList being null.
	 */
	private ArrayList m_categoryList = new ArrayList();

	/**
	 * Name-to-Property map returned by getProperties, null until built; as a Hashtable it refuses
	 * null keys and values.
	 */
	private Hashtable m_propertyList;

	/**
	 * Control name reported to the host; the tag prefix and taglib URI come from the base class.
	 */
	public String getName() {
		return "reportPageViewer";
	}

	/**
	 * Calls getProperties only for its side effect of filling both collections, then returns the
	 * category list in the order the categories are added below.
	 */
	public List getPropertiesInCategories() {
		if (m_categoryList == null || m_propertyList == null)
			getProperties();
		return m_categoryList;
	}

	public Map getProperties() {
		// Both collections are rebuilt in one block when either is missing, so the map and the
		// categories hold the same Property instances, and a fresh list replaces the
		// pre-initialised one.
		if (m_categoryList == null || m_propertyList == null) {
			m_categoryList = new ArrayList();
			m_propertyList = new Hashtable();

			// Each category takes its display name from the resource manager by key, so the label
			// text depends on the loaded resources.
			PropertyCategory appearance = new PropertyCategory();
			appearance.setDisplayName(ViewerIntegrationResourceManager
					.getString("Str_Appearance"));
			// Each Property is registered twice, once in the map under its name and once in the
			// current category, so renaming one means changing both the constructor argument and
			// the map key.
			Property property = new Property("enablePageToGrow", new Boolean(
					true), PropertyType.booleanType, null);
			m_propertyList.put("enablePageToGrow", property);
			appearance.addProperty(property);


			// The default viewer size is 800 wide by 600 high, with top and left offsets of 0.
			property = new Property("height", new Integer(600),
					PropertyType.integerType, null);
			m_propertyList.put("height", property);
			appearance.addProperty(property);

			property = new Property("width", new Integer(800),
					PropertyType.integerType, null);
			m_propertyList.put("width", property);
			appearance.addProperty(property);

			property = new Property("top", new Integer(0),
					PropertyType.integerType, null);
			m_propertyList.put("top", property);
			appearance.addProperty(property);

			property = new Property("left", new Integer(0),
					PropertyType.integerType, null);
			m_propertyList.put("left", property);
			appearance.addProperty(property);

			property = new Property("displayGroupTree", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayGroupTree", property);
			appearance.addProperty(property);

			// Offers pixel or percent, with index 0 making pixel the default; this list property
			// is added to the appearance category but not to m_propertyList.
			String units[] = { "pixel", "percent" };
			ListProperty groupTreeWidthUnit = new ListProperty(
					"groupTreeWidthUnit", (Object[]) units, 0,
					PropertyType.htmlUnitType, "setGroupTreeWidthUnit");
			appearance.addProperty(groupTreeWidthUnit);

			property = new Property("displayPage", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayPage", property);
			appearance.addProperty(property);

			property = new Property("displayToolbar", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayToolbar", property);
			appearance.addProperty(property);

			// Group tree width defaults to 200 and zoom percentage to 100.
			property = new Property("groupTreeWidth", new Integer(200),
					PropertyType.integerType, null);
			m_propertyList.put("groupTreeWidth", property);
			appearance.addProperty(property);

			property = new Property("zoomPercentage", new Integer(100),
					PropertyType.integerType, null);
			m_propertyList.put("zoomPercentage", property);
			appearance.addProperty(property);


			// After this default of default.css, the appearance category is appended as the first
			// entry of the category list.
			property = new Property("styleSheet", new String("default.css"),
					PropertyType.stringType, null);
			m_propertyList.put("styleSheet", property);
			appearance.addProperty(property);

			m_categoryList.add(appearance);

			PropertyCategory behavior = new PropertyCategory();
			behavior.setDisplayName(ViewerIntegrationResourceManager
					.getString("Str_Behaviour"));

			// The printMode value is the two-entry selections array itself, typed printModeType,
			// rather than a ListProperty with a selected index like the other choice properties.
			String[] selections = { "PDF","ActiveX"};
            Property printMode = new Property("printMode", selections,
					PropertyType.printModeType, null);
			m_propertyList.put("printMode", printMode );
            behavior.addProperty(printMode);

			// Behaviour flags for database logon prompting, drill down and parameter prompting all
			// default to true.
			Property property2 = new Property("allowDatabaseLogonPrompting",
					new Boolean(true), PropertyType.booleanType, null);
			m_propertyList.put("allowDatabaseLogonPrompting", property2);
			behavior.addProperty(property2);

			property2 = new Property("allowDrillDown", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("allowDrillDown", property2);
			behavior.addProperty(property2);

			property2 = new Property("allowParameterPrompting", new Boolean(
					true), PropertyType.booleanType, null);
			m_propertyList.put("allowParameterPrompting", property2);
			behavior.addProperty(property2);

			// hyperlinkTarget defaults to index 0, which is _self, and setAllowNonListValues(true)
			// lets it hold values other than these four.
			String[] values = { "_self", "_blank", "_top", "_parent" };
			ListProperty hyperlinkTarget = new ListProperty("hyperlinkTarget",
					values, 0, PropertyType.stringType, null);
			hyperlinkTarget.setAllowNonListValues(true);
			m_propertyList.put("hyperlinkTarget", hyperlinkTarget);
			behavior.addProperty(hyperlinkTarget);
			m_categoryList.add(behavior);

			PropertyCategory toolbar = new PropertyCategory();
			toolbar.setDisplayName(ViewerIntegrationResourceManager
					.getString("Str_Toolbar"));

			// Toolbar flags all default to true except displayToolbarRefreshButton, which defaults
			// to false.
			property2 = new Property("displayToolbarViewList", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarViewList", property2);
			toolbar.addProperty(property2);
						
		
			property2 = new Property("displayToolbarExportButton",
					new Boolean(true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarExportButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarFindPageButton",
					new Boolean(true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarFindPageButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarPageNavigationButton",
					new Boolean(true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarPageNavigationButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarPrintButton", new Boolean(
					true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarPrintButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarRefreshButton",
					new Boolean(false), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarRefreshButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarFindButton", new Boolean(
					true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarFindButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarGroupTreeToggleButton",
					new Boolean(true), PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarGroupTreeToggleButton", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarZoomList", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarZoomList", property2);
			toolbar.addProperty(property2);

			property2 = new Property("displayToolbarLogo", new Boolean(true),
					PropertyType.booleanType, null);
			m_propertyList.put("displayToolbarLogo", property2);
			toolbar.addProperty(property2);

			
			m_categoryList.add(toolbar);

			// Each of the remaining four categories holds a single string property with an empty
			// default, so the category list ends with report source, identification, database
			// logon and parameters, in that order.
			PropertyCategory reportSource = new PropertyCategory();
			reportSource.setDisplayName(ViewerIntegrationResourceManager
					.getString("Str_ReportSource"));

			Property reportSourceProp = new Property("reportSource", new String(""),
					PropertyType.stringType, null);
			m_propertyList.put("reportSource", reportSourceProp);
			reportSource.addProperty(reportSourceProp);
			m_categoryList.add(reportSource);

			PropertyCategory identification = new PropertyCategory();
			identification.setDisplayName(ViewerIntegrationResourceManager
					.getString("Str_Identification"));

			Property viewerName = new Property("viewerName", new String(""),
					PropertyType.stringType, null);
			m_propertyList.put("viewerName", viewerName);
			identification.addProperty(viewerName);
			m_categoryList.add(identification);

			PropertyCategory databaseLogonInfosCategory = new PropertyCategory();
			databaseLogonInfosCategory
					.setDisplayName(ViewerIntegrationResourceManager
							.getString("Str_Database_Logon"));

			Property databaseLogonInfos = new Property("databaseLogonInfos",
					new String(""), PropertyType.stringType, null);
			m_propertyList.put("databaseLogonInfos", databaseLogonInfos);
			databaseLogonInfosCategory.addProperty(databaseLogonInfos);
			m_categoryList.add(databaseLogonInfosCategory);

			PropertyCategory parameterFieldsCategory = new PropertyCategory();
			parameterFieldsCategory
					.setDisplayName(ViewerIntegrationResourceManager
							.getString("Str_Parameter"));

			Property parameterFields = new Property("parameterFields", new String(""),
					PropertyType.stringType, null);
			m_propertyList.put("parameterFields", parameterFields);
			parameterFieldsCategory.addProperty(parameterFields);
			m_categoryList.add(parameterFieldsCategory);
		}
		// Returns the live map rather than a copy, so entries callers add or remove change the
		// keys that parseElement later reads.
		return m_propertyList;

	}
}
