/*
 * Holds the settings of one named work session, stored under a child of the workstation's
 * "sessions" preferences node, together with the ordered list of map panel settings that belong to
 * it. Static methods look up, create or clone a session by checking whether its node exists before
 * constructing one. Loading reads the session's own settings, then each map panel under its
 * "mappanels" child, then the radar calibration settings. Most setters first apply the value at
 * session level through the base class and then push null down to each map panel that inherits the
 * property, or to all panels when cascade is true. Saving, deleting and event firing follow the
 * same session-then-panels order.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IRadarCalibrationToolSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class WorkSession extends BaseWorkSettings implements IWorkSession {
    
    /**
     * Name of the child of the workstation node that holds one child node per session name.
     */
    public final static String SESSIONSNODENAMEBASE = "sessions";
    
    /**
     * Map panels in load or add order; every cascade and fire method below walks this list in that
     * order.
     */
    private final List<IMapPanelSettings> mapPanels = new ArrayList<IMapPanelSettings>();
    /**
     * Stays null until loadSettings or the clone constructor assigns it, and stays null if loading
     * fails before that point.
     */
    private IRadarCalibrationToolSettings radarCalibrationToolSettings = null;

    /**
     * Returns true at the first panel that reports modified TIN data; an empty panel list gives
     * false.
     */
    @Override
    public boolean isTinDataModified() {
        for (Iterator<IMapPanelSettings> it = mapPanels.iterator(); it.hasNext();) {
            IMapPanelSettings mapPanel = it.next();
            if (mapPanel.isTinDataModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the same flag to every panel; the session keeps no flag of its own.
     */
    @Override
    public void setTinDataModified(boolean tinDataModified) {
        for (Iterator<IMapPanelSettings> it = mapPanels.iterator(); it.hasNext();) {
            IMapPanelSettings mapPanel = it.next();
            mapPanel.setTinDataModified(tinDataModified);
        }
    }
    
    /**
     * Concatenates each panel's listing in list order with no separator added; with no panels the
     * result is an empty string.
     */
    @Override
    public String getListingOfModifiedChildren() {
        StringBuilder output = new StringBuilder();
        List<IMapPanelSettings> mappanels = getMapPanels();
        for (IMapPanelSettings mappanel : mappanels) {
            output.append(mappanel.getListingOfModifiedChildren());
        }
        return output.toString();
        
    }
    
    /**
     * Extends the base identifier with a "Session" entry holding this session's name, so log
     * records written from here name the session.
     */
    @Override
    public LogSourceIdentifier getDescriptiveName(){
        LogSourceIdentifier identifier = super.getDescriptiveName();
        identifier.put("Session", this.getName());
        return identifier;
    }
    
    /**
     * Builds the session over its node and loads it at once. Load errors are appended to the
     * caller's list; when the caller passes null they go to a local list and are dropped.
     */
    protected WorkSession(IWorkstationManager workstation,
                          Preferences worksessionNode,
                          String sessionName,
                          List<ErrorMessage> errors) {
        super(workstation, worksessionNode, sessionName);

        if (errors == null)
        {
            errors = new ArrayList<ErrorMessage>();
        }
        errors.addAll (loadSettings());
    }
    
    /**
     * Copies a session into a new node. The base class copies the shared settings, then each map
     * panel is cloned with this session as its parent under its original name. The radar
     * calibration settings are rebuilt under the new node from the source's values.
     */
    public WorkSession(WorkSession toClone,
                       Preferences worksessionNode,
                       String sessionName,
                       List<ErrorMessage> errors,
                       int cacheSize)
            throws BackingStoreException {
        super(toClone, null, worksessionNode, sessionName, -999);

        for (IMapPanelSettings mapPanel : toClone.mapPanels)
        {
            this.mapPanels.add(mapPanel.cloneMapPanelSettings(this, mapPanel.getName(), errors));
        }
        IRadarCalibrationToolSettings oldSettings = toClone.getRadarCalibrationToolSettings();
        this.radarCalibrationToolSettings = new RadarCalibrationToolSettings(worksessionNode, oldSettings);
    }

    /**
     * Creates a new session and fails if the name is taken. For an existing name the stored
     * session is loaded only to read its hidden flag, which adds " (hidden)" to the message. That
     * load also appends its own errors to errors. Any exception is rethrown unchanged.
     */
    public static IWorkSession createWorkSession(IWorkstationManager workstation, 
                                                 String sessionName,
                                                 List<ErrorMessage> errors)
        throws Exception
    {
        // Preferences.node creates the sessions node if it is missing.
        Preferences preferencesNode = workstation.getNode().node(SESSIONSNODENAMEBASE);
        try {
            if (preferencesNode.nodeExists(sessionName)) {
                WorkSession existingWorkSession = new WorkSession(workstation, preferencesNode.node(sessionName), sessionName, errors);
                if (existingWorkSession.isHidden()) {
                    sessionName += " (hidden)";
                }
                throw new Exception ("Session  [" + sessionName + "] already exists");
            }
            else {
                return new WorkSession(workstation, preferencesNode.node(sessionName), sessionName, errors);
            }
        } catch (Exception ex) {
            throw asException(ex);
        }

    }
    
    /**
     * Loads a session by name. With createIfNeeded true a missing name is created, because
     * Preferences.node creates the child. Example: a name with no node and createIfNeeded false
     * ends at the "does not exist" exception.
     */
    public static IWorkSession getWorkSession(IWorkstationManager workstation, 
                                              String sessionName,
                                              List<ErrorMessage> errors,
                                              boolean createIfNeeded)
            throws Exception
    {
        Preferences preferencesNode = workstation.getNode().node(SESSIONSNODENAMEBASE);

        try {
            if (preferencesNode.nodeExists(sessionName) || createIfNeeded) {
                return new WorkSession(workstation, preferencesNode.node(sessionName), sessionName, errors);
            }
            else {
                throw new Exception("Session  [" + sessionName + "] does not exist");
            }
        }
        catch (Exception ex) {
            throw asException(ex);
        }
    }

    /**
     * Clones this session under a new name and fails if that name already has a node. The clone
     * constructor adds any errors from cloning the map panels to errors.
     */
    public IWorkSession cloneWorkSession(String sessionName,
                                         List<ErrorMessage> errors)
            throws Exception
    {
        Preferences preferencesNode = getParent().getNode().node(SESSIONSNODENAMEBASE);
        try {
            if (!preferencesNode.nodeExists(sessionName)) {
                return new WorkSession(this, preferencesNode.node(sessionName), sessionName, errors, -999);
            }
            throw new Exception ("Session  [" + sessionName + "] already exists");
        }
        catch (Exception ex) {
            throw asException(ex);
        }
    }
    
        
    /**
     * Loads the base settings first, then one map panel per child of "mappanels", then the radar
     * calibration settings. A panel that fails to load is logged, its node is removed and an error
     * is added, and the loop moves on to the next name. Returns every error collected, including
     * those from the base class.
     */
    @Override
    public List<ErrorMessage> loadSettings()
    {
        List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
        errors.addAll (super.loadSettings());

        try 
        {
            // childrenNames can throw BackingStoreException, which lands in the outer catch; an
            // empty node gives zero panels.
            String[] mapPanelNames = _node.node("mappanels").childrenNames();
            for (int i = 0; i < mapPanelNames.length; i++)
            {
                try
                {
                    // createNew is false because the names come from children that already exist.
                    IMapPanelSettings mapPanel = WorkspaceFactory.getMapPanel(this, mapPanelNames[i], errors, false);
                    mapPanels.add (mapPanel);
                } catch (Exception ex)
                {
                    MetVueLogger.log(WorkSession.class.getName(),this.getDescriptiveName(), Level.SEVERE, "Map Panel settings load eror for session [" + _name + "] map panel [" + mapPanelNames[i] + "] .", ex);
                    // If removeNode itself throws, the exception escapes to the outer catch and
                    // the remaining panel names are skipped.
                    _node.node("mappanels").node(mapPanelNames[i]).removeNode();
                    errors.add (new ErrorMessage(Level.SEVERE, "Map Panel settings load eror for session [" + _name + "] map panel [" + mapPanelNames[i] + "] . Setting removed. Error was " + ex.getMessage()));
                }
            }
            // Radar calibration settings are read from the session node itself, after all panels.
            this.setRadarCalibrationToolSettings(new RadarCalibrationToolSettings(_node));
        }
        catch (Exception ex) 
        {
            // Reached when listing children, removing a failed panel or building the radar
            // settings throws. It clears the "mappanels" entry on the session node and reports one
            // error; panels already loaded stay in the list.
            MetVueLogger.log(WorkSession.class.getName(),this.getDescriptiveName(), Level.SEVERE, "Map Panel settings load error for session [" + _name + "]. Entire session removed from cache.", ex); 
            _node.remove ("mappanels");
            errors.add (new ErrorMessage(Level.SEVERE, "Map Panel settings load error for session [" + _name + "]. Entire session removed from cache. Error was " + ex.getMessage()));
        }

        return errors;
    }

    
    /**
     * Saves the base settings, then each panel in order, then the radar calibration settings. A
     * panel whose save throws is logged and has its settings deleted, and saving continues with
     * the next panel. The radar settings are cast to RadarCalibrationToolSettings, so any other
     * implementation passed to setRadarCalibrationToolSettings makes this throw
     * ClassCastException.
     */
    @Override
    public void saveSettings() throws Exception 
    { 
        super.saveSettings();
        for (int i = 0; i < mapPanels.size(); i++)
        {
            try {
                mapPanels.get(i).saveSettings();
            } catch (Exception e) {
                 MetVueLogger.log(WorkSession.class.getName(), this.getDescriptiveName(),Level.SEVERE, "Error saving settings for " + this.mapPanels.get(i).getName(), e);
                 this.mapPanels.get(i).deleteSettings();
            } 
        }
        ((RadarCalibrationToolSettings)getRadarCalibrationToolSettings()).save();

    }
    
    /**
     * Deletes the base settings, then removes this session's whole node. A BackingStoreException
     * from the removal is logged at FINEST and not rethrown.
     */
    @Override
    public void deleteSettings() 
    { 
        super.deleteSettings();
        try {
            _node.removeNode();           
        } 
        catch (BackingStoreException ex) {
            // thrown when the node can't be deleted
            MetVueLogger.log(WorkSession.class.getName(), this.getDescriptiveName(), Level.FINEST, ex.getMessage(), ex);
            
        }
    }
    
    /**
     * Callers cannot change the list through this view; they must use addMapPanel and
     * removeMapPanel so that the property events fire.
     */
    @Override
    public List<IMapPanelSettings> getMapPanels()
    {
        return Collections.unmodifiableList(mapPanels);
    }
    
    /**
     * Adds the panel at the end and fires "mappaneladded" with the panel as the new value. Returns
     * false and fires nothing when an equal panel is already present.
     */
    public boolean addMapPanel (IMapPanelSettings mapPanel)
    {
        if (mapPanels.contains(mapPanel))
            return false;
        mapPanels.add (mapPanel);
        this._propertyChangeHandler.firePropertyChange("mappaneladded", null, mapPanel);
        return true;
    }
    
    /**
     * Removes the panel, deletes its stored settings, then fires "mappanelremoved". Returns false
     * with no side effects when the panel is not in the list.
     */
    public boolean removeMapPanel (IMapPanelSettings mapPanel)
    {
        if (!mapPanels.contains(mapPanel))
            return false;
        mapPanels.remove(mapPanel);
        mapPanel.deleteSettings();
        this._propertyChangeHandler.firePropertyChange("mappanelremoved", mapPanels, null);
        return true;
    }
    
    /**
     * Session listeners are notified first, then every panel in list order, whatever the panels
     * inherit.
     */
    @Override
    public void fireUnitSystemChangedEvent()
    {
        super.fireUnitSystemChangedEvent();
        for (int i = 0; i < mapPanels.size(); i++)
        {
            mapPanels.get(i).fireUnitSystemChangedEvent();
        }
    }
    
    /**
     * Pattern shared by the set methods below: the session takes the value first, then each panel
     * that inherits the property, or every panel when cascade is true, receives null and the same
     * cascade flag. Example: with cascade false and two panels where only the second inherits the
     * scale name, only the second is updated.
     */
    @Override
    public void setScaleName (String value, boolean cascade)
    {
        super.setScaleName(value, cascade);
        for (int i = 0; i < mapPanels.size(); i++)
        {
            if (cascade || mapPanels.get(i).isScaleNameInherited())
            {
                mapPanels.get(i).setScaleName(null, cascade);
            }
        }
    }
    
    /**
     * Re-fires the scale definition change at session level and then on each panel, regardless of
     * inheritance.
     */
    @Override
    public void fireScaleDefinitionChangedEvent()
    {
        super.fireScaleDefinitionChangedEvent();
        for (int i = 0; i < mapPanels.size(); i++)
        {
            mapPanels.get(i).fireScaleDefinitionChangedEvent();
        }
    }
    
    @Override
    public void setPaletteName (String value, boolean cascade)
    {
        super.setPaletteName(value, cascade);
        for (int i = 0; i < mapPanels.size(); i++)
        {                   
            if (cascade || mapPanels.get(i).isPaletteNameInherited())
            {
                mapPanels.get(i).setPaletteName(null, cascade);
            }
        }
    }
    
    @Override
    public void firePaletteDefinitionChangedEvent()
    {
        super.firePaletteDefinitionChangedEvent();
        for (int i = 0; i < mapPanels.size(); i++)
        {
            mapPanels.get(i).firePaletteDefinitionChangedEvent();
        }
    }


    @Override
    public void setAttributeSchemaName (String value, boolean cascade)
    {
        super.setAttributeSchemaName(value, cascade);
        for (int i = 0; i < mapPanels.size(); i++)
        {
            if (cascade || mapPanels.get(i).isAttributeSchemaNameInherited())
            {
                mapPanels.get(i).setAttributeSchemaName(null, cascade);
            }
        }
    }

    @Override
    public void fireAttributeSchemaDefinitionChangedEvent()
    {
        super.fireAttributeSchemaDefinitionChangedEvent();
        for (int i = 0; i < mapPanels.size(); i++)
        {
            mapPanels.get(i).fireAttributeSchemaDefinitionChangedEvent();
        }
    }

    @Override
    public void setMapWindowBackgroundColor (Color value, boolean cascade)
    {
        super.setMapWindowBackgroundColor(value, cascade);
        for (int i = 0; i < mapPanels.size(); i++)
        {
            if (cascade || mapPanels.get(i).isMapWindowBackgroundColorInherited())
            mapPanels.get(i).setMapWindowBackgroundColor(null, cascade);
        }
    }
    
     
    /**
     * Here cascade does not widen the set of panels: only panels that inherit the time zone are
     * updated, though cascade is still passed down to them.
     */
    @Override
    public void setTimeZoneForDisplay (TimeZone value, boolean cascade)
    {
        super.setTimeZoneForDisplay(value, cascade);
        for (int i = 0; i < mapPanels.size(); i++)
        {
            if (mapPanels.get(i).isTimeZoneForDisplayInherited())
            mapPanels.get(i).setTimeZoneForDisplay(null, cascade);
        }
    }


    @Override
    public void setLayerControl (ILayerControlSettings settings, boolean cascade) {
        super.setLayerControl(settings, cascade);
        for(int i = 0; i < mapPanels.size(); i++){
            if(cascade || mapPanels.get(i).isLayerControlInherited()){
                mapPanels.get(i).setLayerControl(null, cascade);
            }
        }
    }
    
    @Override
    public void setTimeSeriesSaveOptions (ITimeSeriesSaveOptions settings, boolean cascade)
    {
        super.setTimeSeriesSaveOptions(settings, cascade);
        for(int i = 0; i < mapPanels.size(); i++)
        {
            if(cascade || mapPanels.get(i).isTimeSeriesSaveOptionsInherited())
            {
                mapPanels.get(i).setTimeSeriesSaveOptions(null, cascade);
            }
        }
    }

    @Override
    public void setBordersAndLayers(List<IVectorDataReader> theValue, boolean cascade) {
        
        super.setBordersAndLayers(theValue, cascade);
        for(int i = 0; i < mapPanels.size(); i++)
        {
            if(cascade || mapPanels.get(i).isBordersAndLayersInherited()){
                mapPanels.get(i).setBordersAndLayers(null, cascade);
            }
        }
    }

    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean value, boolean cascade){
        super.setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(value, cascade);
        for(int i = 0; i < mapPanels.size(); i++)
        {
            if(cascade || mapPanels.get(i).isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited()){
                mapPanels.get(i).setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(null, cascade);
            }
        }
    }
    
    @Override
    public void setRotationCenterpointChoice(ICommonWorkspaceSettings.ImageRotationCenterpointChoice choice, boolean cascade){
        super.setRotationCenterpointChoice(choice, cascade);
        for(int i = 0; i < mapPanels.size(); i++)
        {
            if(cascade || mapPanels.get(i).isRotationCenterpointChoiceInherited()){
                mapPanels.get(i).setRotationCenterpointChoice(null, cascade);
            }
        }
    }
    
    /**
     * Takes no cascade flag. The layers are added to the session view and then only to panels that
     * inherit borders and layers, and those panels receive the same list rather than null.
     */
    @Override
    public void includeBordersAndLayersInView(List<IVectorDataReader> theLayers) {
        
        super.includeBordersAndLayersInView(theLayers);
        for(int i = 0; i < mapPanels.size(); i++){
            if (mapPanels.get(i).isBordersAndLayersInherited()){
                mapPanels.get(i).includeBordersAndLayersInView(theLayers);
            }
        }
    }
    
    /**
     * A null layer returns before anything fires at session or panel level; otherwise every panel
     * receives the zoom, whatever it inherits.
     */
    @Override
    public void fireZoomToMapEvent(IVectorDataReader theLayer, boolean forceChange){
        if (theLayer == null) return;
        super.fireZoomToMapEvent(theLayer, forceChange);
        for (int i = 0; i < mapPanels.size(); i++){
           mapPanels.get(i).fireZoomToMapEvent(theLayer, forceChange);
        }
    }
    
    @Override
    public void fireZoomToMapEvent(List<IVectorDataReader> theLayers, boolean forceChange)
    {
        if (theLayers == null) return;
        super.fireZoomToMapEvent(theLayers, forceChange);
        for (int i = 0; i < mapPanels.size(); i++)
        {
           mapPanels.get(i).fireZoomToMapEvent(theLayers, forceChange);
        }
    }
        
    /**
     * Same null guard, here on the bounding box; coordinateConverter is passed through without a
     * null check.
     */
    @Override
    public void fireZoomToMapEvent(MinMaxBox theMinMax, ICoordinateConversion coordinateConverter, boolean forceChange)
    {
        if (theMinMax == null) return;
        super.fireZoomToMapEvent(theMinMax, coordinateConverter, forceChange);
        for (int i = 0; i < mapPanels.size(); i++)
        {
           mapPanels.get(i).fireZoomToMapEvent(theMinMax, coordinateConverter, forceChange);
        }
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> theValue, boolean cascade) {
        super.setBasinAverageBordersAndLayers(theValue, cascade);
        for(int i = 0; i < mapPanels.size(); i++){
            if(cascade || mapPanels.get(i).isBasinAverageBordersAndLayersInherited()){
                mapPanels.get(i).setBasinAverageBordersAndLayers(null, cascade);
            }
        }
    }

    /**
     * As with includeBordersAndLayersInView, only inheriting panels receive the basin-average
     * layers.
     */
    @Override
    public void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> theLayers){
        super.includeBasinAverageBordersAndLayersInView(theLayers);
        for(int i = 0; i < mapPanels.size(); i++){
            if (mapPanels.get(i).isBasinAverageBordersAndLayersInherited()){
                mapPanels.get(i).includeBasinAverageBordersAndLayersInView(theLayers);
            }
        }
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion converter, boolean cascade){
        super.setMapProjectionCoordinateConverter(converter, cascade);
        for (int i = 0; i < mapPanels.size(); i++){
            if (cascade || mapPanels.get(i).isMapProjectionCoordinateConverterInherited()){
                mapPanels.get(i).setMapProjectionCoordinateConverter(null, cascade);
            }
        }
    }

    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean choice, boolean cascade){
        super.setProjectionCoordinatesAdjustedForData(choice, cascade);
        for (int i = 0; i < mapPanels.size(); i++){
            if (cascade || mapPanels.get(i).isProjectionCoordinatesAdjustedForDataInherited()){
                mapPanels.get(i).setProjectionCoordinatesAdjustedForData(null, cascade);
            }
        }
    }

    /**
     * Acts only when the flag actually changes. The base setActive can also change the hidden
     * flag, so that flag is saved beforehand, and a visibility event fires only if it moved, ahead
     * of the active event.
     */
    @Override
    public void setActive(boolean isActive) {
        if (this._isActive != isActive) {
            boolean oldHiddenFlag = this._isHidden;
            super.setActive(isActive);
            if (oldHiddenFlag != this._isHidden) {
                this._propertyChangeHandler.firePropertyChange("worksessionvisibilityflagchanged", !this._isHidden, this._isHidden);
            }
            // The old value is the negation of the new one, which holds because the flag has just
            // changed.
            this._propertyChangeHandler.firePropertyChange("worksessioninactiveflagchanged", !this._isActive, this._isActive);
        }
    }

    /**
     * Mirror of setActive: the visibility event always fires on a change, and the active event
     * fires only if the base setHidden also flipped the active flag.
     */
    @Override
    public void setHidden(boolean isHidden) {
        if (this._isHidden != isHidden) {
            boolean oldActiveFlag = this._isActive;
            super.setHidden(isHidden);
            this._propertyChangeHandler.firePropertyChange("worksessionvisibilityflagchanged", !this._isHidden, this._isHidden);
            if (oldActiveFlag != this._isActive) {
                this._propertyChangeHandler.firePropertyChange("worksessioninactiveflagchanged", !this._isActive, this._isActive);
            }
        }
    }
        
    @Override
    public void setZipFileUnzipLocation(String theValue, boolean cascade){
        super.setZipFileUnzipLocation(theValue, cascade);
        for (int i = 0; i < mapPanels.size(); i++){
            if (cascade == true || mapPanels.get(i).isZipFileUnzipLocationInherited()){
                mapPanels.get(i).setZipFileUnzipLocation(null, cascade);
            }
        }
    }
        
    @Override
    public void setMapFilesLocation(String theValue, boolean cascade) {
        super.setMapFilesLocation(theValue, cascade);
        for (int i = 0; i < mapPanels.size(); i++) {
            if (cascade == true || mapPanels.get(i).isMapFilesLocationInherited()) {
                mapPanels.get(i).setMapFilesLocation(null, cascade);
            }
        }
    }

    @Override
    public void setBasinAverageMapFilesLocation(String theValue, boolean cascade) {
        super.setBasinAverageMapFilesLocation(theValue, cascade);
        for (int i = 0; i < mapPanels.size(); i++) {
            if (cascade == true || mapPanels.get(i).isBasinAverageMapFilesLocationInherited()) {
                mapPanels.get(i).setBasinAverageMapFilesLocation(null, cascade);
            }
        }
    }
    
    public IRadarCalibrationToolSettings getRadarCalibrationToolSettings() {
        return this.radarCalibrationToolSettings;
    }
    
    public void setRadarCalibrationToolSettings(IRadarCalibrationToolSettings toolSettings) {
        this.radarCalibrationToolSettings = toolSettings;
    }

    /**
     * Returns the same unmodifiable view as getMapPanels.
     */
    public List<IMapPanelSettings> getChildren() {
        return this.getMapPanels();
    }

    /**
     * Returns its argument unchanged, so the catch blocks rethrow the caught exception as it is.
     */
    private static Exception asException(Exception ex) {
        return ex;
    }
 }
