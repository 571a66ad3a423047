/*
 * Keeps a time series of z values for a single TIN mesh, storing one double array per time step in
 * a map sorted by epoch milliseconds. A working grid cloned from the source grid is reused for
 * every step. gridForTime first restores mesh point positions from the source, then loads the
 * stored z values (or all-missing values) and sets the grid's time window to [time, time +
 * timeSpan]. getMetadata moves one shared metadata wrapper to the requested time and returns a
 * clone of it. Static package-level helpers give other package code access to the private methods.
 */
package hec.metvue.base.tin.io;

import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CachedTinSeries
{
	
	ITINGrid sourceGrid;
	ITINGrid workingGrid;
	List<EditTransaction> edits;
	int storedDataIndex;
	ITINProviderReadSettings readSettings;
	CachedTinMetaData metaData;
	NavigableMap<Long,double[]> zValuesByTime;
	Long currentTime;
	Long timeSpan;
	final CachedTinProvider provider;
	/**
	 * settings must have an ITINProviderReadSettings as its first element; an empty list throws
	 * IndexOutOfBoundsException. edits is stored as given.
	 */
	public CachedTinSeries(CachedTinProvider provider, ITINGrid sourceGrid, Long timeSpan,
		List edits, int storedDataIndex, List settings)
		throws Exception
	{
		this.provider = provider;
		zValuesByTime = new TreeMap<>();
		currentTime = 0l;
		this.sourceGrid = sourceGrid;
		// The clone is changed on each gridForTime call, while sourceGrid stays as the reference
		// used by alignMeshToSource.
		workingGrid = sourceGrid.clone(
			null, 
			TINFactory.getLazyGridPointThreshold(), 
			true, true, true, sourceGrid.getTINMetaData().getStorageToLLConverter());
		this.edits = edits;
		this.storedDataIndex = storedDataIndex;
		this.readSettings = (ITINProviderReadSettings) settings.get(0);
		// Chooses a TRN-aware wrapper when the source metadata is ITRNMetaData, and the plain
		// cached wrapper otherwise.
		if (sourceGrid.getTINMetaData() instanceof ITRNMetaData) {
			this.metaData = new TRNMetaDataWrapper(provider, (ITRNMetaData) sourceGrid.getTINMetaData(), null);
		}
		else {
			this.metaData = new CachedTinMetaData(provider, sourceGrid.getTINMetaData(), null);
		}
		this.currentTime = sourceGrid.getTINMetaData().getImageBegTime().getTime();
		this.timeSpan = timeSpan;
	}
	
	/**
	 * Reads z by point index, so position i in the array corresponds to point i of the grid.
	 */
	public void putZValuesFromGrid(Long time, ITINGrid grid)
	{
		double[] zValues = new double[grid.getTinPoints().size()];
		for(int i=0; i < zValues.length; i++)
		{
			zValues[i] = grid.getTinPointZForPoint(i);
		}
		putZValues(time, zValues);
	}
	
	public ITINMetaData getMetadata(Long time)
	{
		// The shared metaData is moved to time and time + timeSpan before
		// cloning, and it keeps that change.
		metaData.setImageBegTime(new Date(time));
		// For example, time 0 with timeSpan 3,600,000 gives an end of 3,600,000 ms. A null
		// timeSpan throws NullPointerException on unboxing.
		metaData.setImageEndTime(new Date(time+timeSpan));
		return metaData.clone();
	}
	
	/**
	 * Returns the same workingGrid object on every call, so any grid obtained earlier now shows
	 * the latest requested time.
	 */
	private ITINGrid gridForTime(Long time)
	{
		alignMeshToSource();
		if(zValuesByTime.containsKey(time))
		{
			double[] zValues = zValuesByTime.get(time);
			for(int i = 0; i < zValues.length; i++)
			{
				// NaN marks a point Missing, and any other value makes it Active.
				workingGrid.setTinPointZForPoint(i, zValues[i], Double.isNaN(zValues[i])?ITINPoint.POINTSTATUS.Missing:ITINPoint.POINTSTATUS.Active);
			}
			workingGrid.getTINMetaData().setImageBegTime(new Date(time));
			workingGrid.getTINMetaData().setImageEndTime(new Date(time+timeSpan));
			currentTime = time;
			return workingGrid;
		}
		else
		{
			// No stored entry for this time: every point becomes NaN and Missing, but the grid is
			// still moved to the requested time.
			for(int i = 0 ; i < workingGrid.getTinPoints().size(); i++)
			{
				workingGrid.setTinPointZForPoint(i, Double.NaN, ITINPoint.POINTSTATUS.Missing);
			}
			workingGrid.getTINMetaData().setImageBegTime(new Date(time));
			workingGrid.getTINMetaData().setImageEndTime(new Date(time+timeSpan));
			currentTime = time;
			return workingGrid;
		}
	}
	
	/**
	 * Checks at most the first two mesh members; one with no source mesh counterpart, or a
	 * difference above 1e-6 in latitude or longitude, triggers a full resync.
	 */
	private void alignMeshToSource()
	{
		// check the first two mesh points of the working grid to make sure they match
		// the source grid.
		boolean inSync = true;
		int foundMesh = 0;
		for(int i = 0; i < workingGrid.getTinPoints().size(); i++)
		{
			ITINPoint pnt = workingGrid.getTinPoints().get(i);
			if(pnt.isMeshMember())
			{
				ITINPoint src = sourceGrid.getTinPoints().get(i);
				if(!src.isMeshMember())
				{
					inSync = false;
					break;
				}
				if(Math.abs(pnt.getLat() - src.getLat()) > 1e-6 || Math.abs(pnt.getLon() - src.getLon()) > 1e-6)
				{
					inSync = false;
					break;
				}
				foundMesh++;
			}
			// Non-mesh points are skipped and not counted.
			if(foundMesh == 2)
				break;
		}
		if(!inSync)
		{
			// Copies lat/lon from the source at the same index for every working mesh member,
			// without checking the source point's own mesh membership.
			for(int i = 0; i < workingGrid.getTinPoints().size(); i++)
			{
				ITINPoint pnt = workingGrid.getTinPoints().get(i);
				if(pnt.isMeshMember())
				{
					ITINPoint src = sourceGrid.getTinPoints().get(i);
					pnt.setLat(src.getLat());
					pnt.setLon(src.getLon());
				}
			}
		}
	}
	
	public void putZValues(Long time, double[] zs)
	{
		// The stored array always has the source point count. Shorter input is padded with 0.0,
		// which gridForTime treats as Active: for example, 3 values for 5 points are stored as [a,
		// b, c, 0, 0].
		zValuesByTime.put(time, Arrays.copyOf(zs, sourceGrid.getTinPoints().size()));
	}
	
	/**
	 * Returns one descriptor per stored time, in ascending time order, all using the same
	 * dataIndex.
	 */
	private List<ITINIdentifier> listDescriptors(Integer dataIndex)
	{
		List<ITINIdentifier> ids = new ArrayList<>();
		for(Long t : zValuesByTime.keySet())
		{
			CachedTinProvider$CachedTinDescriptor id = new CachedTinProvider$CachedTinDescriptor(provider,dataIndex, t);
			ids.add(id);
		}
		return ids;
		
	}
	/**
	 * Begin is the earliest stored time and end is the latest stored time plus timeSpan; an empty
	 * map throws NoSuchElementException.
	 */
	private void updateTimeRange()
	{
		workingGrid.getTINMetaData().setImageBegTime(new Date(zValuesByTime.firstKey()));
		workingGrid.getTINMetaData().setImageEndTime(new Date(zValuesByTime.lastKey() + timeSpan));
	}
	
	/**
	 * Static entry point that lets package code reach the private method.
	 */
	static ITINGrid gridForTimeOf(CachedTinSeries series, Long time)
	{
		return series.gridForTime(time);
	}
	
	static void updateTimeRangeOf(CachedTinSeries series)
	{
		series.updateTimeRange();
	}
	
	static List listDescriptorsOf(CachedTinSeries series, Integer index)
	{
		return series.listDescriptors(index);
	}
}
