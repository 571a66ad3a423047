/*
 * Frame whose help-set hooks do nothing: the help-set setters and builder are empty and every
 * getter returns null. Only the Help menu, created with the frame, is live; addHelpMenu appends
 * items to it.
 */
package hec.gui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.RmaJFrame;

@Deprecated
public class HelpFrame extends RmaJFrame {
	
    private JMenuBar _menuBar = null;
    private JMenu helpMenu       = new JMenu("Help");
    private JMenuItem _helpMenuItem = new JMenuItem();

	public HelpFrame() {
	}

	public HelpFrame(String title) {
		super(title);
	}
	
	protected void buildHelpSet(String helpsetName, String helpsetLabel) {
	}
	
	@Deprecated protected void setHelpSetLabel(String helpSetLabel) {
	}

	@Deprecated protected void setHelpSetName(String helpSetName) {
	}
		
	@Deprecated protected String getHelpSetLabel() {
		return null;
	}
	
	@Deprecated protected String getHelpSetName() {
		return null;
	}
	
	protected String getApplicationHelpSetName() {
		return null;
	}
	
    protected JMenuItem getAppOverviewHelpMenu() {
    	return null;
    }
    
    protected String getAppOverviewHelpFilename() {
    	return null;
    }

 	public JMenu getHelpMenu() { return helpMenu; }
    
    public void addHelpMenu(JMenuItem menuItem){

    	// A null item is ignored, and the H mnemonic is applied only once a real item is added.
    	if (menuItem == null) return; 
    	// Reading through getHelpMenu lets a subclass override supply the menu; a null result
    	// skips the add.
    	helpMenu = getHelpMenu();
    	if (helpMenu != null) {
    		helpMenu.setMnemonic('H');
    	    helpMenu.add(menuItem);
    	}
    }

}
