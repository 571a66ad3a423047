/*
 * Maps the project module's message keys to localized text. The public constants are bundle keys,
 * not the text itself: each is passed to getString, which looks it up in the resource bundle
 * com.ixnebex.model.Project. That bundle is loaded once, when the class initializes. If the bundle
 * cannot be found, ResourceBundle.getBundle throws during initialization and the first getString
 * call fails. A single missing key instead yields a visible placeholder. The class has only static
 * members.
 */
package com.ixnebex.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static strings for the Project object
 * 
 * 
 * 
 */
public class ProjectStrings {
	private static final String BUNDLE_NAME = "com.ixnebex.model.m";
	/** Bundle with the Project string constants */
	private static final ResourceBundle bundle =
		ResourceBundle.getBundle("com.ixnebex.model.Project");

	// beginning string constants
	/** Missing name for the NewProject dialog */
	public static final String NEW_PROJECT_MISSING_NAME = "NewProject.MissingName";
	/** Missing file for the NewProject dialog */
	public static final String NEW_PROJECT_MISSING_FILE = "NewProject.MissingFile";
	/** Duplicate name for the NewProject dialog */
	public static final String NEW_PROJECT_PROJECT_EXISTS = "NewProject.ProjectExists";
	/** Directory creation failed for the NewProject dialog */
	public static final String NEW_PROJECT_CREATE_DIR_FAILED = "NewProject.CreateDirectoryFailed";
	/** user has not selected a Coordinate Reference System */
	public static final String NEW_PROJECT_NO_CRS_MSG = "NewProject.NoCrsSelected";
	
	/** missing file for the OpenProject dialog */
	public static final String OPEN_PROJECT_MISSING_FILE = "OpenProject.MissingFile";
	/** constant to alert the user that the Project has been opened as readonly */
	public static final String OPEN_READONLY_PROJECT_MSG = "Project.OpenedReadOnly";
	/** constant to indicate successful opening of Project file */
	public static final String OPEN_PROJECT_MSG = "Project.Opened";
	/** constant to indicate successful creation of a new Project */
	public static final String NEW_PROJECT_OPENED = "Project.Created";

	/** constant to indicate failure to save a manager */
	public static final String MANAGER_SAVE_FAILED = "Manager.SaveFailed";
	/** constant to indicate that the new file name specified already exists */
	public static final String MANAGER_FILE_EXISTS_MSG = "Manager.OnNewFileExistsMessage";
	/** constant to indicate dialog box title for when new file name already exists */
	public static final String MANAGER_FILE_EXISTS_MSG_TITLE = "Manager.OnNewFileExistsMessage.Title";
	/** constant to indicate successful Manager save */
	public static final String MANAGER_SAVED_SUCESSFULLY = "Manager.SaveSuccessful";

	/** constant id to indicate Manager Type of Stream Alignment Diagram */
	public static final String MGR_TYPE_STREAM_ALIGNMENT = "ManagerType.StreamAlignment";

	/** String identifying the default Project type */
	public static final String DEFAULT_PROJECT_TYPE_LABEL = "Project.DefaultProject";
	
	/** Message box text for failing to load a Manager from XML file */
	public static final String MANAGER_FAILED_TO_LOAD_MSG =
		"Manager.FailedToLoadMessage";

	/** gets the constant to display information about a Stream Alignment */
	public static final String STREAM_ALIGNMENT_INFO = "StreamAlignment.Information";

	/** extension label for Stream Alignment */
	public static final String STREAM_ALIGN_EXTENSION_LABEL = "StreamAlignment.FileExtension";
	/** extension description for Stream Alignment */
	public static final String STREAM_ALIGN_EXTENSION_DESCRIPTION_LABEL = "StreamAlignment.FileExtensionDescription";
	
	/** extension label for Project */
	public static final String PROJECT_EXTENSION_LABEL = "Project.ProjectExtension";
	/** extension description for Project */
	public static final String PROJECT_EXTENSION_DESCRIPTION_LABEL = "Project.ProjectExtensionDescription";
	
	/** String identifying the default Project */
	public static final String PROJECT_DEFAULT_LABEL = "Project.DefaultLabel";
	
	/** label for Project if loaded is null */
	public static final String NO_PROJECT_LABEL = "Project.NoProjectLabel";

	/** gets the constant to display information about an Analysis Group */
	public static final String ANALYSIS_GROUP_INFO = "AnalysisTab.AnalysisGroupInformation";

	/** extension label for AnanlysisGroup */	
	public static final String ANALYSIS_GROUP_EXTENSION = "AnalysisGroup.FileExtension"; 
	/** extension description for AnanlysisGroup */	
	public static final String ANALYSIS_GROUP_EXTENSION_DESC = "AnalysisGroup.FileExtension.Description";
	// end string constants

	/** class is not instantiable */
	private ProjectStrings() {
		// Private so the class cannot be instantiated.
		super();
	}

	/**
	 * Gets the translated string from the resource bundle.
	 *
	 * @param key
	 *            the key into the resource bundle
	 */
	public static String getString(String key) {
		try {
			// The bundle was chosen for the default locale at class initialization, so the
			// language does not change while the program runs.
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			// Wraps the key in exclamation marks, so a missing NewProject.MissingName shows as
			// !NewProject.MissingName!. The gap is visible on screen instead of causing a failure.
			return '!' + key + '!';
		}
	}
}
