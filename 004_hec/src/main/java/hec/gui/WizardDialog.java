package hec.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;

@SuppressWarnings("serial")
/**
 * Wizard dialog.
 * Class to manage a stack of WizardPanels for display in a dialog.
 */
public class WizardDialog extends RmaJDialog implements ActionListener
{

	/** the back button component */
	private JButton _backButton;
	/** the next button component */
	private JButton _nextButton;
	/** the cancel button component */
	private JButton _cancelButton;

	/** the top level parent panel, uses CardLayout manager */
	private JPanel _topPanel;

	/**
	 * Counts only panels added through addWizardPanel and is never decremented. The step count and
	 * getWizardPanels rely on it.
	 */
	int _wizardPanelCount=0;

	/** property change listener for the valid panel */
	private PropertyChangeListener _validPanelChangeListener;

	/** flag to have the next button controlled by the wizard panel's isValidPanel() method, default is false */
	private boolean _validPanelControlsNextButton = false;

	/** flag to show/hide the wizard step count (usually in the title bar) */
	private boolean _showStepCount;

	/** the title without the step count, as last used to build the titled text */
	private String _baseTitle;
	/** the last title set with the step count */
	private String _stepTitle;

	/**
	 * Constructor
	 * @param parent The parent frame
	 * @param modal Boolean flag 
	 */
	public WizardDialog(Frame parent, boolean modal)
	{		
		super(parent, modal);		
		buildControls();
	}

	/**
	 * Constructor
	 * @param parent The parent dialog
	 * @param modal Boolean flag 
	 */
	public WizardDialog(Dialog parent, boolean modal)
	{		
		super(parent, modal);		
		buildControls();
	}
    
	/**
	 * Constructor
	 */
	public WizardDialog()
	{
		buildControls();
	}
	// ^ Constructors

	/**
	 * Create the controls in the dialog.
	 */
	protected void buildControls()
	{
		// Called from every constructor, so overrides of this method and of buildButtonPanel run
		// before a subclass's own fields are initialised.
		getContentPane().setLayout(new GridBagLayout());
        
		// the top part
		_topPanel = new RmaJPanel(new CardLayout());	
		_topPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		GridBagConstraints topCon = new GridBagConstraints();
		topCon.gridx = 0;
		topCon.gridy = 0;
		topCon.gridwidth = 1;
		topCon.anchor = GridBagConstraints.NORTHWEST;
		topCon.fill = GridBagConstraints.BOTH;
		topCon.weightx = 1;
		topCon.weighty = 1;
		topCon.insets = new Insets(5,5,0,5);			
		// Row 0 holds the card panel and takes all spare space, row 1 the separator, and row 2 the
		// buttons.
		getContentPane().add(_topPanel, topCon);
        
		// separator
		JSeparator sep = new JSeparator();
		GridBagConstraints sepCon = new GridBagConstraints();
		sepCon.gridx = 0;
		sepCon.gridy = 1;
		sepCon.gridwidth = 1;
		sepCon.anchor = GridBagConstraints.NORTHWEST;
		sepCon.fill = GridBagConstraints.HORIZONTAL;
		sepCon.insets = new Insets(5,5,0,5);
		getContentPane().add(sep,sepCon);
        
		// the bottom control buttons panel
		JPanel buttonPanel = buildButtonPanel();
		GridBagConstraints bConstraint = new GridBagConstraints();
		bConstraint.gridx = 0;
		bConstraint.gridy = 2;
		bConstraint.gridwidth = 1;
		bConstraint.weightx = 1;
		bConstraint.anchor = GridBagConstraints.SOUTHEAST;
		bConstraint.fill = GridBagConstraints.HORIZONTAL;
		bConstraint.insets = new Insets(5,0,5,5);
		getContentPane().add(buttonPanel,bConstraint);        
		// finish building the controls        
		pack();           
		// The size is computed here, before any wizard panel has been added.
		setLocationRelativeTo(getParent());
		addWindowListener(new WizardDialogWindowAdapter(this));
		// set the default next button
		this.getRootPane().setDefaultButton(_nextButton);
	}

	/**
	 * Build the bottom button panel.
	 * This should be customized for each WizardDialog.
	 * @return the JPanel with the buttons.
	 */
	protected JPanel buildButtonPanel()
	{
		// Overrides must create all three buttons, because setButtonState, actionPerformed and
		// buildControls use them directly.
		JPanel bPanel = new JPanel(new GridBagLayout());
		_backButton = new JButton("< Back");
		_backButton.setMnemonic('B');
		GridBagConstraints cc = new GridBagConstraints();
		cc.gridx = 0;
		cc.gridy = 0;
		cc.gridwidth = 1;
		cc.weightx = 1;
		cc.anchor = GridBagConstraints.NORTHEAST;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(5,5,0,0);		
		bPanel.add(_backButton, cc);

		_nextButton = new JButton("Next >");
		_nextButton.setMnemonic('N');
		GridBagConstraints ncc = new GridBagConstraints();
		ncc.gridx = 1;
		ncc.gridy = 0;
		ncc.gridwidth = 1;
		ncc.anchor = GridBagConstraints.NORTHEAST;
		ncc.fill = GridBagConstraints.NONE;
		ncc.insets = new Insets(5,0,0,5);		
		bPanel.add(_nextButton, ncc);

		_cancelButton = new JButton("Cancel");
		GridBagConstraints csc = new GridBagConstraints();
		csc.gridx = 2;
		csc.gridy = 0;
		csc.gridwidth = 1;
		csc.anchor = GridBagConstraints.NORTHEAST;
		csc.fill = GridBagConstraints.NONE;
		csc.insets = new Insets(5,15,0,0);		
		bPanel.add(_cancelButton, csc);

		// register to be the action listener
		_backButton.addActionListener(this);
		_nextButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		return bPanel;
	}

	/**
	 * Return the current WizardPanel that is being shown.
	 * @return The WizardPanel currently being displayed.
	 */
	protected WizardPanel getCurrentPanel() 
	{
		// CardLayout keeps only one card visible, so the first visible WizardPanel is the shown
		// one. Returns null when none is visible.
		int ncc = _topPanel.getComponentCount();
		WizardPanel wp = null;
		for(int i=0; i<ncc; i++)
		{
			Component comp = _topPanel.getComponent(i);
			if(comp.isVisible() && comp instanceof WizardPanel)
			{
				wp = (WizardPanel) comp;
				return wp;
			}
		}
		System.out.println("no Wizard Panel found");
		return null;
	}
	
	/**
	 * Set the current panel to the named one.
	 * @param panelName The name for the panel.
	 */
	public void setCurrentPanel(String panelName)
	{
		setCurrentPanel(panelName, null);
	}

	/**
	 * Set the current panel to the named one, and set the back panel to the one indicated.
	 * @param panelName The name for the panel.
	 * @param backPanelName The name for the back panel.
	 */
	public void setCurrentPanel(String panelName, String backPanelName)
	{
		// A null name is ignored. CardLayout.show does nothing for a name it does not know, and
		// the current panel stays.
		if(panelName != null)
		{
			// show the named panel
			((CardLayout)_topPanel.getLayout()).show(_topPanel,panelName);		
			// The shown panel's back target is overwritten, so Back returns to the panel that came
			// before it.
			if(backPanelName != null)
				getCurrentPanel().setBackPanelName(backPanelName);
			setButtonState();
		}
	}
	
	/**
	 * Set the button state for all buttons, and sets the window title.
	 */
	public void setButtonState()
	{
		// Called after every panel change. Does nothing when no wizard panel is showing.
		WizardPanel wp = getCurrentPanel();
		if(wp == null)
			return;
		// add a property change listener to the panel for the valid panel property
		if(_validPanelChangeListener == null)
			_validPanelChangeListener = new WizardStateListener(this);
		// Removed before adding so repeated calls do not register the listener twice on the same
		// panel.
		wp.removePropertyChangeListener("VALID_PANEL_PROPERTY", _validPanelChangeListener);
		wp.addPropertyChangeListener("VALID_PANEL_PROPERTY", _validPanelChangeListener);

		// set the buttons
		String nextPanelName = wp.getNextPanelName();
		String backPanelName = wp.getBackPanelName();

		_nextButton.setActionCommand(nextPanelName);
		_backButton.setActionCommand(backPanelName);

		// A null or empty next panel name turns Next into the finish button.
		String buttonLabel = (nextPanelName != null && nextPanelName.length() > 0) ? "Next >" : 
			getFinishButtonString();

		_nextButton.setText(buttonLabel);

		_backButton.setEnabled(backPanelName != null && backPanelName.length() > 0);

		// set the title
		String title = wp.getWindowTitle();
		if(title == null)
		{
			title = getTitle();
			if(_stepTitle != null && _stepTitle.equals(title))
				title = _baseTitle;
		}
		if(_showStepCount)
		{
			StringBuilder sb = new StringBuilder();
			// Position among all of _topPanel's components, plus one. The third card of five gives
			// "3 out of 5 - title".
			int cc = this.getWizardPanelIndex(wp.getPanelName())+1;
			int count = getWizardPanelCount();
			sb.append(cc);
			sb.append(" out of ");
			sb.append(count);
			if(title != null)
			{
				sb.append(" - ");
				sb.append(title);
			}
			_baseTitle = title;
			title = sb.toString();
			_stepTitle = title;
		}
		
		if(title != null)
			setTitle(title);

		// check for valid panels, disable the next button if the panel is invalid
		if(_validPanelControlsNextButton)
			_nextButton.setEnabled(wp.isValidPanel());
		else
			_nextButton.setEnabled(true); // make sure it is enabled
	}

	/**
	 * set the show step count, and the text for that
	 * @param s boolean flag to indicate if the wizard steps are shown 
	 */
	public void setShowStepCount(boolean s)
	{
		_showStepCount = s;
	}

	/**
	 * the action listener handler for the buttons.
	 * @param event Value passed to the action listener.
	 */
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		// get the button that was pushed
		Object obj = event.getSource();
		String goingTo = null;
		WizardPanel cp = getCurrentPanel();

		String goingFrom = null;
		boolean movingForward = false;
		if(obj == _nextButton) 
		{
			// make sure that the current panel is valid
			if(getCurrentPanel().isValidPanel() == false)
			{
				System.out.println("currentPanel isn't valid");
				return;
			}

			if(cp != null)
				goingTo = cp.getNextPanelName();
			// Falls back to the name setButtonState stored as the action command.
			if(goingTo == null)
				goingTo =_nextButton.getActionCommand();

			// check for the finish button string
			goingFrom = cp.getPanelName();
			if(getFinishButtonString().equals(_nextButton.getText())) 
			{
				dialogFinished();
				// close the dialog    
				return;   
			}         	

			// get ready to move forward
			getCurrentPanel().goingToNextPanel();
			movingForward = true;
		}
		else if(obj == _backButton)
		{
			// go back
			if(cp != null)
				goingTo = cp.getBackPanelName();
			if(goingTo == null)
				goingTo = _backButton.getActionCommand();
			//moving back...
			movingBack(getCurrentPanel());
		}
		else if(obj == _cancelButton)
		{
			// goingTo stays null, so no panel change follows a cancel.
			dialogCanceled();
			this.setVisible(false);        
		}

		// get ready to change the panels
		if(goingTo != null)
		{
			// handle stuff from the old panel
			getCurrentPanel().removePropertyChangeListener("VALID_PANEL_PROPERTY", _validPanelChangeListener);

			// handle stuff from the new panel
			changingPanels(goingTo);		
			// goingFrom is set only on Next, so going back keeps the target's existing back name.
			setCurrentPanel(goingTo, goingFrom);
			if(movingForward)
				movingFoward(getCurrentPanel());
		}
	}

	/**
	 * Called after the next panel has been shown,
	 * and when the first panel is added.
	 * @param panel The panel that is being moved forward to.
	 */
	protected void movingFoward(WizardPanel panel)
	{
	}
	/**
	 * Called when the back button is pushed, after the back command, but
	 * before the going back panel is displayed.
	 * @param panel The current panel.
	 */
	protected void movingBack(WizardPanel panel)
	{
	}
	/**
	 * Called on both Next and Back, after the old panel's listener is removed and before the new
	 * panel is shown.
	 */
	protected void changingPanels(String goingTo)
	{
	}
	/**
	 * Called when the user pushes the cancel button on the dialog.
	 */
	protected void dialogCanceled()
	{
	}
	/**
	 * Called when the user pushes the finish button on the dialog.
	 */
	protected void dialogFinished()
	{				
		// Only hides the dialog; it is not disposed.
		setVisible(false);
	}

	//----PUBLIC METHODS----
	/**
	 * Add a wizard panel to be controlled by this manager
	 * @param wp The WizardPanel to add
	 */
	public void addWizardPanel(WizardPanel wp)
	{
		// A null panel is ignored. The panel's name becomes its card name, which setCurrentPanel
		// and the next/back names refer to.
		if(wp == null)
			return;
		_topPanel.add(wp.getPanelName(), wp);
		_wizardPanelCount++;
		
		// notify when the first panel is added
		if(_wizardPanelCount == 1)
			movingFoward(wp);
	}

	/**
	 * Get the wizard panel index that is named.
	 * @param name The name of the panel to get.
	 * @return the index of the wizard panel named, otherwise -1
	 */
	public int getWizardPanelIndex(String name)
	{
		// The index counts every child of _topPanel, not only wizard panels.
		Component[] comps = _topPanel.getComponents();
		for(int i=0; i<comps.length; i++)
		{
			if(comps[i] instanceof WizardPanel)
			{
				WizardPanel wp = (WizardPanel) comps[i];
				if(wp.getPanelName().equals(name))
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Return the WizardPanel with the given name.
	 * @param name The name to get
	 * @return the WizardPanel with the given name, null if not found.
	 */
	public WizardPanel getWizardPanel(String name)
	{
		Component[] comps = _topPanel.getComponents();
		for(int i=0; i<comps.length; i++)
		{
			if(comps[i] instanceof WizardPanel)
			{
				WizardPanel wp = (WizardPanel) comps[i];
				if(wp.getPanelName().equals(name))
					return wp;
			}
		}
		return null;
	}

	/**
	 * Return all of the WizardPanel components that are in this dialog.
	 * @return a list of the WizardPanel components
	 */
	public List<WizardPanel> getWizardPanels()
	{
		List<WizardPanel> pans = new ArrayList<WizardPanel>(_wizardPanelCount);
		Component[] comps = _topPanel.getComponents();
		for (int i=0; i<comps.length; i++) 
		{
			if(comps[i] instanceof WizardPanel)
				pans.add((WizardPanel)comps[i]);
		}
		return pans;
	}
	
	/**
	 * Return the number of panels added to this wizard dialog.
	 * @return the number of panels added to this wizard dialog.
	 */
	public int getWizardPanelCount()
	{
		return _wizardPanelCount;
	}
	// ^ public methods   

	//----PROPERTIES METHODS----
	/**
	 * Set the enabled state of the cancel button.
	 * @param state Boolean flag for the enable state.
	 */
	public void setCancelButtonEnabled(boolean state)
	{
		_cancelButton.setEnabled(state);
	}

	/**
	 * Set the flag to have the next button enabled or disabled according to the wizard panel's isValidPanel() method.
	 * @param controls Flag to indicate if the wizard dialog should control the next button. 
	 */
	public void setValidPanelControlsNextButton(boolean controls)
	{
		// Applied at once to the panel now showing.
		_validPanelControlsNextButton = controls;
		setButtonState();
	}

	/**
	 * Method to allow the String for the finish button to be overridden.
	 * @return The string on the button for finish, defaults to "Finish"
	 */
	protected String getFinishButtonString()
	{
		return "Finish";
	}
}
