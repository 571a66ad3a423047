/*
 * Extends the terms dialog with an accept/deny choice that the user must make before continuing.
 * buildControls adds two grouped radio buttons in a panel below the base controls. The accept
 * button starts disabled, and ScrollToEndListener enables it once the text is scrolled to within
 * about 70% of a line height of the end. Button commands go to AcceptTermsCmdListener, which sets
 * canceled and hides the dialog, and tcuAccepted combines that flag with the radio selection.
 */
package hec.tcu;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;

public
class TcuAcceptTermsDialog
    extends
	TcuDialog
{
    private boolean _accepted = false;
    /**
     * Package-private so that ScrollToEndListener can enable it.
     */
    JRadioButton _acceptRadio;
    private JRadioButton _denyRadio;
    
    public 
    TcuAcceptTermsDialog(
            Frame owner,
            TcuContent tcuContent
            )
    {
        super(owner, tcuContent);
        
    }
    
	
	
	/**
	 * Create all of the controls and add to the dialog. Use a layout
	 * appropriate for the controls.
     * <p>
     * This override adds the accept/deny radio buttons.
	 * 
	 */
	@Override
	protected
	void
	buildControls(
	    TcuContent tcuContent
	    )
	{
        // Runs the base build first, because the lines below use _pleaseReadLabel, _cmdPanel and
        // _tcuScrollPane from the base dialog.
        super.buildControls(tcuContent);
        
        _acceptRadio = new JRadioButton("I agree to the above Terms and Conditions for Use");
        _acceptRadio.setMnemonic('a');
        // Disabled until ScrollToEndListener sees the scroll bar reach the end of the text, so the
        // user cannot agree before scrolling.
        _acceptRadio.setEnabled(false);
        _acceptRadio.setFont(_pleaseReadLabel.getFont());
        
        _denyRadio = new JRadioButton("I DO NOT agree with the above Terms and Conditions for Use");
        _denyRadio.setMnemonic('N');
        _denyRadio.setFont(_pleaseReadLabel.getFont());

        // The panel goes in row 2 of the content pane's grid, stretched horizontally, with no
        // vertical weight.
        JPanel dispositionPane = new JPanel( new GridBagLayout() );
        GridBagConstraints nConstraints = new GridBagConstraints();

        nConstraints.gridx = 0;
        nConstraints.gridy = 2;
        nConstraints.gridwidth = 1;
        nConstraints.gridheight = 1;
        nConstraints.weightx = 1;
        nConstraints.weighty = 0;
        nConstraints.anchor = GridBagConstraints.SOUTHWEST;
        nConstraints.fill = GridBagConstraints.HORIZONTAL ;
        nConstraints.insets = RmaInsets.INSETS0000;
        getContentPane().add(dispositionPane, nConstraints);

            
        // nConstraints is reused, and GridBagLayout copies the constraints on each add. That is
        // why every field is reset before the next component.
        nConstraints.gridx = 0;
        nConstraints.gridy = 0;
        nConstraints.gridwidth = 1;
        nConstraints.gridheight = 1;
        nConstraints.weightx = 1;
        nConstraints.weighty = 0;
        nConstraints.anchor = GridBagConstraints.NORTHWEST;
        nConstraints.fill = GridBagConstraints.NONE ;
        nConstraints.insets = RmaInsets.INSETS5505;
        dispositionPane.add(_acceptRadio, nConstraints);

        nConstraints.gridx = 0;
        nConstraints.gridy = 1;
        nConstraints.gridwidth = 1;
        nConstraints.gridheight = 1;
        nConstraints.weightx = 1;
        nConstraints.weighty = 0;
        nConstraints.anchor = GridBagConstraints.NORTHWEST;
        nConstraints.fill = GridBagConstraints.NONE ;
        nConstraints.insets = RmaInsets.INSETS5505;
        dispositionPane.add(_denyRadio, nConstraints);
        
        // The group lets at most one of accept or deny be selected at a time.
        ButtonGroup dispositionGroup = new ButtonGroup();
        dispositionGroup.add(_acceptRadio);
        dispositionGroup.add(_denyRadio);
        
        _denyRadio.addActionListener( new DenyRadioListener(this));
        _acceptRadio.addActionListener( new AcceptRadioListener(this));
        
        // Command button 8 starts disabled.
        _cmdPanel.setButtonEnable(8, false);
		
		this.addWindowListener(new WindowCloseListener(this));
		_tcuScrollPane.getVerticalScrollBar().addAdjustmentListener(new ScrollToEndListener(this));
		// Clicking the window's close box does not hide the dialog by itself; the
		// WindowCloseListener added above receives that event.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
    
    /**
     * 
     * @see hec.tcu.TcuDialog#createCmdPanelListener()
     */
    @Override
    protected
    ButtonCmdPanelListener
    createCmdPanelListener()
    {
        return new AcceptTermsCmdListener(this);
    }
    
    public
    boolean
    tcuAccepted()
    {
        // Read this after the dialog is hidden. Button 4 sets canceled, so the result is false
        // even with accept selected. Button 8 with deny selected also gives false.
        return !canceled && _acceptRadio.isSelected();
    }
    
	/**
	 * Get ButtonCmdPanel options. Override to customize
	 * which buttons are on the dialog.
	 * 
	 * @return Returns ButtonCmdPanel options.
	 */
    @Override
	protected
	int
	getCmdPanelOptions()
	{
		return 12;
	}
}
