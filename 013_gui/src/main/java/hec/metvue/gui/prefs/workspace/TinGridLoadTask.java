/*
 * Runs on a worker thread to refresh the selected TIN objects of every read setting held by the
 * owning TIN provider manager for one date. The loop holds the owner's readSettings list lock, and
 * the owner's loading flag is cleared only after every update has finished without an exception.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.DebugBuildFlag;

import java.util.Date;
import java.util.logging.Level;

class TinGridLoadTask implements Runnable
{
	Date date;
	final TINProviderManagerImpl owner;

	public TinGridLoadTask(TINProviderManagerImpl parent)
	{
		this.owner = parent;
		date = null;
	}

	public TinGridLoadTask(TINProviderManagerImpl parent, Date d)
	{
		this.owner = parent;
		date = null;
		date = d;
	}

	@Override
	public void run()
	{
		try
		{
			// Locking the list keeps other threads from changing it while each entry is updated.
			synchronized( owner.readSettings )
			{
				for( ITINProviderReadSettings data: owner.readSettings )
				{
					data.updateSelectedTinObjectListForDate( date );
				}
			}

			// An exception skips this line, so loading stays set after a failed run; the error
			// goes to the log.
			owner.loading = false;
		}
		catch(Exception e)
		{
			MetVueLogger.log( TINProviderManagerImpl.class.getName(), owner.mapPanel.getDescriptiveName(), Level.SEVERE,
				e.getMessage(), e );
		}
		finally
		{
			if( DebugBuildFlag.DEBUGBUILD() )
			{
				MetVueLogger.log( TINProviderManagerImpl.class.getName(), owner.mapPanel.getDescriptiveName(), Level.FINEST,
					"In TinGridFileSelector.run() thread. Finally Block." + new Date().toString() );
			}
		}
	}
}
