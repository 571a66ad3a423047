/*
 * Hosts a station editor panel in a dialog with OK, Cancel and Apply buttons. The constructor
 * builds the buttons and an empty container through initComponents, then puts the editor panel in
 * that container, gives it a stream coordinate provider that callers can replace, and listens to
 * its property changes. Callers load data with fillPanel. OK and Apply both save through the
 * panel's savePanel; OK then hides the dialog, while Apply only disables itself. Apply starts
 * disabled and is disabled again after each fill, each editability change and each successful
 * apply.
 */
package hec.watershed.client;

import hec.map.WorldPt;
import hec.watershed.model.Station;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import rma.services.ServiceLookup;

public class StationEditorDialog extends JDialog {
    /**
     * Created in the constructor after initComponents, so any method that forwards to it needs the
     * constructor to have finished.
     */
    StationEditorPanel _editorPanel;
    
    /**
     * Creates new form StationEditorDialog
     */
    public StationEditorDialog( Window parent, Dialog.ModalityType modality )
    {
        super( parent, modality);
        // Must come first, because it creates _containerPanel and the buttons that the following
        // lines use.
        initComponents();
        
        _editorPanel = new StationEditorPanel();
        // Default provider, so the panel has one until setStreamCoordinateProvider supplies
        // another.
        _editorPanel.setStreamCoordinateProvider( new EmptyStreamCoordinateProvider() );
        // The listener is constructed with this dialog, so property changes reported by the panel
        // can act on the dialog.
        _editorPanel.addPropertyChangeListener( new ModifiedPropertyListener(this) );
        // Replaces the GroupLayout installed by initComponents, so the editor panel fills the
        // whole container.
        this._containerPanel.setLayout(new BorderLayout());
        this._containerPanel.add(_editorPanel, BorderLayout.CENTER);
        // Nothing has been edited yet, so there is nothing to apply.
        this.setApplyEnabled(false);
    }
    
    /**
     * Builds the buttons, the container panel and the dialog layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        _applyButton = new JButton();
        _cancelButton = new JButton();
        _okButton = new JButton();
        _containerPanel = new JPanel();

        // Closing the window disposes the dialog, whereas the cancel and saveAndClose methods only
        // hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        _applyButton.setText("Apply");
        // Each button's listener is constructed with this dialog so it can call back into it.
        _applyButton.addActionListener(new StationEditorDialogCommandListener(this));

        _cancelButton.setText("Cancel");
        _cancelButton.addActionListener(new StationEditorDialogCancelListener(this));

        _okButton.setText("OK");
        _okButton.addActionListener(new StationEditorDialogForwardListener(this));

        // Placeholder layout with a preferred height of 271 pixels; the constructor replaces it
        // with a BorderLayout.
        GroupLayout _containerPanelLayout = new GroupLayout(_containerPanel);
        _containerPanel.setLayout(_containerPanelLayout);
        _containerPanelLayout.setHorizontalGroup(
            _containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        _containerPanelLayout.setVerticalGroup(
            _containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 271, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A leading gap of at least 172 pixels that grows with the width pushes OK, Cancel and
        // Apply to the right edge, while the container spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(172, Short.MAX_VALUE)
                .addComponent(_okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_cancelButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_applyButton)
                .addContainerGap())
            .addComponent(_containerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Gives the three buttons a common width, that of the widest.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {_applyButton, _cancelButton, _okButton});

        // The container keeps its preferred height and the flexible gap below it absorbs extra
        // height, so the button row stays at the bottom with an 8 pixel margin.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(_containerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_applyButton)
                    .addComponent(_cancelButton)
                    .addComponent(_okButton))
                .addGap(8, 8, 8))
        );

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }

    /**
     * Hides the dialog only after savePanel returns. If savePanel throws IOException, the message
     * is shown and the dialog stays open with the edits intact.
     */
    void saveAndClose( ActionEvent evt )
    {
        try
        {
            this._editorPanel.savePanel();
            this.setVisible(false);
        }
        catch( IOException ex )
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Hides without saving; the dialog is not disposed, so it can be shown again.
     */
    final void cancel( ActionEvent evt )
    {
        this.setVisible(false);
    }

    /**
     * Saves without closing. On success Apply is disabled until it is enabled again; on
     * IOException it keeps its state, so the user can retry after reading the message.
     */
    final void applyChanges( ActionEvent evt )
    {
        try
        {
            this._editorPanel.savePanel();
            this.setApplyEnabled( false );
        }
        catch( IOException ex )
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Disabling Apply here means a change of editability never leaves an apply pending.
     */
    public void setEditable(boolean bEditable)
    {
        this._editorPanel.setEditable(bEditable);
        this.setApplyEnabled(false);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Use the system look and feel
        try
        {
            // If the system look and feel cannot be set, each failure is only logged at SEVERE and
            // the demo still runs with the default look and feel.
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
            
        }
        catch( ClassNotFoundException ex )
        {
            Logger.getLogger(StationEditorDialog.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        catch( InstantiationException ex )
        {
            Logger.getLogger(StationEditorDialog.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        catch( IllegalAccessException ex )
        {
            Logger.getLogger(StationEditorDialog.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        catch( UnsupportedLookAndFeelException ex )
        {
            Logger.getLogger(StationEditorDialog.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        /*
         * Create and display the form
         */
        EventQueue.invokeLater( new StationEditorDemo() );
            
    }

    /**
     * Passes the list, the station and the index to the editor panel. It then asks the units
     * display service to update the unit system of the whole content pane. Apply is disabled last,
     * so the loaded values start out unmodified.
     */
    public void fillPanel( List<Station> stats, Station sta, int i )
    {
        this._editorPanel.fillPanel(stats,sta,i);
        ServiceLookup.getUnitsDisplayService().updateUnitSystem( this.getContentPane() );
        this.setApplyEnabled( false );
    }

    void setApplyEnabled(boolean enabled)
    {
        this._applyButton.setEnabled( enabled );
    }

    /**
     * Replaces the empty default provider installed by the constructor.
     */
    public void setStreamCoordinateProvider( StreamCoordinateProvider streamProvider )
    {
        this._editorPanel.setStreamCoordinateProvider(streamProvider);
    }
    
    /**
     * The four components are created in initComponents.
     */
    private JButton _applyButton;
    private JButton _cancelButton;
    private JPanel _containerPanel;
    private JButton _okButton;

    /**
     * Returns stream information for a world point as an untyped array; the constructor's default
     * is EmptyStreamCoordinateProvider.
     */
    public interface StreamCoordinateProvider
    {
        public Object[]     computeStreamInformation( WorldPt pt );
    }
}
