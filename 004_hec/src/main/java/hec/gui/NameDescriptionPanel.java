/*
 * Lays out a labelled name text field and, depending on bit flags given to the constructor, a
 * description field either on the row below or beside the name on the same row. Each constructor
 * runs buildControls once to create the components, and the accessors assume it has run. Row 0
 * holds an empty panel for extra content, row 1 the name, and in the default layout row 2 the
 * description. With no description bit set, the description label and field stay null, which
 * getDescription, setDescription and the enable and editable methods check before use.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJTextField;

/**
 * Wrapper for a name field and descriptions field
 *         
 */

public class NameDescriptionPanel extends JPanel {

	/**
	 * Bit flags combined with OR. buildControls tests the two description bits; if both are set,
	 * HAS_DESCRIPT_FIELD places the description on row 2, yet the name field is still narrowed and
	 * the spacer omitted, because those steps check HAS_DESCRIPT_FIELD_2 alone.
	 */
	public final static long HAS_DESCRIPT_FIELD = 0x00000001;
	public final static long HAS_CONFIG_FIELD = 0x00000002; 
	public final static long HAS_CONFIG_COMBO = 0x00000004;
	public final static long HAS_DESCRIPT_FIELD_2 = 0x00000008;
	
	/**
	 * Width in pixels given to the name field when the description shares its row.
	 */
	public static final int PREFFERED_NAME_WIDTH = 150;

    // Name
    private JLabel                  _nameLabel                 = null;
    private RmaJTextField            _nameTxt                   = null;

    // Description
    private JLabel                  _descriptionLabel          = null;
    private RmaJDescriptionField         _descriptionTxt            = null;
    
    protected JPanel _topComponentPanel = null;

/**
 * Default: the description goes on row 2, below the name.
 */
protected long _flags = HAS_DESCRIPT_FIELD;

    public NameDescriptionPanel() {
    	buildControls();
    }
    
    public NameDescriptionPanel(long flags) {
    	_flags = flags;
    	buildControls();
    }

    /**
     * Empty label in column 2 of the name row that takes part of the extra width. It is created
     * only when the description is not on that row; otherwise it stays null.
     */
    protected JLabel BLANK_LABEL = null;
    protected void buildControls() {

        // Panel
    	this.setLayout(new GridBagLayout());
    	// Spans all columns so that components added later through getTopComponentPanel sit above
    	// the name row.
    	_topComponentPanel = new JPanel(new GridBagLayout());
    	GridBagConstraints panelGBC = new GridBagConstraints();
    	panelGBC.gridx = 0;
    	panelGBC.gridy = 0;
    	panelGBC.gridwidth = GridBagConstraints.REMAINDER;
		panelGBC.weightx = 1;
		panelGBC.anchor = GridBagConstraints.NORTHWEST;
		panelGBC.fill = GridBagConstraints.HORIZONTAL;
		panelGBC.insets = RmaInsets.insets(0, 0, 0, 0);
		this.add(_topComponentPanel, panelGBC);
    	        				
		_nameLabel   = new JLabel("Name:", SwingConstants.RIGHT);
    	_nameLabel.setDisplayedMnemonic('n');
    	
    	GridBagConstraints labelGBC = new GridBagConstraints();
    	labelGBC.gridx   = 0;
    	labelGBC.gridy   = 1;
    	labelGBC.anchor  = GridBagConstraints.WEST;
		labelGBC.fill    = GridBagConstraints.NONE;
		labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
		this.add(_nameLabel, labelGBC);
    	        	    	
		_nameTxt              = new RmaJTextField();
    	_nameLabel.setLabelFor(_nameTxt);
    	
		labelGBC = new GridBagConstraints();
		labelGBC.gridx   = 1;
    	labelGBC.gridy   = 1;
    	labelGBC.anchor  = GridBagConstraints.WEST;
		labelGBC.fill    = GridBagConstraints.HORIZONTAL;
		labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
    	
    	// Without a same-row description, the name field stretches with weight 1 and shares the
    	// spare width with the spacer added below.
    	if( (_flags & HAS_DESCRIPT_FIELD_2) == 0) {
    		labelGBC.weightx = 1.0;
    	}else {
    		// with the description on the same row, make the name text smaller 
    		Dimension d =_nameTxt.getPreferredSize();
    		// Only the width is replaced; the field's own preferred height is kept.
    		d.width = PREFFERED_NAME_WIDTH;
    		
    		_nameTxt.setPreferredSize(d);
    		// The minimum is set as well because GridBagLayout falls back to minimum sizes when
    		// preferred sizes don't fit, which would otherwise shrink the field.
    		_nameTxt.setMinimumSize(d);
    		// With weight 0 on column 1, all spare width goes to the description in column 4.
    		labelGBC.weightx = 0;
    		
    	}

    	this.add(_nameTxt, labelGBC);
    	
    	if( (_flags & HAS_DESCRIPT_FIELD_2) == 0) {
    		BLANK_LABEL   = new JLabel("");
	    	labelGBC = new GridBagConstraints();
	    	labelGBC.gridx   = 2;
	    	labelGBC.gridy   = 1;
	    	labelGBC.anchor  = GridBagConstraints.WEST;
			labelGBC.fill    = GridBagConstraints.HORIZONTAL;
			labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
			labelGBC.weightx = 1.0;
			this.add(BLANK_LABEL, labelGBC);   
    	}
    	
    	// Checked first, so this branch wins when both description bits are set.
    	if ((_flags & HAS_DESCRIPT_FIELD) > 0) {
    		//  Add description fields...
    		_descriptionLabel   = new JLabel("Description:", SwingConstants.RIGHT);
    		_descriptionLabel.setDisplayedMnemonic('d');

    		labelGBC = new GridBagConstraints();
    		labelGBC.gridx   = 0;
    		labelGBC.gridy   = 2;
    		labelGBC.anchor  = GridBagConstraints.WEST;
    		labelGBC.fill    = GridBagConstraints.NONE;
    		labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
    		this.add(_descriptionLabel, labelGBC);

    		_descriptionTxt = new RmaJDescriptionField();
    		_descriptionLabel.setLabelFor(_descriptionTxt);

    		labelGBC = new GridBagConstraints();
    		labelGBC.gridx   = 1;
    		labelGBC.gridy   = 2;
    		labelGBC.gridwidth = 1;
    		labelGBC.anchor  = GridBagConstraints.WEST;
    		labelGBC.fill    = GridBagConstraints.HORIZONTAL;
    		labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
    		// Column 1, one cell wide, so the description matches the width of the name field
    		// above it.
    		labelGBC.weightx = 1.0;
    		this.add(_descriptionTxt, labelGBC);
    	}else if ((_flags & HAS_DESCRIPT_FIELD_2) > 0) {
    		//  Add description fields...
    		_descriptionLabel   = new JLabel("Description:", SwingConstants.RIGHT);
    		_descriptionLabel.setDisplayedMnemonic('d');

    		labelGBC = new GridBagConstraints();
    		// Columns 3 and 4 follow the narrowed name field; column 2 stays empty because no
    		// spacer was added in this mode.
    		labelGBC.gridx   = 3;
    		labelGBC.gridy   = 1;
    		labelGBC.anchor  = GridBagConstraints.WEST;
    		labelGBC.fill    = GridBagConstraints.NONE;
    		labelGBC.insets = RmaInsets.insets(5, 5, 0, 0);
    		this.add(_descriptionLabel, labelGBC);

    		_descriptionTxt = new RmaJDescriptionField();
    		_descriptionLabel.setLabelFor(_descriptionTxt);

    		labelGBC = new GridBagConstraints();
    		labelGBC.gridx   = 4;
    		labelGBC.gridy   = 1;
    		labelGBC.gridwidth = 1;
    		labelGBC.anchor  = GridBagConstraints.WEST;
    		labelGBC.fill    = GridBagConstraints.HORIZONTAL;
    		// The right inset of 5 keeps the field off the panel edge, since it is the last cell
    		// in the row.
    		labelGBC.insets = RmaInsets.insets(5, 5, 0, 5);
    		labelGBC.weightx = 2.0;
    		this.add(_descriptionTxt, labelGBC);
    	}
    }
    
    public JPanel getTopComponentPanel() {
    	return _topComponentPanel;
    }
    
    /**
     * This overrides Component.getName, so any code that reads this panel's component name gets
     * the trimmed field text. Surrounding spaces never reach callers, while setName stores text as
     * given.
     */
    public   String getName() { return _nameTxt.getText().trim(); }
    
    public   void   setName(String newName) { _nameTxt.setText(newName); }
	
	public void addNameFocusListener(FocusListener listener) {
		_nameTxt.addFocusListener(listener);
	}
	
	public void removeNameFocusListener(FocusListener listener) {
		_nameTxt.removeFocusListener(listener);
	}
	
	/**
	 * set a maximum name length for the name field.
	 * Negative values are ignored.
	 * @param max = length of string
	 */
	public void setMaximumNameLength(int max){
	    if(max < 0){
	        return;
	    }
	    
	    _nameTxt.setMaxLength(max);
	    
	}
	
    public   String getDescription() { 
    	// Returns an empty string rather than null when no description field was built, for
    	// example with flags of HAS_CONFIG_FIELD alone.
    	String descript = "";
    	if (_descriptionTxt != null) {
    		descript = _descriptionTxt.getText().trim(); 
    	}
    	return descript;
    }
    
    public   void   setDescription(String newDescription) { 
		if (_descriptionTxt != null) {
			// Null is stored as an empty string; the call does nothing when there is no
			// description field.
			if (newDescription != null) {
				_descriptionTxt.setText(newDescription); 
			} else {
				_descriptionTxt.setText("");
			}
		}
    }
  
    @Deprecated public void set_nameLabel(String label) {
      this.setNameLabel(label);
    }

    public void setNameLabel(String label) {
      _nameLabel.setText(label);
    }

    @Deprecated public void set_nameLabelMnemonic(char mnemonic) {
        this.setNameLabelMnemonic(mnemonic);
    }

    public void setNameLabelMnemonic(char mnemonic) {
      _nameLabel.setDisplayedMnemonic(mnemonic);
    }

    public void setDescriptionLabel(String label) {
        _descriptionLabel.setText(label);
      }

      public void setDescriptionLabelMnemonic(char mnemonic) {
        _descriptionLabel.setDisplayedMnemonic(mnemonic);
      }
 
   public void   setPanelEnabled(boolean isEnabled) {
    	if (_descriptionTxt != null)
    	    _descriptionTxt.setEnabled(isEnabled);
    	// The name field always follows the flag; the description follows it only when it exists.
    	_nameTxt.setEnabled(isEnabled);
    	
    }
    
    public void   setPanelEditable(boolean isEditable) {
    	if (_descriptionTxt != null)
    	    _descriptionTxt.setEditable(isEditable);
    	// Routes through setNameEditable so the name field gets both the modifiable and editable
    	// settings.
    	this.setNameEditable(isEditable);
    	
    }
    
    public void   setNameEditable(boolean isEditable){
        
        // Both properties are set together so they stay in step.
        _nameTxt.setModifiable(isEditable);
        _nameTxt.setEditable(isEditable);
        
    }
    
    //added methods to the NameDescriptionPanel that delegate to the 
    //JTextField to change some properties of the field.
    
    public void setNameDocument(Document doc) {
    	// Listeners added earlier through addNameDocumentListener stay on the old document, so
    	// they must be added again after a replacement.
    	_nameTxt.setDocument(doc);
    }
    

    public void setNameInputVerifier(InputVerifier verifier) {
    	_nameTxt.setInputVerifier(verifier);
    }
    
    public void addNameDocumentListener(DocumentListener l) {
    	// Attaches to whichever document the field holds now; a later setNameDocument leaves this
    	// listener behind.
    	_nameTxt.getDocument().addDocumentListener(l);
    }
    
    public void removeNameDocumentListener(DocumentListener l) {
    	_nameTxt.getDocument().removeDocumentListener(l);
    }
    
    public void setNameColumns(int cols){
    	_nameTxt.setColumns(cols);
    }
    
    public RmaJTextField getNameField(){
    	return _nameTxt;
    }
    
    public static void main(String args[]) {
    	JFrame frame = new JFrame();
    	// HAS_CONFIG_FIELD sets neither description bit, so this demo shows only the name row,
    	// with a spacer, on a red background.
    	NameDescriptionPanel rns = new NameDescriptionPanel(HAS_CONFIG_FIELD);
    	rns.setBackground(Color.red);
    	frame.getContentPane().setLayout(new BorderLayout());
    	frame.getContentPane().add(rns, BorderLayout.CENTER);
    	frame.setLocation(500, 500);
    	frame.setVisible(true);
    }

	public void fixupLayout() {
		// The cast relies on buildControls having installed a GridBagLayout on this panel.
		GridBagLayout layout = (GridBagLayout)this.getLayout();
		// getConstraints returns a copy, so the change below takes effect only through
		// setConstraints.
		GridBagConstraints cons = layout.getConstraints(_descriptionLabel);
		//weighty needs to be greater than 0 for the label to be
		//aligned at the top of row 2.
		cons.weighty = 0.01;
		layout.setConstraints(_descriptionLabel, cons);
	}
}
