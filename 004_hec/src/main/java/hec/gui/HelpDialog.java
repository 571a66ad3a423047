package hec.gui;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.RmaJDialog;

/**
 * A deprecated dialog whose help-set methods do nothing and whose getters return null. Every
 * constructor only forwards to RmaJDialog with the same arguments. The one working feature is the
 * help menu kept in helpMenu, which addHelpMenu fills.
 */
@Deprecated
public class HelpDialog extends RmaJDialog
{

    private JMenuBar _menuBar = null;
    private JMenu helpMenu = new JMenu("Help");
    private JMenuItem _helpMenuItem = new JMenuItem();
   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with the
    * specified owner frame and a title. It is modeless.
    *
    * @param frame The <code>Frame</code> from which the dialog is displayed.
    * @param title The <code>String</code> to display in the dialog's title bar.
    */
   public HelpDialog(Frame frame, String title)
   {
      super(frame, title);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with the
    * specified owner frame, title, and modality. If modality is false, the new Dialog
    * is modeless; otherwise, modality is application-defined.
    *
    * @param frame The <code>Frame</code> from which the dialog is displayed.
    * @param title The <code>String</code> to display in the dialog's title bar.
    * @param modal If true, the dialog is modal, otherwise the dialog is modeless.
    */
   public HelpDialog(Frame frame, String title, boolean modal)
   {
      super(frame, title, modal);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object
    * with the specified owner frame and modality. The title is the empty string.
    *
    * @param frame The <code>Frame</code> from which the dialog is displayed.
    * @param modal If true, the dialog is modal, otherwise the dialog is modeless.
    */
   public HelpDialog(Frame frame, boolean modal)
   {
      super(frame, modal);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with the
    * specified dialog and a title. It is modeless.
    *
    * @param dialog The <code>Dialog</code> from which the dialog is displayed.
    * @param title The <code>String</code> to display in the dialog's title bar.
    */
   public HelpDialog(Dialog dialog, String title)
   {
      super(dialog, title);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with the
    * specified owner dialog, title, and modality. If modality is false, the new
    * Dialog is modeless; otherwise, modality is application-defined.
    *
    * @param dialog The <code>Dialog</code> from which the dialog is displayed.
    * @param title The <code>String</code> to display in the dialog's title bar.
    * @param modal If true, the dialog is modal, otherwise the dialog is modeless.
    */
   public HelpDialog(Dialog dialog, String title, boolean modal)
   {
      super(dialog, title, modal);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object
    * with the specified owner dialog and modality. The title is the empty string.
    *
    * @param dialog The <code>Dialog</code> from which the dialog is displayed.
    * @param modal If true, the dialog is modal, otherwise the dialog is modeless.
    */
   public HelpDialog(Dialog dialog, boolean modal)
   {
      super(dialog, modal);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with
    * <code>null</code> as its dialog, having the title of the empty string.
    * It is modeless.
    */
   public HelpDialog()
   {
      super();
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with
    * the specified owner frame.
    *
    * @param frame The <code>Frame</code> from which the dialog is displayed.
    */
   public HelpDialog(Frame frame)
   {
      super(frame);
   }

   /**
    * Constructs a new, initially invisible <code>Dialog</code> object with
    * the specified owner dialog.
    *
    * @param dialog The <code>Dialog</code> from which the dialog is displayed.
    */
   public HelpDialog(Dialog dialog)
   {
      super(dialog);
   }

	/**
	 * Not implemented.
	 */
	@Deprecated
	protected void buildHelpSet(String helpSetName, String helpSetLabel)
	{ }

	/**
	 * Not implemented.
	 */
	@Deprecated
	protected void setHelpSetLabel(String helpSetLabel)
	{
	}

	/**
	 * Not implemented.
	 */
	@Deprecated
	protected void setHelpSetName(String helpSetName)
	{
	}


	/**
	 * Not implemented.
	 */
	@Deprecated
	protected String getHelpSetLabel()
	{
		// Always null, since setHelpSetLabel stores nothing.
		return null;
	}


	/**
	 * Not implemented.
	 */
	@Deprecated
	protected String getHelpSetName()
	{
		// Always null, since setHelpSetName stores nothing.
		return null;
	}



	/**
	 * Not implemented.
	 */
    protected String getApplicationHelpSetName() { return null; }

	/**
	 * Not implemented.
	 */
    protected JMenuItem getAppOverviewHelpMenu() { return null; }

	/**
	 * Not implemented.
	 */
    protected String getAppOverviewHelpFilename() { return null; }



    /**
     *  Get the help menu.
     *
     *  @return the help menu for this dialog.
     */
    public JMenu getHelpMenu() { return helpMenu; }


    /**
     * Null items are ignored. The menu is fetched through getHelpMenu, which subclasses may
     * override; its result replaces the field, and a null result skips the add. The 'H' mnemonic
     * is set again on every call, so repeated adds keep it in place.
     */
    public void addHelpMenu(JMenuItem menuItem) {
        if(menuItem == null)
            return;
      	helpMenu = getHelpMenu();
      	if(helpMenu != null) 
       	{
          	helpMenu.setMnemonic('H');
         	helpMenu.add(menuItem);
      	}
    }
	
}//end class
