/*
 * Swing action that opens a DssPathSelectionDialog over the main window for a
 * DssProviderReadSettings. When the dialog exits with OK, it copies the dialog's selection into
 * those settings. The workspace settings supply the display time zone, and the map panel is handed
 * through to the dialog. Any exception raised along the way is logged at SEVERE and not rethrown,
 * so callers see no failure.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

class TinDssProviderReadSettings$TinDssDialogReadAction extends AbstractAction {

         private final ICommonWorkspaceSettings _settings;
	private final IMapPanel _associatedMapPanel;
	final DssProviderReadSettings readSettings;
	
	TinDssProviderReadSettings$TinDssDialogReadAction(DssProviderReadSettings readSettings, ICommonWorkspaceSettings settings, IMapPanel mapPanel) {
                 super("Select DSS paths...");
                 this.readSettings = readSettings;
                 this.putValue(Action.SHORT_DESCRIPTION, "Select grids froms DSS files...");
                 _settings = settings;
		 _associatedMapPanel = mapPanel;
         }

         @Override
         public void actionPerformed(ActionEvent evt) {
            try {
            
                // The dialog receives a new DssProviderReadSettings built from readSettings;
                // readSettings itself is changed only by copySettings below.
                final DssPathSelectionDialog dlg = new DssPathSelectionDialog(WindowManager.getDefault().getMainWindow(), true, _settings.getTimeZoneForDisplay(), new DssProviderReadSettings(readSettings), _associatedMapPanel);
                hec.metvue.util.gui.Util.CenterDialog(dlg);
                dlg.setVisible(true);
                
                int option = dlg.getExitOption();
                if (option == JOptionPane.OK_OPTION) {	
                    // The OK marker is stored before the copy and is never reset on cancel, so a
                    // marker from an earlier confirmed run stays in place.
                    this.putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, "OK");		
                    DssProviderReadSettings tinDssSelectionOptions = dlg.getTinDssSelectionOptions();                        
                    readSettings.copySettings(tinDssSelectionOptions );
                }
                
            }
            catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            }
         }
}
