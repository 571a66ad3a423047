/*
 * Dialog that edits a Config of wheel scrolling options. The constructor copies the config's
 * sensitivity, two flags, scroll target and Ctrl/Shift action map into the slider, checkboxes,
 * radio buttons and table model, then builds the layout, then attaches listeners. The table edits
 * only the model's own rows, so Cancel leaves the Config untouched. OK writes every control back
 * into the same Config, replaces its action map with one rebuilt from the rows, calls save and
 * disposes the dialog.
 */
package rma.swing.wheel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class WheelToolDialog extends JDialog
{
	/**
	 * Shown in the window title as "Wheel (0.85)".
	 */
	private static final String version="0.85";	
	
	private JPanel panelCenter=new JPanel(), 
			panelOptions=new JPanel(),
			panelButtons=new JPanel(),
			panelWhat=new JPanel(),
			panelHow=new JPanel();
			
	private JLabel labelSensitivity=new JLabel("Sensitivity:");
	
	/**
	 * Range 0 to 100; the default of 50 is replaced by conf.sensitivity in the constructor.
	 */
	JSlider sliderSensitivity=new JSlider(JSlider.HORIZONTAL,0, 100, 50);
	JCheckBox checkReverse=new JCheckBox("Reverse scrolling direction");
	JCheckBox checkFollowBar=new JCheckBox("Orientation according to scrollbar under cursor");
	JRadioButton radioScrollCursor=new JRadioButton("Component under cursor"),
			radioScrollFocused=new JRadioButton("Focused component"),
			radioScrollEditor=new JRadioButton("Editor");
	private JButton buttonOK=new JButton("OK"),
		buttonCancel=new JButton("Cancel");
			
	JTable tableActions;
	private JButton buttonAdd=new JButton("Add"),
			buttonDelete=new JButton("Delete");
	
	private ButtonGroup group=new ButtonGroup();		
	
	/**
	 * Structure of the data in the table
	 */
	WheelToolDialog$ActionsTableModel model=new WheelToolDialog$ActionsTableModel(this);

	
	/**
	 * Configuration
	 */
	Config conf;
	
	public WheelToolDialog(Frame parent, Config conf)
	{
		super(parent);
		try
		{
			this.conf=conf;
			//updating fields in the window
			sliderSensitivity.setValue(conf.sensitivity);
			checkReverse.setSelected(conf.reverseScrolling);
			checkFollowBar.setSelected(conf.followScrollbar);
			
			// scroll target: 1 = editor, 2 = focused component, 3 = component under cursor
			switch (conf.scrollTarget)
			{
				// A scroll target other than 1, 2 or 3 selects no radio button, and OK then leaves
				// conf.scrollTarget as it was.
				case 3 : radioScrollCursor.setSelected(true); break;
				case 2 : radioScrollFocused.setSelected(true); break;
				case 1 : radioScrollEditor.setSelected(true); break;
			}
			
			//updating radioscroll
			group.add(radioScrollCursor);
			// Grouping makes the radio buttons mutually exclusive, so OK finds at most one
			// selected.
			group.add(radioScrollEditor);
			group.add(radioScrollFocused);
			
			//updating rows
			model.loadRows(conf.actions);
			
			//creating additional window fields
			buildLayout();
			//adding listeners
			addListeners();
		}
		catch(Exception e)
		{
			// Any failure during construction is only printed, leaving the dialog possibly half
			// built.
			e.printStackTrace();
		}
	}
	private void buildLayout()
	{
		sliderSensitivity.setMinorTickSpacing(10);
		sliderSensitivity.setPaintTicks(true);
		//setting layout
		panelOptions.setLayout(new GridBagLayout());
		// Starts at column 0, row 0, anchored west with no fill or insets; later cells reuse this
		// object after changing fields.
		GridBagConstraints c=new GridBagConstraints(0,0, 1,1, 0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0,0,0,0),
			0,0);
		panelOptions.add(labelSensitivity,c);
		c.weightx=1;
		// The slider spans columns 1 and 2 and stretches horizontally, taking all extra width
		// because weightx is 1.
		c.gridx=1; c.gridwidth=2; c.fill=GridBagConstraints.HORIZONTAL; 
		panelOptions.add(sliderSensitivity,c);
		// Each checkbox sits on a new row spanning all three columns.
		c.gridx=0; c.gridwidth=3; c.gridy++;
		panelOptions.add(checkReverse,c);
		c.gridy++;
		panelOptions.add(checkFollowBar,c);
		
		panelWhat.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),"What to scroll"));
		panelWhat.setLayout(new FlowLayout());
		panelWhat.add(radioScrollCursor,null);
		panelWhat.add(radioScrollFocused,null);
		panelWhat.add(radioScrollEditor,null);
		
		panelHow.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),"How to scroll"));
		panelHow.setLayout(new BorderLayout());
		// tableActions exists only from here on, so addListeners must run after buildLayout for
		// the Delete button to have a table.
		tableActions=new JTable(model);
		// Looks the column up by its header identifier, which matches the model's "Action" column
		// name.
		TableColumn collumn=tableActions.getColumn("Action");
		JComboBox comboBox=new JComboBox();
		for (int i=0; i<Config$Action.names.length; i++)
			comboBox.addItem(Config$Action.names[i]);
		// The combo offers the action names; the model's setValueAt maps the chosen name back to
		// its index.
		collumn.setCellEditor(new DefaultCellEditor(comboBox));
		JScrollPane tableScroll = new JScrollPane(tableActions);
				
		// Five grid rows hold only two buttons, so each button takes one fifth of the panel
		// height.
		JPanel panelRight=new JPanel(new GridLayout(5,1));
		panelRight.add(buttonAdd);
		panelRight.add(buttonDelete);
		panelHow.add(panelRight,BorderLayout.EAST);
		
		panelButtons.setLayout(new GridLayout(1,2));
		panelButtons.add(buttonOK,null);
		panelButtons.add(buttonCancel,null);
		
		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(panelWhat,BorderLayout.NORTH);
		panelCenter.add(panelHow,BorderLayout.CENTER);
		EmptyBorder border=new EmptyBorder(5,5,5,5);
		panelCenter.setBorder(border);
		panelOptions.setBorder(border);
		panelButtons.setBorder(border);

		JComponent pane=(JComponent)getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(panelOptions,BorderLayout.NORTH);
		pane.add(panelCenter,BorderLayout.CENTER);
		pane.add(panelButtons,BorderLayout.SOUTH);
		
		StringBuffer title=new StringBuffer("Wheel");
		title.append(" (");
		title.append(version);
		title.append(")");
		setTitle(title.toString());

		// Packing happens before the table's scroll pane is added below, so the packed size is
		// computed without it.
		pack();
				
		panelHow.add(tableScroll,BorderLayout.CENTER);
	}
	private void addListeners()
	{
		buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//updating config
				conf.sensitivity=sliderSensitivity.getValue();
				conf.reverseScrolling=checkReverse.isSelected();
				conf.followScrollbar=checkFollowBar.isSelected();
				
				if (radioScrollCursor.isSelected()) conf.scrollTarget=3;
				else if (radioScrollEditor.isSelected()) conf.scrollTarget=1;
				else if (radioScrollFocused.isSelected()) conf.scrollTarget=2;
				
				// Rows sharing a Ctrl/Shift combination collapse into one map entry, and the later
				// row wins; for example, two rows with both boxes ticked both map to key 12.
				conf.actions=model.toMap();
				//saving config
				conf.save();
				dispose();
			}
		});
		buttonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttonAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				model.addRow();
			}
		});
		buttonDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// getSelectedRows returns indices in ascending order, and removeRows deletes from
				// the end so earlier indices stay valid.
				model.removeRows(tableActions.getSelectedRows());
			}
		});
	}
	
	/**
	 * Test function
	 */
	public static void main(String[] args)
	{
		// Runs with a freshly constructed Config and an unseen parent Frame.
		WheelToolDialog win=new WheelToolDialog(new Frame(),new Config());
		win.setVisible(true);
	}
}
