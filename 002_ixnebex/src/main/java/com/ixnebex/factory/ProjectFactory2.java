/*
 * Supplies the panels for creating a new project or opening an existing one, checks what the user
 * entered in them, and builds and saves a Project from a new-project panel. createNewObjectPanel
 * prefills its panel from _existingProject, _startDir and the getNewProjectCrs hook. validPanel
 * picks the checks by panel type and throws IllegalStateException with a localized message on the
 * first failure. createObject then turns a checked new-project panel into a saved, locked Project.
 * The project file name comes from the user's name for the project plus the extension the Browser
 * reports, and getNewProjectCrs, getDefaultExtents and openProject are the points a subclass can
 * replace.
 */
package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.GenericOpenObjectPanel;
import com.ixnebex.ui.NewProjectPanel;

import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * NewObjectFactory implementation for creating and opening projects.
 */
public class ProjectFactory2
	implements NewObjectFactory
{
	/**
	 * When set, the new-project panel is prefilled from this project, and validation rejects a
	 * selected directory equal to this project's folder.
	 */
	protected Project _existingProject;
	/**
	 * Directory preselected in the new-project panel, or null to keep the panel's own default;
	 * only panels created after setStartingDirectory see it.
	 */
	protected String _startDir;
	
	public ProjectFactory2()
	{
	}
	public ProjectFactory2(Project p)
	{
		// Chains to the no-argument constructor so any setup added there also runs for the copying
		// case.
		this();
		_existingProject = p;
	}

	@Override
	public JComponent createNewObjectPanel()
	{
		NewProjectPanel panel = new NewProjectPanel();

		// Prefills name, description and file from the existing project, so the user edits a copy
		// rather than starting blank.
		if (_existingProject != null)
		{
			panel.setSelectedName(_existingProject.getName());
			panel.setSelectedDescription(_existingProject.getDescription());
			panel.setSelectedFile(_existingProject.getProjectFile());
		}
		if (_startDir != null)
		{
			panel.setDirectory(_startDir);
		}
		// With the default hook this is null, so the panel keeps whatever CRS it starts with.
		CoordinateReferenceSystem crs = getNewProjectCrs();
		if (crs != null)
		{
			panel.setCoordinateReferenceSystem(crs);
		}
		return panel;
	}
	/**
	 * Default CRS for a new project; returning null leaves the choice to the user, and validateCrs
	 * rejects the panel if none is chosen.
	 */
	protected CoordinateReferenceSystem getNewProjectCrs()
	{
		return null;
	}

	/**
	 * Called from createProject after the new project CRS has been set
	 * to default the extents. Default returns [-1000., 1000., 1000., -1000.]
	 * @param crs - the newly created projects CRS
	 * @return the default extents, or null to leave the extents unset
	 */
	protected WorldRect getDefaultExtents(CoordinateReferenceSystem crs)
	{
		return new WorldRect(-1000., 1000., 1000., -1000.);
	}

	public void setStartingDirectory(String path)
	{
		_startDir = path;
	}

	@Override
	public JComponent createOpenObjectPanel()
	{
		// The open panel accepts only files with the Browser's project extension, through a single
		// filter.
		GenericOpenObjectPanel fc = new GenericOpenObjectPanel();
		List<RMAFilenameFilter> filters = new ArrayList<RMAFilenameFilter>();
		filters.add(new RMAFilenameFilter(this.getProjectFileExtension(),
										  this.getProjectFileExtensionDescription()));
		fc.configurePanel(filters, false);
		return fc;
	}

	@Override
	public void validPanel(JComponent c)
		throws IllegalStateException
	{
		// Components of any other type pass with no checks.
		if (c instanceof NewProjectPanel)
		{
			validatePanel((NewProjectPanel)c);
		}
		else if (c instanceof GenericOpenObjectPanel)
		{
			validPanel((GenericOpenObjectPanel)c);
		}
	}

	/**
	 * Checks run in a fixed order: name, file, directory state, CRS, then a clash with the
	 * existing project. A missing directory is created here as a side effect, so a later failure
	 * such as no CRS can still leave a new empty folder on disk.
	 */
	protected void validatePanel(NewProjectPanel panel)
	{
		if (panel.getSelectedName().length() == 0)
		{
			throw new IllegalStateException(
					ProjectI18n.getI18n("NewProject.MissingName").format(
							Browser.getBrowser().getProjectLabel()));
		}
		if (panel.getSelectedFile() == null)
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
					"NewProject.MissingFile").getText());
		}
		File directory = panel.getSelectedFile();
		// A missing directory is created; a path that exists but is a regular file fails with the
		// same directory message.
		if (!directory.exists())
		{
			if (!directory.mkdirs())
			{
				throw new IllegalStateException(ProjectI18n.getI18n(
										"NewProject.CreateDirectoryFailed").format(
										directory.getAbsolutePath()));
			}

		}
		else if (directory.exists() && !directory.isDirectory())
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
									"NewProject.CreateDirectoryFailed").format(
									directory.getAbsolutePath()));
		}
		else if(directory.isDirectory())
		{
			validateProjectPath(panel);			
		}
		validateCrs(panel);
		
		// Without an existing project there is no folder to compare against.
		if (_existingProject == null)
		{
			return;
		}
		// Compares the panel's selected directory against the existing project's folder.
		if (_existingProject.getProjectFile().getAbsoluteFile().getParentFile().equals(
			directory.getAbsoluteFile()))
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
				"NewProject.ProjectExists").format(_existingProject.getName()));
		}
	}

	/**
	 * Builds the project file name from the panel's name and rejects the panel if that file
	 * already exists in the selected path, so a new project never overwrites another.
	 */
	public void validateProjectPath(NewProjectPanel panel)
		throws IllegalStateException
	{
		String name = panel.getSelectedName();
		String path = panel.getSelectedPath();
		RmaFile directory = FileManagerImpl2.getFileManager().getFile(path, 
																	  false);
		if(directory == null || directory.getAbsolutePath() == null)
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
			                                "NewProject.MissingFile").getText());
		}
		String projectFileName =getProjectFileName(name);
		File projectRmaFile = FileManagerImpl2.getFileManager().getFile(directory.getAbsolutePath() + 
		                                                                File.separator + projectFileName, 
		                                                                false);
		if(projectRmaFile.exists())
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
											"NewProject.ProjectExists").format(
											name));
		}		
	}
	public void validateCrs(NewProjectPanel panel)
	{
		if (panel.getCoordinateReferenceSystem() == null)
		{
			String label = Browser.getBrowser().getProjectLabel();
			throw new IllegalStateException(
					ProjectI18n.getI18n("NewProject.NoCrsSelected").format(
							label));
		}
	}

	
	/**
	 * The selected file must be non-null and exist on disk; both failures use the same message.
	 */
	protected void validPanel(GenericOpenObjectPanel fc)
		throws IllegalStateException
	{
		if (fc.getSelectedFile() == null)
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
					"OpenProject.MissingFile").getText());
		}
		File file = fc.getSelectedFile();
		if (!file.exists())
		{
			throw new IllegalStateException(ProjectI18n.getI18n(
					"OpenProject.MissingFile").getText());
		}
	}

	@Override
	public Object createObject(JComponent panel)
	{
		// Only a new-project panel yields an object; any other component gives null.
		if (panel instanceof NewProjectPanel)
		{
			return createNewProject((NewProjectPanel)panel);
		}
		return null;
	}

	@Override
	public void openObject(JComponent panel)
	{		
		// Opening is handed to openProject, the method that acts on the chosen file.
		if (panel instanceof GenericOpenObjectPanel)
		{
			RmaFile projectRmaFile = ((GenericOpenObjectPanel)panel).getSelectedFile();
			this.openProject(projectRmaFile);
		}
		
	}
	
	public void openProject(RmaFile projectFile)
	{
		System.out.println("********ERROR!*********   openProject(RmaFile f) method not implemented.");
	}

	/**
	 * Makes sure the directory exists, builds the project, then saves it before locking its file
	 * and returning it to the caller.
	 */
	protected Object createNewProject(NewProjectPanel panel)
	{
		RmaFile directory = panel.getSelectedFile();
		if (!directory.exists())
		{
			if (!directory.mkdirs())
			{
				// a failed directory creation is not reported here
			}
		}
		Project project = createProject(panel.getSelectedName(),
			panel.getSelectedDescription(), panel.getSelectedUnitSystem(),
			panel.getCoordinateReferenceSystem(), directory);

		project.saveProject();
		project.lockFile();
		return project;
	}
	
	/**
	 * Sets the creation date to now, the creator to the Browser's user, and the units and CRS. It
	 * then applies extents from getDefaultExtents(crs), or skips them when that returns null. The
	 * project file is the directory path, a separator, and getProjectFileName(name).
	 */
	public Project createProject(String name, String description, int units,
		CoordinateReferenceSystem crs, RmaFile directory)
	{
		String projectFileName = getProjectFileName(name);
		RmaFile projectRmaFile = FileManagerImpl2.getFileManager().getFile(directory.getAbsolutePath() + File.separator + projectFileName);
		Project project = createProject(name, description, projectRmaFile);
		project.setCreationDate(new Date());
		project.setCreator(Browser.getBrowser().getUser());
		project.setUnitSystem(units);
		project.setCoordinateReferenceSystem(crs);
		WorldRect extents = getDefaultExtents(crs);
		if (extents != null)
		{
			project.setExtents(extents);
		}
		return project;
	}

	/**
	 * For example, if userNameToFileName gives "river" and the extension is "prj", the result is
	 * "river.prj"; a converted name already ending in "prj" is returned unchanged.
	 */
	protected String getProjectFileName(String name)
	{
		String fileName = RMAIO.userNameToFileName(name);
		String extension = getProjectFileExtension();
		if (!fileName.endsWith(extension))
		{
			fileName = fileName.concat(".").concat(extension);
		}
		return fileName;
	}

	protected Project createProject(String name, String description, RmaFile file)
	{
		Project p = new Project(null, file);
		// A null name or description is not applied, so the Project keeps its own value for that
		// field.
		if(name != null)
		{
			p.setName(name);
		}
		if(description != null)
		{
			p.setDescription(description);
		}
		return p;
	}

	@Override
	public String toString()
	{
		return ProjectI18n.getI18n("Project.DefaultLabel").getText();
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Any two ProjectFactory2 instances, subclasses included, compare equal whatever their
		// _existingProject or _startDir.
		return obj instanceof ProjectFactory2;
	}
	public String getProjectFileExtension()
	{
		return Browser.getBrowser().getProjectFileExtension();
	}
	public String getProjectFileExtensionDescription()
	{
		return Browser.getBrowser().getProjectFileExtensionDescription();
	}
	@Override
	public boolean isProjectFactory()
	{
		return true;
	}
}
