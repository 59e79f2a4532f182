/*
 * Supplies localized text: every public constant is a key string into a single ResourceBundle, and
 * the static methods turn a key into its message, optionally filling {n} placeholders through
 * MessageFormat. A static initializer runs once when the class is first used. It picks a locale,
 * folding Chinese regional locales onto the simplified or traditional Chinese locale, and loads
 * the bundle into the shared field that every lookup reads. No setup call is needed, but the
 * bundle stays fixed for the life of the class, so a later change to the default locale does not
 * switch the language. A missing bundle or key surfaces as an unchecked exception from the
 * ResourceBundle API rather than as fallback text.
 */
package com.torvevia.integration.eclipse.shared;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Constants are grouped under comment headers, but the grouping has no effect on lookup: a key
 * only has to match an entry name in the bundle exactly, including case.
 */
public class ResourceManager {
	/**
	 * Base name passed to ResourceBundle.getBundle. It is resolved on the classpath as a class of
	 * that name or as a messages.properties file in this package directory, with locale-suffixed
	 * candidates such as messages_zh_TW tried first.
	 */
	private static final String RESOURCE_BUNDLE = "com.torvevia.integration.eclipse.shared.messages";

	// Crystal Report Wizard
	public static final String CRYSTALREPORT_NAME = "crystalreport.name";
	/**
	 * Keys are dotted strings whose wording need not follow the constant name; only the key text
	 * matters to the bundle, so a constant can be renamed freely, while editing its string changes
	 * which entry is read.
	 */
	public static final String NEW_REPORT_WIZARD_INSTRUCTION = "new.report.wizard.instructions";
	public static final String NEW_REPORT_WIZARD_TITLE = "new.report.wizard.title";

	/**
	 * The CRW segment in these keys is upper case, and ResourceBundle key matching is
	 * case-sensitive, so the properties entries must spell it the same way; RPT below works the
	 * same.
	 */
	public static final String ERRORS_CRW_NOT_SUPPORTED_TITLE = "err.CRW.not.supported.title";
	public static final String ERRORS_CRW_NOT_SUPPORTED_MESSAGE = "err.CRW.not.supported.message";

	public static final String ERRORS_CRW_NOT_INSTALLED_TITLE = "err.CRW.not.installed.title";
	public static final String ERRORS_CRW_NOT_INSTALLED_MESSAGE = "err.CRW.not.installed.message";

	public static final String ERRORS_CRW_NOT_AVAILABLE_MESSAGE2 = "err.CRW.not.available.message2";
	public static final String ERRORS_RPT_CANNOT_BE_CREATED_TITLE = "err.cannot.create.RPT.title";
	public static final String ERRORS_RPT_CANNOT_BE_CREATED_MESSAGE = "err.cannot.create.RPT.message";

	public static final String RPT_INFO_SIZE = "RPT.info.size";
	public static final String NEW_REPORT_WIZARD_LINE1 = "new.report.wizard.line1";
	public static final String NEW_REPORT_WIZARD_PROMPTS_FOLDER = "new.report.wizard.prompts.folder";
	public static final String NEW_REPORT_WIZARD_PROMPTS_NAME = "new.report.wizard.prompts.name";
	public static final String NEW_REPORT_WIZARD_PROMPTS_CAN_IMPORT = "new.report.wizard.prompts.can.import";

	public static final String NEW_REPORT_BROWSE_MESSAGE = "new.report.browse.message";

	public static final String ERRORS_NEW_REPORT_BROWSE_NOTHING_SELECTED = "err.new.report.browse.nothing.selected";
	public static final String ERRORS_NEW_REPORT_WIZARD_FOLDER_NOT_EXIST = "err.new.report.wizard.folder.not.exist";
	public static final String ERRORS_NEW_REPORT_WIZARD_FOLDER_NOT_ENTERED = "err.new.report.wizard.folder.not.entered";
	/**
	 * The constant says NOT_VALID but the key ends in folder.invalid. Code and properties file
	 * meet only on the key string, so the name of the constant never affects which text is found.
	 */
	public static final String ERRORS_NEW_REPORT_WIZARD_FOLDER_NOT_VALID = "err.new.report.wizard.folder.invalid";
	public static final String ERRORS_NEW_REPORT_WIZARD_FILENAME_NOT_ENTERED = "err.new.report.wizard.filename.not.entered";
	public static final String ERRORS_NEW_REPORT_WIZARD_FILENAME_INVALID = "err.new.report.wizard.filename.invalid";
	public static final String ERRORS_NEW_REPORT_WIZARD_FILE_ALREADY_EXISTS = "err.new.report.wizard.filename.already.exists";

	public static final String BROWSE_DIALOG_TITLE = "browse.dialog.title";

	public static final String TAGLIB_CATEGORIES_REPORT = "taglib.categories.report";
	public static final String TAGLIB_CATEGORIES_IDENTIFICATIONS  = "taglib.categories.identifications";
	public static final String TAGLIB_CATEGORIES_REPORT_SOURCE = "taglib.categories.report.source";

	// WebFeatures
	public static final String WEB_FEATURE_NAME = "web.feature.name";
	/**
	 * Each feature has a name key and a description key. The JSF, CE and JRC groups below repeat
	 * this pair, but their prefixes (web.jsf., web.feature.ce., web.jrc.) do not follow one
	 * pattern, so copy the exact string when adding a sibling.
	 */
	public static final String WEB_FEATURE_DESCRIPTION = "web.feature.description";
    
    // JSF feature
    public static final String JSF_WEB_FEATURE_NAME="web.jsf.feature.name";
    public static final String JSF_WEB_FEATURE_DESCRIPTION="web.jsf.feature.description";
    
    // CE SVC Feature
    public static final String WEB_FEATURE_CE_NAME="web.feature.ce.name";
    public static final String WEB_FEATURE_CE_DESCRIPTION="web.feature.ce.description";

    // JRC Feature
    public static final String WEB_FEATURE_JRC = "web.jrc.feature.name";
    public static final String WEB_FEATURE_JRC_DESCRIPTION = "web.jrc.feature.description";
    
    /**
     * The prompt., err. and warning. prefixes are only naming habits of the bundle; the lookup
     * code gives them no meaning.
     */
    public static final String PROMPT_JRC_FEATURE_INSTALL_TITLE = "prompt.jrc.feature.install.title";
    public static final String PROMPT_JRC_FEATURE_INSTALL_MESSAGE = "prompt.jrc.feature.install.message";

	public static final String ERRORS_INSERT_VIEWER_WIZARD_VIEWERNAME_NOT_ENTERED = "err.insert.viewer.wizard.viewername.not.entered";
	public static final String ERRORS_INSERT_VIEWER_WIZARD_FILE_PATH_NOT_ENTERED = "err.insert.viewer.wizard.file.path.not.entered";
	public static final String ERRORS_INSERT_VIEWER_WIZARD_FILE_NOT_EXIST = "err.insert.viewer.wizard.file.not.exist";

	// Preference Page
	public static final String TAGLIB_PREFERENCE_TITLE = "taglib.preference.title";
	public static final String TAGLIB_PREFERENCE_INSTRUCTION = "taglib.preference.instruction";

	// Property page on .report file
	public static final String ERRORS_BROWSE_NOT_REPORT_FILE = "browse.report.error.not.report";

	// Taglib Installer
	public static final String TAGLIB_NEED_IMPORT_MESSAGE = "taglib.need.import.message";
	public static final String TAGLIB_NEED_IMPORT_TITLE = "taglib.need.import.title";

    // CE Taglib Installer
    public static final String CE_TAGLIB_NEED_IMPORT_MESSAGE = "ce.taglib.need.import.message";
    public static final String CE_TAGLIB_NEED_IMPORT_TITLE = "ce.taglib.need.import.title";

    // JSF Taglib Installer
    public static final String JSF_TAGLIB_NEED_IMPORT_TITLE = "jsf.taglib.need.import.title";
    public static final String JSF_TAGLIB_NEED_IMPORT_MESSAGE = "jsf.taglib.need.import.message";
    
    // JRC 
    public static final String MISSING_INTEGRATION_HOME_TITLE = "missing.integration.home.title";
    public static final String MISSING_INTEGRATION_HOME_MESSAGE = "missing.integration.home.message";
	/**
	 * These keys all share the err.taglib.install prefix; the two servlet keys that end the run
	 * use an ERR_ constant prefix instead of ERRORS_, with the same key shape.
	 */
	public static final String ERRORS_TAGLIB_INSTALL_CONTEXT_PARAM = "err.taglib.install.context.param";
	public static final String ERRORS_TAGLIB_INSTALL_FILE_NOT_COPIED = "err.taglib.install.file.not.copied";
	public static final String ERRORS_TAGLIB_INSTALL_TAGLIB_NOT_INSERTED = "err.taglib.install.taglib.not.inserted";
	public static final String ERRORS_TAGLIB_INSTALL_LIBRARY_NOT_COPIED = "err.taglib.install.library.not.copied";
	public static final String ERRORS_TAGLIB_INSTALL_TAGLIB_NOT_COPIED = "err.taglib.install.taglib.not.copied";
	public static final String ERRORS_TAGLIB_INSTALL_ERROR_HEADER = "err.taglib.install.error.header";
	/**
	 * The key ends in error.instructions (plural), while the constant name is singular.
	 */
	public static final String ERRORS_TAGLIB_INSTALL_ERROR_INSTRUCTION = "err.taglib.install.error.instructions";
	public static final String ERRORS_TAGLIB_INSTALL_CANNOT_ADD_CLASSPATH = "err.taglib.install.cannot.add.classpath";
	public static final String ERRORS_TAGLIB_INSTALL_NO_WEBINF_LIB = "err.taglib.install.no.webinf.lib";
    public static final String ERR_TAGLIB_INSTALL_SERVLET = "err.taglib.install.servlet";
    public static final String ERR_TAGLIB_INSTALL_SERVLET_MAPPING = "err.taglib.install.servlet.mapping";
	
	public static final String ERRORS_REPORT_BROWSE = "err.report.browse";
	// Generic
	public static final String BROWSE_BUTTON_TEXT = "browse.button.text";

	// RAD Errors
	public static final String ERRORS_DESIGNER_FILE_NOT_EXIST_TITLE = "err.designer.file.not.exist.title";
	public static final String ERRORS_DESIGNER_FILE_NOT_EXIST_MESSAGE = "err.designer.file.not.exist.message";

	// RAD Warnings
	public static final String WARNINGS_REPORT_MODIFIED_TITLE = "warnings.report.modified.title";
	public static final String WARNINGS_REPORT_MODIFIED_MESSAGE = "warnings.report.modified.message";
	/**
	 * Each choice key is its own bundle entry beside its title and message keys, and each must
	 * exist in the loaded bundle chain or getString throws.
	 */
	public static final String WARNINGS_REPORT_MODIFIED_OVERWRITE = "warnings.report.modified.overwrite";
	public static final String WARNINGS_REPORT_MODIFIED_DISCARD = "warnings.report.modified.discard";

	public static final String WARNINGS_REPORT_DELETED_TITLE = "warnings.report.deleted.title";
	public static final String WARNINGS_REPORT_DELETED_MESSAGE = "warnings.report.deleted.message";
	public static final String WARNINGS_REPORT_DELETED_SAVE = "warnings.report.deleted.save";
	public static final String WARNINGS_REPORT_DELETED_CLOSE = "warnings.report.deleted.close";

	// Preferences
	public static final String PREFERENCE_CRYSTAL_REPORTS_DESIGNER_TITLE = "preferences.designer.title";
	public static final String PREFERENCE_CRYSTAL_REPORTS_DESIGNER_MESSAGE = "preferences.designer.message";
	public static final String PREFERENCE_CRYSTAL_REPORTS_DESIGNER_GROUP_TITLE = "preferences.designer.group.title";
	public static final String PREFERENCE_CRYSTAL_REPORTS_DESIGNER_EXTERNAL = "preferences.designer.external";
	public static final String PREFERENCE_CRYSTAL_REPORTS_DESIGNER_IN_PLACE = "preferences.designer.in.place";
    
    //CE
    public static final String VIEWER_WIZARD_EXISTING_BEAN_LABEL ="viewer.wizard.existing.bean.label";
    public static final String VIEWER_WIZARD_NEW_BEAN_LABEL ="viewer.wizard.new.bean.label";
    public static final String BEAN_NEW_WIZARD_FILENAME_LABEL = "bean.new.wizard.filename.label";

    public static final String WIZARD_ENTERPRISE_ITEM_OBJECT_ID_LABEL="wizard.enterprise.item.object.id.label";

    //new VCT Beans - Logon
    public static final String PREFERENCE_LOGON_CMS_LABEL = "preference.logon.cms.label";
    /**
     * authMethod and userName are camel-cased inside the key, so the properties entries must keep
     * that capitalisation.
     */
    public static final String PREFERENCE_LOGON_AUTHMETHOD_LABEL = "preference.logon.authMethod.label";
    public static final String PREFERENCE_LOGON_USERNAME_LABEL = "preference.logon.userName.label";
    public static final String PREFERENCE_LOGON_PASSWORD_LABEL = "preference.logon.password.label";
    public static final String WIZARD_LOGON_TITLE = "wizard.logon.title";
    public static final String WIZARD_LOGON_INSTRUCTIONS = "wizard.logon.instructions";
    public static final String WIZARD_LOGON_NEW_BEAN ="wizard.logon.new.identity.label";
    public static final String WIZARD_LOGON_EXISTING_BEAN ="wizard.logon.existing.identity.label";

    //new VCT Beans - Enterprise Items
    public static final String WIZARD_ENTERPRISEITEMS_TITLE= "wizard.enterpriseitems.title";
    public static final String WIZARD_ENTERPRISEITEMS_INSTRUCTIONS= "wizard.enterpriseitems.instructions";
    public static final String WIZARD_ENTERPRISEITEMS_IDENTITY= "wizard.enterpriseitems.identity.label";
    public static final String WIZARD_ENTERPRISEITEMS_SHOWITEMS_DESCRIPTION= "wizard.enterpriseitems.showitems.description";
    public static final String WIZARD_ADD_CUSTOM="wizard.add.custom";
    /**
     * Compare ERR_ENTERPRISEITEMS_NO_IDENTITY_TITLE below: this key starts
     * err.wizard.enterpriseItems while that one starts err.enterpriseItems, so they are unrelated
     * entries despite the shared constant prefix.
     */
    public static final String ERR_ENTERPRISEITEMS_NO_IDENTITY= "err.wizard.enterpriseItems.no.identity";
    public static final String WIZARD_ENTERPRISEITEMS_NEW_ITEM= "wizard.enterpriseItems.new.item";

    //new VCT Beans - Items Grid
    public static final String WIZARD_ITEMSGRID_EXISTING_ENTERPRISEITEMS= "wizard.itemsgrid.existing.enterpriseitem.label";
    public static final String WIZARD_ITEMSGRID_NEW_ENTERPRISEITEMS= "wizard.itemsgrid.new.enterpriseitem.label";
    public static final String WIZARD_PATH_EXISTING_ENTERPRISEITEMS= "wizard.path.existing.enterpriseitem.label";
    public static final String WIZARD_PATH_NEW_ENTERPRISEITEMS= "wizard.path.new.enterpriseitem.label";

    //new VCT Beans - Path
    public static final String WIZARD_PATH_TITLE= "wizard.path.title";
    public static final String WIZARD_PATH_INSTRUCTIONS= "wizard.path.instructions";

    //new VCT Beans - Items Grid
    public static final String WIZARD_ITEMSGRID_TITLE= "wizard.itemsgrid.title";
    public static final String WIZARD_ITEMSGRID_INSTRUCTIONS= "wizard.itemsgrid.instructions";

    //new VCT Beans - Enterprise Items - no identity
    public static final String ERR_ENTERPRISEITEMS_NO_IDENTITY_TITLE= "err.enterpriseItems.no.identity.title";
    public static final String ERR_ENTERPRISEITEMS_NO_IDENTITY_INSTRUCTIONS= "err.enterpriseItems.no.identity.instructions";

    //new VCT Beans - Items Column
    public static final String WIZARD_ITEMSCOLUMN_TITLE="wizard.itemscolumn.title";
    public static final String WIZARD_ITEMSCOLUMN_INSTRUCTIONS="wizard.itemscolumn.instructions";
    public static final String WIZARD_ITEMSCOLUMN_SHOW_FIELDS="wizard.itemscolumn.show.fields";

    //new VCT Beans - Enterprise Item 
    public static final String WIZARD_ENTERPRISEITEM_TITLE="wizard.enterpriseItem.title";
    public static final String WIZARD_ENTERPRISEITEM_INSTRUCTIONS="wizard.enterpriseItem.instructions";

    public static final String ERR_WIZARD_OBJECT_ID_EMPTY= "err.wizard.object.id.empty";
    
    // VCT
    public static final String VCT_CE_JSF_PATH_ROOTTEXT = "vct.ce.jsf.path.roottext";
    public static final String VCT_CE_JSF_PATH_FOLDERLEVEL1 = "vct.ce.jsf.path.folderlevel1";
    public static final String VCT_CE_JSF_PATH_SELECTEDFOLDER = "vct.ce.jsf.path.selectedfolder";
    public static final String VCT_CE_JSF_LOGON_PROMPT_APS = "vct.ce.jsf.logon.prompt.aps";
    public static final String VCT_CE_JSF_LOGON_PROMPT_PASSWORD = "vct.ce.jsf.logon.prompt.password";
    public static final String VCT_CE_JSF_LOGON_PROMPT_USERNAME = "vct.ce.jsf.logon.prompt.username";
    /**
     * The constant name is spelled AUTHENICATION while its key reads authentication; refer to the
     * constant exactly as written.
     */
    public static final String VCT_CE_JSF_LOGON_PROMPT_AUTHENICATION = "vct.ce.jsf.logon.prompt.authentication";
    public static final String VCT_CE_JSF_LOGON_PROMPT_LOGON = "vct.ce.jsf.logon.prompt.logon";


	// File Errors
	public static final String ERR_FILE_CANNOT_BE_OPENED_FOR_WRITING_TITLE = "err.file.cannot.be.opened.for.writing.title";
	public static final String ERR_FILE_CANNOT_BE_OPENED_FOR_WRITING_MESSAGE = "err.file.cannot.be.opened.for.writing.message";
	public static final String ERR_FILE_CANNOT_BE_MOVED_TITLE = "err.file.cannot.be.moved.title";
	public static final String ERR_FILE_CANNOT_BE_MOVED_MESSAGE = "err.file.cannot.be.moved.message";
	public static final String WARNING_REPORT_EXISTS_OVERWRITE = "warning.report.exists.in.new.location.overwrite";
	/**
	 * Rename is capitalised in this key, unlike its overwrite and cancel siblings.
	 */
	public static final String WARNING_REPORT_EXISTS_RENAME = "warning.report.exists.in.new.location.Rename";
	public static final String WARNING_REPORT_EXISTS_CANCEL = "warning.report.exists.in.new.location.cancel";
	public static final String WARNING_REPORT_EXISTS_TITLE = "warning.report.exists.in.new.location.title";
	public static final String WARNING_REPORT_EXISTS_MESSAGE = "warning.report.exists.in.new.location.message";
	public static final String WARNING_REPORT_EXISTS_NEW_NAME_TITLE = "warning.report.exists.in.new.location.new.name.title";
	public static final String WARNING_REPORT_EXISTS_NEW_NAME_MESSAGE = "warning.report.exists.in.new.location.new.name.message";

	// Generic Error
	public static final String ERR_GENERIC_TITLE = "err.generic.title";
	/**
	 * The three line keys are separate entries; nothing in this class joins them into one text.
	 */
	public static final String ERR_GENERIC_MESSAGE_LINE1 = "err.generic.message.line1";
	public static final String ERR_GENERIC_MESSAGE_LINE2 = "err.generic.message.line2";
	public static final String ERR_GENERIC_MESSAGE_LINE3 = "err.generic.message.line3";

	public static final String ERR_REPORT_INVALID_TITLE = "err.report.invalid.title";
	public static final String ERR_REPORT_INVALID_MESSAGE = "err.report.invalid.message";

	/**
	 * Even identifying values such as name, id and version are read from the bundle, so they come
	 * from whichever locale file was loaded.
	 */
	public static final String PLUGIN_PROVIDER = "plugin.provider";
	public static final String PLUGIN_NAME = "plugin.name";
	public static final String PLUGIN_ID = "plugin.id";
	public static final String PLUGIN_VERSION = "plugin.version";

	public static final String ATTRVIEW_ALL = "attrview.all";

	public static final String ERR_INSTALL_LIB_TITLE = "err.install.lib.title";
	public static final String ERR_INSTALL_LIB_MESSAGE = "err.install.lib.message";
	public static final String ERR_ATTRVIEW_VALUE_BIND = "err.attrview.validation.value.bind";
	public static final String ERR_ATTRVIEW_REQUIRED = "err.attrview.validation.required";
	public static final String VCT_ITEMSCOLUMN_SAMPLE_DATA = "vct.itemscolumn.sample.data";
	/**
	 * Lower-case enterpriseitems here versus enterpriseItems in other err. keys; ResourceBundle
	 * treats them as distinct names.
	 */
	public static final String ERR_ENTERPRISEITEMS_WIZARD_ID_REQ = "err.enterpriseitems.wizard.identity.required";
	public static final String ERR_ENTERPRISEITEM_WIZARD_ID_NUM = "err.enterpriseitem.wizard.numeric.only";
	public static final String ERR_INVALID_IDENTIFIER = "err.invalid.identifier";
	public static final String ADDING_IMPORT_STATEMENTS = "adding.import.statements";
	public static final String SYNC_NONE = "sync.none";
	public static final String SYNC_SPECIFIED = "sync.specified";
	public static final String SYNC_TITLE = "sync.title";
	public static final String SYNC_ADD = "sync.add";
	public static final String SYNC_REMOVE = "sync.remove";
	public static final String SYNC_MESSAGE = "sync.message";
	public static final String SYNC_SELECT_TITLE = "sync.select.title";
	public static final String SYNC_NO_CONTROL_TO_SYNC = "sync.no.control.to.sync";
	public static final String ERR_NUMERIC_ONLY = "err.numeric.only";
	public static final String ERR_GENERIC_INVALID_VALUE = "err.generic.invalid.value";

    public static final String VIEWER_REPORT_PAGE = "viewer.report.page";
    public static final String VIEWER_ID_PAGE = "viewer.id.page";
    public static final String VIEWER_REPORT_SOURCE_PAGE = "viewer.report.source.page";

	/**
	 * The keys read folders.only and documents.only in the plural, although the constant names say
	 * FOLDER and DOC.
	 */
	public static final String WIZARD_ENTERPRISEITEMS_FOLDER_ONLY = "wizard.enterpriseitems.folders.only";
	public static final String WIZARD_ENTERPRISEITEMS_DOC_ONLY = "wizard.enterpriseitems.documents.only";
	public static final String WIZARD_ENTERPRISEITEMS_FOLDER_DOC = "wizard.enterpriseitems.folders.and.documents";
	public static final String WIZARD_ENTERPRISEITEMS_CUSTOM = "wizard.enterpriseitems.custom";
	public static final String WIZARD_ENTERPRISEITEMS_CONTAIN_ITEM_TYPE = "wizard.enterpriseitems.contains.item.type";

	public static final String SYNC_ADD_MULTIPLE_CONFIRM = "sync.add.multiple.confirm";
	public static final String SYNC_REMOVE_MULTIPLE_CONFIRM = "sync.remove.multiple.confirm";
	public static final String SYNC_CONFIRM_TITLE = "sync.confirm.title";

	public static final String INSERT_ENTERPRISE_ITEM_WIZARD_TITLE = "insert.enterprise.item.wizard.title";
	public static final String INSERT_ENTERPRISE_ITEMS_WIZARD_TITLE = "insert.enterprise.items.wizard.title";
	public static final String INSERT_ITEMSCOLUMN_WIZARD_TITLE = "insert.itemscolumn.wizard.title";
	public static final String INSERT_ITEMSGRID_WIZARD_TITLE = "insert.itemsgrid.wizard.title";
	public static final String INSERT_LOGON_WIZARD_TITLE = "insert.logon.wizard.title";
	public static final String INSERT_PATH_WIZARD_TITLE = "insert.path.wizard.title";				
	public static final String INSERT_LOCAL_REPORT_SOURCE = "insert.local.report.source";
	
	//VCT Tags
	public static final String INSERT_JSF_VIEWER = "insert.jsf.viewer";
    public static final String INSERT_PAGE_VIEWER = "insert.page.viewer";
    public static final String INSERT_PART_VIEWER = "insert.part.viewer";
    public static final String INSERT_TAG_COMMAND = "insert.tag.command";
    
	public static final String ADD_ENV_BUTTON_TEXT = "add.env.button.text";

	public static final String ADD_DIRECTORY_MESSAGE = "add.directory.message";
	public static final String ADD_DIRECTORY_TITLE = "add.directory.title";
	public static final String ADD_ENV_MESSAGE = "add.env.message";
	public static final String ADD_ENV_TITLE = "add.env.title";
	public static final String ADD_DIRECTORY_BUTTON_TEXT = "add.directory.button.text";
	public static final String REMOVE_BUTTON_TEXT = "remove.button.text";
	public static final String UP_BUTTON_TEXT = "up.button.text";
	public static final String DOWN_BUTTON_TEXT = "down.button.text";

	/**
	 * The key starts with control., a segment the constant name does not carry.
	 */
	public static final String NAVRULE_LABEL = "control.navrule.label"; 

	// Library properties
	public static final String LIBRARY_FILE_PROPERTY_PAGE_NAME = "library.file.property.page.name";
	public static final String LIBRARY_FILE_PROPERTY_PAGE_NOT_FOUND = "library.file.property.page.not.found";
	public static final String LIBRARY_FILE_PROPERTY_PAGE_VERSION = "library.file.property.page.version";
	
	public static final String PROBLEM_DURING_SAVE_AS_TITLE = "problem.during.save.as.title";
	public static final String PROBLEM_DURING_SAVE_AS_MESSAGE = "problem.during.save.as.message";	
	public static final String VIEWER_IMPORT_BUTTON_TEXT = "viewer.import.button.text";
	public static final String VIEWER_IMPORT_TOOLTIP = "viewer.import.button.tooltip";	
	
	public static final String VIEWER_REPORT_SOURCE_ENTERPRISE_ITEM = "viewer.report.source.enterprise.item";
	public static final String VIEWER_REPORT_SOURCE_LOCAL = "viewer.report.source.local";
	
	public static final String POPULATE_CRED_NOW = "populate.cred.now";
	public static final String POPULATE_CRED_AT_RUNTIME = "populate.cred.runtime";
	public static final String POPULATE_AT_RUNTIME = "populate.at.runtime";
	public static final String POPULATE_AT_RUNTIME_WARNING = "populate.at.runtime.warning";
	public static final String CRDB_PREFERENCE_DESCRIPTION = "crdb.preference.description";
	public static final String INSERT_IDENTITY_WIZARD_TITLE ="insert.identity.wizard.title";
	public static final String WIZARD_IDENTITY_TITLE = "wizard.identity.title";
	public static final String WIZARD_IDENTITY_INSTRUCTIONS ="wizard.identity.instructions";
	public static final String POPULATE_NOW = "populate.now";
	/**
	 * A separate key from PREFERENCE_LOGON_PASSWORD_LABEL, so the two entries can hold different
	 * text.
	 */
	public static final String LOGON_PASSWORD_LABEL_TEXT = "logon.password.label.text";
	public static final String IDENTITY_BEAN_NAME_LABEL ="identity.bean.name.label";
	public static final String ERR_IDENTITY_BEAN_NAME_EMPTY= "err.identity.bean.name.empty";
	public static final String ERR_IDENTITY_BEAN_NAME_NOT_UNIQUE= "err.identity.bean.name.not.unique";
	public static final String WARNING_IDENTITY_BEAN = "warning.identity.bean";
	
	public static final String VERSION_PROPERTY_PAGE_COLUMN_NAME = "version.property.page.column.name";
	public static final String VERSION_PROPERTY_PAGE_COLUMN_VERSION = "version.property.page.column.version";
	
	public static final String NO_BOBJ_TITLE = "no.bobj.title";
	public static final String NO_BOBJ_MESSAGE ="no.bobj.message";
	public static final String VERSION_PROPERTY_PAGE_UNKNOWN ="version.property.page.unknown";
	/**
	 * The constant name drops PAGE, but the key keeps the version.property.page prefix.
	 */
	public static final String VERSION_PROPERTY_FILE_NOT_EXIST ="version.property.page.file.not.exist";

	public static final String VERSION_PROPERTY_PAGE_UPDATE_DESCRIPTION ="version.property.page.update.description";
	/**
	 * The key ends in update.button, while the constant ends in BTN.
	 */
	public static final String VERSION_PROPERTY_PAGE_UPDATE_BTN ="version.property.page.update.button";

	public static final String VERSION_PROPERTY_PAGE_DESCRIPTION="version.property.page.description";
	public static final String VERSION_PROPERTY_PAGE_SOURCE="version.property.page.source";
	
	public static final String VERSION_PROPERTY_PAGE_COLUMN_NEW_VERSION ="version.property.page.column.new.version";
	public static final String VERSION_PROPERTY_PAGE_COLUMN_ACTION ="version.property.page.column.action";
	
	public static final String VERSION_PREFERENCE_PAGE_DESCRIPTION = "version.preference.page.description";
	public static final String VERSION_PREFERENCE_PAGE_PROMPT = "version.preference.page.prompt";

	public static final String VERSION_PROPERTY_PAGE_NO_LIBRARIES = "version.property.page.no.libraries";
	public static final String VERSION_PROPERTY_PAGE_UPDATE = "version.property.page.update";
	/**
	 * This key has no err. prefix even though its name describes a failure; prefixes are
	 * conventions only.
	 */
	public static final String FILE_CANNOT_BE_REMOVED = "file.cannot.be.removed";
	public static final String VERSION_PROPERTY_PAGE_ACTIONS_ADD = "version.property.page.actions.add";
	public static final String VERSION_PROPERTY_PAGE_ACTIONS_DELETE = "version.property.page.actions.delete";
	public static final String VERSION_PROPERTY_PAGE_ACTIONS_UPDATE = "version.property.page.actions.update";
	public static final String VERSION_PROPERTY_PAGE_ACTIONS_NONE = "version.property.page.actions.none";
	public static final String INVALID_PAGE_CODE_LANGUAGE = "invalid.page.code.language";

	/**
	 * Distinct from ERR_GENERIC_TITLE: generic.error.title and err.generic.title are two separate
	 * bundle entries.
	 */
	public static final String GENERIC_ERROR_TITLE = "generic.error.title";
	public static final String CUSTOM_BLANK_ERROR = "custom.blank.error";
	public static final String ERR_INSERT_VIEWER_REPORT_SOURCE_REQUIRED = "err.insert.viewer.report.source.required";
	public static final String PROBLEM_DURING_REPORT_CREATION_RESOURCE_NOT_OPEN = "problem.during.report.creation.resource.not.open";
	public static final String ERR_FILE_NAME_WHITE_SPACE = "err.file.name.white.space";
    public static final String ITEM_SOURCE_LABEL = "item.source.label";
    public static final String INSERT_REPORT_SOURCE ="insert.report.source";
    public static final String INSERT_ENT_REPORT_SOURCE ="insert.ent.report.source";
	public static final String ERR_ITEM_SOURCE_REQUIRED = "err.item.source.required";
	public static final String ADD_JAR_BUTTON_TEXT = "add.jar.button.text";
	/**
	 * Assigned once in the static initializer and only read afterwards. Static initialization
	 * finishes before any static method of the class runs, so every lookup sees the loaded bundle.
	 */
	private static ResourceBundle m_resourceBundle;

	static {
		// Map Chinese locales to simplified or traditional Chinese depending on the country.
		Locale locale = Locale.getDefault();
		
		// Only the language decides whether remapping happens, and the country then picks the
		// script. For example, zh_HK, zh_TW, zh_MY and zh_MO become Locale.TRADITIONAL_CHINESE
		// (zh_TW), while zh_CN, zh_SG or a bare zh with an empty country become
		// Locale.SIMPLIFIED_CHINESE (zh_CN). Any other language, such as fr_CA, passes through
		// unchanged.
		String lanName = locale.getLanguage();
		// Locale.getLanguage returns an empty string rather than null when no language is set, so
		// this equals call cannot throw. The comparison value is simply zh as Locale reports it.
		if(lanName.equals(new Locale("zh", "", "").getLanguage()))
		{
			// The country is upper-cased before each comparison, so a lower-case country code
			// still matches. The original country is discarded, so a zh_HK user is served from the
			// zh_TW bundle chain.
			if(locale.getCountry().toUpperCase().equals("HK") ||
					locale.getCountry().toUpperCase().equals("TW") ||
					locale.getCountry().toUpperCase().equals("MY") ||
					locale.getCountry().toUpperCase().equals("MO") )
				locale = Locale.TRADITIONAL_CHINESE;
			else
				locale = Locale.SIMPLIFIED_CHINESE;
		}
			
		// getBundle tries candidates from most to least specific, for example messages_zh_TW, then
		// messages_zh, then the default locale's candidates, then the base messages bundle. If
		// none exists it throws MissingResourceException. Here that becomes an
		// ExceptionInInitializerError, and the class stays unusable for the rest of the run.
		m_resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
	}
	
	/**
	 * Private and empty, so the class cannot be instantiated from outside; all state lives in the
	 * static bundle field.
	 */
	private ResourceManager() {
	}

	/**
	 * Looks up the pattern for key and substitutes args by index. For example, a pattern Cannot
	 * open {0} ({1} bytes) with args {"a.rpt", 12000} gives Cannot open a.rpt (12,000 bytes) under
	 * an English default format locale, because Number and Date arguments are formatted for that
	 * locale rather than inserted as plain text.
	 */
	public static String format(String key, Object[] args) {
		// MessageFormat treats a single quote as the start of literal text, so an apostrophe in
		// the bundle text must be doubled: the pattern can''t open {0} yields can't open a.rpt. A
		// null args array, or one shorter than the highest index, leaves the unmatched
		// placeholders in the output as literal {n}. Unbalanced braces throw
		// IllegalArgumentException.
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Returns the raw bundle text with no placeholder processing, so {0} markers and doubled
	 * quotes come back exactly as stored. It throws MissingResourceException when the key is
	 * absent from the whole loaded bundle chain, and NullPointerException for a null key.
	 */
	public static String getString(String key) {
		// Lookup falls back along the parent chain built by getBundle, so a key missing from
		// messages_zh_TW is still found in messages_zh or the base bundle.
		return m_resourceBundle.getString(key);
	}

	/**
	 * Same substitution as format, but params is typed String[], so every argument is inserted
	 * verbatim with no number or date formatting. For example, a pattern Saved {0} of {1} with
	 * params {"3", "10"} yields Saved 3 of 10.
	 */
	public static String getString(String key, String[] params) {

		String message = getString(key);
		// The MessageFormat is built on each call with the current default format locale, unlike
		// the bundle, which was chosen once at class load. Building it parses the pattern and
		// throws IllegalArgumentException on unbalanced braces.
		MessageFormat form = new MessageFormat(message);
		// format(Object) receives the String[] as an Object[] of arguments; a null params array
		// leaves every {n} unreplaced rather than failing.
		return form.format(params);

	}
}
