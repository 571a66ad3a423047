/*
 * Edits application options held in a Preferences node through a tabbed dialog with General and
 * SHEF tabs. The constructor creates both panels and loads the SHEF settings at once. The window
 * itself is built lazily by buildGui on the first setVisible(true). Each time the dialog is shown
 * it centers on its parent and refills its tabs. OK asks every tab to save and then closes, while
 * Cancel reloads from preferences and closes; observers added here are registered with the
 * dialog's own observable and with the General panel.
 */
package hec.dssgui.options;

import hec.dssgui.Help;
import hec.dssgui.ObservableClass;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DefaultJPanel;
import rma.swing.RmaJDialog;

/**
 *
 *<b>Description:</b>	This dialog determines the options that are set.
 */
public class OptionsDialog extends RmaJDialog
{
    /**
     * Set at the end of buildGui so the layout is built only once, however often the dialog is
     * shown.
     */
    private boolean _guiBuilt = false;
    private Frame _owner;

    protected Preferences _preferences;
    protected String _appDirectory;

    // Control Panel
    private ButtonCmdPanel cmdPanel;

    private JPanel jPanel1;
    private JTabbedPane optionsTabPane;

    // Observer 
    protected ObservableClass _observer;

    protected GeneralPanel _generalPanel;
    protected ShefPanel _shefPanel;

    boolean fComponentsAdjusted = false;

    /**
     * Create a OptionsDialog instance with the given owner and settings.
     * 
     * @param frame Owner of the dialog.
     * @param preferences The preferences to load/edit.
     * @param appDirectory The application directory used for default file paths.
     * @param modal The modality of the dialog.
     */
    public OptionsDialog(Frame frame, Preferences preferences, String appDirectory, boolean modal)
    {
        super(frame, modal);
        _owner = frame;
        _preferences = preferences;
        _appDirectory = appDirectory;

        // Add the observer
        _observer = new ObservableClass();
        _generalPanel = new GeneralPanel(this);
        _shefPanel = new ShefPanel(_preferences, _appDirectory);
        // Loading here fills the SHEF panel's fields and file boxes before the dialog is first
        // shown.
        load();
    }

    /**
     * Load settings from preferences.
     */
    protected void load()
    {
        _shefPanel.load();
    }

    public String getShefParmFile() {
    	return _shefPanel.getShefParmFile();
    }

    public String getShefSensorFile() {
    	return _shefPanel.getShefSensorFile();
    }
    
    public String getShefParameterFile() {
    	return _shefPanel.getShefParameterFile();
    }

    private void buildGui()
    {
        // Reloads so that a dialog built on its first showing starts from the stored values.
        load();

        setTitle("Options");
        GridBagLayout layout = new GridBagLayout();
        getContentPane().setLayout(layout);
        // Calls the overridden setVisible with false, which only hides the dialog and skips the
        // build step, so it does not recurse into buildGui.
        setVisible(false);
        setSize(620, 200);
        setDefaultSize(620, 200);

        jPanel1 = new JPanel();
        GridBagLayout layout2 = new GridBagLayout();
        jPanel1.setLayout(layout2);
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 1.0;
        c3.weighty = 1.0;
        c3.fill = GridBagConstraints.BOTH;
        c3.insets = new Insets(0, 0, 0, 0);
        c3.ipady = 0;
        getContentPane().add(jPanel1, c3);

        optionsTabPane = new JTabbedPane(JTabbedPane.TOP);
        ImageIcon tabImage = new ImageIcon("images/middle.gif");
        optionsTabPane.addTab("General", tabImage, 
        	_generalPanel, "General program options");
        optionsTabPane.addTab("SHEF", tabImage, 
        	_shefPanel, "Set SHEF import parameter files");

        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 0;
        c4.gridy = 0;
        c4.weightx = 1.0;
        c4.weighty = 1.0;
        c4.fill    = GridBagConstraints.BOTH;
        c4.anchor  = GridBagConstraints.NORTHWEST;
        c4.insets  = new Insets(0, 5, 0, 5);
        jPanel1.add(optionsTabPane, c4);
        
        cmdPanel = new ButtonCmdPanel(12);
        GridBagConstraints cp = new GridBagConstraints();
        cp.gridx      = 0;
        cp.gridy      = 1;
        cp.weightx    = 1;
        cp.weighty    = 0.0;
        cp.anchor     = GridBagConstraints.SOUTH;
        cp.fill       = GridBagConstraints.HORIZONTAL;
        cp.insets     = new Insets(5,5,5,5);
        this.getContentPane().add(cmdPanel, cp);

        Help.setHelp(this, "32");
        // Add listeners
        addWindowListener(new OptionsDialog$SymWindow(this));
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
        	public void buttonCmdActionPerformed(ActionEvent e) {
        		// Event IDs from the button panel: Cancel cancels and OK saves and closes. Any other
        		// ID is ignored.
        		switch (e.getID()) {
        		case ButtonCmdPanel.CANCEL_BUTTON :
        			cancel();
        			break;
        		case ButtonCmdPanel.OK_BUTTON :
            		saveAndClose();
        			break;
        		default :
        			break;
        		}
        	}});
        
        registerEnterKey(true);
        registerEscapeKey(true);
        pack();
        _guiBuilt = true;
    }

    void onWindowClosing(WindowEvent e)
    {
        // Hiding instead of disposing keeps the built controls and _guiBuilt, so the next show
        // reuses them.
        setVisible(false);
    }

    final void saveAndClose()
    {
    	// The cast requires every tab to be a DefaultJPanel. Tabs save in order. The first one
    	// whose savePanel returns false stops the loop and keeps the dialog open, though tabs
    	// before it have already saved.
    	int count = optionsTabPane.getTabCount();
    	for (int i = 0; i < count; ++i) {
        	DefaultJPanel tab = (DefaultJPanel)optionsTabPane.getComponentAt(i);
        	if(!tab.savePanel()) 
        		return;
    	}

        setVisible(false);
    }

    /**
     * Reloading from preferences throws away any paths typed into the SHEF boxes since the last
     * save.
     */
    final void cancel()
    {
        // reset the options file 
        load();

        // and close the dialog
        setVisible(false);
    }

    private void clickDefaultButton()
    {
        JButton b = getRootPane().getDefaultButton();
        // With no default button set on the root pane there is nothing to click, so it returns
        // quietly.
        if(b == null)
            return;
        b.doClick();
    }

    /**
     * Sets this dialog visible or invisible. 
     */
    @Override
    public void setVisible(boolean shouldDisplay)
    {
        if(shouldDisplay) {
            // The first show builds the GUI; later shows reuse it.
            if(!_guiBuilt) 
                buildGui();

        // Center the dialog about the owner
        Rectangle r1 = getParent().getBounds();
        Rectangle r2 = getBounds();
        // Centers on the parent, so getParent must not be null here. For a parent at x 100 and 800
        // wide and a dialog 620 wide, x is 100 + (800 - 620) / 2 = 190; y is found the same way.
        setLocation(r1.x + (r1.width - r2.width)/2, r1.y + (r1.height - r2.height)/2);

        // fill
    	int count = optionsTabPane.getTabCount();
    	// Refilling starts at index 1, so only the SHEF tab and any later tabs are refilled; the
    	// General tab at index 0 is not.
    	for (int i = 1; i < count; ++i) {
        	DefaultJPanel tab = (DefaultJPanel)optionsTabPane.getComponentAt(i);
        	tab.fillPanel();
    	}
    	
        }
        // Runs for both true and false; when showing, it comes after the build, centering and fill
        // steps.
        super.setVisible(shouldDisplay);
    }
    
    /**
     * Adds an observer
     */
    public void addObserver(Observer o)
    {
        if(_observer != null)
        {
            _observer.addObserver(o);
            // The General panel keeps its own observer list, so the observer is added there as
            // well.
            _generalPanel.addObserver(o);
        }
    }

    /**
     * Delete an observer.
     */    
    public void removeObserver(Observer o)
    {
        if(_observer != null)
            _observer.deleteObserver(o);
    }

    /**
     * Delete all observers
     */ 
    public void done()
    {
        if(_observer != null)
            _observer.deleteObservers();
    }
}
