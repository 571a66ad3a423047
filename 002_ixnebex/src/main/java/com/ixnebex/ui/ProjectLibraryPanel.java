/*
 * Options page with one directory field for the project library folder, which is read from and
 * written to the "folder" key of the browser preferences node "library". fillPanel loads the
 * stored path, and savePanel checks the entered path and stores its absolute form.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;

/**
 * User configurable defaults
 *
 */
public class ProjectLibraryPanel extends PropertiesPage
{

	private RmaFileChooserField _libFileFld;
	
	public ProjectLibraryPanel(CommandManager cmdManager) {
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}

	/**
	 * Called by the constructor. Arranges the components on the panel
	 */
	protected void buildControls() {
		int row = 0;
		JLabel label = new JLabel("Project Library:");
		label.setDisplayedMnemonic('l');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		add(label, c);
		
		_libFileFld = new RmaFileChooserField();
		_libFileFld.setOpenDirectory();
		label.setLabelFor(_libFileFld);
		c.gridx = 1;
		c.gridy = row;
		c.weightx = 1.0;
		// The small vertical weight gives this row a share of spare height, while the label's row
		// gets none.
		c.weighty = 0.01;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_libFileFld, c);
	}

	/**
	 * Initialize panel from options
	 */
	@Override
	public void fillPanel(Project project)
	{
		// The project argument is not used; when nothing is stored, the field keeps the text it
		// already has.
		String folder = Browser.getBrowserFrame().getPreferences().getNode("library").get("folder", null);
		if(folder != null)
			_libFileFld.setText(folder);
	}

	/**
	 * Return properties page tab name
	 */
	@Override
	public String getTabName()
	{
		return "Project Library";
	}
	
	/**
	 * Store defaults to options
	 */
	@Override
	public boolean savePanel(Project project)
	{
		String folder = _libFileFld.getPath();
		// An empty path is not stored and the save still succeeds.
		if(folder.length() > 0)
		{
			RmaFile file = FileManagerImpl2.getFileManager().getFile(folder);
			if(!file.exists())
			{
				// showConfirmDialog returns 0 for Yes, which creates the folder; the absolute path
				// is stored further down whichever button is chosen.
				if(JOptionPane.showConfirmDialog(this, 
					"The folder\n" +
					file.getAbsolutePath() + "\n" + 
					"doesn't exist.\n" +
					"Create it?",
					"Missing folder",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE) == 0)
				{
					file.mkdirs();
				}
			}
			else if(!file.isDirectory())
			{
				// An existing plain file blocks the save: the error is shown and false is returned
				// before the preference is written.
				JOptionPane.showMessageDialog(
					this, 
					file.getAbsolutePath() + "\n is a File not a directory." + " Please select a different path",
					"Invalid Location", 
					JOptionPane.ERROR_MESSAGE);
				return false;
			}			
			Browser.getBrowserFrame().getPreferences().getNode("library").put("folder", file.getAbsolutePath());
		}
		return true;
	}
}
