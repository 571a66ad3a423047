/*
 * Applies one map-layer operation (remove, activate, deactivate, mark as basin average or mark as
 * base) to chosen vector layers of workspace settings nodes. The constructors and addFileEntry
 * fill a table keyed by a (node, layer type) pair, each key holding the readers asked for.
 * actionPerformed walks that table, finds each requested reader among the node's border layers
 * and/or basin-average layers with equalsLaxCheck, and changes the node's own matching instances.
 * It then writes back or signals the node so views can update.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.event.ActionEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractAction;

public class MapModifyAction  extends AbstractAction {

    private final ActionType _actionType;
    
    /**
     * Keys are AbstractMap.SimpleEntry pairs, which compare by both node and layer type, so
     * repeated adds for the same pair land in one list; HashMap gives no order between pairs.
     */
    private final Map<Entry<ICommonWorkspaceSettings, MapLayerType>,List<IVectorDataReader>> _mapsByNodeAndType 
    = new HashMap<>();
	
	public MapModifyAction(ActionType type)
	{
		super(type.toString() + " Maps");
		
		this._actionType = type;
	}
	
	public MapModifyAction(ActionType type, MapLayerType layerType, ICommonWorkspaceSettings node, IVectorDataReader map)
	{
		super(type.toString() + " map");
		
		this._actionType = type;
		
		Entry<ICommonWorkspaceSettings, MapLayerType> entry = new AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapLayerType>(node, layerType);
		List<IVectorDataReader> temp = new ArrayList<IVectorDataReader>();
		temp.add(map);
		_mapsByNodeAndType.put(entry, temp);
	}
	
	public MapModifyAction(ActionType type, Map<Entry<ICommonWorkspaceSettings, MapLayerType>, List<IVectorDataReader>> map)
	{
		super(type.toString() + " map");
		
		this._actionType = type;
		// putAll copies only the outer mapping, so the lists stay shared with the caller's map and
		// later addFileEntry calls append to them.
		this._mapsByNodeAndType.putAll(map);
	}
	
	public void addFileEntry(MapLayerType layerType, ICommonWorkspaceSettings node, IVectorDataReader map)
	{
		Entry<ICommonWorkspaceSettings, MapLayerType> entry = new AbstractMap.SimpleEntry<ICommonWorkspaceSettings, MapLayerType>(node, layerType);
		// A fresh pair finds an existing list because SimpleEntry equality and hashCode come from
		// its contents, not its identity.
		List<IVectorDataReader> temp = _mapsByNodeAndType.get(entry);
		if (temp == null)
		{
			temp = new ArrayList<IVectorDataReader>();
			_mapsByNodeAndType.put(entry, temp);
		}
		temp.add(map);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		for(Entry<Entry<ICommonWorkspaceSettings, MapLayerType>,List<IVectorDataReader>> nodeAndFile: _mapsByNodeAndType.entrySet())
		{
			// Find the correct kind of layer and their key in the corresponding node
			MapLayerType mapLayerType = nodeAndFile.getKey().getValue();
			ICommonWorkspaceSettings node = nodeAndFile.getKey().getKey();
			
			//Borders
			if(mapLayerType == MapLayerType.Border || mapLayerType == MapLayerType.Both)
            {
                List<IVectorDataReader> layers = node.getBordersAndLayers();
                List<IVectorDataReader> targets = new ArrayList<>();              
                
                
                // Collects the node's own instances rather than the passed readers, so flags are
                // set on the objects the node holds; only the first lax match per requested reader
                // is taken and unmatched readers are skipped.
                for (IVectorDataReader target: nodeAndFile.getValue())
                {
                	for (IVectorDataReader current:layers)
                	{
                		if (current.equalsLaxCheck(target))
                		{
                			targets.add(current);
                			break;
                		}
                	}
                }          
                // With no matches the border step does nothing, but a Both key still goes on to
                // the basin-average step.
                if (!targets.isEmpty())
                {
                    int success = 0;
                    // Remove stands apart from the else-if chain below; with Remove that chain
                    // then finds no match, so removal never also fires a change event here.
                    if (_actionType == ActionType.Remove)
                    {
                        for(IVectorDataReader dataReader: targets) 
                        {
                            
                            VectorDataFactory.removeMapFromCache(dataReader);
                            while(layers.remove(dataReader));//removes ALL references, even though there should only be one (Only needs to be run once, or else that is a sign of serious issues)
                        }
                        // Removal is the only case that hands the list back through the setter;
                        // the others only change reader flags and fire the change event.
                        node.setBordersAndLayers(layers);
                    }
                    if (_actionType == ActionType.Activate)
                    {
                        for(IVectorDataReader dataReader: targets)
                        {
                            dataReader.setActive(true);
                        }
                        node.fireBordersAndLayersPropertyChangedEvent();
                        // Zooming to the newly active layers depends on the workstation
                        // preference; with it off, activation only fires the change event.
                        if(WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded())
                        {
                            node.fireZoomToMapEvent(targets, true);
                        }

                    }
                    else if (_actionType == ActionType.Deactivate)
                    {
                        for(IVectorDataReader dataReader: targets)
                        {
                            // The cache entry is dropped before the flag is changed, as in every
                            // case except Activate.
                            VectorDataFactory.removeMapFromCache(dataReader);
                            dataReader.setActive(false);
                        }
                        node.fireBordersAndLayersPropertyChangedEvent();
                    }
                    else if (_actionType == ActionType.makeAvg)
                    {
                        for (IVectorDataReader dataReader: targets)
                        {
                            VectorDataFactory.removeMapFromCache(dataReader);
                            dataReader.setIsBasinAverage(true);
                        }
                        node.fireBordersAndLayersPropertyChangedEvent(); 
                    }
                    else if (_actionType == ActionType.makeBase)
                    {
                        for (IVectorDataReader dataReader: targets)
                        {
                            VectorDataFactory.removeMapFromCache(dataReader);
                            dataReader.setIsBasinAverage(false);
                        }
                        node.fireBordersAndLayersPropertyChangedEvent(); 
                    }
                }
			}
			
			// Basin averages
			if(mapLayerType == MapLayerType.Polygon || mapLayerType == MapLayerType.Both) 
			{
                // Same matching as the border step, but against the node's basin-average list;
                // e.g. a Both key whose reader is only among the borders acts there and finds
                // nothing here.
                List<IVectorDataReader> layers = node.getBasinAverageBordersAndLayers();
                List<IVectorDataReader> targets = new ArrayList<>();              
                
                
                for (IVectorDataReader target: nodeAndFile.getValue())
                {
                	for (IVectorDataReader current:layers)
                	{
                		if (current.equalsLaxCheck(target))
                		{
                			targets.add(current);
                			break;
                		}
                	}
                }          
                // continue moves to the next key; it is safe only because this step is the last in
                // the loop body, and code added after it would be skipped when nothing matches.
                if (targets.isEmpty()) continue;

				if (_actionType == ActionType.Remove)
				{
					for (IVectorDataReader dataReader : targets)
					{

						VectorDataFactory.removeMapFromCache(dataReader);
						while (layers.remove(dataReader)) {
						}//removes ALL references, even though there should only be one (Only needs to be run once, or else that is a sign of serious issues)
					}
					// Written back with the basin-average setter, not the border one, so the two
					// lists stay separate.
					node.setBasinAverageBordersAndLayers(layers);
				}
				if (_actionType == ActionType.Activate)
				{
					for (IVectorDataReader dataReader : targets)
					{
						dataReader.setActive(true);
					}
					// Fires the basin-average event, not the border event used in the step above.
					node.fireBasinAverageBordersAndLayersPropertyChangedEvent();
					if (WorkstationManager.getWorkstationManager().isAutoEncompassMapsWhenAdded())
					{
						node.fireZoomToMapEvent(targets, true);
					}

				} else if (_actionType == ActionType.Deactivate)
				{
					for (IVectorDataReader dataReader : targets)
					{
						VectorDataFactory.removeMapFromCache(dataReader);
						dataReader.setActive(false);
					}
					node.fireBasinAverageBordersAndLayersPropertyChangedEvent();
				} else if (_actionType == ActionType.makeAvg)
				{
					for (IVectorDataReader dataReader : targets)
					{
						VectorDataFactory.removeMapFromCache(dataReader);
						dataReader.setIsBasinAverage(true);
					}
					node.fireBasinAverageBordersAndLayersPropertyChangedEvent();
				} else if (_actionType == ActionType.makeBase)
				{
					for (IVectorDataReader dataReader : targets)
					{
						VectorDataFactory.removeMapFromCache(dataReader);
						dataReader.setIsBasinAverage(false);
					}
					node.fireBasinAverageBordersAndLayersPropertyChangedEvent();
				}

			}
				
			
		}
	}

}
