/*
 * Menu action labelled "Output Log" that opens the NetBeans window registered under the id
 * "output", with one shared instance handed out by getInstance.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.core.actions.LogAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenOutputAction extends AbstractAction 
{
	private static OpenOutputAction INSTANCE;
	private static LogAction DEPENDENT_ACTION;
	
	public OpenOutputAction()
	{
		putValue(Action.NAME, "Output Log");
		putValue(Action.SHORT_DESCRIPTION, "Open output log");
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String OutputTCId = "output";
		// Looks the window up through the window manager by its registered id rather than holding
		// a reference to it.
		TopComponent outputWindow =  WindowManager.getDefault().findTopComponent(OutputTCId);
		outputWindow.open();
	}
	
	
	public static OpenOutputAction getInstance()
	{
		// Created on first request and reused after; the check is not synchronized.
		if(INSTANCE == null) INSTANCE = new OpenOutputAction();
		return INSTANCE;
	}
	
	private static LogAction getIdeLogAction()
	{
		if(DEPENDENT_ACTION == null) DEPENDENT_ACTION = new LogAction();
		return DEPENDENT_ACTION;
	}

}
