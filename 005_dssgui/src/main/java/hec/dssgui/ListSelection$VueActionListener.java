/*
 * Sends every menu, toolbar and popup action of the ListSelection window to the matching method on
 * it, identifying the pressed item by comparing the event source with that window's component
 * fields in a fixed order. Actions are dropped while a progress bar is active. A source with no
 * branch of its own is checked against the recent-file entries, which open the file named by their
 * action command. Several sources share one target and differ only in the flags they pass.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListSelection$VueActionListener implements ActionListener {
    final ListSelection listSelection;

    protected ListSelection$VueActionListener(ListSelection listSelection) {
        this.listSelection = listSelection;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // As with item events, a set _dssVueProgressBar blocks every action, so nothing can be
        // started from the menus until it is cleared.
        if (this.listSelection._dssVueProgressBar != null) {
            return;
        }
        // Each test is a reference comparison and the chain stops at the first match, so if two
        // fields held the same component only the earlier branch would run.
        Object object = event.getSource();
        if (object == this.listSelection.miOpenLocal) {
            // The local and remote open items store the choice in _remote before calling openMenu,
            // so the flag reflects the last open command.
            this.listSelection._remote = false;
            this.listSelection.openMenu(this.listSelection._remote, true, false, 0);
        } else if (object == this.listSelection.miOpenRemote) {
            this.listSelection._remote = true;
            this.listSelection.openMenu(this.listSelection._remote, true, false, 0);
        } else if (object == this.listSelection.miNew) {
            // The new-file items pass false, false, true to openMenu, followed by 6, or 7 for the
            // items ending in 7; the first argument is true only for the remote variants, and the
            // open items pass 0 as the last argument.
            this.listSelection.openMenu(false, false, true, 6);
        } else if (object == this.listSelection.miNew7) {
            this.listSelection.openMenu(false, false, true, 7);
        } else if (object == this.listSelection.miNewRemote) {
            this.listSelection.openMenu(true, false, true, 6);
        } else if (object == this.listSelection.miNewRemote7) {
            this.listSelection.openMenu(true, false, true, 7);
        } else if (object == this.listSelection.miClose) {
            this.listSelection.closeDssFile();
        } else if (object == this.listSelection.miPrintPreview) {
            // Print preview and print share printCatalog and differ only in the true or false
            // argument.
            this.listSelection.printCatalog(true);
        } else if (object == this.listSelection.miPrint) {
            this.listSelection.printCatalog(false);
        } else if (object == this.listSelection.miPlot) {
            this.listSelection.plot();
        } else if (object == this.listSelection.miPlotIndividualSets) {
            this.listSelection.plotIndividualSets();
        } else if (object == this.listSelection.miWaterQualityPlot) {
            this.listSelection.plotWaterQuality();
        } else if (object == this.listSelection.miTabulate) {
            this.listSelection.tabulate();
        } else if (object == this.listSelection.miSupplementalInfo) {
            this.listSelection.supplementalInfo();
        } else if (object == this.listSelection.miShow) {
            this.listSelection.slideShow();
        } else if (object == this.listSelection.miRun) {
            this.listSelection.runFile();
        } else if (object == this.listSelection.miUndeleteAll) {
            this.listSelection.undeleteAll();
        } else if (object == this.listSelection.miUndeleteSelected) {
            this.listSelection.undeleteSelected();
        } else if (object == this.listSelection.miUndo) {
            this.listSelection.undo();
        } else if (object == this.listSelection.miDelete) {
            // The menu Delete passes false while the popup Delete further down passes true; rename
            // and duplicate follow the same pattern.
            this.listSelection.delete(false);
        } else if (object == this.listSelection.miEditData) {
            this.listSelection.tabularEdit();
        } else if (object == this.listSelection.miGraphicalEdit) {
            this.listSelection.graphicalEdit();
        } else if (object == this.listSelection.miRefreshCatalog) {
            this.listSelection.refreshCatalog();
        } else if (object == this.listSelection.miTimeWindow) {
            // The time window item opens the dialog on the selection and filter panel directly
            // rather than through a ListSelection method.
            this.listSelection._selectionAndFilterPanel.openTimeWindowDialog();
        } else if (object == this.listSelection.miMath) {
            this.listSelection.math();
        } else if (object == this.listSelection.miCompareFiles) {
            // Compare files and compare data sets each have an Options item that passes true to
            // the same method; the plain items pass false.
            this.listSelection.compareFiles(false);
        } else if (object == this.listSelection.miCompareFilesOptions) {
            this.listSelection.compareFiles(true);
        } else if (object == this.listSelection.miCompareDataSets) {
            this.listSelection.compareDataSets(false);
        } else if (object == this.listSelection.miCompareDataSetsOptions) {
            this.listSelection.compareDataSets(true);
        } else if (object == this.listSelection.miSearch) {
            this.listSelection.search();
        } else if (object == this.listSelection.miTSDataEntry) {
            this.listSelection.timeSeriesDataEntry();
        } else if (object == this.listSelection.miPDDataEntry) {
            this.listSelection.pairedDataEntry();
        } else if (object == this.listSelection.miTextEntry) {
            this.listSelection.textEntry();
        } else if (object == this.listSelection.miImportText) {
            this.listSelection.textFileEntry();
        } else if (object == this.listSelection.miImportShef) {
            this.listSelection.importShef();
        } else if (object == this.listSelection.miImportImages) {
            this.listSelection.importImages();
        } else if (object == this.listSelection.miImportFiles) {
            this.listSelection.importGenericFiles();
        } else if (object == this.listSelection.miExportShef) {
            this.listSelection.exportShef();
        } else if (object == this.listSelection.miExportToFile) {
            this.listSelection.exportToFile();
        } else if (object == this.listSelection.miCopyRecords) {
            // In the three-argument copyRecords calls the last argument is false for the local
            // items and true for the remote ones; Copy To reads it from the second data manager,
            // so that manager must be set before this item can act.
            this.listSelection.copyRecords(true);
        } else if (object == this.listSelection.miCopyLocalRecords) {
            this.listSelection.copyRecords(true, false, false);
        } else if (object == this.listSelection.miCopyRemoteRecords) {
            this.listSelection.copyRecords(true, false, true);
        } else if (object == this.listSelection.miCopyRecordsTo) {
            this.listSelection.copyRecords(false, false, this.listSelection._secondDataManager.isRemote());
        } else if (object == this.listSelection.miRenameRecords) {
            this.listSelection.renameRecords(false);
        } else if (object == this.listSelection.miDuplicateRecords) {
            this.listSelection.duplicateRecords(false);
        } else if (object == this.listSelection.miMergeFiles) {
            // The generic merge item and the local merge item make the same call,
            // mergeFiles(false); only the remote item passes true.
            this.listSelection.mergeFiles(false);
        } else if (object == this.listSelection.miMergeLocalFiles) {
            this.listSelection.mergeFiles(false);
        } else if (object == this.listSelection.miMergeRemoteFiles) {
            this.listSelection.mergeFiles(true);
        } else if (object == this.listSelection.miCheckIntegrity) {
            this.listSelection.fileCheck();
        } else if (object == this.listSelection.miSqueezeFile) {
            this.listSelection.squeeze();
        } else if (object == this.listSelection.miConvertFile) {
            this.listSelection.convertVersion();
        } else if (object == this.listSelection.miScripts) {
            this.listSelection.displayScriptEditor();
        } else if (object == this.listSelection.miScriptButtons) {
            this.listSelection.displayScriptButtons();
        } else if (object == this.listSelection.unsortSelectiveCatFileMenu) {
            // The three disk catalog items differ only in the code passed to diskCatalog: 0 for
            // the unsorted selective catalog, 1 for the selective catalog and 2 for the sorted
            // catalog.
            this.listSelection.diskCatalog(0);
        } else if (object == this.listSelection.selectiveCatFileMenu) {
            this.listSelection.diskCatalog(1);
        } else if (object == this.listSelection.sortedCatalogMenu) {
            this.listSelection.diskCatalog(2);
        } else if (object == this.listSelection.menuDssStatus) {
            // Each debug and diagnostics item from here on calls a single method with no arguments
            // and changes no state in this listener.
            this.listSelection.statusDebug();
        } else if (object == this.listSelection.menuZset) {
            this.listSelection.zsetRequest();
        } else if (object == this.listSelection.menuZinqir) {
            this.listSelection.zinqirRequest();
        } else if (object == this.listSelection.menuMemoryMonitor) {
            this.listSelection.memoryMonitor_Action();
        } else if (object == this.listSelection.menuMessageLevel) {
            this.listSelection.setMessageLevel();
        } else if (object == this.listSelection.menuExamineFile) {
            this.listSelection.examineDssFile();
        } else if (object == this.listSelection.menuDebugFileInfo) {
            this.listSelection.debugFileInfo();
        } else if (object == this.listSelection.menuFileAccessInfo) {
            this.listSelection.fileAccessInfo();
        } else if (object == this.listSelection.miRecordAddresses) {
            this.listSelection.recordAddresses();
        } else if (object == this.listSelection.miDebugRecordBins) {
            this.listSelection.debugPathnameBins();
        } else if (object == this.listSelection.miConsole) {
            this.listSelection.displayConsole();
        } else if (object == this.listSelection.miViewDssLog) {
            this.listSelection.displayDssLog();
        } else if (object == this.listSelection.miViewShefLog) {
            this.listSelection.displayShefLog();
        } else if (object == this.listSelection.miProgramOptions) {
            this.listSelection.displayOptions();
        } else if (object == this.listSelection.miAbout) {
            this.listSelection.helpAbout();
        } else if (object == this.listSelection.OpenOldTool) {
            this.listSelection.openMenu(false, true, false, 0);
        } else if (object == this.listSelection.fileName) {
            this.listSelection.fileName_actionPerformed(event);
        } else if (object == this.listSelection.miExit) {
            this.listSelection.exitProgram();
        } else if (object == this.listSelection.miSelectAll) {
            this.listSelection.selectAll();
        } else if (object == this.listSelection.PlotTool) {
            this.listSelection.plot();
        } else if (object == this.listSelection.TabulateTool) {
            this.listSelection.tabulate();
        } else if (object == this.listSelection.GraphicalEditTool) {
            this.listSelection.graphicalEdit();
        } else if (object == this.listSelection.MathFunctionTool) {
            this.listSelection.math();
        } else if (object == this.listSelection.mDefaultDisplay) {
            this.listSelection.defaultDisplay(true);
        } else if (object == this.listSelection.mPopPlot) {
            this.listSelection.plot(true);
        } else if (object == this.listSelection.mPopTabulate) {
            this.listSelection.tabulate(false, true);
        } else if (object == this.listSelection.mPopEditData) {
            this.listSelection.tabulate(true, true);
        } else if (object == this.listSelection.mPopCopyPathnames) {
            this.listSelection.copyPathnamesToClipboard(true);
        } else if (object == this.listSelection.mPopRenameRecords) {
            this.listSelection.renameRecords(true);
        } else if (object == this.listSelection.mPopDuplicateRecords) {
            this.listSelection.duplicateRecords(true);
        } else if (object == this.listSelection.mPopCopyRecords) {
            this.listSelection.copyRecords(false, true);
        } else if (object == this.listSelection.mPopCopyRecordsLocal) {
            this.listSelection.copyRecords(false, true, false);
        } else if (object == this.listSelection.mPopCopyRecordsRemote) {
            this.listSelection.copyRecords(false, true, true);
        } else if (object == this.listSelection.mPopDelete) {
            this.listSelection.delete(true);
        } else if (object == this.listSelection.mPopMoveTop) {
            this.listSelection._selectionAndFilterPanel.moveTop();
        } else if (object == this.listSelection.mPopMoveUp) {
            this.listSelection._selectionAndFilterPanel.moveUp();
        } else if (object == this.listSelection.mPopMoveDown) {
            this.listSelection._selectionAndFilterPanel.moveDown();
        } else if (object == this.listSelection.mPopMoveBottom) {
            this.listSelection._selectionAndFilterPanel.moveBottom();
        } else if (object == this.listSelection.miGroupAdd) {
            this.listSelection.groupAdd();
        } else if (object == this.listSelection.miGroupManage) {
            this.listSelection.groupManage();
        } else {
            // An unmatched source is compared with each recent-file item; on a hit, that item's
            // action command is opened as the file name and the search stops, while a source
            // matching nothing is ignored. miPastFile must not be null here, because its length is
            // read first.
            int len = this.listSelection.miPastFile.length;
            for (int i = 0; i < len; ++i) {
                if (object != this.listSelection.miPastFile[i]) continue;
                String filename = this.listSelection.miPastFile[i].getActionCommand();
                this.listSelection.openDSSFile(filename);
                break;
            }
        }
    }
}
