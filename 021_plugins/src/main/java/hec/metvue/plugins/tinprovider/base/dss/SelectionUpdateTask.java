/*
 * Runs on the Swing event thread, where PathSortTask posts it. It replaces the owning editor's
 * background path list with the sorted paths, then calls runSelectionUpdate on the task's other
 * editor reference with the static-selection flag.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.util.List;

class SelectionUpdateTask implements Runnable { 
        
        final List paths;
        final PathSortTask owner;
        
        SelectionUpdateTask(PathSortTask owner, List paths) {
            this.owner = owner;
            this.paths = paths;
        }
        
        @Override
		public void run() {
            owner.owner._dssPathsFromBackgroundProcessor.clear();
            owner.owner._dssPathsFromBackgroundProcessor.addAll(paths);
            DssPathSelectionEditor.runSelectionUpdate(PathSortTask.getEditor(owner), PathSortTask.isStaticSelection(owner));
        }
    }
