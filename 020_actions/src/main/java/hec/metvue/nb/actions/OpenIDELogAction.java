/*
 * Menu action labelled "IDE Log" that hands each click to a NetBeans LogAction, created on first
 * use and shared by all instances through a static field.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.core.actions.LogAction;

public class OpenIDELogAction extends AbstractAction 
{
	private static OpenIDELogAction INSTANCE;
	private static LogAction DEPENDENT_ACTION;
	
	public OpenIDELogAction()
	{
		putValue(Action.NAME, "IDE Log");
		putValue(Action.SHORT_DESCRIPTION, "Open IDE dialog");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		getIdeLogAction().actionPerformed(e);
	}
	
	/**
	 * Lazy singleton without synchronization, so it relies on being reached from one thread.
	 */
	public static OpenIDELogAction getInstance()
	{
		if(INSTANCE == null) INSTANCE = new OpenIDELogAction();
		return INSTANCE;
	}
	
	private static LogAction getIdeLogAction()
	{
		if(DEPENDENT_ACTION == null) DEPENDENT_ACTION = new LogAction();
		return DEPENDENT_ACTION;
	}

}
