/*
 * Adapts the shared paired-data entry panel so that a curve table typed by the user is written to
 * the DSS file of a CombinedDataManager. Saving checks the table and may ask the owning
 * ListSelection frame about overwriting. It then writes the container and lets the user stay on
 * the entry screen. A successful write sets _dataSaved, which onSaveClicked uses to refresh the
 * owner's catalog.
 */
package hec.dssgui;

import hec.io.PairedDataContainer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class PairedDataEntryPanel extends hec.dataui.dataentry.PairedDataEntryPanel{
    protected CombinedDataManager _dataManager = null;
    boolean _dataSaved = false;
    protected PairedDataEntry _parent=null;
    protected boolean _checkDataAlreadyExists=true;
    private JMenu helpMenu = new JMenu("Help");
	private Frame _parentsParent;

    public PairedDataEntryPanel(PairedDataEntry parent, Frame owner, CombinedDataManager dataManager){
		_parent=parent;
		_parentsParent=owner;
        _dataManager = dataManager;
        // The same assignment is repeated after super.setData, so the container written by
        // saveData carries the manager's DSS file name.
        _pairedDataContainer.fileName = _dataManager.DSSFileName();
    }

	protected void build() {
        super.build();
	}

	public void setData(PairedDataContainer record){
		super.setData(record);
        _pairedDataContainer.fileName = _dataManager.DSSFileName();
	}


	void onPlotClicked(ActionEvent e){
		plotData();
	}
	public void setCheckDataAlreadyExists(boolean b){
		_checkDataAlreadyExists=b;
	}
	void onSaveClicked(ActionEvent e) {
		// saveData returns false on failure and also when the user chooses to stay after a good
		// write, so the panel hides only when the user declines to stay. The catalog refresh
		// depends on _dataSaved, which only a successful write sets.
		boolean saved = saveData();
		if(saved){
			this.setVisible(false);
			if(_dataSaved){
				if(_parentsParent instanceof ListSelection){
					((ListSelection)_parentsParent).updateCatalog();
				}
			}
		}
	}


	public boolean saveData(){

        if (!updateContainers())
            return false;

        if (_pairedDataContainer == null
            || _pairedDataContainer.xOrdinates.length == 0
            || _pairedDataContainer.numberCurves == 0) {
                JOptionPane.showMessageDialog(
                    null, "There are no values in the table", "", 2);
                return false;
        }

		if(_parentsParent instanceof ListSelection){
			if (_checkDataAlreadyExists) {
				Vector<String> pathnamesToDelete = new Vector<String>();
				pathnamesToDelete.add(_path.pathname());
				Vector<String> pathnamesToWrite = new Vector<String>();
				pathnamesToWrite.add(_path.pathname());

				// The delete and write lists hold the same single pathname; a status of 1 or 2
				// abandons the save before anything is written.
				int status = ((ListSelection)_parentsParent).checkOverwriteRecords(_dataManager, pathnamesToDelete, pathnamesToWrite);
				if (status == 2)
					return false;
				else if (status == 1)
					return false;
			}
		}


        int status = -1;
        if (_pairedDataContainer != null) {
			status = _dataManager.writeData(_pairedDataContainer);

        }
        if (status >= 0) {
			_dataSaved=true;
			return returnToDataEntryScreen();
        }
        else {
            JOptionPane.showMessageDialog(
                this,
                "Error in saving record:  " + _path.pathname(),
                "Could Not Save Data Set",
                JOptionPane.WARNING_MESSAGE);
			return false;
        }


	}
	protected boolean returnToDataEntryScreen(){
		int response = JOptionPane.showConfirmDialog(
							  this,
							  "Record saved:  " + _path.pathname() + "\n" +
						      "Return to data entry screen?",
							  "Data Set Saved",
							  JOptionPane.YES_NO_OPTION);
		// Yes means stay, so false is returned and onSaveClicked keeps the panel visible; No
		// returns true and lets it close.
		if (response == JOptionPane.YES_OPTION)
			return false;
		else
			return true;
	}

	public boolean isDataSaved(){
		return _dataSaved;

	}

}
