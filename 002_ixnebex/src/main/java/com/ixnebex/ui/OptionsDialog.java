/*
 * Options dialog that feeds AbstractOptionsDialog a type name, a title and its pages, which come
 * from PropertyPageRegistry for the command manager the superclass passes in; the dialog's other
 * behaviour is left to the superclass.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.command.CommandManager;
import com.ixnebex.factory.PropertyPageRegistry;
import com.ixnebex.model.Project;

import java.util.List;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;

/**
 * RMA Options Editor
 * 
 */
public class OptionsDialog extends AbstractOptionsDialog
{
	private CommandManager _cmdManager;
	private JTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;
	private Project _project;	


	/**
	 * Constructor
	 */
	public OptionsDialog(BrowserFrame parent, Class initPageClass)
	{
		super(parent, initPageClass);
	}
	
	/**
	 * Constructor
	 */
	public OptionsDialog(BrowserFrame parent)
	{
		this(parent, null);
	}

	@Override
	protected String getOptionsTypeName()
	{
		return "OptionsDialog";
	}
	
	@Override
	protected List<?> getPages(CommandManager commandManager)
	{
		return PropertyPageRegistry.getPages(commandManager);
	}

	@Override
	public String getOptionsTitle(String projectName)
	{
		// The title is the localized OptionsEditor.Title pattern with the project name filled in.
		return BrowserI18n.getI18n("OptionsEditor.Title").format(projectName);
	}
}
