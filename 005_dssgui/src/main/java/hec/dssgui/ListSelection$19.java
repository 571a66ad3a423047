/*
 * Catalogs a DSS file on a background thread and hands the catalog result code to a ListSelection
 * once the work is finished.
 */
package hec.dssgui;

import hec.heclib.dss.HecDssCatalog;
import hec.util.ElapsedTime;

import javax.swing.SwingWorker;

class ListSelection$19
    extends SwingWorker<Object, Object> 
{
    /**
     * Stays 0 when the owner's data manager does not wrap a HecDssCatalog, since the catalog then
     * never runs.
     */
    int catalogResult = 0;
	final ListSelection owner;
	final String dssFileName;
	final boolean catalogFlag;
	final String catalogPath;
	/**
	 * The ListSelection that receives the result, which may be a different object from owner.
	 */
	final ListSelection selection;
	final int doneCode;

    ListSelection$19(ListSelection ls, String dFile, boolean flag, String path,
                     ListSelection list, int code)
    {
    	    owner = ls;
    	    dssFileName = dFile;
    	    catalogFlag = flag;
    	    catalogPath = path;
    	    selection = list;
    	    doneCode = code;
    }

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	public Object doInBackground() {
		// Cataloging happens only when the wrapped manager is a HecDssCatalog; otherwise this
		// method does nothing.
		Object obj = owner._dataManager.dataManager();
		if(obj instanceof HecDssCatalog) {
			HecDssCatalog dataManager = (HecDssCatalog)obj;
			catalogResult = dataManager.catalogFile(dssFileName, catalogFlag, catalogPath);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	protected void done() {
		if (ListSelection.debug) {
		    System.out.println("Catalog complete " + ElapsedTime.elapsedTimeDescription(true));
		} 
		
		// done() runs after doInBackground has finished, so it reads the catalogResult that
		// doInBackground stored.
		selection.diskCatalogDone(doneCode, catalogResult);
	}
	
}
