/*
 * Shows a DisaggregateTinPanel above right-aligned OK and Cancel buttons and records how the user
 * left the dialog. OK first asks the panel to build a sample name from its pattern and closes only
 * when that succeeds. Cancel and the window close button both dispose the dialog. After it closes,
 * callers read getExitOption for the choice and getDeaggregateOptions for the settings.
 */
package hec.metvue.gui.dialogs.deagg;

import hec.metvue.util.interfaces.IDiscreteImageProvider;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * DisaggregateTinDialog is a dialog extension that handles user interaction with the
 * DisaggregateTinPanel. The purpose of the dialog is to query the user for information
 * about how a temporal TIN should be disaggregated into individual image TINs.
 */
public class DisaggregateTinDialog extends JDialog {
    IDiscreteImageProvider _tinGrid;
    String _patternToUse;
    /**
     * Starts as CANCEL_OPTION so closing the window, which only disposes, counts as a cancel; only
     * a successful confirmSelection sets OK_OPTION.
     */
    int _exitOption = JOptionPane.CANCEL_OPTION;
    
    public DisaggregateTinDialog(Frame parent, boolean modal, IDiscreteImageProvider cm, String pattern) {
        super(parent, modal);
        _tinGrid = cm;
        _patternToUse = pattern;
        initComponents();
    }
    
    /**
     * This form leaves the provider and pattern null, so the panel is built from two null values.
     */
    public DisaggregateTinDialog(Frame parent, boolean modal) {
        super(parent,modal);
        initComponents();
    }
    
    private void initComponents() {

        disaggregateTinPanel = new DisaggregateTinPanel(_tinGrid,_patternToUse);
        jButtonOK1 = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Convert temporal TIN to Multi  Image TINs");
        // Only a height floor of 148 is set; the width may shrink freely.
        setMinimumSize(new java.awt.Dimension(0, 148));
        

        jButtonOK1.setText("OK");
        jButtonOK1.addActionListener(new ConfirmSelectionListener(this));
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new CancelSelectionListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the panel spans the full width while OK (66) and Cancel (79) keep fixed
        // widths, pushed right by a stretching leading gap.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(disaggregateTinPanel,javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOK1, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        // Vertically the panel stays at its preferred height, the buttons share a baseline beneath
        // it and a growing bottom gap takes any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(disaggregateTinPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonOK1))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    final void confirmSelection(ActionEvent evt) {
        StringBuilder buffy=new StringBuilder();
        // The pattern is tested by asking for a sample with the current time as both dates, the
        // value 1 and a scratch buffer whose text is then dropped; on failure the dialog stays
        // open so the user can edit the pattern.
        if (!getDeaggregateOptions().getSamplePattern(new Date(),new Date(),1,buffy)) {
            JOptionPane.showConfirmDialog(this,"Cannot form valid filenames with an invalid pattern.","Error",JOptionPane.YES_NO_OPTION);
        }
        else {
            _exitOption=JOptionPane.OK_OPTION;
            dispose();
        }
    }

    final void cancelSelection(ActionEvent evt) {
        _exitOption=JOptionPane.CANCEL_OPTION;
        dispose();
    }

    public int getExitOption() {
        return _exitOption;
    }

    public DisaggregateTinPanel getDeaggregateOptions() {
        return disaggregateTinPanel;
    }

    private DisaggregateTinPanel disaggregateTinPanel;
    private JButton jButtonCancel;
    private JButton jButtonOK1;


}
