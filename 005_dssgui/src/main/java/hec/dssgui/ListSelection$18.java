/*
 * Checks the integrity of the current DSS file in four stages on a background thread, adding up
 * the problem count across stages, and passes the total to the owner in done().
 */
package hec.dssgui;

import hec.heclib.util.Heclib;

import javax.swing.SwingWorker;

class ListSelection$18
    extends SwingWorker<Object, Object> {
	final ListSelection owner;
    
    ListSelection$18(ListSelection owner)
    {
        this.owner = owner;
    }

	@Override
	public Object doInBackground() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 2);

		if (owner._dssVueProgressBar != null)
			owner._dssVueProgressBar.setTask(1, 0, "Step 1 of 4, Loading file into system cache");
		owner._dataManager.loadFileIntoCache();
		
		// A cancel after cache loading returns 0 before any check has run.
		if (owner._operationCanceled)
			return new Integer(0);
		
		if (owner._dssVueProgressBar != null) 
			owner._dssVueProgressBar.setTask(2, 0, "Step 2 of 4, Verifying Records");
		
		// Each check stage first writes a blank line and a heading through Heclib.fortranWrite.
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Records", 19);
		int checkCount = owner._dataManager.checkAllPathnames();
		// At 200 or more problems the remaining stages are skipped; for example, 150 pathname
		// problems plus 60 link problems gives 210, so the index check never runs and 210 is
		// returned.
		if (owner._operationCanceled || checkCount >= 200)
			return new Integer(checkCount);
		
		if (owner._dssVueProgressBar != null)
			owner._dssVueProgressBar.setTask(3, checkCount, "Step 3 of 4, Verifying Addresses");
		
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Addresses", 19);
		checkCount += owner._dataManager.checkLinks();
		if (owner._operationCanceled || checkCount >= 200)
			return new Integer(checkCount);
		
		if (owner._dssVueProgressBar != null)
			owner._dssVueProgressBar.setTask(4, checkCount, "Step 4 of 4, Verifying Indices");
		
		Heclib.fortranWrite(" ", 19);
		Heclib.fortranWrite(" Verifying Indices", 19);
		checkCount += owner._dataManager.checkPathnameBins();
		
		return new Integer(checkCount);
	}
	
	@Override
	protected void done() {
		// done() runs on the event thread; fileCheckDone gets status 3 when cancelled and 1
		// otherwise. An exception from get() is swallowed, and then fileCheckDone is not called at
		// all.
		try {
			int checkCount = 0;
			Object obj = get();
			if(obj instanceof Integer) {
				checkCount = ((Integer)obj).intValue();
			}
			
			if(owner._operationCanceled) {
				owner.fileCheckDone(3, checkCount);
			} else {
				owner.fileCheckDone(1, checkCount);
			}
		} catch (Exception e1) {
		}
	}

}
