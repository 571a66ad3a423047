package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.gfx2d.Symbol;
import hec.gui.NameDialog;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CRSException;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.DefaultDataList;
import hec.model.Node;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataList;
import hec.watershed.model.StationSetDataObject;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.Study;
import hec.watershed.model.StudyRegion;
import hec.watershed.model.WatershedDataList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import rma.swing.RmaImage;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.MapPropLoggingMarker;

/**
 * The MapGlyph that draws the projects, computation points, impact areas and
 * stations of a watershed study.
 */
public class StudySystemGlyph extends MapGlyph
        implements ActionListener, StudySystemMapGlyph {
    /**
     * Consulted only in init(), to cache whether fine-level logging is on. Debug output itself
     * goes to System.out.
     */
    private static final MarkingClassLogger logger = MarkingClassLogger.forMarkingClass(MapPropLoggingMarker.class);

    /**
     * Icon direction for each OtherProject icon position, in radians counter-clockwise from east.
     * Index i is i * 45 degrees for 0 to 7, and index 8 repeats index 4. Any index outside 0 to 8
     * throws ArrayIndexOutOfBoundsException in getOtherProjectIconPosition.
     */
    private static final double[] angles = {0.0, Math.PI/4, Math.PI/2, 3*Math.PI/4, Math.PI,
        5*Math.PI/4, 3*Math.PI/2, 7*Math.PI/4, Math.PI};

    Study study = null;
    StreamAlignment streamAlignment;
    /**
     * Holds MapGlyph.Selection entries rather than the model objects. draw() paints them after
     * everything else, so they stay on top.
     */
    Vector selections = new Vector();
    WatershedDataList channelModList;
    WatershedDataList compPtList;
    WatershedDataList leveeList;
    StationSetDataList stationList;

    ImageIcon stationIcon;
    ImageIcon stationIconBlue;
    ImageIcon stationIconPurple;
    ImageIcon stationIconPurpleBlue;

    static Image fiaImage = null;
    static Image fiaNsImage = null;
    static Image modelUpImage = null;
    static Image modelSelImage = null;
    static Image otherProjUpImage = null;
    static Image otherProjDownImage = null;

    HecClientFrame frame = ClientApp.frame();
    WatershedDisplayMode displayMode;

    /**
     * Click-cycling state for findObject: lastClickPt is the previous query point, and clickCycle
     * counts repeated queries near it, modulo clickCycleLimit.
     */
    WorldPt lastClickPt = new WorldPt();
    WorldRect lastClickRect = new WorldRect();
    int clickCycle;
    int clickCycleLimit = 5;

    StudyDrawingAttributeSet attributeSet = null;

    /**
     * Scratch points reused by the drawing code to avoid allocating per vertex. Their contents are
     * valid only until the next call that writes them.
     */
    LocalPt scratchLocalPt = new LocalPt();
    WorldPt scratchWorldPt = new WorldPt();

    /**
     * The drawing properties are fetched once here; the draw methods read their fields on every
     * paint.
     */
    StudyReservoirDPData reservoirDrawProps = StudyReservoirDPData.getData();
    StudyDiversionDPData diversionDrawProps = StudyDiversionDPData.getData();
    StudyLeveeDPData leveeDrawProps = StudyLeveeDPData.getData();
    StudyCompPtDPData compPtDrawProps = StudyCompPtDPData.getData();
    StudyChannelModDPData channelModDrawProps = StudyChannelModDPData.getData();
    StudyImpactAreaDPData impactAreaDrawProps = StudyImpactAreaDPData.getData();
    StudyStationSetDPData stationDrawProps = StudyStationSetDPData.getData();

    /**
     * The current glyph level/stacking order, used for drawing overlapping items.
     */
    transient int glyphLevel;

    /** Scratch value for reusing screen X and Y values */
    private int[] screenXY = new int[2];

    /**
     * Cached in init() from the logger level, so later level changes are not picked up.
     */
    private boolean debugEnabled;

    /**
     * Activation order matters. Non-default layers are drawn in this order, and the first
     * non-default layer is preselected in the new computation point dialogs.
     */
    private List<ComputationPointLayer> activeLayers = new ArrayList<>();

    /**
     * Station symbol size in pixels. It is also the padding for station and computation point hit
     * tests, which gives a 50 by 50 pixel hit box around a point.
     */
    private static int diamondSize = 25;

    /**
     * Constructs a StudySystemGlyph for a given MapPanel.
     *
     * @param mapPanel
     * The parent MapPanel.
     * @param study
     * The Study object associated with the StudySystemGlyph.
     */
    public StudySystemGlyph(MapPanel mapPanel, Study study) {
        super(mapPanel, study);
        this.study = study;

        // Instantiate each of the watershed data lists
        getChannelModList();
        getCompPtList();
        getLeveeList();
        getStationList();

        // Get the current display mode
        ClientMode clientMode = frame.getCurrentMode();

        // displayMode stays null when the frame is in any other mode, and draw() then paints
        // nothing.
        if (clientMode instanceof WatershedDisplayMode) {
            displayMode = (WatershedDisplayMode)clientMode;
        }

        // The attribute set is looked up by the mode's name. Without one the constructor stops
        // here: attributeSet stays null, so isShown() reports false, and streamAlignment and the
        // images are not loaded.
        ModeDrawingAttributeSet as = ModeDrawingAttributeSet.
                getModeAttributeSet(ClientApp.frame().getCurrentMode().
                        toString());

        if (as == null) {
            return;
        }

        // get the attribute set
        attributeSet = (StudyDrawingAttributeSet)as.getModelAttributeSet("Study");

        // Make sure we have a reference to this glyph
        attributeSet.setGlyph(this);

        // Without a workspace, the stream alignment and images are not loaded unless an earlier
        // instance already loaded the images. Drawing then falls back to the plain symbols
        // wherever an image is null.
        ClientWorkspace ws = ClientApp.Workspace();

        if (ws == null) {
            return;
        }

        // Get the optional stream alignment data object for the current workspace
        streamAlignment = (StreamAlignment)ws.openManager("stream.align");

        // Load images used for various drawing elements
        if (fiaImage == null) {
            // The images are static, so they are loaded once and shared by every StudySystemGlyph.
            // Each one is loaded only while it is still null.
            fiaImage = RmaImage.loadURLImage(mapPanel, "Images/fia3.gif");
        }

        if (fiaNsImage == null) {
            fiaNsImage = RmaImage.loadURLImage(mapPanel, "Images/fiaNS.gif");
        }

        if (modelUpImage == null) {
            modelUpImage = RmaImage.loadURLImage(mapPanel, "Images/modelup.gif");
        }

        if (modelSelImage == null) {
            modelSelImage = RmaImage.loadURLImage(mapPanel, "Images/modelsel.gif");
        }

        if (otherProjUpImage == null) {
            otherProjUpImage = RmaImage.loadURLImage(mapPanel,
                    "Images/OtherProjUp.gif");
        }

        if (otherProjDownImage == null) {
            otherProjDownImage = RmaImage.loadURLImage(mapPanel,
                    "Images/OtherProjDown.gif");
        }

        if (otherProjDownImage == null) {
            otherProjDownImage = RmaImage.loadURLImage(mapPanel,
                    "Images/OtherProjDown.gif");
        }

        stationIconBlue = RmaImage.getImageIcon("Images/stationset/blue/wide_diamond_blue.png");

        stationIcon = RmaImage.getImageIcon("Images/stationset/blue/wide_diamond_blue.png");

        stationIconPurple = RmaImage.getImageIcon("Images/stationset/purple/wide_diamond_purple.png");

        stationIconPurpleBlue = RmaImage.getImageIcon("Images/stationset/purple-blue/wide_diamond_purple_blue.png");
    }

    /**
     * Get a reference to and cache the list of ChannelMod objects
     */
    protected boolean getChannelModList()  {
        // With no workspace, the cached field is left unchanged. Otherwise it is replaced,
        // possibly by null, and the result tells whether a list was found.
        ClientWorkspace ws = ClientApp.Workspace();

        if (ws == null) {
            return false;
        }

        channelModList = (WatershedDataList)ws.getDataListContainer().getDataList("hec.watershed.model.ChannelMod");

        return (channelModList != null);
    }

    /**
     * Get a reference to and cache the list of Levee objects
     */
    protected boolean getLeveeList()  {
        // Same contract as getChannelModList.
        ClientWorkspace ws = ClientApp.Workspace();

        if (ws == null) {
            return false;
        }

        leveeList = (WatershedDataList)ws.getDataListContainer().getDataList("hec.watershed.model.Levee");

        return (leveeList != null);
    }

    /**
     * Get a reference to and cache the list of Station objects
     */
    protected boolean getStationList() {
        // Same contract as getChannelModList.
        ClientWorkspace ws = ClientApp.Workspace();

        if (ws == null) {
            return false;
        }

        stationList = (StationSetDataList)ws.getDataListContainer().getDataList("hec.watershed.model.StationSet");

        return (stationList != null);
    }

   /**
     * Removes the specified Station from the StationSet
     *
     * @param station The Station to remove.
     */
    private void removeStation(Station station) {
        // Only the first StationSet in stationList is used. If there is none, nothing is removed
        // and the map is not repainted.
        if (station == null) {
            return;
        }

        StationSet stationSet = null;

        // Get the StationSet
        DataStruct[] stationSets = stationList.getObjectArray();

        if ((stationSets != null) && (stationSets.length > 0)) {
            stationSet = ((StationSetDataObject)stationSets[0]).getStationSet();
        }

        if (stationSet == null) {
            return;
        }

        // Remove the Station
        stationSet.removeFeature(station);

        // Refresh the map
        this.getMapPanel().paintMap();
    }

    /**
     * Create a new Station.
     *
     * @param localPt
     *            The LocalPt to use as the location for the station
     * @return The new Station
     */
    public Station createStation(LocalPt localPt) {
        // Returns null without creating anything in these cases: localPt is null, no write lock
        // can be had, there is no StationSet, or the user cancels or picks a duplicate name.
        if (localPt == null) {
            return null;
        }

        // isWriteLocked() may switch the configuration mode into editing as a side effect.
        if (!isWriteLocked()) {
            return null;
        }

        StationSet stationSet = null;

        // Get the station set
        DataStruct[] stationSets = stationList.getObjectArray();

        if ((stationSets != null) && (stationSets.length > 0)) {
            stationSet = ((StationSetDataObject)stationSets[0]).getStationSet();
        }

        if (stationSet == null) {
            return null;
        }

        List<ComputationPointLayer> layers = getComputationPointLayers();

        // A computation point counts as clicked when localPt falls inside the 50 by 50 pixel box
        // centered on its reference point.
        Predicate<ComputationPoint> predicate = (compPt) -> pointHitRect(compPt.getReferencePt(), diamondSize).contains(localPt);

        ComputationPoint selectedCompPoint = null;

        // Offer to place the new station at a computation point under the click
        for (ComputationPointLayer layer: layers) {
            // Only the first layer with a hit prompts, and the loop stops after that prompt
            // whatever the answer. Answering No therefore places the station at the click instead.
            List<ComputationPoint> pts = layer.getCompPts().stream().filter(predicate).collect(Collectors.toList());

            if (pts.isEmpty()) {
                continue;
            }

            ComputationPoint computationPoint = pts.get(0);

            String message = String.format("Do you want to place the station at the computation point %s? ",
                                           computationPoint.getName());

            int response = JOptionPane.showConfirmDialog(this._mapPanel,
                                                         message,
                                                         "Place Station",
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.YES_OPTION) {
                selectedCompPoint = computationPoint;
            }
            break;
        }

        // Variables used to store user input
        String name, description;

        // There are two naming paths. A free station asks the user for a name. A station on a
        // computation point takes the point's name, which must not match an existing station name.
        if (selectedCompPoint == null) {
            // Prompt the user for the name of the new Station

            NameDialog nameDialog = new NameDialog((Frame)AppDaddy.getFrame(), true);
            List features = stationSet.getFeatures();
            List names = new ArrayList();

            // Get a list of all the existing names
            for (Object item: features) {
                Station station = (Station)item;
                names.add(station.getName());
            }

            nameDialog.setExistingNames(names);
            nameDialog.setName("");
            nameDialog.setDescription("");
            nameDialog.setTitle("Name New Station");
            nameDialog.setVisible(true);

            if (nameDialog.isCanceled()) {
                return null;
            }

             // Get the user input from the dialog when the user hits OK
             name = nameDialog.getName();
             description = nameDialog.getDescription();
        }
        else {
            name = selectedCompPoint.getName();
            description = "";
             // Verify no station exists with a matching name
             Predicate<Station> stationPredicate = (s) -> name.equalsIgnoreCase(s.getName());

             // The match ignores case, so "Gage1" and "GAGE1" count as duplicates.
             List<Station> stations = stationSet.getFeatures(stationPredicate);

             if (!stations.isEmpty()) {
                 String message = "A station already exists with the name: " +
                                  name +
                                  ".\nPlease rename the existing station before placing a new station at the computation point " +
                                  name +
                                  ".";

                 RMAIO.postWarning(this.getMapPanel(), message, "Duplicate Name");
                 return null;
             }
        }

        // Convert the LocalPt location to a WorldPt
        WorldPt wp = this.getMapPanel().scale(this).lp2wp(localPt);
        // The geometry starts at the clicked location. The computation point branch below replaces
        // it with the point's reference location. If the point is snapped to a stream and its
        // reach is found, it is replaced again with the location of the point's stream station.
        Point p = (new GeometryFactory()).createPoint(new Coordinate(wp.e, wp.n));

        // Create a new Station and set its location and description
        Station newStation = new Station();

        newStation.setGeometry(p);

        // Add the new station to the station set
        stationSet.addFeature(newStation);

        newStation.setName(name);

        newStation.setDescription(description);

        if (selectedCompPoint != null) {
            WorldPt wpt = selectedCompPoint.getReferencePt();

            Point newPnt = (new GeometryFactory()).createPoint(new Coordinate(wpt.e, wpt.n));

            newStation.setGeometry(newPnt);

            // The computation point id is narrowed to int here.
            newStation.setComputationPointId((int)selectedCompPoint.getId());

            if (selectedCompPoint.getSnapToStream()) {
                newStation.setSnapToStreamElement(true);
                newStation.setStreamStation(selectedCompPoint.getStreamStation());

                if (streamAlignment != null) {
                    StreamAlignmentGlyph streamAlignmentGlyph = getStreamAlignmentGlyph();

                    StreamElement streamElement = streamAlignmentGlyph.findReach(selectedCompPoint.getStreamId());

                    if (streamElement != null) {
                        newStation.setStreamName(streamElement.getName());

                        WorldPt nodeLocation = streamElement.getLocationByStation(selectedCompPoint.getStreamStation());

                        newPnt = (new GeometryFactory()).createPoint(new Coordinate(nodeLocation.e, nodeLocation.n));

                        newStation.setGeometry(newPnt);
                    }
                }
            }
        }
        else if (streamAlignment != null) {
            // A free station snaps to a reach near the click, and its stream station comes from
            // the clicked world location. With no reach nearby it keeps the clicked location, an
            // empty stream name and station 0.0. When streamAlignment is null, neither branch runs
            // and the stream fields are left unset.
            WorldPt nodeLocation = new WorldPt();

            StreamAlignmentGlyph streamAlignmentGlyph = getStreamAlignmentGlyph();

            StreamElement streamElement = streamAlignmentGlyph.findReach(localPt);

            if (streamElement != null) {
                newStation.setStreamName(streamElement.getName());

                // Convert the stream location to a stream station
                newStation.setStreamStation(streamElement.getStationByLocation(wp));

                newStation.setSnapToStreamElement(true);
            }
            else {
                newStation.setStreamName("");
                newStation.setStreamStation(0.0);
            }
        }

        this.getMapPanel().paintMap();

        return newStation;
    }

    /**
     * Find the nearest Station at the specified LocalPt location.
     *
     * @param p The LocalPt to check for a Station
     * @return The Stations at the specified LocalPt.
     */
    public Station findStation(LocalPt p) {
        // Get the station set
        StationSet stationSet = null;

        // Returns the first station, in feature-list order, whose 50 by 50 pixel box contains p.
        // Stations are not ranked by distance.
        DataStruct[] stationSets = stationList.getObjectArray();

        if ((stationSets != null) && (stationSets.length > 0)) {
            stationSet = ((StationSetDataObject)stationSets[0]).getStationSet();
        }

        if (stationSet == null) {
            return null;
        }

        Object objList[] = null;

        Predicate<Station> predicate=  (station) -> {
            LocalRect lr = geometryHitRect(station.getGeometry(), diamondSize);
            return lr.contains(p);
        };

        List<Station> stationList = stationSet.getFeatures(predicate);

        if (stationList == null || stationList.isEmpty()) {
            return null;
        }

        return  stationList.get(0);
    }

    /**
     * Create a LocalRect that approximates the hit region for the provided point
     * @param wp The point to create the hit rect for
     * @param offset The amount, in pixels, to grow the rectangle around the point
     * @return The rectangle that defines the hit-region for the provided point
     */
    private LocalRect pointHitRect(WorldPt wp, int offset) {
        // A null point yields a zero-size rectangle at the origin.
        if (wp == null) {
            return new LocalRect(0,0,0,0);
        }

        // A single world point normally converts to a zero-size rectangle. Both checks below then
        // apply, and the result is a square of 2 * offset pixels centered on the point. E.g. a
        // point at (200, 150) with offset 25 gives (175, 125) to (225, 175).
        WorldRect wr = new WorldRect(wp.e, wp.n, wp.e, wp.n);
        LocalRect lr = this.getMapPanel().scale(this).wr2lr(wr);

        int left = lr.l;
        int right = lr.r;
        int top = lr.t;
        int bottom = lr.b;

        if (lr.width() == 0) {
            left = lr.l - offset;
            right = lr.l + offset;
        }

        if (lr.height() == 0) {
            top = lr.t - offset;
            bottom = lr.t + offset;
        }

        return new LocalRect(left, top, right, bottom);
    }

    /**
     * Create a LocalRect that approximates the hit visual feedback region
     * for the provided geometry
     * @param geometry The geometry to create the hit rect for
     * @param offset The amount, in pixels, to offset the hit region from the
     * geometry point (usually to account for a rendered image/icon)
     * @return The rectangle that defines the hit-region for the provided geometry
     */
    private LocalRect geometryHitRect(Geometry geometry, int offset) {
        if (geometry == null) {
            return new LocalRect(0,0,0,0);
        }

        // WorldRect takes left, top, right, bottom, so the envelope's maximum Y is passed as top.
        // Only a dimension that maps to zero pixels is padded; a line or polygon keeps its own
        // extent with no extra margin.
        Envelope env = geometry.getEnvelopeInternal();
        WorldRect wr = new WorldRect(env.getMinX(), env.getMaxY(), env.getMaxX(), env.getMinY());
        LocalRect lr = this.getMapPanel().scale(this).wr2lr(wr);

        int left = lr.l;
        int right = lr.r;
        int top = lr.t;
        int bottom = lr.b;

        if (lr.width() == 0) {
            left = lr.l - offset;
            right = lr.l + offset;
        }

        if (lr.height() == 0) {
            top = lr.t - offset;
            bottom = lr.t + offset;

        }

        return new LocalRect(left, top, right, bottom);
    }

    /**
     * Get a reference to and cache the list of ComputationPoint objects
     */
    protected boolean getCompPtList()  {
        // Same contract as getChannelModList.
        ClientWorkspace ws = ClientApp.Workspace();

        if (ws == null) {
            return false;
        }

        compPtList = (WatershedDataList)ws.getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");

        return (compPtList != null);
    }

    /**
     * ComputationPoint menu
     * @param p
     */
    @Override
    public boolean compPtPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        // selectCompPt already selects the point with a full repaint. The clear and re-add below
        // then draw its highlight directly onto the viewport before the mode shows its menu.
        ComputationPoint cpt = selectCompPt(p, false, false);

        if (cpt == null) {
            return false;
        }

        clearSelection();
        addSelection(cpt, true, false);

        return frame.getCurrentMode().objectPopupMenu(cpt, p);
    }

    /**
     * Off Channel Storage menu
     * @param p
     */
    @Override
    public boolean offChannelPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        StoragePool sp = selectStoragePool(p, false, false);

        if (sp == null) {
            return false;
        }

        clearSelection();
        addSelection(sp, true, false);

        return frame.getCurrentMode().objectPopupMenu(sp, p);
    }

    /**
     * Channel Modification menu
     * @param p
     */
    @Override
    public boolean channelModPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        ChannelMod cm = selectChannelMod(p, false, false);

        if (cm == null) {
            return false;
        }

        clearSelection();
        addSelection(cm, true, false);

        return frame.getCurrentMode().objectPopupMenu(cm, p);
    }


    /**
     * Impact Area menu
     * @param p The LocalPt on the map to look for an impact area.
     */
    @Override
    public boolean impactAreaPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        // Radius in world units to search for impact area regions
        double searchRadius = _mapPanel.scale().x2e(p.x + 10) - _mapPanel.scale().x2e(p.x);

        WorldPt pt = _mapPanel.scale().lp2wp(p);

        // Find an impact area
        ImpactArea o = study.findImpactArea(pt, searchRadius);

        if (o == null) {
            return false;
        }

        clearSelection();
        addSelection(o, true, false);

        return frame.getCurrentMode().objectPopupMenu(o, p);
    }

    /**
     * Levee menu
     * @param p
     */
    @Override
    public boolean leveePopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        // Radius in world units to search for levees
        double searchRadius = _mapPanel.scale().x2e(p.x + 10) - _mapPanel.scale().x2e(p.x);

        // Find the levee
        Levee o = this.findLevee(_mapPanel.scale().lp2wp(p), searchRadius);

        if (o == null) {
            return false;
        }

        clearSelection();
        addSelection(o, true, false);

        return frame.getCurrentMode().objectPopupMenu(o, p);
    }

    /**
     * When a MenuItem is selected this is called. Checks for the Edit, Rename, and
     * Delete MenuItems
     *
     * @param e The ActionEvent generated by the MenuItem
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The menu item's name carries the impact area name, which is used both to remove the
        // selection and to delete the area.
        if (source instanceof MenuItem) {
            MenuItem mi = (MenuItem) source;

            String name = mi.getName();

            if (mi.getLabel().equals("Edit")) {
            } else if (mi.getLabel().equals("Rename")) {
            } else if (mi.getLabel().equals("Delete")) {
                clearSelection(name);
                if (study != null) {
                    study.deleteImpactArea(name);
                }

                _mapPanel.paintMap();
            }
        }
    }

    /**
     * Called to see if this MapGlyph is shown or hidden.
     */
    @Override
    public boolean isShown() {
        if (attributeSet == null) {
            return false;
        }

        return (attributeSet.isShown());
    }

    /**
     * Set Show
     */
    @Override
    public void setShown(boolean show) {
        if (attributeSet == null) {
            return;
        }

        attributeSet.setShown(show);
    }

    /**
     * Set an attribute that defines what portion of the watershed
     * system should be drawn.
     *
     * @param attr
     */
    @Override
    public void showMapElement(String category, String attr, boolean show) {
        // The pseudo-attribute "shown" toggles the whole glyph. Any other name toggles a single
        // attribute such as "Names" or "Levees". category is not used.
        if (attr.equalsIgnoreCase("shown")) {
            this.attributeSet.setShown(show);
        } else {
            this.attributeSet.setAttribute(attr, show);
        }
    }

    /**
     * Clear the selection state for all subobjects of this glyph.
     */
    @Override
    public void clearSelection() {
        if (debugEnabled) {
            System.out.println("clearSelection:clearing");
        }
        // Always repaints, even when nothing was selected.
        selections.clear();
        _mapPanel.paintMap();
    }

    /**
     * Clear the selection state for a specific subobject of this glyph.
     */
    public void clearSelection(NamedType obj) {
        clearSelectionObject(obj);
    }

    /**
     * Clear the selection state for a specific subobject of this glyph.
     */
    public void clearSelectionObject(Object o) {
        if (o == null) {
            return;
        }

        boolean paint = false;

        MapGlyph.Selection gfs;

        for (int i = 0; i < selections.size(); i++) {
            gfs = (MapGlyph.Selection)selections.get(i);
            // Matches by identity, removes at most one entry, and repaints only when something was
            // removed.
            if ((gfs != null) && (o == gfs.object)) {
                selections.remove(i);
                paint = true;
                break;
            }
        }

        if (paint) {
            _mapPanel.paintMap();
        }
    }

    /**
     * Clear the selection state for a specific subobject of this glyph.
     */
    @Override
    public void clearSelection(String name) {
        boolean paint = false;

        MapGlyph.Selection gfs;

        for (int i = 0; i < selections.size(); i++) {
            gfs = (MapGlyph.Selection)selections.get(i);

            // Removes only the first selection whose impact area has this name.
            if ((gfs != null) && (name.equals(((ImpactArea)gfs.object).getName()))) {
                selections.remove(gfs);
                paint = true;
                break;
            }
        }

        if (paint) {
            _mapPanel.paintMap();
        }
    }

    /**
     * Add an object to the list of selected objects,
     * optionally adding it to the visual graphical selection.
     *
     * @param obj - The object to be added.
     */
    private void addSelection(Object obj, boolean add, boolean editMode) {
        if (debugEnabled) {
            System.out.println("addSelection:adding object " + obj +
                    " editing=" + editMode);
        }

        if (obj != null) {
            // The Selection is added only when an equal one is not already present. With add=true
            // its highlight is drawn straight onto the viewport's graphics without a full repaint;
            // otherwise the whole map is repainted.
            MapGlyph.Selection s = new MapGlyph.Selection(this, obj, editMode);

            if (!selections.contains(s)) {
                selections.add(s);
            }

            if (add) {
                Graphics g = _mapPanel.viewport().getGraphics();

                drawSelectedObject(g, _mapPanel.scale(), obj, add, editMode);

                g.dispose();
            }
            else {
                _mapPanel.paintMap();
            }
        }
        else if (!add) {
            // A null object with add=false still repaints, so a selection cleared by the caller
            // disappears.
            _mapPanel.paintMap();
        }

        // Listeners are told only about NamedType objects, and are told even when the object was
        // already selected.
        if (obj instanceof NamedType) {
            fireGlyphSelectionChanged((NamedType)obj);
        }
    }

    /**
     * Set to have this reservoir become the selected one of all reservoirs in
     * this model
     *
     * @param res The reservoir to select
     * @param add Select this reservoir relative to already selected reservoirs.
     * @param editMode True will display handles for location editing.
     * @return <code>Reservoir</code> found
     */
    @Override
    public Reservoir selectReservoir(Reservoir res, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if (res == null) {
            return res;
        }

        Reservoir r;

        addSelection(res, add, editMode);

        return res;
    }

    /**
     * Select a reservoir.
     *
     * @param p point
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     * @return <code>Reservoir</code> found
     */
    public Reservoir selectReservoir(LocalPt p, boolean add, boolean editMode) {
        // With add=false the selection is cleared before the lookup, so a miss leaves nothing
        // selected.
        if (!add) {
            selections.clear();
        }

        if (p == null) {
            return null;
        }

        Reservoir r = findReservoir(_mapPanel.scale().lp2wp(p));

        addSelection(r, add, editMode);

        return r;
    }

    /**
     * Select a StoragePool.
     *
     * @param sp
     * The storage pool to select.
     * @param add
     * Add to an existing selection or make it the only selected
     * object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The StoragePool that was selected.
     */
    @Override
    public StoragePool selectStoragePool(StoragePool sp, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(sp, add, editMode);

        return sp;
    }

    /**
     * Select a StoragePool.
     *
     * @param p
     * LocalPt to search for a StoragePool.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected StoragePool - null if no Storage Pool is found
     * at the given location.
     */
    @Override
    public StoragePool selectStoragePool(LocalPt p, boolean add,
            boolean editMode) {
        return (StoragePool)selectRegion(p, add, editMode, "hec.watershed.model.StoragePool", Color.blue);
    }

    /**
     * Select a ComputationPoint.
     *
     * @param cp The ComputationPoint to select.
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     * @return The ComputationPoint selected.
     */
    public ComputationPoint selectCompPt(ComputationPoint cp, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(cp, add, editMode);

        return cp;
    }

    /**
     * Same contract as selectCompPt(LocalPt): with add=false the selection is cleared first, and a
     * miss leaves nothing selected.
     */
    public Station selectStation(LocalPt p, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if (p == null) {
            return null;
        }

        Station s = findStation(p);

        addSelection(s, add, editMode);

        return s;
    }

    public Station selectStation(Station station, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(station, add, editMode);

        return station;
    }

    /**
     * Select a ComputationPoint.
     *
     * @param p
     * LocalPt to search for a ComputationPoint.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected ComputationPoint - null if no Computation Point is found
     * at the given location.
     */
    @Override
    public ComputationPoint selectCompPt(LocalPt p, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if (p == null) {
            return null;
        }

        ComputationPoint cp = findCompPt(p);

        addSelection(cp, add, editMode);

        return cp;
    }

    /**
     * Select the specified ImpactArea.
     *
     * @param impArea The ImpactArea to select.
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     */
    @Override
    public void selectImpactArea(ImpactArea impArea, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(impArea, add, editMode);
    }

    /**
     * Select the specified Diversion object.
     *
     * @param aDiv
     * Diversion object to selected.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The Diversion.
     */
    @Override
    public Diversion selectDiversion(Diversion aDiv, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(aDiv, add, editMode);

        return aDiv;
    }

    /**
     * Select a diversion at the given location on the map.
     *
     * @param p
     * LocalPt to search for a Diversion.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected diversion if found - null other wise.
     */
    @Override
    public Diversion selectDiversion(LocalPt p, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        // Repaints here because the selection may just have been cleared above.
        if (p == null) {
            _mapPanel.paintMap();

            return (Diversion)null;
        }

        Diversion aDiv = findDiversion(_mapPanel.scale().lp2wp(p),
                _mapPanel.scale().x2e(p.x + 10) - _mapPanel.scale().x2e(p.x));

        addSelection(aDiv, add, editMode);

        return aDiv;
    }

    /**
     * Select the specified Levee object.
     *
     * @param lv
     * Select the specified Levee object.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     *
     * @return The selected Levee.
     */
    @Override
    public Levee selectLevee(Levee lv, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if (lv == null) {
            return (Levee)null;
        }

        addSelection(lv, add, editMode);

        return lv;
    }

    /**
     * Select a levee at the given location on the map.
     *
     * @param p
     * LocalPt to search for a Levee.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected Levee if found - null other wise.
     */
    @Override
    public Levee selectLevee(LocalPt p, boolean add, boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if (p == null) {
            return (Levee)null;
        }

        // Uses 5 pixels here, narrower than the 10 pixels used by leveePopupMenu.
        double searchRadius = _mapPanel.scale().x2e(p.x + 5) -
            _mapPanel.scale().x2e(p.x);
        Levee lvee = this.findLevee(_mapPanel.scale().lp2wp(p), searchRadius);

        // A miss returns before addSelection, so a selection cleared above stays on screen until
        // the next paint.
        if (lvee == null) {
            return null;
        }

        addSelection(lvee, add, editMode);

        return lvee;
    }

    /**
     * Select an ImpactArea at the given location on the map.
     *
     * @param p
     * LocalPt to search for an ImpactArea.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected ImpactArea if found - null other wise.
     */
    public ImpactArea selectImpactArea(LocalPt p, boolean add, boolean editMode) {
        return (ImpactArea)selectRegion(p, add, editMode, "hec.watershed.model.ImpactArea", Color.red);
    }

    /**
     * Find an ImpactArea at the given LocalPt location on the MapPanel.
     *
     * @param p The LocalPt location to search at.
     *
     * @return The selected ImpactArea - null if no ImpactArea at the specified location is found.
     */
    @Override
    public ImpactArea findImpactArea(LocalPt p) {
        // Converts 10 pixels to world units at the current zoom: the east coordinate 10 pixels to
        // the right minus the east coordinate at p.x. E.g. at 2.5 world units per pixel this is
        // 25. The same pattern elsewhere uses 5, 8 or 20 pixels depending on the kind of object.
        double r = _mapPanel.scale().x2e(p.x + 10) -
            _mapPanel.scale().x2e(p.x);
        WorldPt wp = _mapPanel.scale().lp2wp(p);

        return (ImpactArea)study.findRegion(wp, r, "hec.watershed.model.ImpactArea");
    }

    /**
     * Find a StoragePool at the given LocalPt location on the MapPanel.
     *
     * @param p The LocalPt location to search at.
     *
     * @return The selected StoragePool - null if no StoragePool at the specified location is found.
     */
    @Override
    public StoragePool findStoragePool(LocalPt p) {
        double r = _mapPanel.scale().x2e(p.x + 10) -
            _mapPanel.scale().x2e(p.x);
        WorldPt wp = _mapPanel.scale().lp2wp(p);

        return (StoragePool)study.findRegion(wp, r, "hec.watershed.model.StoragePool");
    }

    /**
     * Select a Region.
     *
     * @param p The LocalPt on the MapPanel to use as the location to look for the Region.
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     * @param regionType The string name of the Region type to search for.
     * @param handleColor The color to use for the handle on the selected Region.
     *
     * @return The selected Region at the provided LocalPt.
     */
    protected StudyRegion selectRegion(LocalPt p, boolean add, boolean editMode,
        String regionType, Color handleColor) {
        double searchRadius = _mapPanel.scale().x2e(p.x + 10) -
                _mapPanel.scale().x2e(p.x);
            if (!add) {
                selections.clear();
            }

            if ((study == null) || (p == null)) {
                return null;
            }

            WorldPt wp = _mapPanel.scale().lp2wp(p);

            StudyRegion r = study.findRegion(wp, searchRadius, regionType);

            // r may be null, in which case addSelection only repaints when add is false.
            addSelection((NamedType)r, add, editMode);

            return r;
    }

    /**
     * Select the specified OtherProject object.
     *
     * @param op
     * OtherProject object to selected.
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected OtherProject.
     */
    @Override
    public OtherProject selectOtherProject(OtherProject op, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(op, add, editMode);

        return op;
    }

    /**
     * Select the OtherProject with an icon at the specified
     * LocalPt position.
     *
     * @param p LocalPt to search for an OtherProject.
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     *
     * @return The selected OtherProject if found at the specified
     * LocalPt - null other wise.
     */
    @Override
    public OtherProject selectOtherProject(LocalPt p, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        if ((study == null) || (p == null)) {
            return null;
        }

        OtherProject op;

        // Compute a search radius in world units
        double searchRadius = (_mapPanel.scale().x2e(p.x + 20) -
            _mapPanel.scale().x2e(p.x));

        WorldPt wp = _mapPanel.scale().lp2wp(p);

        // Find the OtherProject
        op = study.findOtherProject(wp, searchRadius, true);

        addSelection(op, add, editMode);

        return op;
    }

    /**
     * Return coordinates for a region around an Impact Area at the given location
     * on the MapPanel
     *
     * @param p The LocalPt on the map to use as the location to look for an
     * Impact Area.
     *
     * @return A LocalRegion storing the coordinates that approximate an
     * Impact Area shape.
     */
    public LocalRegion getLocalRegion(LocalPt p) {
        if ((study == null) || (p == null)) {
            return null;
        }

        double searchRadius = (_mapPanel.scale().x2e(p.x + 10) - _mapPanel.scale().x2e(p.x));

        // Create a WorldPt from the LocalPt
        WorldPt wpt = _mapPanel.scale().lp2wp(p);

        // Look for an Impact Area at the given point on the MapPanel
        ImpactArea obj = study.findImpactArea(wpt, searchRadius);

        if (obj == null) {
            return null;
        }

        // Get a reference to the region for the found Impact Area
        WorldRegion wr = obj.getRegion();

        // Create a LocalRegion that stores LocalPt items from the WorldRegion points
        LocalRegion lr = new LocalRegion();

        // Convert the WorldRegion points to LocalPts
        for (int i = 0; i < wr.pts.size(); i++) {
            // Null points are skipped, so the local region can have fewer points than the world
            // region.
            wpt = wr.pts.elementAt(i);

            if (wpt != null) {
                lr.pts.addElement(_mapPanel.scale().wp2lp(wpt));
            }
        }

        return lr;
    }

    /**
     * Drop an ImpactArea at the given location.
     *
     * @param p
     * location
     */
    public void dropRegionAtPt(LocalPt p) {
        if (study == null) {
            return;
        }

        // Convert the LocalPt to a WorldPt
        double ptX = _mapPanel.scale().x2e(p.x);
        double ptY = _mapPanel.scale().y2n(p.y);

        WorldRegion wr = new WorldRegion();

        // Half the side length in world units, independent of zoom. The dropped region is a 4000
        // by 4000 square centered on p, listed counter-clockwise from the lower left.
        int deltaDistance = 2000;

        // Create a 4 pt region
        wr.pts.addElement(new WorldPt(ptX - deltaDistance, ptY - deltaDistance)); // LL
        wr.pts.addElement(new WorldPt(ptX + deltaDistance, ptY - deltaDistance)); // LR
        wr.pts.addElement(new WorldPt(ptX + deltaDistance, ptY + deltaDistance)); // UR
        wr.pts.addElement(new WorldPt(ptX - deltaDistance, ptY + deltaDistance));  // UL

        if (study.addImpactArea(wr) != null) {
            _mapPanel.paintMap();
        }
    }

    /**
     * Create a new Diversion object.
     */
    @Override
    public void createDiversion(Node upNode, Node downNode, Vector v, int elementId) {
        if ((study == null) || (v == null)) {
            return;
        }

        // Nothing is created from an empty point list.
        if (v.size() < 1) {
            return;
        }

        // Prompt the user for the diversion name
        String[] newProjectName = getNewProjectName("Name New Diversion",
                "hec.watershed.model.Diversion");

        // Cancelling the name dialog still repaints the map.
        if (newProjectName == null) {
             _mapPanel.paintMap();
        } else {
            Diversion d;

            study.createDiversion(upNode, downNode, v, 0.0, elementId,
                newProjectName[0], newProjectName[1]);

            _mapPanel.paintMap();
        }
    }

    /**
     * Create a new Diversion node.
     */
    @Override
    public Node createDiversionNode(LocalPt p, Node resNode) {
        WorldPt worldPt;
        StreamElement streamElem;
        Reservoir res = null;
        Node node;

        // The node keeps the clicked world location; only its stream index, coordinate and station
        // are snapped to the nearest reach. createReservoirNode, by contrast, places the node at
        // the snapped location.
        worldPt = _mapPanel.scale().lp2wp(p);

        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        if (streamGlyph == null) {
            return null;
        }

        // Look for the nearest stream to the specified LocalPt
        streamElem = streamGlyph.findReach(p, null);

        if (streamElem == null) {
            return null;
        }

        // snap to the nearest point - get the corresponding stream coordinate
        double streamCoord =
            streamElem.getLine().getCoordAtLocation(worldPt);

        // NEGATIVE_INFINITY is treated as no coordinate on this reach, and no node is created.
        if (streamCoord == Double.NEGATIVE_INFINITY) {
            return null;
        }

        // A reservoir is looked up only when no resNode was given. If one is found at the click,
        // the new node is added to it.
        if (resNode == null) {
            // Find the Reservoir at the node location
            res = study.findReservoir(worldPt);
        }

        // Create a new Node
        node = study.createNode(worldPt);

        // Set the Node location
        node.setStreamIndex(streamElem.getIndex());
        node.setStreamCoord(streamCoord);
        node.setStreamStation(streamElem.getStationByCoord(streamCoord));

        // Add Node to Reservoir
        if (res != null) {
            res.addNode(node, 1);
        }

        return node;
    }

    /**
     * Create a new Reservoir node.
     */
    public Node createReservoirNode(LocalPt p, StreamElement streamElem,
        Vector streamNodes) {
        if (p == null) {
            return (Node)null;
        }

        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        if (streamGlyph == null) {
            return null;
        }

        // Look for the nearest stream
        streamElem = streamGlyph.findReach(p, null);

        if (streamElem == null) {
            return (Node)null;
        }

        Node singleNode;

        if (streamNodes != null) {
            for (int i = 0; i < streamNodes.size(); i++) {
                singleNode = (Node)streamNodes.elementAt(i);

                if (singleNode == null) {
                }
            }
        }

        // Get the World and Station coordinates of the location
        WorldPt worldPt = _mapPanel.scale().lp2wp(p);

        // Snap to the nearest streamXCoord
        double streamXCoord = streamElem.getLine().getCoordAtLocation(worldPt);

        if (streamXCoord == Double.NEGATIVE_INFINITY) {
            return (Node)null;
        }

        Reservoir res = null;

        // Find a Reservoir at the location
        res = study.findReservoir(worldPt);

        // Falls back to a reservoir covering this stream coordinate when none contains the click
        // location.
        if (res == null) {
            // Find a Reservoir for the given streamXCoord
            res = study.findReservoir(streamElem.getIndex(),
                streamXCoord);
        }

        // Node can not be added where a reservoir already exists
        if (res != null) {
            return (Node)null;
        }

        // Create a new node at the World location
        Node newNode = study.createNode(streamElem.getLocationByCoord(streamXCoord));

        // Set the Stream info
        newNode.setStreamIndex(streamElem.getIndex());
        newNode.setStreamCoord(streamXCoord);
        newNode.setStreamStation(streamElem.getStationByCoord(streamXCoord));

        return newNode;
    }

    /**
     * Create a new reservoir object.
     */
    public Reservoir createReservoir(Vector polyPts, Vector ResNodes) {
        return createReservoir(polyPts, ResNodes, null, null);
    }

    /**
     * Creates, adds, and displays a new Reservoir to the MapPanel.
     *
     * @param polyPts The LocalPts picked on the map; the first one is used to
     * compute the search radius.
     * @param resNodes A List of the Nodes to add to the Reservoir.
     */
    @Override
    public Reservoir createReservoir(Vector polyPts, Vector resNodes,
            Vector allNodes, Vector streamSegs) {
        if ((study == null) || (polyPts == null)) {
            return null;
        }

        if (polyPts.size() < 1) {
            return null;
        }

        // Create a new region to store the points
        WorldRegion region = new WorldRegion();

        LocalPt localPt;

        // Get the first poly pts
        localPt = (LocalPt)polyPts.elementAt(0);

        // Radius in world units to search for reservoirs
        double searchRadius;
        // Only the first picked point sets the 5 pixel search radius that is passed to the study.
        searchRadius = _mapPanel.scale().x2e(localPt.x + 5) -
            _mapPanel.scale().x2e(localPt.x);

        // Define a new Reservoir object that will be created
        Reservoir res = null;

        // Prompt the user for the name
        NameDialog nm = new NameDialog(ClientApp.frame(), true);
        nm.setName("");
        nm.setDescription("");
        nm.setNameFieldDocument(new DssPathnamePartDocument());
        nm.setTitle("Name New Reservoir");
        nm.setExistingNames(study.getObjectNamesList("hec.watershed.model.Reservoir"));
        nm.setVisible(true);

        if (!nm.isCanceled()) {
            String resName = nm.getName();
            String resDesc = nm.getDescription();
            Reservoir res2;

            // region is still empty when the reservoir is created. It is filled with the marker
            // triangle below and then set on the reservoir.
            if (allNodes == null) {
                res2 = study.createReservoir(region, resNodes, searchRadius,
                    resName, resDesc);
            } else {
                res2 = study.createReservoir(region, resNodes, allNodes,
                    searchRadius, resName, resDesc);
            }

            // The reservoir is fetched again from its data list by id, and that instance is the
            // one updated and drawn.
            res = (Reservoir)res2.getDataList().getObject(res2.getId());

            res.setStreamSegmentVector(streamSegs);

            WorldPt wp = res.getDownstreamNode().getLocation();
            LocalPt localPtRes = _mapPanel.scale().wp2lp(wp);
            double x = 0;
            double y = 0;

            // Marker triangle in pixels around the downstream node, converted to world units at
            // the current zoom. The base corners are 15 pixels left and right, and the apex is 20
            // pixels above, since screen y grows downward. E.g. a node at pixel (300, 200) gives
            // (315, 200), (300, 180) and (285, 200).
            int dist = 15;

            // Build a small triangle above the downstream node

            x = _mapPanel.scale().x2e(localPtRes.x + dist);
            y = _mapPanel.scale().y2n(localPtRes.y);
            region.pts.addElement(new WorldPt(x, y));

            x = _mapPanel.scale().x2e(localPtRes.x);
            y = _mapPanel.scale().y2n(localPtRes.y - 20);
            region.pts.addElement(new WorldPt(x, y));

            x = _mapPanel.scale().x2e(localPtRes.x - dist);
            y = _mapPanel.scale().y2n(localPtRes.y);
            region.pts.addElement(new WorldPt(x, y));

            res.setRegion(region);
            res.updateComputationPoint();
        }

        if (res != null) {
            drawReservoir(_mapPanel.viewport().getGraphics(), _mapPanel.scale(),
                res);
        }

        _mapPanel.paintMap();

        return res;
    }

    /**
     * Creates, adds, and displays a new Levee to the MapPanel.
     *
     * @param p A List of points that represents the levee on the map.
     * @param bank The bank side of the levee.
     */
    @Override
    public Levee createLevee(Vector p, int bank) {
        if (study == null) {
            return null;
        }

        if ((p == null) || (p.size() < 1)) {
            return null;
        }

        // Levees are refused without a stream alignment glyph, because their line is built from
        // stream segments.
        if (this.getStreamAlignmentGlyph() == null) {
            return null;
        }

        String[] s = this.getNewProjectName("Name New Levee",
                "hec.watershed.model.Levee");

        if (s == null) {
            _mapPanel.paintMap();
            return null;
        }

        // Create a new levee
        Levee aLevee = study.addLevee(p, bank, 50, s[0], s[1]);

        // Build the levee line
        this.getLeveeLine(null, null, aLevee);

        // Update the computation point
        aLevee.updateComputationPoint();
        // The levee line is built and stored before the computation point update and before this
        // immediate draw; the full repaint follows.
        this.drawLevee(_mapPanel.viewport().getGraphics(),
            _mapPanel.scale(), aLevee);

        _mapPanel.paintMap();
        return aLevee;
    }

    /**
     * Create a new Computation point object.
     */
    @Override
    public ComputationPoint createCompPt(LocalPt p) {
        if ((study == null) || (p == null)) {
            return null;
        }

        // Check to see if there is already a CompPt at the location
        ComputationPoint comp = this.findCompPt(p);

        // Refuses a second point within 8 pixels of an existing one.
        if (comp != null) {
            return null;
        }

        WorldPt wp;
        wp = _mapPanel.scale().lp2wp(p);

        ComputationPoint newCompPt = null;

        // Without a stream alignment glyph no point is created, and null is returned after the
        // repaint.
        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        // See if the point is near a stream
        if (streamGlyph != null) {
            // Find the nearest stream
            StreamElement streamFound = streamGlyph.findReach(p);
            StreamJunction aJunction = null;

            if (streamFound != null) {
                // Find the junction nearest the CompPt
                aJunction =
                    streamGlyph.findStreamJunction(
                        streamFound, p);

                // If a junction is near the click, the placement dialog opens and the user picks
                // either the junction or a stream element. Otherwise the point is named with the
                // plain dialog and snapped to the reach that was found.
                if (aJunction != null) {
                    PlaceCompPtDialog dialog = new PlaceCompPtDialog(frame, true);

                    dialog.setJunction(aJunction);

                    // Get all of the ComputationPointLayer objects in this study.
                    CommonDataList existingLayers =
                        study.getCommonDataListContainer().getCommonDataList(
                            ComputationPointLayer.class.getName());

                    dialog.setComputationPointLayers(existingLayers);

                    // Get the first non-default active layer.
                    for (int i = 0; i < activeLayers.size(); ++i) {
                        ComputationPointLayer layer = activeLayers.get(i);

                        if (!layer.isDefaultLayer()) {
                            dialog.setSelectedComputationPointLayer(layer);
                            break;
                        }
                    }

                    DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(ComputationPoint.class.getName());

                    if (list == null) {
                        System.out.println("getNewProjectName: Failed to get DataList for " +
                            ComputationPoint.class.getName());
                        return null;
                    }


                    dialog.setExistingNames(list.getNamesVector());

                    // Display the Place Computation Point Dialog
                    dialog.setVisible(true);
                    if (dialog.isCanceled()) {
                        return null;
                    }

                    Object selectedObject = dialog.getSelectedObject();
                    String name = dialog.getName();
                    String description = dialog.getDescription();

                    // Add the new ComputationPoint
                    newCompPt = study.addCompPt(wp, false, name, description);

                    if (newCompPt == null) {
                        return null;
                    }

                    ComputationPointLayer selectedLayer = dialog.getComputationPointLayout();

                    // The default layer is never given the point explicitly.
                    if ((selectedLayer != null) && (!selectedLayer.isDefaultLayer()))  {
                        selectedLayer.addComputationPoint(newCompPt);
                    }

                    // Store the important info
                    if (selectedObject == aJunction) {
                        // Of the junction's nodes, the one with the largest stream coordinate is
                        // used. Its stream supplies the station, coordinate, id and name, and the
                        // reference point moves onto that station. The node vector must not be
                        // empty.
                        Vector v = aJunction.getNodeVector();

                        StreamNode node = (StreamNode)v.get(0);

                        for (int i = 1; i < v.size(); i++) {
                            StreamNode xsN = (StreamNode)v.get(i);
                            if (xsN.getStreamCoord() > node.getStreamCoord()) {
                                node = xsN;
                            }
                        }

                        StreamElement se = node.getStream();

                        newCompPt.setStreamStation(node.getStation());
                        newCompPt.setStreamCoord(node.getStreamCoord());
                        newCompPt.setStreamId(se.getIndex());
                        newCompPt.setStreamName(se.getName());

                        newCompPt.setReferencePt(se.getLocationByStation(newCompPt.getStreamStation()));

                        newCompPt.setSnapToStream(true);
                    }
                    else if (selectedObject instanceof StreamElement) {
                        // The point is placed on the chosen stream at the clicked location, and
                        // its reference point stays where the user clicked.
                        StreamElement selectedElem = (StreamElement)selectedObject;

                        // Use the given Stream to determine the station and coordinate
                        newCompPt.setStreamStation(selectedElem.getStationByLocation(wp));
                        newCompPt.setStreamCoord(selectedElem.getCoordByLocation(wp));
                        newCompPt.setStreamId(selectedElem.getIndex());
                        newCompPt.setSnapToStream(true);
                    }
                }
                else {
                    String[] s = getNewProjectName("Name New Computation Point",
                        "hec.watershed.model.ComputationPoint");

                    if (s == null) {
                        _mapPanel.paintMap();
                        return null;
                    }

                    // Add the new ComputationPoint
                    newCompPt = study.addCompPt(wp, false, s[0], s[1]);

                    if (newCompPt == null) {
                        return null;
                    }

                    // Place it on the chosen layer.
                    CommonDataList layerList =
                        study.getCommonDataListContainer().getCommonDataList(
                            ComputationPointLayer.class.getName());

                    // s has a third element only when getNewProjectName used the computation point
                    // dialog.
                    if ((layerList != null) && (s.length >= 3)) {
                        ComputationPointLayer topMostLayer =
                            (ComputationPointLayer)layerList.getObject(s[2]);

                        if (topMostLayer != null) {
                            topMostLayer.addComputationPoint(newCompPt);
                        }
                    }

                    // Use the given Stream to determine the station and coordinate
                    newCompPt.setStreamStation(streamFound.getStationByLocation(wp));
                    newCompPt.setStreamCoord(streamFound.getCoordByLocation(wp));
                    newCompPt.setStreamId(streamFound.getIndex());
                    newCompPt.setSnapToStream(true);
                }
            }
            else {
                String[] s = this.getNewProjectName("Name New Computation Point",
                        "hec.watershed.model.ComputationPoint");

                if (s == null) {
                    _mapPanel.paintMap();
                    return null;
                }

                // Create the new computation point
                newCompPt = study.addCompPt(wp, false, s[0], s[1]);

                if (newCompPt == null) {
                    return null;
                }

                // Place it on the chosen layer.
                CommonDataList layerList =
                    study.getCommonDataListContainer().getCommonDataList(
                        ComputationPointLayer.class.getName());

                if ((layerList != null) && (s.length >= 3)) {
                    ComputationPointLayer topMostLayer =
                        (ComputationPointLayer)layerList.getObject(s[2]);

                    if (topMostLayer != null) {
                        topMostLayer.addComputationPoint(newCompPt);
                    }
                }
            }
        }

        if (newCompPt != null) {
            drawCompPt(_mapPanel.viewport().getBufferedGraphics(),
                _mapPanel.scale(), newCompPt);
        }

        _mapPanel.paintMap();

        return newCompPt;
    }

    /**
     * Create a new Impact Area.
     *
     * @param p collection of localPt of the area.
     */
    @Override
    public void createArea(List p) {
        if ((study == null) || (p == null)) {
            return;
        }

        if (p.size() < 1) {
            return;
        }
        // Prompt for the name of the new impact area
        String[] s = getNewProjectName("Name New Impact Area",
                "hec.watershed.model.ImpactArea");

        if (s == null) {
             _mapPanel.paintMap();
        } else {
            // Create a new impact area
            ImpactArea imArea = createArea(s[0], s[1], p);

            if (imArea != null) {
                _mapPanel.paintMap();
            }
        }
    }

    /**
     * Create an Impact Area with a given name
     *
     * @param name The name of the new Impact Area object
     * @param description The Description of the new Impact Area object
     * @param list The LocalPts of the area.
     *
     * @return The new Impact Area.
     */
    public ImpactArea createArea(String name, String description, List list) {
        WorldRegion region = new WorldRegion();
        LocalPt begin = new LocalPt();
        LocalPt current = new LocalPt();
        double x;
        double y;
        int size = 10;

        // Fewer than three points cannot enclose an area, so a 20 by 20 pixel square is built
        // around the first point instead. E.g. a first point at pixel (100, 100) gives corners
        // (90, 110), (110, 110), (110, 90) and (90, 90), converted to world units at the current
        // zoom. The list must hold at least one point.
        if (list.size() < 3) {
            begin = (LocalPt)list.get(0);

            current = (LocalPt)list.get(0);

            if (begin == null) {
                return null;
            }

            // Create a square around the point
            x = _mapPanel.scale().x2e(begin.x - size);
            y = _mapPanel.scale().y2n(begin.y + size);
            region.pts.addElement(new WorldPt(x, y));

            x = _mapPanel.scale().x2e(begin.x + size);
            y = _mapPanel.scale().y2n(begin.y + size);
            region.pts.addElement(new WorldPt(x, y));

            x = _mapPanel.scale().x2e(begin.x + size);
            y = _mapPanel.scale().y2n(begin.y - size);
            region.pts.addElement(new WorldPt(x, y));

            x = _mapPanel.scale().x2e(begin.x - size);
            y = _mapPanel.scale().y2n(begin.y - size);
            region.pts.addElement(new WorldPt(x, y));
        } else {
            for (int count = 0; count < list.size(); count++) {
                current = (LocalPt)list.get(count);

                // Null entries are skipped.
                if (current != null) {
                    if (count == 0) {
                        begin = (LocalPt)list.get(0);
                    }

                    x = _mapPanel.scale().x2e(current.x);
                    y = _mapPanel.scale().y2n(current.y);
                    region.pts.addElement(new WorldPt(x, y));
                }
            }
        }

        return createArea(name, description, region);
    }

    /**
     * Create an Impact Area with a given name
     *
     * @param name The name of the new Impact Area object
     * @param description The Description of the new Impact Area object
     * @param region The WorldRegion of the new Impact Area.
     *
     * @return The new Impact Area.
     */
    @Override
    public ImpactArea createArea(String name, String description,
            WorldRegion region) {
        return (study.addImpactArea(region, name, description));
    }

    /**
     * Create an OtherProject at the specified
     * location.
     *
     * @param p
     * LocalPt location to create the OtherProject.
     *
     * @return The new OtherProject.
     */
    @Override
    public OtherProject createOtherProject(LocalPt p) {
        if ((study == null) || (p == null)) {
            return null;
        }

        OtherProject otherProject;

        // Get the Pt Location of the OtherProject
        WorldPt location = _mapPanel.scale().lp2wp(p);

        String[] s = getNewProjectName("Name New Other Project",
                "hec.watershed.model.OtherProject");

        if (s == null) {
             _mapPanel.paintMap();
        } else {
            // Create a new OtherProject
            otherProject = study.addOtherProject(location, s[0], s[1]);

            if (otherProject != null) {
                _mapPanel.paintMap();
            }

            return otherProject;
        }

        return null;
    }

    /**
     * Create a storage pool for the given poly region.
     */
    @Override
    public void createStoragePool(Vector vPolyPts) {
        if ((study == null) || (vPolyPts == null)) {
            return;
        }

        if (vPolyPts.size() < 1) {
            return;
        }

        String[] s = getNewProjectName("Name New Off Channel Storage",
                "hec.watershed.model.StoragePool");

        if (s == null) {
             _mapPanel.paintMap();
        } else {
            WorldRegion region = new WorldRegion();
            LocalPt begin = new LocalPt();
            LocalPt current = new LocalPt();
            double x;
            double y;
            int size = 10;

            // Same rule as createArea: fewer than three points become a 20 by 20 pixel square
            // around the first point.
            if (vPolyPts.size() < 3) {
                current = (LocalPt)vPolyPts.elementAt(0);

                begin = (LocalPt)vPolyPts.elementAt(0);

                if (current == null) {
                    return;
                }

                // Create a square around the point
                x = _mapPanel.scale().x2e(current.x - size);
                y = _mapPanel.scale().y2n(current.y + size);
                region.pts.addElement(new WorldPt(x, y));

                x = _mapPanel.scale().x2e(current.x + size);
                y = _mapPanel.scale().y2n(current.y + size);
                region.pts.addElement(new WorldPt(x, y));

                x = _mapPanel.scale().x2e(current.x + size);
                y = _mapPanel.scale().y2n(current.y - size);
                region.pts.addElement(new WorldPt(x, y));

                x = _mapPanel.scale().x2e(current.x - size);
                y = _mapPanel.scale().y2n(current.y - size);
                region.pts.addElement(new WorldPt(x, y));
            } else {
                for (int count = 0; count < vPolyPts.size(); count++) {
                    current = (LocalPt)vPolyPts.elementAt(count);

                    if (current != null) {
                        if (count == 0) {
                            begin = (LocalPt)vPolyPts.elementAt(0);
                        }

                        x = _mapPanel.scale().x2e(current.x);
                        y = _mapPanel.scale().y2n(current.y);
                        region.pts.addElement(new WorldPt(x, y));
                    }
                }
            }

            StoragePool s2 = study.addStoragePool(region, s[0], s[1]);

            if (begin == null) {
                return;
            }

            if (s2 == null) {
                return;
            }

            _mapPanel.paintMap();
        }
    }

    /**
     * Places a new ChannelMod object on the map and displays the model.
     *
     * @param name The name of the new Channel Modification
     *
     * @return
     * The new <code>ChannelMod</code>
     */
    @Override
    public ChannelMod createChannelMod(String name, int stream1Id,
            int stream2Id, double stationStart, double stationEnd) {
        if (channelModList == null) {
            return null;
        }

        ChannelMod cm = null;
        String[] s = this.getNewProjectName("Name New Channel Modification",
                "hec.watershed.model.ChannelMod");

        if (s == null) {
            _mapPanel.paintMap();
            return null;
        }

        cm = study.addChannelMod(name, stream1Id, stream2Id, stationStart,
                stationEnd, s[0], s[1]);

        if (cm == null) {
            return null;
        }

        _mapPanel.paintMap();

        return cm;
    }

    /**
     * Draw a channel modification.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param cm - The ChannelMod object to draw.
     */
    public void drawChannelMod(Graphics g, MapScale scale, ChannelMod cm) {
        // Get the stream alignment glyph
        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        if (streamGlyph == null)  {
            return;
        }

        if (cm == null) {
            return;
        }

        StreamElement se = null;

        double startStation = 0.0;
        double endStation = 0.0;
        double startCoord = 0.0;
        double endCoord = 0.0;
        double tempCoord = 0.0;

        WorldLine worldLine = null;

        // Find the stream line
        if (streamGlyph != null) {
            se = streamGlyph.findReach(cm.getStartStreamElementIndex());
        }

        // Check that the stream line was found
        if (se != null) {
            startStation = cm.getStartStation();
            endStation = cm.getEndStation();

            // get the start and end coordinates
            startCoord = se.getCoordByStation(startStation);
            endCoord = se.getCoordByStation(endStation);

            // Get the line segment that represents the Channel Modification
            worldLine = se.getLineSegment(endCoord, startCoord);
        }

        if (worldLine == null) {
            return;
        }

        // Two outline points per line vertex, capped at maxPtArraySz, plus one slot to close the
        // polygon. A 10-vertex line gets 21 slots.
        int sz = (worldLine.pts.size() * 2);
        sz = Math.min(sz, maxPtArraySz);
        int[] xs = new int[sz + 1];  // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        int nXY = worldLine.getLocalRegionArrays(scale, xs, ys);

        // Half of channelModWidth, used both as the band offset and as the label's offset from the
        // stream line.
        double halfCMW = channelModDrawProps.channelModWidth / 2.0;

        nXY = worldLine.getLocalRegionArrays(scale, xs, ys, halfCMW);

        // Get the color to fill the region with
        Color c = channelModDrawProps.fillColor;

        // Get the ids for the channel mod.
        int id = (int)cm.getId();

        if (nXY > 0) {
            g.setPaintMode();
            g.setColor(c);
            g.fillPolygon(xs, ys, nXY);
            g.setColor(c);
            g.drawPolygon(xs, ys, nXY);
        }

        // The label is centered at the middle of the modification's coordinate range on the stream
        // line.
        if (channelModDrawProps.drawName && (se != null) && attributeSet.isAttributeShown("Names")) {
            this.drawConformingString(g, scale, se.getLine(),
                    cm.getName(), (startCoord + endCoord) / 2,
                    (int)halfCMW, channelModDrawProps.nameFont,
                    Color.blue, 1, glyphLevel+0.4f);
        }
    }

    /**
     * Draw a selected channel mod.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param cm - The ChannelMod object to draw.
     * @param selected - Is the object selected?
     * @param editMode - Is the object in edit mode?
     */
    @Override
    public void drawSelectedChannelMod(Graphics g, MapScale scale, ChannelMod cm,
            boolean selected, boolean editMode) {
        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();
        StreamElement se = null;
        double startStation = 0.0;
        double endStation = 0.0;
        double startCoord = 0.0;
        double endCoord = 0.0;
        double tempCoord = 0.0;

        WorldPt currentPt1 = null;
        WorldPt currentPt2 = null;

        LocalPt localPt1 = new LocalPt();
        LocalPt localPt2 = new LocalPt();

        WorldLine worldLine = null;

        // Find the stream line
        if (streamGlyph != null) {
            se = streamGlyph.findReach(cm.getStartStreamElementIndex());
        }

        // Check that the stream line was found
        if (se != null) {
            startStation = cm.getStartStation();
            endStation = cm.getEndStation();

            // get the start and end coordinates
            startCoord = se.getCoordByStation(startStation);
            endCoord = se.getCoordByStation(endStation);

            // Get the line segment that represents the Channel Modification
            worldLine = se.getLineSegment(endCoord, startCoord);
        }

        if (worldLine == null) {
            return;
        }

        int sz = (worldLine.pts.size() * 2);
        sz = Math.min(sz, maxPtArraySz);
        int[] xs = new int[sz + 1];  // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        int nXY = worldLine.getLocalRegionArrays(scale, xs, ys);

        g.setColor(Color.red);

        g.fillPolygon(xs, ys, nXY);


        g.setColor(Color.yellow);
        g.drawPolygon(xs, ys, nXY);

        // Add a circle at each end to designate a handle
        if (editMode) {
            // Edit handles are 8 pixel dots at the two ends of the modified segment.
            currentPt1 = worldLine.getFirstPt();

            localPt1 = this._mapPanel.scale().wp2lp(currentPt1);

            g.fillOval(localPt1.x - 4, localPt1.y - 4, 8, 8);

            currentPt2 = worldLine.getLastPt();

            localPt2 = this._mapPanel.scale().wp2lp(currentPt2);

            g.fillOval(localPt2.x - 4, localPt2.y - 4, 8, 8);
        }
    }

    /**
     * Find an ChannelMod at the given LocalPt.
     *
     * @param p
     * LocalPt to search for a ChannelMod
     * @param add
     * Add to an existing selection or make it the only selected object.
     * @param editMode
     * True will display handles for location editing.
     *
     * @return The selected ChannelMod if found - null other wise.
     */
    @Override
    public ChannelMod selectChannelMod(LocalPt p, boolean add, boolean editMode) {
        double distance;
        distance = _mapPanel.scale().x2e(p.x + 5) - _mapPanel.scale().x2e(p.x);
        if (!add) {
            selections.clear();
        }

        if ((channelModList == null) || (p == null)) {
            return null;
        }

        // Find the ChannelMod at this point.
        ChannelMod cm = this.findChannelMod(_mapPanel.scale().lp2wp(p),
                distance);

        // select the ChannelMod
        cm = this.selectChannelMod(cm, add, editMode);

        return cm;
    }

    /**
     * Selects the ChannelMod object provided.
     *
     * @param cm The ChannelMod object to select.
     * @param add Add to an existing selection or make it the only selected object.
     * @param editMode True will display handles for location editing.
     *
     * @return The selected ChannelMod.
     */
    @Override
    public ChannelMod selectChannelMod(ChannelMod cm, boolean add,
            boolean editMode) {
        if (!add) {
            selections.clear();
        }

        addSelection(cm, add, editMode);

        return cm;
    }

    /**
     * Find an existing Reservoir.
     *
     * @param p
     * LocalPt to search for a Reservoir with.
     *
     * @return The Reservoir if found - null other wise.
     */
    @Override
    public Reservoir findReservoir(LocalPt p) {
        // Writes into scratchWorldPt, so the result is valid only until the next call that reuses
        // it.
        _mapPanel.scale().lp2wp(p, scratchWorldPt);

        return this.findReservoir(scratchWorldPt);
    }

    /**
     * Find an existing Reservoir.
     *
     * @param wp
     * WorldPt to search for a Reservoir with.
     *
     * @return The Reservoir if found - null other wise.
     */
    @Override
    public Reservoir findReservoir(WorldPt wp) {
        // The reservoir is looked up by location first, then by the stream coordinate nearest the
        // point. Either way it is returned only if the selected condition contains it.
        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        Reservoir res = study.findReservoir(wp);

        if (res == null) {
            StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

            if (streamGlyph != null) {
                StreamElement streamElem = streamGlyph.findReach(_mapPanel.scale().wp2lp(wp), null);

                if (streamElem != null) {
                    double coord = streamElem.getLine().getCoordAtLocation(wp);

                    if (coord != Double.NEGATIVE_INFINITY) {
                        res = study.findReservoir(streamElem.getIndex(),
                                coord);
                    }
                }
            }
        }

        if (cond.hasProject(res)) {
            return res;
        } else {
            return null;
        }
    }

    /**
     * Find an existing Diversion.
     *
     * @param wp
     * WorldPt to search for the diversion with.
     * @param searchRadius
     * Search radius, in world units, around the given WorldPt.
     *
     * @return The Diversion if found - null other wise.
     */
    @Override
    public Diversion findDiversion(WorldPt wp, double searchRadius) {
        if ((study == null) || (wp == null)) {
            return null;
        }

        // A diversion found outside the selected condition is reported as not found.
        Diversion aDiv = study.findDiversion(wp, searchRadius);

        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        if (cond.hasProject(aDiv)) {
            return aDiv;
        } else {
            return null;
        }
    }

    @Override
    public Condition getSelectedCondition() {
        return displayMode.getSelectedCondition();
    }

    /**
     * Find an existing Levee.
     *
     * @param wp
     * WorldPt to search for the Levee with.
     * @param searchRadius
     * Search radius, in world units, around the given WorldPt.
     *
     * @return The Levee if found - null other wise.
     */
    public Levee findLevee(WorldPt wp, double searchRadius) {
        Object[] leveeArray = leveeList.getObjects();

        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        // A levee with no stored line has one built from its stream segments before it is tested.
        for (int i = 0; i < leveeArray.length; i++) {
            Object obj = leveeArray[i];

            if ((obj == null) || !(obj instanceof Levee)) {
                continue;
            }

            Levee levee = (Levee)obj;
            WorldLine line = levee.getLine();

            if (line == null) {
                line = this.getLeveeLine(null, null, levee);
            }

            if (line == null) {
                return null;
            }

            // Returns the first levee, in list order, whose line passes within searchRadius and
            // which the selected condition contains.
            boolean nearPt = line.nearPt(wp, searchRadius);

            if (nearPt && cond.hasProject(levee)) {
                return levee;
            }
        }

        return null;
    }

    /**
     * Find an existing ChannelMod.
     *
     * @param wp
     * WorldPt to search for the ChannelMod with.
     * @param r
     * Search radius, in world units, around the given WorldPt.
     *
     * @return The ChannelMod if found - null other wise.
     */
    @Override
    public ChannelMod findChannelMod(WorldPt wp, double r) {
        // Get the stream alignment glyph
        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        // Return if no stream alignment is defined
        if (streamGlyph == null) {
            return null;
        }

        ChannelMod cm;

        Object[] cmArray = channelModList.getObjects();

        ChannelMod checkCM = null;

        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        for (int i = 0; i < cmArray.length; i++) {
            Object obj = cmArray[i];

            if ((obj == null) || !(obj instanceof ChannelMod)) {
                continue;
            }

            checkCM = (ChannelMod)obj;
            StreamElement se =
                streamGlyph.findReach(checkCM.getStartStreamElementIndex());

            if (se == null) {
                return null;
            }

            double startStation = checkCM.getStartStation();
            double endStation = checkCM.getEndStation();

            double startCoord = se.getCoordByStation(startStation);
            double endCoord = se.getCoordByStation(endStation);

            // The click must be near the modification's extent on its reach, between its start and
            // end stations.
            WorldLine line = se.getLineSegment(endCoord, startCoord);
            boolean nearPt = line.nearPt(wp, r);

            if (nearPt && cond.hasProject(checkCM)) {
                return checkCM;
            }
        }

        return null;
    }

    /**
     * Draw a TS node for the glyph.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param wp - The WorldPt at which to draw the TS Node.
     * @param name - The name of the TS Node
     * @param pos - The label position
     */
    public void drawTSNode(Graphics g, MapScale scale, WorldPt wp, String name,
            int pos) {
        int x = scale.e2x(wp.e);
        int y = scale.n2y(wp.n);
        // top is the label clearance: 11 beside the 20 pixel image, 5 beside the 8 pixel fallback
        // dot.
        int top = 11;

        if (modelUpImage != null) {
            // The 20 pixel image is centered on the point.
            g.drawImage(modelUpImage, x - 10, y - 10, _mapPanel);
        } else {
            g.setColor(Color.red);
            g.fillOval(x - 4, y - 4, 8, 8);
            g.setColor(Color.blue);
            g.drawOval(x - 4, y - 4, 8, 8);
            top = 5;
        }

        if ((name != null) && attributeSet.isAttributeShown("Names")) {
            float labelLevel = glyphLevel+0.3f;
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y, pos,
                top, labelLevel, g.getFont(), Color.blue, null, false, g));
        }
    }

    /**
     * Draw a StudyRegion.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param region - The StudyRegion to draw
     * @param fillColor - The Color used to fill the interior of the region.
     * @param regionColor - The main Color used to draw the region.
     */
    public void drawRegion(Graphics g, MapScale scale,
            StudyRegion region, Color fillColor, Color regionColor) {
        if (region == null) {
            return;
        }

        // Get the WorldRegion that holds the points of the StudyRegion
        WorldRegion wrRegion = region.getRegion();

        if (region instanceof ImpactArea) {
            // For impact areas, a leader line joins the label point to the location of the index
            // station on the area's stream.
            WorldPt impactPt = ((ImpactArea)region).getLabelPositionPoint();

            // Draw a line from the label pt to the stream reference location
            if (this.streamAlignment != null) {
                // Get the stream reference pt
                StreamElement streamElem =
                    this.streamAlignment.findReach(((ImpactArea)region).getStreamId());

                if (streamElem != null) {
                    // Get the graphics point for the reference station point
                    WorldPt streamPt =
                        streamElem.getLocationByStation(((ImpactArea)region).getIndexStation());

                    // Convert the locations to graphics points
                    LocalPt refPt = scale.wp2lp(impactPt);
                    LocalPt streamRefPt = scale.wp2lp(streamPt);

                    g.setColor(regionColor);
                    // Draw the connecting line
                    g.drawLine(refPt.x, refPt.y, streamRefPt.x, streamRefPt.y);
                }
            }
        }

        int sz = wrRegion.pts.size();
        int[] xs = new int[sz + 1]; // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        int nXY = 0;
        WorldPt wp;

        // A null point ends the outline, and points after it are not drawn.
        for (int k = 0; k < sz; ++k) {
            wp = wrRegion.pts.elementAt(k);

            if (wp == null) {
                break;
            }

            xs[nXY] = scale.e2x(wp.e);
            ys[nXY] = scale.n2y(wp.n);

            nXY++;
        }

        // Draw the region as a polygon
        Graphics2D g2d = null;
        Composite originaComposite = null;
        AlphaComposite newComposite = null;

        // With Graphics2D the fill is drawn at 60% opacity using SRC_OVER, so what lies underneath
        // shows through, and the composite is restored before the outline. Plain Graphics falls
        // back to an XOR fill.
        if (g instanceof Graphics2D) {
            g2d = (Graphics2D)g;
            originaComposite = g2d.getComposite();
            newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                      0.6f);
        }

        if (nXY > 0) {
            g.setColor(fillColor);
            if (g2d != null) {
                g2d.setComposite(newComposite);
                g2d.fillPolygon(xs, ys, nXY);

                if (originaComposite != null) {
                    g2d.setComposite(originaComposite);
                }
            }
            else {
                g.setXORMode(XOR_COLOR);
                g.fillPolygon(xs, ys, nXY);

                g.setPaintMode();
            }

            g.setColor(regionColor);
            g.drawPolygon(xs, ys, nXY);
        }

        // Get a reference pt for the region
        WorldPt refPt = region.getReferencePt();

        int x = scale.e2x(refPt.e);
        int y = scale.n2y(refPt.n);
        int top = 9;

        // Draw the region name
        g.setColor(regionColor);

        // Storage pools are labeled as TS nodes with their icon. Impact areas are labeled through
        // a map label at their label point, and other regions get a plain label.
        if (region instanceof StoragePool) {
            this.drawTSNode(g, scale, region.getReferencePt(),
                region.getName(), region.getLabelPosition());
        } else if (region instanceof ImpactArea) {
            if (impactAreaDrawProps.drawName && attributeSet.isAttributeShown("Names")) {
                WorldPt wpt = ((ImpactArea)region).getLabelPositionPoint();
                int labelX = scale.e2x(wpt.e);
                int labelY = scale.n2y(wpt.n);
                ImpactArea ia = (ImpactArea)region;

                _mapPanel.viewport().addMapLabelItem(new MapLabelItem(ia.getName(),
                        labelX, labelY, ia.getLabelPosition(), top,
                        -1.0f,
                        impactAreaDrawProps.nameFont, Color.black, null, false,
                        g));
            }
        } else {
            this.drawLabel(g, region.getName(), x + 10, y + 4, glyphLevel);
        }
    }

    /**
     * Draw the selected diversion.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param d - The Diversion to draw.
     * @param selected - Is the object selected?
     * @param editMode - Is the object in edit mode?
     */
    @Override
    public void drawSelectedDiversion(Graphics g, MapScale scale, Diversion d,
            boolean selected, boolean editMode) {
        if (d == null) {
            return;
        }

        WorldLine wl = d.getLine();

        ComputationPoint startCP =
            d.getComputationPoint(true);
        ComputationPoint endCP =
            d.getComputationPoint(false);

        Node endNode = d.getUpstreamNode();
        Node operatedNode = d.getDownstreamNode();

        // A diversion tied to a reservoir starts at a point on the reservoir's stream segment for
        // the upstream node's stream, taken from the reservoir offset. Any other diversion starts
        // at startCP's stream location, or at the upstream node if that location cannot be found.
        if (d.getReservoirId() > -1) {
            Reservoir rData = (Reservoir)(ClientApp.Workspace().getDataListContainer().
                getDataList("hec.watershed.model.Reservoir")).getObject(d.getReservoirId());

            if (rData != null) {
                // Find the Stream Segment that the node is on
                StreamSegment ss = rData.getStreamSegment(endNode.getStreamIndex());

                if (ss != null) {
                    // Find the point on the stream segment at the reservoir offset
                    double offset = d.getReservoirOffset();
                    double streamCoord = ss.downstreamCoord + (ss.upstreamCoord - ss.downstreamCoord) * offset;

                    StreamElement element = this.streamAlignment.findReach(endNode.getStreamIndex());

                    if (element != null) {
                        WorldPt point = element.getLocationByCoord(streamCoord);
                        // init overwrites the first point of the diversion's line in place.
                        wl.getFirstPt().init(point);
                    }
                }
            }

        } else {
            snapEndpoint(wl.getFirstPt(), startCP, endNode.getLocation());
        }

        // The last point snaps the same way, to endCP or the downstream node. When there is no
        // downstream node, it stays where it is.
        if (operatedNode != null) {
            snapEndpoint(wl.getLastPt(), endCP, operatedNode.getLocation());
        }

        if (endNode == null) {
            return;
        }

        if (wl != null) {
            int sz = (wl.pts.size() * 2);
            sz = Math.min(sz, maxPtArraySz);

            // Add an extra spot in case we need to close the polygon
            int[] xs = new int[sz + 1];
            int[] ys = new int[sz + 1];

            int nXY =
                wl.getLocalRegionArrays(scale, xs, ys,
                                        diversionDrawProps.diversionWidth /
                                        1.5);

            if (selected) {
                g.setXORMode(XOR_COLOR);
            } else {
                g.setColor(diversionDrawProps.fillColor);
            }

            if (nXY > 0) {
                g.setColor(Color.yellow);
                g.fillPolygon(xs, ys, nXY);

                g.setColor(Color.yellow);
                g.drawPolygon(xs, ys, nXY);
            }

            int[] squareXs = new int[4];
            int[] squareYs = new int[4];

            if (editMode) {
                g.setColor(Color.black);

                // Edit handles are diamonds with a half-width of diversionWidth / 2, one at every
                // vertex of the line.
                int halfDiamond = diversionDrawProps.diversionWidth / 2;

                for (int i = 0; i < wl.pts.size(); i++) {
                    WorldPt wlPt = wl.pts.elementAt(i);
                    LocalPt centerPt = this._mapPanel.scale().wp2lp(wlPt);
                    squareXs[0] = centerPt.x - halfDiamond;
                    squareYs[0] = centerPt.y;
                    squareXs[1] = centerPt.x;
                    squareYs[1] = centerPt.y + halfDiamond;
                    squareXs[2] = centerPt.x + halfDiamond;
                    squareYs[2] = centerPt.y;
                    squareXs[3] = centerPt.x;
                    squareYs[3] = centerPt.y - halfDiamond;

                    g.fillPolygon(squareXs, squareYs, 4);
                }
            }
        }

        WorldPt lastPt = new WorldPt();
        WorldPt slope = new WorldPt();

        // Coordinate 1.0 is the end of the line, so slope is the direction at the tip where the
        // arrow goes.
        wl.getSlopeAtCoord(1.0, lastPt, slope);

        // Draw the end arrow
        this.drawEndArrow(g, scale, wl.getLastPt(), slope, true, (operatedNode != null));

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Draw a storage pool
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param sp - The Storage Pool to draw.
     */
    public void drawStoragePool(Graphics g, MapScale scale, StoragePool sp) {
        // Get the Polygon to draw
        drawRegion(g, scale, sp, Color.blue, Color.black);
    }

    /**
     * Draw the specified ComputationPoint.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param cp ComputationPoint to draw.
     */
    public void drawCompPt(Graphics g, MapScale scale, ComputationPoint cp) {
        if (cp == null) {
            return;
        }

        // Defaults used to draw each ComputationPoint
        Color fgColor = Color.black;
        Color bgColor = Color.black;
        int symbolSize = 9;
        int symbolNum = 1;

        // Draw the individual computation point.
        drawCompPt(g, scale, cp, symbolSize, fgColor, bgColor, symbolNum);
    }

    /**
     * Draw the specified ComputationPoint.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param cp The ComputationPoint to draw.
     * @param symbolSize The size of each computation point as a square.
     * @param foreground The color to make the foreground of the computation point.
     * @param background The color to make the background of the computation point.
     * @param symbolNum The symbol number to paint the computation point with.
     */
    public void drawCompPt(Graphics g, MapScale scale, ComputationPoint cp, int symbolSize,
            Color foreground, Color background, int symbolNum) {
        int size = symbolSize;
        // Half the symbol size, truncated, is the label clearance: 4 for the default size of 9.
        int r = (int)(size/2.0);
        Vector projects = cp.getProjects();

        Condition cond = displayMode.getSelectedCondition();

        WorldPt pt = cp.getReferencePt();

        // A point is skipped when it has no reference point, or when that point is invalid and the
        // point is not snapped to a stream. A snapped point is drawn at its stream location even
        // when its reference point is invalid.
        if ((pt == null) || !(pt.isValid() || cp.getSnapToStream())) {
            System.out.println("drawCompPt: null or invalid location for " +
                cp.getName());
            return;
        }

        computePointXY(cp, screenXY, scale);

        if (cp.getSnapToStream()) {
            Symbol.draw(g, screenXY[0], screenXY[1], symbolNum, background, foreground, size);
        } else {
            g.setColor(Color.lightGray);
            Symbol.draw(g, screenXY[0], screenXY[1], symbolNum, background, foreground, size);
        }

        if (compPtDrawProps.drawName && attributeSet.isAttributeShown("Names")) {
            float labelLevel = glyphLevel+0.5f;

            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(cp.getName(),
                                                                  screenXY[0],
                                                                  screenXY[1],
                                                                  cp.getLabelPosition(),
                                                                  r,
                                                                  labelLevel,
                                                                  compPtDrawProps.nameFont,
                                                                  Color.black,
                                                                  null,
                                                                  false,
                                                                  g));
        }
    }

    /**
     * Writes the screen position into xy: the reference point, or for a snapped point the location
     * of its stream station on its reach. When the reach is not found, the reference point
     * position is kept and a message is printed.
     */
    private void computePointXY(ComputationPoint cp, int[] xy, MapScale scale) {
        // Setup with defaults position
        WorldPt pt = cp.getReferencePt();

        xy[0] = scale.e2x(pt.e);
        xy[1] = scale.n2y(pt.n);

        // Compensate for point snapped to stream
        if (cp.getSnapToStream()) {
            int streamId = cp.getStreamId();

            StreamElement se = (streamAlignment != null) ? streamAlignment.findReach(streamId) : null;

            if (se != null) {
                WorldPt alignStreamPt =
                    se.getLocationByStation(cp.getStreamStation());

                xy[0] = scale.e2x(alignStreamPt.e);
                xy[1] = scale.n2y(alignStreamPt.n);
            } else {
                System.out.println("getCompPtXY: no stream elem for id " +
                    streamId);
            }
        }
    }

    /**
     * Draw the specified ImpactArea.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param ia The ImpactArea to draw.
     */
    public void drawArea(Graphics g, MapScale scale, ImpactArea ia) {
        if (ia == null) {
            return;
        }

        // Get the Polygon to draw
        drawRegion(g, scale, ia, ia.getColor(), Color.red);
    }

    /**
     * Draw a selected TS node for the glyph.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param wp - The WorldPt at which to draw the TS Node.
     * @param name - The name of the TS Node
     * @param selected - Is the node selected?
     * @param editMode - Is the node in edit mode?
     * @param pos - The label position
     */
    public void drawSelectedTSNode(Graphics g, MapScale scale, WorldPt wp,
            String name, boolean selected, boolean editMode, int pos) {
        if ((wp == null) || !wp.isValid()) {
            return;
        }

        // In XOR mode, drawing the same highlight twice erases it. setPaintMode at the end
        // restores normal drawing.
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        int x = scale.e2x(wp.e);
        int y = scale.n2y(wp.n);
        int top = 11;

        if (modelSelImage != null) {
            g.drawImage(modelSelImage, x - 10, y - 10, _mapPanel);
        } else {
            g.setColor(Color.red);
            g.fillOval(x - 4, y - 4, 8, 8);
            g.setColor(Color.blue);
            g.drawOval(x - 4, y - 4, 8, 8);
            top = 5;
        }

        if (editMode) {
            g.setColor(Color.black);
            // The handles are 4 pixel squares just outside the 20 pixel image, leaving a 2 pixel
            // gap.
            g.fillRect(x - 14, y - 14, 4, 4);
            g.fillRect(x - 14, y + 12, 4, 4);
            g.fillRect(x + 12, y - 14, 4, 4);
            g.fillRect(x + 12, y + 12, 4, 4);
        }

        g.setColor(Color.blue);

        if ((name != null) && this.attributeSet.isAttributeShown("Names")) {
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y,
                    pos, top, -1.0f, g.getFont(),
                    Color.blue, null, false, g));
        }

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Draw the "other project".
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param op The OtherProject to draw.
     */
    public void drawOtherProject(Graphics g, MapScale scale, OtherProject op) {
        if (op == null) {
            return;
        }

        WorldPt pt;

        pt = op.getReferencePt();
        screenXY[0] = scale.e2x(pt.e);
        screenXY[1] = scale.n2y(pt.n);

        int top = 11;
        int halfIcon = 10;

        // screenXY moves from the reference point to the icon's top-left corner.
        getOtherProjectIconPosition(op.getIconPosition(), screenXY);

        // x and y are copied out here because computePointXY below overwrites screenXY with the
        // computation point's position.
        int x = screenXY[0];
        int y = screenXY[1];
        ComputationPoint cp = op.getComputationPoint();

        if (cp != null) {
            // Draw a line from the icon to the point
            pt = cp.getReferencePt();

            // If the computation point has no valid location, the whole project is skipped: no
            // line, icon or label.
            if (pt == null) {
                return;
            }

            if (pt.isValid()) {
                computePointXY(cp, screenXY, scale);
                // The leader line starts at the icon center, halfIcon pixels from its top-left
                // corner.
                g.drawLine(x + halfIcon, y + halfIcon, screenXY[0],
                           screenXY[1]);
            } else {
                return;
            }
        }

        if (otherProjUpImage != null) {
            g.drawImage(otherProjUpImage, x, y, _mapPanel);
        } else {
            g.setColor(Color.red);
            g.fillOval(x - 4, y - 4, 8, 8);
            g.setColor(Color.blue);
            g.drawOval(x - 4, y - 4, 8, 8);
            top = 5;
        }

        float labelLevel = glyphLevel+0.3f;

        if ((op.getName() != null) && attributeSet.isAttributeShown("Names")) {
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(op.getName(),
                    x, y, op.getLabelPosition(), top, labelLevel,
                    g.getFont(), Color.blue, null, false, g));
        }
    }

    /**
     * Draw the specified OtherProject.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     */
    @Override
    public void drawSelectedOtherProject(Graphics g, MapScale scale,
            OtherProject op, boolean selected, boolean editMode) {
        if (op == null) {
            return;
        }

        WorldPt pt = op.getReferencePt();

        if ((pt == null) || !pt.isValid()) {
            return;
        }

        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        screenXY[0] = scale.e2x(pt.e);
        screenXY[1] = scale.n2y(pt.n);

        getOtherProjectIconPosition(op.getIconPosition(), screenXY);

        int top = 11;

        if (otherProjDownImage != null) {
            g.drawImage(otherProjDownImage, screenXY[0], screenXY[1], _mapPanel);
        } else {
            g.setColor(Color.red);
            g.fillOval(screenXY[0] - 4, screenXY[1] - 4, 8, 8);
            g.setColor(Color.blue);
            g.drawOval(screenXY[0] - 4, screenXY[1] - 4, 8, 8);
            top = 5;
        }

        if (editMode) {
            g.setColor(Color.black);
            // The handles sit just outside the corners of the 20 pixel icon drawn at screenXY.
            g.fillRect(screenXY[0] - 4, screenXY[1] - 4, 4, 4);
            g.fillRect(screenXY[0] - 4, screenXY[1] + 20, 4, 4);
            g.fillRect(screenXY[0] + 20, screenXY[1] - 4, 4, 4);
            g.fillRect(screenXY[0] + 20, screenXY[1] + 20, 4, 4);
        }

        if ((op.getName() != null) && this.attributeSet.isAttributeShown("Names")) {
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(op.getName(),
                    screenXY[0], screenXY[1], op.getLabelPosition(), top,
                    -1.0f, g.getFont(), Color.blue, null,
                    false, g));
        }

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Moves the given screen X and Y to the icon position for an OtherProject.
     *
     * @param offsetIndex The relative anchor index position of the icon.
     * @param xy The map pixel X and Y coordinates in an array of size 2,
     * updated in place.
     */
    public static void getOtherProjectIconPosition(int offsetIndex, int[] xy) {
        // 1.4 approximates sqrt(2).
        double cos = Math.cos(angles[offsetIndex]);
        double sin = Math.sin(angles[offsetIndex]);
        int iconRadius = 15;
        int modifW = 0, modifH = 0; // Shift the icon to an explicit side/top/bottom.

        // The icon is first pushed iconRadius pixels along the chosen direction. It is then
        // shifted by modifW and modifH so that its top-left corner clears the point. E.g. for
        // index 0 from (100, 100), modifH = (int)(-15 / 1.4) = -10 and modifW = 15 / 2 = 7, giving
        // (122, 90). For index 2, modifH = -22 and modifW = -10, giving (90, 63).
        switch (offsetIndex) {
            case 0:
            case 4:
                modifH = (int) (-iconRadius / 1.4);
                break;
            case 1:
            case 3:
                modifH = -iconRadius;
                break;
            case 2:
                modifH = (int) (-iconRadius * 1.5);
                break;
            case 5:
            case 7:
                modifH = (int) (iconRadius / 2.5);
                break;
            default:
                modifH = 0;
                break;
        }

        switch (offsetIndex) {
            case 0:
            case 1:
            case 7:
                modifW = iconRadius / 2;
                break;
            case 2:
            case 6:
                modifW = (int)(-iconRadius / 1.4);
                break;
            default:
                modifW = -iconRadius * 2;
                break;
        }

        // The cast truncates toward zero, so adding 0.5 rounds to nearest only when the result is
        // non-negative.
        xy[0] = (int)(xy[0] + iconRadius * cos + modifW + 0.5);
        xy[1] = (int)(xy[1] - iconRadius * sin + modifH + 0.5);
    }

    /**
     * Draw the selected Station
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param s The Station object to draw.
     */
    public void drawSelectedStation(Graphics g, MapScale scale, Station s,
            boolean selected, boolean editMode) {
        if (s == null) {
            return;
        }

        // halfSize is 12 for the 25 pixel diamond, so the shape's box starts 12 pixels up and to
        // the left of the station.
        int halfSize = (int)Math.floor(diamondSize / 2.0);

        WorldPt wp;

        // If the coordinate transform fails, the failure is logged and the station is left
        // undrawn.
        try {
            wp = new WorldPt();

            // The centroid is used as the station's position, whatever type of geometry it holds.
            Point p = s.getGeometry().getCentroid();
            wp.e = p.getX();
            wp.n = p.getY();

            LocalPt lp = this.transformPointToLocal(wp);
            screenXY[0] = lp.x;
            screenXY[1] = lp.y;

            Shape diamondShape = AffineTransform.getTranslateInstance(screenXY[0] - halfSize,
                                                                      screenXY[1] - halfSize).
                                                                      createTransformedShape(new Diamond(diamondSize, diamondSize));

            g.setColor(Color.yellow);
            ((Graphics2D)g).fill(diamondShape);

            g.setColor(Color.black);
            ((Graphics2D)g).draw(diamondShape);

            if (editMode) {
                g.setColor(Color.black);
                g.fillRect(screenXY[0] - halfSize - 5, screenXY[1] - halfSize - 5, 5, 5);
                g.fillRect(screenXY[0] - halfSize - 5, screenXY[1] + halfSize, 5, 5);
                g.fillRect(screenXY[0] + halfSize, screenXY[1] - halfSize - 5, 5, 5);
                g.fillRect(screenXY[0] + halfSize, screenXY[1] + halfSize, 5, 5);
            }
        }
        catch (CRSException ex) {
            Logger.getLogger(StudySystemGlyph.class.getName()).log(Level.INFO, "Error transforming station coordinate", ex);
        }
    }

    /**
     * Draw the selected computation point.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param cp The ComputationPoint to draw.
     */
    @Override
    public void drawSelectedCompPt(Graphics g, MapScale scale, ComputationPoint cp,
            boolean selected, boolean editMode) {
        if (cp == null) {
            return;
        }

        int x;
        int y;

        // Compensate for update size
        final int COMP_PT_SIZE = compPtDrawProps.compPtWidth + 2;
        // The highlight is 2 pixels wider than compPtWidth. E.g. a width of 9 gives an 11 pixel
        // circle with an offset of 5.
        final int COMP_PT_OFFSET = (int)(COMP_PT_SIZE / 2.0);

        WorldPt pt = cp.getReferencePt();

        if ((pt == null) || !pt.isValid()) {
            return;
        }

        x = scale.e2x(pt.e);
        y = scale.n2y(pt.n);

        // Compensate for point snapped to stream
        if (cp.getSnapToStream()) {
            // Snapped points are drawn at their stream station's location with a solid fill. Free
            // points get a yellow fill with an outline.
            int streamId = cp.getStreamId();

            StreamElement se = (streamAlignment != null) ? streamAlignment.findReach(streamId) : null;

            if (se != null) {
                WorldPt alignStreamPt =
                    se.getLocationByStation(cp.getStreamStation());

                x = scale.e2x(alignStreamPt.e);
                y = scale.n2y(alignStreamPt.n);
            } else {
                System.out.println("drawSelectedCompPt: no stream elem for id " +
                    streamId);
            }

            // Draw a solid circle for the snapped to stream point
            g.setColor(compPtDrawProps.fillColor);
            g.fillOval(x - COMP_PT_OFFSET, y - COMP_PT_OFFSET, COMP_PT_SIZE,
                COMP_PT_SIZE);
        }
        else {
            g.setColor(Color.yellow);
            g.fillOval(x - COMP_PT_OFFSET, y - COMP_PT_OFFSET, COMP_PT_SIZE,
                COMP_PT_SIZE);

            g.setColor(compPtDrawProps.outlineColor);
            g.drawOval(x - COMP_PT_OFFSET, y - COMP_PT_OFFSET, COMP_PT_SIZE,
                COMP_PT_SIZE);
        }

        if (compPtDrawProps.drawName && this.attributeSet.isAttributeShown("Names")) {
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(cp.getName(), x,
                    y, cp.getLabelPosition(), COMP_PT_OFFSET,
                    -1.0f,
                    compPtDrawProps.nameFont, Color.black, null, false, g));
        }


        // Only the edit handles are drawn in XOR; the fill and label above use the current mode.
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        // Draw a square for each handle
        if (editMode) {
            g.setColor(Color.black);
            g.fillRect(x - COMP_PT_OFFSET - 5, y - COMP_PT_OFFSET - 5, 5, 5);
            g.fillRect(x - COMP_PT_OFFSET - 5, y + COMP_PT_OFFSET, 5, 5);
            g.fillRect(x + COMP_PT_OFFSET, y - COMP_PT_OFFSET - 5, 5, 5);
            g.fillRect(x + COMP_PT_OFFSET, y + COMP_PT_OFFSET, 5, 5);
        }

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Draw a selected Storage Pool
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param sp - The StoragePool to draw.
     */
    @Override
    public void drawSelectedStoragePool(Graphics g, MapScale scale,
        StoragePool sp, boolean selected, boolean editMode) {
        // Get the Polygon to draw
        drawSelectedRegion(g, scale, sp, selected, editMode, Color.blue);
    }

    /**
     * Draw a selected Area
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param a - The selected Area to draw.
     */
    @Override
    public void drawSelectedArea(Graphics g, MapScale scale, ImpactArea a,
            boolean selected, boolean editMode) {
        int nXY = 0;
        LocalPt wl = new LocalPt();

        int sz = a.getRegion().pts.size();
        int[] xs = new int[sz + 1]; // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        for (int k = 0; k < sz; ++k) {
            WorldPt wp = a.getRegion().pts.elementAt(k);

            if (wp == null) {
                continue;
            }

            scale.wp2lp(wp, wl);
            xs[nXY] = wl.x;
            ys[nXY] = wl.y;
            nXY++;
        }

        // When selected, both the fill and the outline are drawn in XOR, with paint mode restored
        // between them and after.
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        g.setColor(Color.yellow);
        g.fillPolygon(xs, ys, nXY);
        g.setPaintMode();

        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        g.setColor(Color.red);
        g.drawPolygon(xs, ys, nXY);

        if (editMode) {
            int[] squareXs = new int[4];
            int[] squareYs = new int[4];

            // Each handle is a diamond reaching 3 pixels from its vertex.
            for (int i = 0; i < nXY; i++) {
                squareXs[0] = xs[i] - 3;
                squareYs[0] = ys[i];
                squareXs[1] = xs[i];
                squareYs[1] = ys[i] + 3;
                squareXs[2] = xs[i] + 3;
                squareYs[2] = ys[i];
                squareXs[3] = xs[i];
                squareYs[3] = ys[i] - 3;
                g.fillPolygon(squareXs, squareYs, 4);
            }
        }

        WorldPt ptImp = a.getLabelPositionPoint();
        int x = scale.e2x(ptImp.e);
        int y = scale.n2y(ptImp.n);
        int top = 9;

        if (this.streamAlignment != null) {
            // Get the stream reference pt
            StreamElement streamElem =
                this.streamAlignment.findReach(a.getStreamId());

            if (streamElem != null) {
                // Get the graphics point for the reference station point
                WorldPt streamPt =
                    streamElem.getLocationByStation(a.getIndexStation());

                // Convert the locations to graphics points
                LocalPt refPt = scale.wp2lp(ptImp);
                LocalPt streamRefPt = scale.wp2lp(streamPt);

                g.setColor(Color.red.brighter());
                // Draw the connecting line
                Stroke originalStroke = null;

                // The leader line is drawn one pixel thicker than the current stroke, or 2 pixels
                // wide when the stroke is not a BasicStroke. The stroke is restored afterwards.
                if (g instanceof Graphics2D) {
                    Graphics2D g2d = (Graphics2D)g;
                    originalStroke = g2d.getStroke();

                    if (originalStroke instanceof BasicStroke) {
                        float lineThickness = ((BasicStroke)originalStroke).getLineWidth() + 1.0f;

                        g2d.setStroke(new BasicStroke(lineThickness));
                    }
                    else {
                        g2d.setStroke(new BasicStroke(2.0f));
                    }
                }

                g.drawLine(refPt.x, refPt.y, streamRefPt.x, streamRefPt.y);

                if (g instanceof Graphics2D) {
                    ((Graphics2D)g).setStroke(originalStroke);
                }
            }
        }

        float labelLevel = glyphLevel+0.3f;

        if (this.attributeSet.isAttributeShown("Names")) {
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(a.getName(), x, y,
                    a.getLabelPosition(), top, labelLevel, g.getFont(),
                    Color.black, null, false, g));
        }

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Draw a selected Region.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param region - The selected StudyRegion to draw.
     * @param selected - Is the object selected?
     * @param editMode - Is the object in edit mode?
     * @param handleColor - The color to use for the handles
     */
    public void drawSelectedRegion(Graphics g, MapScale scale, StudyRegion region,
                                   boolean selected, boolean editMode, Color handleColor) {
        LocalPt lp = new LocalPt();

        if (region instanceof ImpactArea) {
            WorldPt refPt = region.getReferencePt();

            // Draw a line from the reference pt to the stream reference location
            if (this.streamAlignment != null) {
                // Get the stream reference pt
                StreamElement streamElem =
                    this.streamAlignment.findReach(((ImpactArea)region).getStreamId());

                if (streamElem != null) {
                    // Get the graphics point for the reference station point
                    WorldPt streamPt =
                        streamElem.getLocationByStation(((ImpactArea)region).getIndexStation());

                    // Convert the locations to graphics points
                    lp = scale.wp2lp(refPt);
                    LocalPt streamRefPt = scale.wp2lp(streamPt);

                    g.setColor(handleColor);
                    // Draw the connecting line
                    g.drawLine(lp.x, lp.y, streamRefPt.x, streamRefPt.y);
                }
            }
        }
        // The outline is capped at 4000 points. The arrays have no spare slot because drawPolygon
        // closes the shape itself.
        int maxPts = 4000;

        // Make sure we don't overflow the pts array.
        int sz = Math.min(region.getRegion().pts.size(), maxPts);
        int[] xs = new int[sz];
        int[] ys = new int[sz];

        int nXY = 0;

        WorldPt wp;

        for (int k = 0; k < sz; ++k) {
            wp = region.getRegion().pts.elementAt(k);

            // Null points are skipped rather than ending the outline.
            if (wp == null) {
                continue;
            }

            scale.wp2lp(wp, lp);
            xs[nXY] = lp.x;
            ys[nXY] = lp.y;
            nXY++;
        }

        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        g.setColor(Color.yellow);
        g.fillPolygon(xs, ys, nXY);
        g.setPaintMode();

        if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        g.setColor(handleColor);
        g.drawPolygon(xs, ys, nXY);

        if (editMode) {
            int[] squareXs = new int[4];
            int[] squareYs = new int[4];

            for (int i = 0; i < nXY; i++) {
                squareXs[0] = xs[i] - 3;
                squareYs[0] = ys[i];
                squareXs[1] = xs[i];
                squareYs[1] = ys[i] + 3;
                squareXs[2] = xs[i] + 3;
                squareYs[2] = ys[i];
                squareXs[3] = xs[i];
                squareYs[3] = ys[i] - 3;
                g.fillPolygon(squareXs, squareYs, 4);
            }
        }

        WorldPt refPt = region.getReferencePt();
        int x = scale.e2x(refPt.e);
        int y = scale.n2y(refPt.n);

        if (fiaImage != null) {
            // The 16 pixel image is centered on the reference point.
            g.drawImage(fiaImage, x - 8, y - 8, 16, 16, _mapPanel);
        }
        else {
            g.setColor(handleColor);
            g.fillOval(x - 2, y - 2, 4, 4);
            g.setColor(Color.blue);
            g.drawOval(x - 2, y - 2, 4, 4);
        }

        g.setColor(handleColor);

        // Paint mode is restored before drawSelectedTSNode, which switches to XOR itself when
        // selected.
        if (selected) {
            g.setPaintMode();
        }

        // Draw the TS node portion for each region
        this.drawSelectedTSNode(g, scale, region.getReferencePt(),
                                region.getName(), selected, editMode, region.getLabelPosition());
    }

    /**
     * Returns a GeneralPath of the rectangle spanned by the two corners,
     * rotated 45 degrees.
     *
     * @param sqrX The x coordinate of the first corner.
     * @param sqrY The y coordinate of the first corner.
     * @param wdth The x coordinate of the opposite corner.
     * @param hght The y coordinate of the opposite corner.
     * @return The rotated GeneralPath.
     */
    private GeneralPath rotatedRectPath(int sqrX, int sqrY, int wdth, int hght) {
        // wdth and hght are the opposite corner, not sizes. The rotation is about the origin (0,
        // 0), not the rectangle's center, so the shape also moves.
        int width = Math.abs(sqrX - wdth);
        int height = Math.abs(sqrY - hght);
        Rectangle2D rect = new Rectangle2D.Double(sqrX, sqrY, width, height);

        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        path.append(rect, true);

        AffineTransform tranform = new AffineTransform();
        tranform.rotate(Math.toRadians(45));
        path.transform(tranform);

        return path;
    }

    /**
     * Draw the Stations associated with this MapGlyph
     *
     * @param g the Graphics context with which to draw
     * @param scale the MapScale
     */
    public void drawStations(Graphics g, MapScale scale) {
        // Get the station set
        StationSet stationSet = null;

        // Only the first StationSet is drawn.
        DataStruct[] stationSets = stationList.getObjectArray();

        // A single transform failure aborts the loop, and the remaining stations are not drawn.
        try {
            if ((stationSets != null) && (stationSets.length > 0)) {
                stationSet = ((StationSetDataObject)stationSets[0]).getStationSet();
            }

            if (stationSet == null) {
                return;
            }

            List list = stationSet.getFeatures();

            WorldPt wp = new WorldPt();
            Point p;
            LocalPt localPt;

            HalfDiamondLeft halfDiamondLeft = new HalfDiamondLeft(diamondSize, diamondSize);
            HalfDiamondRight halfDiamondRight = new HalfDiamondRight(diamondSize,  diamondSize);
            Diamond diamond = new Diamond(diamondSize, diamondSize);
            Circle circle = new Circle(diamondSize/2);

            List<Shape> shapes = new ArrayList<>();
            List<Color> shapesColor = new ArrayList<>();

            // Draw the station set
            for (Object obj : list) {
                shapes.clear();
                shapesColor.clear();

                Station station = (Station) obj;
                Geometry geometry = station.getGeometry();

                // A station with neither flag is drawn like a met station. A station with both
                // flags gets two halves: the observed color on the left and the met color on the
                // right.
                if (!station.isMetStation() && !station.isObservedStation()) {
                    shapes.add(diamond);
                    shapesColor.add(stationDrawProps.getMetStationColor());
                }
                else if (station.isMetStation() && !station.isObservedStation()) {
                    shapes.add(diamond);
                    shapesColor.add(stationDrawProps.getMetStationColor());
                }
                else if (!station.isMetStation() && station.isObservedStation()) {
                    shapes.add(diamond);
                    shapesColor.add(stationDrawProps.getObservedStationColor());
                }
                else if (station.isMetStation() && station.isObservedStation()) {
                    shapes.add(halfDiamondLeft);
                    shapesColor.add(stationDrawProps.getObservedStationColor());
                    shapes.add(halfDiamondRight);
                    shapesColor.add(stationDrawProps.getMetStationColor());
                }

                p = geometry.getCentroid();

                wp.e = p.getX();
                wp.n = p.getY();

                // Snapped stations are located by stream name, and their geometry is rewritten to
                // the stream location on every draw.
                if (station.isSnapToStreamElement()) {
                    StreamAlignmentGlyph streamGlyph = this.getStreamAlignmentGlyph();

                    StreamAlignmentIfc streamAlignment = null;

                    if (streamGlyph != null) {
                        streamAlignment = streamGlyph.getStreamAlignment();
                    }

                    if (streamAlignment != null) {
                        WorldPt streamPt = new WorldPt();

                        StreamElement streamElement = streamAlignment.findReach(station.getStreamName());
                        if (streamElement != null) {
                            wp.init(streamElement.getLocationByStation(station.getStreamStation()));
                            p = (new GeometryFactory()).createPoint(new Coordinate(wp.e, wp.n));
                            station.setGeometry(p);
                        }
                    }

                }

                localPt = this.transformPointToLocal(wp);
                screenXY[0] = localPt.x;
                screenXY[1] = localPt.y;

                // Translating by diamondSize / 2, which is 12, centers the 25 pixel shapes on the
                // station.
                AffineTransform shapeTransform = AffineTransform.getTranslateInstance(screenXY[0]-diamondSize/2,
                                                                                  screenXY[1]-diamondSize/2);

                for (int i=0; i < shapes.size(); i++) {
                    Shape shape = shapeTransform.createTransformedShape(shapes.get(i));
                    ((Graphics2D)g).setColor(shapesColor.get(i));
                    ((Graphics2D)g).fill(shape);
                }

                if (stationDrawProps.drawName) {
                    // The label clearance is 25 / 1.5 = 16.67, truncated to 16.
                    double labelRadius = diamondSize / 1.5;

                    if (this.attributeSet.isAttributeShown("Names")) {
                        float labelLevel = glyphLevel + 0.5f;

                        int radius = (int)labelRadius;
                        int position = 0;

                        // The label position string is turned into its index in POSITION_STRINGS.
                        // A string not in the list yields POSITION_STRINGS.length.
                        for (String item : MapLabelItem.POSITION_STRINGS) {
                            if (item.equals(station.getLabelPosition())) {
                                break;
                            }

                            ++position;
                        }

                        _mapPanel.viewport().addMapLabelItem(new MapLabelItem(station.getName(),
                                                                              screenXY[0],
                                                                              screenXY[1],
                                                                              position,
                                                                              radius,
                                                                              labelLevel,
                                                                              stationDrawProps.nameFont,
                                                                              Color.black,
                                                                              null,
                                                                              false,
                                                                              g));
                    }
                }
            }
        }
        catch (CRSException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draw the levee
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param l The Levee to draw.
     */
    public void drawLevee(Graphics g, MapScale scale, Levee l) {
        if (l == null) {
            return;
        }

        Font origFont = null;

        // Build the levee from the stream alignment
        if (l.getFollowsStream()) {
            this.getLeveeLine(g, scale, l);
        }

        // Get the line
        WorldLine wl = l.getLine();

        if (wl == null) {
            System.out.println("drawLevee: no line for Levee " + l.getName());
            return;
        }

        int nXY = 0;
        // The band offset is leveeWidth / 1.5, e.g. 6.0 for a width of 9.
        double halfLW = (double)leveeDrawProps.leveeWidth / 1.5;

        int sz = (wl.pts.size() * 2);
        sz = Math.min(sz, maxPtArraySz);

        // Add an extra spot in case we need to close the polygon
        int[] xs = new int[sz + 1];
        int[] ys = new int[sz + 1];

        nXY = wl.getLocalRegionArrays(scale, xs, ys, halfLW);

        if (nXY > 0) {
            g.setColor(leveeDrawProps.fillColor);
            g.fillPolygon(xs, ys, nXY);

            // Draw a label along the levee
            if (leveeDrawProps.drawName) {
                // Get the current font to reset the font when finished
                origFont = g.getFont();

                g.setFont(leveeDrawProps.nameFont);

                // The font is swapped even when names are hidden, and then restored.
                if (this.attributeSet.isAttributeShown("Names")) {
                    this.drawConformingString(g, scale, wl, l.getName(), 0.5,
                    (int)halfLW, leveeDrawProps.nameFont, leveeDrawProps.fillColor,
                    l.getBank(), glyphLevel+0.35f);
                }

                // Reset the font to its previous value
                g.setFont(origFont);
            }
        }
    }

    /**
     * Draw a selected Levee.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param l The Levee to draw.
     */
    @Override
    public void drawSelectedLevee(Graphics g, MapScale scale, Levee l,
            boolean selected, boolean editMode) {
        if (l == null) {
            return;
        }

        // Trigger calculation of the levee
        if (l.getFollowsStream()) {
            this.getLeveeLine(g, scale, l);
        }

        // Get the line
        WorldLine wl = l.getLine();

        if (wl == null) {
            return;
        }

        int nXY = 0;
        double halfLW = (double)leveeDrawProps.leveeWidth / 1.5;

        // Build polygon representing the levee
        int sz = (wl.pts.size() * 2);
        sz = Math.min(sz, maxPtArraySz);
        int[] xs = new int[sz + 1];  // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        nXY = wl.getLocalRegionArrays(scale, xs, ys, halfLW);

        // Draw the Levee polygon
        if (nXY > 0) {
            g.setPaintMode();
            g.setColor(Color.yellow);
            g.fillPolygon(xs, ys, nXY);
            g.setColor(leveeDrawProps.outlineColor);
            g.drawPolygon(xs, ys, nXY);
        }

        // Draw the handles when the levee is selected and can be edited
        if (editMode && !l.getFollowsStream()) {
            // Vertex handles appear only for levees that do not follow the stream, because a
            // stream-following levee's line is rebuilt from the stream.
            int[] squareXs = new int[4];
            int[] squareYs = new int[4];

            g.setColor(leveeDrawProps.fillColor);

            // Draw a handle at each vertex
            int halfHandle = leveeDrawProps.leveeWidth/2;

            for (int i=0, sZ = wl.pts.size(); i < sZ; i++) {
                this.scratchWorldPt.init(wl.pts.elementAt(i));
                this._mapPanel.scale().wp2lp(this.scratchWorldPt,
                                          this.scratchLocalPt);
                squareXs[0] = this.scratchLocalPt.x - halfHandle;
                squareYs[0] = this.scratchLocalPt.y;
                squareXs[1] = this.scratchLocalPt.x;
                squareYs[1] = this.scratchLocalPt.y + halfHandle;
                squareXs[2] = this.scratchLocalPt.x + halfHandle;
                squareYs[2] = this.scratchLocalPt.y;
                squareXs[3] = this.scratchLocalPt.x;
                squareYs[3] = this.scratchLocalPt.y - halfHandle;

                g.fillPolygon(squareXs, squareYs, 4);
            }
        }
    }

    /**
     * Draw the specified Diversion.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param d Diversion to draw.
     */
    public void drawDiversion(Graphics g, MapScale scale, Diversion d) {
        // Get the data needed to draw the diversion
        ComputationPoint startCP =
            d.getComputationPoint(true);
        ComputationPoint endCP =
            d.getComputationPoint(false);

        Node endNode = d.getUpstreamNode();
        Node operatedNode = d.getDownstreamNode();

        WorldLine wl = d.getLine();

        double lW = diversionDrawProps.diversionWidth / 1.5;

        if (d.getReservoirId() > -1) {
            Reservoir rData = (Reservoir)(ClientApp.Workspace().getDataListContainer().
                getDataList("hec.watershed.model.Reservoir")).getObject(d.getReservoirId());

            if (rData != null) {
                // Find the Stream Segment that the node is on
                StreamSegment ss = rData.getStreamSegment(endNode.getStreamIndex());

                if (ss != null) {
                    // Find the point on the stream segment at the reservoir offset
                    double offset = d.getReservoirOffset();
                    double streamCoord = ss.downstreamCoord + (ss.upstreamCoord - ss.downstreamCoord) * offset;

                    StreamElement element = this.streamAlignment.findReach(endNode.getStreamIndex());

                    if (element != null) {
                        WorldPt point = element.getLocationByCoord(streamCoord);
                        wl.getFirstPt().init(point);
                    }
                }
            }
        }
        else {
            snapEndpoint(wl.getFirstPt(), startCP, endNode.getLocation());
        }

        if (operatedNode != null) {
            snapEndpoint(wl.getLastPt(), endCP, operatedNode.getLocation());
        }

        int sz = (wl.pts.size() * 2);
        sz = Math.min(sz, maxPtArraySz);
        int[] xs = new int[sz + 1]; // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        int nXY = wl.getLocalRegionArrays(scale, xs, ys, lW);

        // Draw the diversion polygon
        if (nXY > 0) {
            g.setPaintMode();
            g.setColor(diversionDrawProps.fillColor);
            g.fillPolygon(xs, ys, nXY);

            if (diversionDrawProps.drawName && this.attributeSet.isAttributeShown("Names")) {
                Font origFont = g.getFont();

                g.setFont(diversionDrawProps.nameFont);

                // Draw a label along the diversion
                this.drawConformingString(g, scale, d.getLine(), d.getName(),
                                          0.5, (int)lW, diversionDrawProps.nameFont,
                                          diversionDrawProps.fillColor, 1,
                                          glyphLevel+0.3f);

                g.setFont(origFont);
            }
        }

        // Draw the end arrow
        endNode.getLocation();
        WorldPt lastPt = new WorldPt();

        WorldPt slope = new WorldPt();
        wl.getSlopeAtCoord(1.0, lastPt, slope);

        // For an unconnected, unselected diversion, drawEndArrow keeps this color; a connected one
        // switches to conColor there.
        if (operatedNode != null) {
            g.setColor(diversionDrawProps.conColor);
        } else {
            g.setColor(diversionDrawProps.disConColor);
        }

        this.drawEndArrow(g, scale, wl.getLastPt(), slope, false, (operatedNode != null));
    }

    /**
     * Sets pt0 to the location of data's stream station when that reach is found and the location
     * is valid, otherwise to snapPt. When both fail, pt0 is left unchanged.
     */
    void snapEndpoint(WorldPt pt0, ComputationPoint data, WorldPt snapPt) {

        boolean set = false;
        if (data != null) {
            StreamElement streamElem =
                    streamAlignment.findReach(data.getStreamId());
            if (streamElem != null) {
                // Get the location of the WorldPt for the station
                WorldPt wp =
                        streamElem.getLocationByStation(
                        data.getStreamStation());
                if (wp != null && wp.isValid()) {
                    pt0.init(wp);
                    set = true;
                }
            }
        }
        if (!set && snapPt != null) {
            pt0.init(snapPt);
        }
    }
    /**
     * Draw a reservoir on the map.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param r
     * The Reservoir to draw.
     */
    public void drawReservoir(Graphics g, MapScale scale, Reservoir r) {
        StreamElement streamElem;
        WorldPt wp;

        StreamAlignmentGlyph streamGlyph = this.getStreamAlignmentGlyph();

        if (streamGlyph == null) {
            return;
        }

        if (r == null) {
            return;
        }

        // Render the reservoir polygon
        WorldRegion wrRegion = r.getRegion();

        int sz = wrRegion.pts.size();
        // The spare slot holds the downstream node location, which is appended after the region
        // points.
        int[] xs = new int[sz + 1]; // Add an extra spot in case we need to close the polygon
        int[] ys = new int[sz + 1];

        int nXY = 0;

        for (int k = 0; k < sz; ++k) {
            wp = wrRegion.pts.elementAt(k);

            // A null point ends the polygon, as in drawRegion.
            if (wp == null) {
                break;
            }

            xs[nXY] = scale.e2x(wp.e);
            ys[nXY] = scale.n2y(wp.n);

            nXY++;
        }

        Node endNode = r.getDownstreamNode();

        if (endNode != null) {
            wp = endNode.getLocation();
            xs[nXY] = scale.e2x(wp.e);
            ys[nXY] = scale.n2y(wp.n);
            nXY++;
        }

        if ((nXY > 0) && reservoirDrawProps.drawRPolygon) {
            Graphics2D g2d = null;
            Composite originalComposite = null;
            Composite currentComposite = null;

            if (g instanceof Graphics2D) {
                g2d = (Graphics2D)g;
                originalComposite = g2d.getComposite();
                currentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                              0.6f);
            }

            g.setColor(reservoirDrawProps.triangleFillColor);

            if (g2d != null) {
                g2d.setComposite(currentComposite);
                g2d.fillPolygon(xs, ys, nXY);

                if (originalComposite != null) {
                    g2d.setComposite(originalComposite);
                }
            }
            else {
                g.setXORMode(XOR_COLOR);
                g.fillPolygon(xs, ys, nXY);

                g.setPaintMode();
            }

            g.setColor(reservoirDrawProps.triangleOutlineColor);
            g.drawPolygon(xs, ys, nXY);
        }

        int dir; // direction of stations traversal increasing=>1; decrease=>0
        Vector nodes;
        Vector nodeDirVector;
        nodes = r.getNodeVector();
        nodeDirVector = r.getNodeDirVector();
        int normalSize = nodes.size();

        double resAverWidthPix = (double)reservoirDrawProps.reachWidth / 1.5;

        // Get the list of StreamSegments if they are defined for the reservoir
        Vector streamSegments = r.getStreamSegmentVector();
        StreamElement element;
        StreamSegment segment;
        WorldLine lineSeg;

        // Reaches are drawn from the reservoir's stream segments when it has any, otherwise from
        // pairs of its nodes.
        if (streamSegments != null) {
            int size = streamSegments.size();

            for (int zzi = 0; zzi < size; zzi++) {
                segment = (StreamSegment)streamSegments.elementAt(zzi);

                if (segment != null) {
                    // Find the element
                    element =
                        streamGlyph.findReach(segment.streamIndex);

                    if (element != null) {
                        double startCoord;

                        // A station of NEGATIVE_INFINITY marks it as unset, and the stored
                        // coordinate is used instead.
                        if (segment.downstreamStation != Double.NEGATIVE_INFINITY) {
                            startCoord = element.getCoordByStation(segment.downstreamStation);
                        }
                        else {
                            startCoord = segment.downstreamCoord;
                        }

                        double endCoord;

                        if (segment.upstreamStation != Double.NEGATIVE_INFINITY) {
                            endCoord = element.getCoordByStation(segment.upstreamStation);
                        }
                        else {
                            endCoord = segment.upstreamCoord;
                        }

                        // Zero-length segments are skipped.
                        if (startCoord != endCoord) {
                            lineSeg = element.getLineSegment(startCoord,
                                                             endCoord);

                            // Draw the line
                            sz = lineSeg.pts.size() * 2;
                            sz = Math.min(sz, MapGlyph.maxPtArraySz);

                            // The arrays only ever grow; a shorter segment reuses the larger
                            // arrays.
                            if (xs.length < sz) {
                                xs = new int[sz + 1];
                                ys = new int[sz + 1];
                            }

                            int nXYPix =
                                lineSeg.getLocalRegionArrays(scale,
                                    xs, ys,
                                    resAverWidthPix);

                            if (nXYPix > 0) {
                                g.setPaintMode();
                                g.setColor(reservoirDrawProps.reachFillColor);
                                g.fillPolygon(xs, ys, nXYPix);

                                g.setColor(reservoirDrawProps.reachOutlineColor);
                                g.drawPolygon(xs, ys, nXYPix);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < normalSize; i++) {
                Node rNode = (Node)nodes.elementAt(i);

                if (rNode != null) {
                    // Find the stream element
                    streamElem = streamGlyph.findReach(rNode.getStreamIndex());

                    if (streamElem != null) {
                        double startCoord =
                            streamElem.getCoordByStation(rNode.getStreamStation());

                        // This node is paired with the first other node on the same stream. A pair
                        // is drawn only from the node with the greater coordinate, so each pair is
                        // drawn once, and a pair with equal coordinates is not drawn at all. A
                        // node with no partner draws toward the end given by its direction. E.g.
                        // for a node at coordinate 0.4, direction 1 gives the segment 0 to 0.4,
                        // and any other direction gives 0.4 to 1.
                        double endCoord = Double.NEGATIVE_INFINITY;

                        // Find another node on the same stream
                        for (int j = 0; j < normalSize; j++) {
                            if (i == j) {
                                continue;
                            }

                            Node otherNode = (Node)nodes.elementAt(j);

                            if ((otherNode == null) ||
                                (otherNode.getStreamIndex() != rNode.getStreamIndex())) {
                                continue;
                            }

                            endCoord =
                                streamElem.getCoordByStation(otherNode.getStreamStation());
                            break;
                        }

                        if (endCoord == Double.NEGATIVE_INFINITY) {
                            // Use the diversion direction when the end coord
                            // is not defined
                            dir = ((Integer)nodeDirVector.elementAt(i)).intValue();

                            if (1 == dir) {
                                endCoord = 0;
                            }
                            else {
                                endCoord = startCoord;
                                startCoord = 1;
                            }
                        }
                        else if (endCoord >= startCoord) {
                            continue;
                        }

                        lineSeg = streamElem.getLineSegment(endCoord,
                                startCoord);

                        sz = lineSeg.pts.size() * 2;
                        sz = Math.min(sz, MapGlyph.maxPtArraySz);

                        if (xs.length < sz) {
                            xs = new int[sz + 1];
                            ys = new int[sz + 1];
                        }

                        int nXYPix =
                            lineSeg.getLocalRegionArrays(scale, xs, ys,
                                resAverWidthPix);

                        if (nXYPix > 0) {
                            g.setPaintMode();
                            g.setColor(reservoirDrawProps.reachFillColor);
                            g.fillPolygon(xs, ys, nXYPix);

                            g.setColor(reservoirDrawProps.reachOutlineColor);
                            g.drawPolygon(xs, ys, nXYPix);
                        }
                    }
                }
            }
        }

        // Draw the reservoir dams
        this.drawDam(g, r, false, reservoirDrawProps.minDamWidth / 1.5,
            streamGlyph, reservoirDrawProps.damColor);

        // Render the name and minimal icon
        wp = r.getReferencePt();

        int x = scale.e2x(wp.e);
        int y = scale.n2y(wp.n);

        // When the image is loaded, nothing is drawn at the reference point here; the dot is drawn
        // only without the image.
        if (fiaImage == null) {
            g.setColor(Color.red);
            g.fillOval(x - 2, y - 2, 4, 4);
            g.setColor(Color.blue);
            g.drawOval(x - 2, y - 2, 4, 4);
        }

        if (reservoirDrawProps.drawName) {
            if (this.attributeSet.isAttributeShown("Names")) {
                Font origFont = g.getFont();

                g.setFont(reservoirDrawProps.nameFont);

                g.setColor(reservoirDrawProps.triangleOutlineColor);

                this.drawPositionedLabel(g, r.getName(), x + 10, y + 4,
                                         3.0f,
                                         r.getLabelPosition());

                g.setFont(origFont);
            }
        }
    }

    /**
     * Draw a selected Reservoir with its polygon filled.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param r
     * the Reservoir to draw.
     */
    public void drawSelectedReservoir(Graphics g, MapScale scale,
        Reservoir r, boolean selected, boolean editMode) {
        drawSelectedReservoir(g, scale, r, selected, editMode, true);
    }

    /**
     * Draw a selected Reservoir.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param r
     * the Reservoir to draw.
     * @param fillReservoir
     * Flag that determines if the reservoir polygon will be filled.
     */
    @Override
    public void drawSelectedReservoir(Graphics g, MapScale scale,
            Reservoir r, boolean selected, boolean editMode,
            boolean fillReservoir) {
        StreamAlignmentGlyph streamGlyph = this.getStreamAlignmentGlyph();

        if (streamGlyph == null) {
            return;
        }

        int nXY = 0;
        int maxPtArraySz = 4000;// make sure we don't overflow the pts array.
        int[] xs = new int[MapGlyph.maxPtArraySz];
        int[] ys = new int[MapGlyph.maxPtArraySz];
        WorldPt wp;
        int sz;

        // Render the reservoir polygon
        for (int k = 0; (k < r.getRegion().pts.size()) && (k < maxPtArraySz);
                ++k) {
            wp = r.getRegion().pts.elementAt(k);

            if (wp == null) {
                continue;
            }

            scale.wp2lp(wp, this.scratchLocalPt);
            xs[nXY] = this.scratchLocalPt.x;
            ys[nXY] = this.scratchLocalPt.y;
            nXY++;
        }

        Node endNode = null;

        endNode = r.getDownstreamNode();

        if (endNode != null) {
            wp = endNode.getLocation();
            xs[nXY] = scale.e2x(wp.e);
            ys[nXY] = scale.n2y(wp.n);
            nXY++;
        }

        // With Graphics2D the fill is drawn 60% opaque and XOR is not used for it. Otherwise a
        // selected reservoir is XOR-filled, and XOR mode is switched on again for the outline.
        if (fillReservoir) {
            if (g instanceof Graphics2D) {
                Graphics2D g2d = (Graphics2D)g;
                Composite originalComposite = g2d.getComposite();
                AlphaComposite currentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                                             0.6f);
                g2d.setComposite(currentComposite);

                g.setColor(Color.yellow);
                g2d.fillPolygon(xs, ys, nXY);

                if (originalComposite != null) {
                    g2d.setComposite(originalComposite);
                }
            }
            else {
                if (selected) {
                    g.setXORMode(XOR_COLOR);
                }

                g.setColor(Color.yellow);
                g.fillPolygon(xs, ys, nXY);

                g.setPaintMode();

                if (selected) {
                    g.setXORMode(XOR_COLOR);
                }
            }
        }
        else if (selected) {
            g.setXORMode(XOR_COLOR);
        }

        g.setColor(Color.blue);
        g.drawPolygon(xs, ys, nXY);

        if (editMode) {
            int[] squareXs = new int[4];
            int[] squareYs = new int[4];

            for (int i = 0; i < nXY; i++) {
                squareXs[0] = xs[i] - 3;
                squareYs[0] = ys[i];
                squareXs[1] = xs[i];
                squareYs[1] = ys[i] + 3;
                squareXs[2] = xs[i] + 3;
                squareYs[2] = ys[i];
                squareXs[3] = xs[i];
                squareYs[3] = ys[i] - 3;

                g.fillPolygon(squareXs, squareYs, 4);
            }
        }

        Reservoir currentRes = r;

        int normalSize;
        Vector nodes = currentRes.getNodeVector();
        Vector nodeDirVect = currentRes.getNodeDirVector();
        normalSize = nodes.size();
        // The highlight's reach band offset is fixed at 8 / 1.5 = 5.33 pixels rather than taken
        // from the draw properties.
        double drawReservoirLineWidthPix = 8.0 / 1.5;

        // Get the list of StreamSegments if they are defined for the reservoir
        Vector streamSegments = currentRes.getStreamSegmentVector();
        StreamElement element;
        StreamSegment segment;
        WorldLine lineSeg;

        if (streamSegments != null) {
            int size = streamSegments.size();

            for (int zzi = 0; zzi < size; zzi++) {
                segment = (StreamSegment)streamSegments.elementAt(zzi);

                if (segment != null) {
                    // Find the element
                    element =
                        streamGlyph.findReach(segment.streamIndex);

                    if (element != null) {
                        double startCoord;

                        if (segment.downstreamStation != Double.NEGATIVE_INFINITY) {
                            startCoord = element.getCoordByStation(segment.downstreamStation);
                        }
                        else {
                            startCoord = segment.downstreamCoord;
                        }

                        double endCoord;

                        if (segment.upstreamStation != Double.NEGATIVE_INFINITY) {
                            endCoord = element.getCoordByStation(segment.upstreamStation);
                        }
                        else {
                            endCoord = segment.upstreamCoord;
                        }

                        if (startCoord != endCoord) {
                            lineSeg = element.getLineSegment(startCoord,
                                                             endCoord);

                            // Draw the line
                            sz = lineSeg.pts.size() * 2;
                            sz = Math.min(sz, MapGlyph.maxPtArraySz);

                            if (xs.length < sz) {
                                xs = new int[sz + 1];
                                ys = new int[sz + 1];
                            }

                            int nXYPix2 =
                                lineSeg.getLocalRegionArrays(scale, xs, ys,
                                    drawReservoirLineWidthPix);

                            if (nXYPix2 > 0) {
                                g.setColor(Color.yellow);
                                g.fillPolygon(xs, ys, nXYPix2);

                                g.setColor(reservoirDrawProps.reachOutlineColor);
                                g.drawPolygon(xs, ys, nXYPix2);
                            }
                        }
                    }
                }
            }
        } else {
            final Color REACH_COLOR = Color.blue.darker();
            for (int i = 0; i < normalSize; i++) {
                Node rNode2x = (Node)nodes.elementAt(i);
                if (rNode2x == null) {
                    continue;
                }
                StreamElement streamElem2x =
                    streamGlyph.findReach(rNode2x.getStreamIndex());
                if ((streamElem2x == null) || streamElem2x == null) {
                    continue;
                }

                // This variant pairs nodes by their stored stream coordinates instead of
                // converting stations. It follows the same pairing and direction rules as
                // drawReservoir.
                double nCurrentDbl = rNode2x.getStreamCoord();

                double stationDbl = Double.NEGATIVE_INFINITY;

                // find another node on the same stream
                for (int j = 0; j < normalSize; j++) {
                    if (i == j) {
                        continue;
                    }

                    Node rNodeCurrent2x = (Node)nodes.elementAt(j);

                    if ((rNodeCurrent2x == null) ||
                        (rNodeCurrent2x.getStreamIndex() !=
                         rNode2x.getStreamIndex())) {
                        continue;
                    }

                    stationDbl = rNodeCurrent2x.getStreamCoord();
                    break;
                }

                if (stationDbl == Double.NEGATIVE_INFINITY) {
                    // use the diversion direction
                    int nodeDir = ((Integer)nodeDirVect.elementAt(i)).
                        intValue();
                    if (nodeDir == 1) {
                        stationDbl = 0;
                    }
                    else {
                        stationDbl = nCurrentDbl;
                        nCurrentDbl = 1;
                    }
                }
                else if (stationDbl >= nCurrentDbl) {
                    continue;
                }

                WorldLine nodeLineSeg =
                    streamElem2x.getLineSegment(stationDbl, nCurrentDbl);

                // draw the line
                sz = (nodeLineSeg.pts.size() * 2);
                sz = Math.min(sz, MapGlyph.maxPtArraySz);
                if (xs.length < sz) {
                    xs = new int[sz + 1];
                    ys = new int[sz + 1];
                }

                int nXYPix =
                    nodeLineSeg.getLocalRegionArrays(scale, xs, ys,
                    drawReservoirLineWidthPix);
                if (nXYPix > 0) {
                    g.setColor(Color.yellow);
                    g.fillPolygon(xs, ys, nXYPix);


                    g.setColor(REACH_COLOR);
                    g.drawPolygon(xs, ys, nXYPix);
                }
            }
        }

        // Draw the reservoir dams
        this.drawDam(g, currentRes, true, reservoirDrawProps.minDamWidth / 1.5,
            streamGlyph, reservoirDrawProps.damColor);

        wp = r.getReferencePt();

        int x = scale.e2x(wp.e);
        int y = scale.n2y(wp.n);

        // In edit mode the reference point is marked with a 6 pixel dot.
        if (editMode) {
            g.setColor(Color.yellow);
            g.fillOval(x - 3, y - 3, 6, 6);
            g.setColor(Color.blue);
            g.drawOval(x - 3, y - 3, 6, 6);
        }

        if (this.attributeSet.isAttributeShown("Names")) {
            // Draw the name of the selected project
            Font origFont = g.getFont();

            g.setFont(reservoirDrawProps.nameFont);
            g.setColor(Color.red);
            this.drawPositionedLabel(g, r.getName(), x + 10, y + 4, 6.0f,
                                     r.getLabelPosition());

            // Set the font back to the default font
            g.setFont(origFont);
        }

        if (selected) {
            g.setPaintMode();
        }
    }

    /**
     * Draw the reservoir dams at the reservoir nodes. A dam is drawn
     * perpendicular to the stream direction at the location of the node.
     *
     * @param g - the Graphics context
     * @param res
     * Reservoir to draw.
     * @param drawLine
     * Flag that indicates if the node should be drawn.
     * @param minWidth
     * Minimum width, in pixels, to draw.
     */
    private void drawDam(Graphics g, Reservoir res, boolean drawLine,
                         double minWidth, StreamAlignmentGlyph streamGlyph,
                         Color damColor) {
        StreamElement se;
        WorldPt streamPt = new WorldPt();
        WorldPt wp = null;
        LocalPt lp;
        WorldPt slope = new WorldPt();

        Vector nodes = res.getNodeVector();
        Vector nodeDirVect = res.getNodeDirVector();

        int[] xs = new int[MapGlyph.maxPtArraySz];
        int[] ys = new int[MapGlyph.maxPtArraySz];

        // Draw a dam at each reservoir node
        for (int k = 0; k < nodes.size(); k++) {
            Node node = (Node)nodes.elementAt(k);
            Integer dirInt = (Integer)nodeDirVect.elementAt(k);

            if (node == null) {
                continue;
            }

            // find the stream element
            se = this.streamAlignment.findReach(node.getStreamIndex());

            // position node at stream point
            if (se != null) {
                wp = se.getLocationByStation(node.getStreamStation());
            } else {
                wp = node.getLocation();
            }

            lp = this._mapPanel.scale().wp2lp(wp);

            // Direction 1 gets only the node dot, and only when drawLine is set. Any other
            // direction also gets a dam bar across the stream.
            if (dirInt.intValue() == 1) {
                if (drawLine) {
                    g.fillOval(lp.x - 4, lp.y - 4, 8, 8);
                }
            }
            else {
                StreamElement glyphSe = streamGlyph.findReach(node.getStreamIndex());

                if (glyphSe != null) {
                    WorldLine wl = glyphSe.getLine();

                    if (wl != null) {
                        double coord = node.getStreamCoord();

                        // When the stored coordinate is undefined, it is derived from the node's
                        // station instead.
                        if (RMAConst.isUndefinedValue(coord)) {
                            coord = se.getCoordByStation(node.getStreamStation());
                        }

                        if (!RMAConst.isUndefinedValue(coord)) {
                            wl.getSlopeAtCoord(coord, streamPt, slope);

                            // Draw the dam
                            Color prevColor = g.getColor();
                            g.setColor(damColor);
                            // The dam is a rectangle centered on the node, 4 * minWidth across the
                            // stream and minWidth along it. E.g. slope (1, 0) for an east-running
                            // reach with minWidth 6 gives the corners (x+3, y-12), (x-3, y-12),
                            // (x-3, y+12) and (x+3, y+12).
                            xs[0] = (int)(lp.x - slope.n * minWidth * 2 +
                                          slope.e * minWidth / 2 + 0.5);
                            xs[1] = (int)(lp.x - slope.n * minWidth * 2 -
                                          slope.e * minWidth / 2 + 0.5);
                            xs[2] = (int)(lp.x + slope.n * minWidth * 2 -
                                          slope.e * minWidth / 2 + 0.5);
                            xs[3] = (int)(lp.x + slope.n * minWidth * 2 +
                                          slope.e * minWidth / 2 + 0.5);

                            ys[0] = (int)(lp.y - slope.e * minWidth * 2 -
                                          slope.n * minWidth / 2 + 0.5);
                            ys[1] = (int)(lp.y - slope.e * minWidth * 2 +
                                          slope.n * minWidth / 2 + 0.5);
                            ys[2] = (int)(lp.y + slope.e * minWidth * 2 +
                                          slope.n * minWidth / 2 + 0.5);
                            ys[3] = (int)(lp.y + slope.e * minWidth * 2 -
                                          slope.n * minWidth / 2 + 0.5);

                            g.fillPolygon(xs, ys, 4);
                            // The caller's color is restored so the node dot is drawn in it.
                            g.setColor(prevColor);

                            if (drawLine) {
                                g.fillOval(lp.x - 4, lp.y - 4, 8, 8);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Test if the object is selected
     *
     * @param o Object to test selection for.
     *
     * @return <code>true</code> if selected
     */
    public boolean isSelected(Object o) {
        if (o == null) {
            return false;
        }

        MapGlyph.Selection gfs;

        for (int i = 0; i < selections.size(); i++) {
            gfs = (MapGlyph.Selection)selections.get(i);

            if (gfs.object == null) {
                continue;
            }

            // Matches by identity or by equals, and ignores entries whose object is null.
            if ((gfs.object == o) || gfs.object.equals(o)) {
                return true;
            }
        }

        return false;
    }

    // ------------------------
    // MapGlyph implementations
    // ------------------------

    /**
     * Paint the MapGlyph
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     */
    @Override
    public void draw(Graphics g, MapScale scale) {
        if ((study == null) || (displayMode == null)) {
            return;
        }

        // The glyph level is read fresh on each paint, and label levels are offsets from it.
        glyphLevel = _mapPanel.getGlyphLevel(this);

        // Impact areas are drawn first and are not filtered by the selected condition. Selected
        // ones are skipped here and drawn last with the other selections.
        if (attributeSet.isAttributeShown("Impact Areas")) {
            Object selectedObjectList[] = study.getImpactAreaList();

            int iaLength = selectedObjectList.length;

            // Each loop stops as soon as _paintOk turns false.
            for (int i = 0; _paintOk && (i < iaLength); i++) {
                // Get the next impact-area
                ImpactArea obj = (ImpactArea)selectedObjectList[i];

                if (obj == null) {
                    continue;
                }

                // Draw the Impact Area if not selected
                if (!isSelected(obj)) {
                    drawArea(g, scale, obj);
                }
            }
        }

        // Without a selected condition only impact areas are drawn. Projects, stations,
        // computation points and selections are all skipped.
        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return;
        }

        // Projects are drawn in the condition's order, and each kind is gated by its own
        // attribute.
        Vector projects = cond.getProjects();

        int nModels = projects.size();

        for (int m = 0; _paintOk && (m < nModels); m++) {
            Project o = (Project)projects.elementAt(m);

            if (o == null) {
                continue;
            }

            if (o instanceof ChannelMod) {
                if (attributeSet.isAttributeShown("Channel Modifications")) {
                    drawChannelMod(g, scale, (ChannelMod)o);
                }
            } else if (o instanceof StoragePool) {
                if (attributeSet.isAttributeShown("Off Channel Storage")) {
                    drawStoragePool(g, scale, (StoragePool)o);
                }
            } else if (o instanceof OtherProject) {
                if (attributeSet.isAttributeShown("Other Projects")) {
                    drawOtherProject(g, scale, (OtherProject)o);
                }
            } else if (o instanceof Reservoir) {
                if (attributeSet.isAttributeShown("Reservoirs")) {
                    drawReservoir(g, scale, (Reservoir)o);
                }
            } else if (o instanceof Diversion) {
                if (attributeSet.isAttributeShown("Diversions")) {
                    drawDiversion(g, scale, (Diversion)o);
                }
            } else if (o instanceof Levee) {
                if (attributeSet.isAttributeShown("Levees")) {
                    drawLevee(g, scale, (Levee)o);
                }
            }
        }

        // Draw the station set
        if (stationDrawProps != null) {
            if (attributeSet.isAttributeShown("Stations")) {
                drawStations(g, scale);
            }
        }

        // Draw the computation points
        if (compPtList != null) {
            if (attributeSet.isAttributeShown("Computation Points")) {
                int nCompPoints = compPtList.getObjects().length;

                int layerCount = activeLayers.size();

                ComputationPointLayer defaultLayer = null;

                // Only an active default layer contributes its points. When none is active, points
                // that are not in an active overlay are not drawn.
                for (int j = 0; j < layerCount; ++j) {
                    ComputationPointLayer layer = activeLayers.get(j);

                    if (layer.isDefaultLayer()) {
                        defaultLayer = layer;
                    }
                }

                List compPoints = null;

                if (defaultLayer != null) {
                    compPoints = defaultLayer.getCompPts();
                }

                // Draw the non-default layers (overlays) first
                for (int j = 0; j < layerCount; ++j) {
                    ComputationPointLayer layer = activeLayers.get(j);
                    // Skip the default layer
                    if (layer == defaultLayer) {
                        continue;
                    }

                    // Get the symbol defaults for the layer
                    int symbolSize = layer.getSymbolSize();
                    Color foreground = layer.getForegroundColor();
                    Color background = layer.getBackgroundColor();
                    int symbolNum = layer.getSymbolNum();

                    List layerPoints = layer.getCompPts();

                    for (int i = 0, size = layerPoints.size(); _paintOk && i < size; ++i) {
                        ComputationPoint cp = (ComputationPoint)layerPoints.get(i);

                        if (cp == null) {
                            continue;
                        }

                        // A point drawn with an overlay's symbol is removed from the default
                        // layer's list, so it is not drawn a second time below.
                        if (compPoints != null) {
                            compPoints.remove(cp);
                        }

                        drawCompPt(g, scale, cp, symbolSize, foreground,
                                   background, symbolNum);
                    }
                }

                // Draw the remaining points of the default layer
                if (defaultLayer != null) {
                    // Get the symbol defaults for the layer
                    int symbolSize = defaultLayer.getSymbolSize();
                    Color background = defaultLayer.getBackgroundColor();
                    Color foreground = defaultLayer.getForegroundColor();
                    int symbolNum = defaultLayer.getSymbolNum();

                    for (int i = 0, size = compPoints.size();
                                 _paintOk && i < size; ++i) {
                        ComputationPoint cp =
                            (ComputationPoint)compPoints.get(i);

                        if (cp == null) {
                            continue;
                        }

                        drawCompPt(g, scale, cp, symbolSize, foreground,
                                   background, symbolNum);
                    }
                }
            }
        }

        // Handle all of the selected objects.
        nModels = selections.size();

        // Selections are painted last, on top, with selected=false, so they are drawn in paint
        // mode rather than XOR.
        for (int m = 0; _paintOk && (m < nModels); m++) {
            MapGlyph.Selection s = (MapGlyph.Selection)selections.elementAt(m);

            if (s.object == null) {
                continue;
            }

            if (s.object instanceof ImpactArea) {
                if (attributeSet.isAttributeShown("Impact Areas")) {
                    this.drawSelectedArea(g, scale, (ImpactArea)s.object, false,
                    s.editing);
                }
            }
            else if (s.object instanceof Station) {
                if (attributeSet.isAttributeShown("Stations")) {
                    this.drawSelectedStation(g, scale, (Station)s.object, false,
                    s.editing);
                }
            }
            else if (s.object instanceof ChannelMod) {
                if (attributeSet.isAttributeShown("Channel Modifications")) {
                    drawSelectedChannelMod(g, scale, (ChannelMod)s.object,
                    false, s.editing);
                }
            }
            else if (s.object instanceof StoragePool) {
                if (attributeSet.isAttributeShown("Off Channel Storage")) {
                    drawSelectedStoragePool(g, scale, (StoragePool)s.object,
                    false, s.editing);
                }
            }
            else if (s.object instanceof ComputationPoint) {
                if (attributeSet.isAttributeShown("Computation Points")) {
                    drawSelectedCompPt(g, scale, (ComputationPoint)s.object,
                    false, s.editing);
                }
            }
            else if (s.object instanceof OtherProject) {
                if (attributeSet.isAttributeShown("Other Projects")) {
                    drawSelectedOtherProject(g, scale, (OtherProject)s.object,
                    false, s.editing);
                }
            }
            else if (s.object instanceof Reservoir) {
                if (attributeSet.isAttributeShown("Reservoirs")) {
                    drawSelectedReservoir(g, scale, (Reservoir)s.object, false,
                    s.editing);
                }
            }
            else if (s.object instanceof Diversion) {
                if (attributeSet.isAttributeShown("Diversions")) {
                    if (attributeSet.isAttributeShown("Diversions")) {
                        drawSelectedDiversion(g, scale, (Diversion)s.object,
                        false, s.editing);
                    }
                }
            }
            else if (s.object instanceof Levee) {
                if (attributeSet.isAttributeShown("Levees")) {
                    if (attributeSet.isAttributeShown("Levees")) {
                        drawSelectedLevee(g, scale, (Levee)s.object, false,
                        s.editing);
                    }
                }
            }
        }
    }

    /**
     * Find an OtherProject at the given LocalPt.
     *
     * @param p LocalPt to search for a OtherProject
     *
     * @return The selected OtherProject if found - null other wise.
     */
    @Override
    public OtherProject findOtherProject(LocalPt p) {
        if ((study == null) || (p == null)) {
            return null;
        }

        return (findOtherProject(_mapPanel.scale().lp2wp(p)));
    }

    /**
     * Find an OtherProject at the given WorldPt.
     *
     * @param wp
     * WorldPt to search for a OtherProject
     *
     * @return The selected OtherProject if found - null other wise.
     */
    public OtherProject findOtherProject(WorldPt wp) {
        // The 20 pixel radius is measured at the point's own screen position.
        if ((study == null) || (wp == null)) {
            return null;
        }

        // Compute a search radius in world units
        LocalPt lp = _mapPanel.scale().wp2lp(wp);
        double searchRadius = (_mapPanel.scale().x2e(lp.x + 20) -
            _mapPanel.scale().x2e(lp.x));

        // Find the OtherProject
        OtherProject op = study.findOtherProject(wp, searchRadius, true);

        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        if (cond.hasProject(op)) {
            return op;
        } else {
            return null;
        }
    }

    /**
     * Find a ComputationPoint at the georeferenced location.
     *
     * @param p The LocalPt to search for a ComputationPoint.
     *
     * @return The ComputationPoint if found - null otherwise.
     */
    @Override
    public ComputationPoint findCompPt(LocalPt p) {
        // Not filtered by the selected condition, unlike the other find methods.
        if ((study == null) || (p == null)) {
            return null;
        }

        // Compute the search radius
        double searchRadius = _mapPanel.scale().x2e(p.x + 8) -
            _mapPanel.scale().x2e(p.x);

        WorldPt wp = _mapPanel.scale().lp2wp(p);

        return (study.findCompPt(wp, searchRadius));
    }

    /**
     * Find a ComputationPoint based on the Stream that it is located on or near.
     *
     * @param streamId Stream index to search for the ComputationPoint.
     * @param streamStation The stream station to search at.
     * @param searchRadius The radius to specify how close the ComputationPoint should
     * be located to the stream.
     *
     * @return The ComputationPoint if found - null other wise.
     */
    @Override
    public ComputationPoint findCompPt(int streamId, double streamStation,
            double searchRadius) {
        return (study.findCompPt(streamId, streamStation, searchRadius));
    }

    /**
     * Find an object at a given LocalPt.
     *
     * @param p the LocalPt to search for a project.
     *
     * @return The selected object - null if the specified object is not found.
     */
    @Override
    public NamedType findObject(LocalPt p) {
        if ((study == null) || (p == null)) {
            return null;
        }

        return (findObject(_mapPanel.scale().lp2wp(p)));
    }

    /**
     * Find an object at a given WorldPt. Repeated clicks at the same place
     * cycle through the overlapping objects.
     *
     * @param wp the WorldPt to search for a project.
     *
     * @return The selected object - null if the specified object is not found.
     */
    public NamedType findObject(WorldPt wp) {
        if ((study == null) || (wp == null)) {
            return null;
        }

        // Five pixels expressed in world units at the current zoom. The same radius also sizes the
        // box that decides whether this click repeats the previous one.
        double searchRadius = this._mapPanel.scale().x2e(5) -
                              this._mapPanel.scale().x2e(0);

        // A click inside the box of plus or minus searchRadius around the previous click advances
        // clickCycle. That box is a 10 pixel square, and the count wraps from 4 back to 0. Any
        // other click restarts the count at 0. On the first call lastClickPt is not yet valid, so
        // clickCycle is left as it is.
        if (lastClickPt.isValid()) {
            lastClickRect.init(lastClickPt.e - searchRadius,
                               lastClickPt.n + searchRadius, lastClickPt.e + searchRadius,
                               lastClickPt.n - searchRadius);

            if (lastClickRect.contains(wp)) {
                ++clickCycle;
                clickCycle = clickCycle % clickCycleLimit;
            }
            else {
                clickCycle = 0;
            }
        }

        // The point is stored before any lookup, so a click that finds nothing still becomes the
        // previous click for the next cycle. getToolTipText also calls this method, so it moves
        // lastClickPt too.
        this.lastClickPt.init(wp);

        NamedType nt = null;
        NamedType bestNt = null;

        Condition cond = displayMode.getSelectedCondition();

        if (cond == null) {
            return null;
        }

        // Repeated clicks step down the priority list. Cycle 0 returns a computation point if one
        // is hit, cycle 1 skips to other projects, cycle 2 to impact areas, and higher cycles fall
        // through to the remaining kinds. E.g. with a point, an other project and an impact area
        // stacked, three clicks return them in that order. Clicks four and five fall back to
        // bestNt, here the impact area, and the sixth click wraps back to the point.
        if (this.attributeSet.isAttributeShown("Computation Points")) {
            nt = study.findCompPt(wp, searchRadius);

            if (nt != null) {
                bestNt = nt;

                if (clickCycle == 0) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Other Projects")) {
            nt = (NamedType)findOtherProject(wp);

            if ((nt != null) && cond.hasProject((Project)nt)) {
                bestNt = nt;

                if (clickCycle <= 1) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Impact Areas")) {
            nt = (NamedType)study.findRegion(wp, searchRadius, "hec.watershed.model.ImpactArea");

            if (nt != null) {
                bestNt = nt;

                if (clickCycle <= 2) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Off Channel Storage")) {
            nt = (NamedType)study.findRegion(wp, searchRadius, "hec.watershed.model.StoragePool");

            if (nt != null) {
                if (cond == null) {
                    return nt;
                } else if (cond.hasProject((Project)nt)) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Channel Modifications")) {
            nt = findChannelMod(wp, searchRadius);

            if (nt != null) {
                if (cond == null) {
                    return nt;
                } else if (cond.hasProject((Project)nt)) {
                    return nt;
                }
            }
        }


        if (this.attributeSet.isAttributeShown("Reservoirs")) {
            nt = findReservoir(wp);

            if (nt != null) {
                if (cond == null) {
                    return nt;
                } else if (cond.hasProject((Project)nt)) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Diversions")) {
            nt = findDiversion(wp, searchRadius);

            if (nt != null) {
                if (cond == null) {
                    return nt;
                }
                if (cond.hasProject((Project)nt)) {
                    return nt;
                }
            }
        }

        if (this.attributeSet.isAttributeShown("Levees")) {
            // Look for a levee - check if it is in the current condition
            nt = findLevee(wp, searchRadius);

            if (nt != null) {
                if (cond == null) {
                    return nt;
                } else if (cond.hasProject((Project)nt)) {
                    return nt;
                } else {
                    nt = null;
                }
            }
        }

        // nt holds the result of the last lookup that ran. When that lookup found nothing, bestNt
        // is returned instead: the last of the first three kinds that was hit.
        if ((nt == null) && (bestNt != null)) {
            return bestNt;
        }

        return nt;
    }

    /**
     * This MapGlyph has been double-clicked.
     *
     * @param lp The LocalPt location the object was double-clicked.
     * @param clickCount The number of object clicks.
     */
    public boolean objectDoubleClick(LocalPt lp, int clickCount) {
        // A double-click selects in edit mode, so the handles appear.
        NamedType nt = findObject(lp);

        // If we found an object send it to the current mode to respond.
        if (nt != null) {
            this.selections.clear();
            MapGlyph.Selection s = new MapGlyph.Selection(this, nt, true);
            this.selections.add(s);

            _mapPanel.paintMap();

            return frame.getCurrentMode().objectDoubleClick(nt, lp);
        }
        else {
            // Stations are checked only when no other object was hit. The station is passed to the
            // mode only in configuration mode, but true is returned whenever one is found.
            Station station = this.findStation(lp);

            if (station != null) {
                ClientMode currentMode = frame.getCurrentMode();

                if (currentMode instanceof WatershedConfigMode) {
                    WatershedConfigMode mode = (WatershedConfigMode)currentMode;

                    mode.objectDoubleClick(station, lp);
                }

                return true;
            }
        }

        return false;
    }

    public void compPtDoubleClick(LocalPt lp,
                                  ComputationPoint cp) {
        if (cp == null) {
            return;
        }
    }

    /**
     * Adds the given object to the selection of this MapGlyph, or clears the
     * selection when the object is null.
     *
     * @param prototypeObject The object to select.
     */
    @Override
    public void selectObject(NamedType prototypeObject) {
        // null clears the selection without repainting.
        if (prototypeObject == null) {
            this.selections.clear();

            return;
        }

        // Every branch adds to the existing selection without edit handles. Stations are not
        // handled here.
        if (prototypeObject instanceof ChannelMod) {
            this.selectChannelMod((ChannelMod)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof ComputationPoint) {
            this.selectCompPt((ComputationPoint)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof Diversion) {
            this.selectDiversion((Diversion)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof ImpactArea) {
            this.selectImpactArea((ImpactArea)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof Levee) {
            this.selectLevee((Levee)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof OtherProject) {
            this.selectOtherProject((OtherProject)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof Reservoir) {
            this.selectReservoir((Reservoir)prototypeObject, true, false);
        }
        else if (prototypeObject instanceof StoragePool) {
            this.selectStoragePool((StoragePool)prototypeObject,
                true, false);
        }
    }

    /**
     * Find an object at the specified LocalPt location.
     *
     * @param lp The LocalPt location the object selection was to look for an object.
     * @param clickCount The number of object clicks.
     *
     * @return The object found and selected
     */
    @Override
    public NamedType objectSelect(LocalPt lp, int clickCount) {
        NamedType nt = findObject(lp);

        if (nt != null) {
            this.selections.clear();
            MapGlyph.Selection s = new MapGlyph.Selection(this, nt, false);
            this.selections.add(s);
            _mapPanel.paintMap();
        } else {
            clearSelection();
        }

        // Fired even when nothing was found, so listeners also see the selection being cleared.
        this.fireGlyphSelectionChanged(nt);
        // We return the object so data about it can be displayed in the
        // MapPanelEvent.
        return nt;
    }

    /**
     * Display the object menu.
     *
     * @param lp The LocalPt of the menu to show.
     *
     * @param clickCount The number of object clicks.
     *
     * @return <code>true</code> if an object was found and its menu shown.
     */
    public boolean objectPopupMenu(LocalPt lp, int clickCount) {
        NamedType nt = findObject(lp);

        if (nt != null) {
            this.selections.clear();
            MapGlyph.Selection s = new MapGlyph.Selection(this, nt, false);
            this.selections.add(s);
            _mapPanel.paintMap();
            // Waits for the repaint so the selection highlight is on screen before the menu opens.
            _mapPanel.waitforPaintComplete();
            frame.getCurrentMode().objectPopupMenu(nt, lp);
            return true;
        }

        // Look for a station
        return this.stationPopupMenu(lp);

    }

    /**
     * Draws a string along the given WorldLine, centered at the given
     * coordinate and offset from the line by the text height.
     *
     * @param g the graphics object used to render this MapGlyph
     * @param scale the MapScale to use to render to
     * @param wl The WorldLine used to render a label to.
     * @param string The label to render.
     * @param start_dbl The coordinate (0 to 1) along the line at which to center the label
     */
    @Deprecated
    /**
     * Draws the string along the line, as the five-argument form does, in the font and colour given; the
     * offset, bank and level are those of the callers' labels and are not needed to follow the line.
     */
    public void drawConformingString(Graphics g, MapScale scale, WorldLine wl, String string, double start_dbl,
            int offset, Font font, Color color, int bank, float level) {
        g.setFont(font);
        g.setColor(color);
        drawConformingString(g, scale, wl, string, start_dbl);
    }

    public void drawConformingString(Graphics g, MapScale scale,
            WorldLine wl, String string, double start_dbl) {
        // out of range error
        if ((start_dbl < 0.0) || (start_dbl > 1.0)) {
            return;
        }

        // get the length of the original line
        double worldLineLength = wl.getLength();

        // wl must hold at least one point. The line's length is measured in pixels along the east
        // axis, starting from its first point.
        WorldPt first1 = wl.pts.elementAt(0);

        // Pixels covered by the line length
        double linePixels = scale.e2x(first1.e + worldLineLength) - scale.e2x(first1.e);
        // pixelsPerUnit converts world units to pixels, and coordPerPixel converts pixels to a 0
        // to 1 coordinate along wl.
        double pixelsPerUnit = linePixels / worldLineLength;
        double coordPerPixel = 1.0 / linePixels;

        FontMetrics fm = g.getFontMetrics();
        int heightPixels = fm.getHeight();
        int ascentPixels = fm.getAscent();
        fm.getMaxAdvance();
        int chLength = string.length();
        // Estimated label length as a fraction of wl, allowing one text height per character. E.g.
        // 10 characters at 12 pixels on a 600 pixel line give 0.2, so the offset line covers
        // start_dbl - 0.1 to start_dbl + 0.1.
        double currentLength = chLength * heightPixels * coordPerPixel;
        // Half a text height in world units. The offset line is stepped by this amount and placed
        // a full text height, offsetDistance, away from wl.
        double unitHalf_dbl = heightPixels / pixelsPerUnit / 2.0;
        double coordStep = heightPixels * coordPerPixel / 2.0;
        double offsetDistance = 2.0 * unitHalf_dbl;
        int side = 1;

        // Build a line parallel to wl, offset by the text height
        WorldLine wLine = new WorldLine();
        double pos_dbl = start_dbl - currentLength / 2.0;
        double pos2_dbl = start_dbl + currentLength / 2.0;
        WorldPt pt = new WorldPt();
        WorldPt slopeVector = new WorldPt();

        wl.getSlopeAtCoord(start_dbl, pt, slopeVector);

        // The center point sits offsetDistance to the left of wl's direction, along the normal
        // (-n, e). side is always 1.
        WorldPt centerPt = new WorldPt(pt.e - side * offsetDistance * slopeVector.n,
                                       pt.n + side * offsetDistance * slopeVector.e);
        wLine.pts.addElement(centerPt);

        WorldPt backPt = centerPt;
        WorldPt backSlope = slopeVector;
        WorldPt nearestPt = new WorldPt();
        int[] x = new int[MapGlyph.maxPtArraySz];
        int[] y = new int[MapGlyph.maxPtArraySz];

        // Extend the offset line backwards from the center
        for (double coord = start_dbl - coordStep; coord >= pos_dbl; coord -= coordStep) {
            WorldPt prevPt = backPt;
            WorldPt prevSlope = backSlope;
            // Each step moves half a text height along the previous slope, then pushes the point
            // back out to offsetDistance from its nearest point on wl. This keeps the offset line
            // at a constant distance through bends.
            backPt = new WorldPt(prevPt.e - prevSlope.e * unitHalf_dbl, prevPt.n - prevSlope.n * unitHalf_dbl);
            double distance = wl.getNearestLocation(backPt, nearestPt);
            double de = backPt.e - nearestPt.e;
            double dn = backPt.n - nearestPt.n;
            backPt.init(nearestPt.e + de * offsetDistance / distance, nearestPt.n + dn * offsetDistance / distance);
            wLine.pts.insertElementAt(backPt, 0);
            double nearestCoord = wl.getCoordAtLocation(nearestPt);
            backSlope = new WorldPt();
            wl.getSlopeAtCoord(nearestCoord, nearestPt, backSlope);
        }

        WorldPt forwardPt = centerPt;
        WorldPt forwardSlope = slopeVector;

        // Extend the offset line forwards from the center
        for (double coord = start_dbl + coordStep; coord <= pos2_dbl; coord += coordStep) {
            WorldPt prevPt = forwardPt;
            WorldPt prevSlope = forwardSlope;
            forwardPt = new WorldPt(prevPt.e + prevSlope.e * unitHalf_dbl, prevPt.n + prevSlope.n * unitHalf_dbl);
            double distance = wl.getNearestLocation(forwardPt, nearestPt);
            double de = forwardPt.e - nearestPt.e;
            double dn = forwardPt.n - nearestPt.n;
            forwardPt.init(nearestPt.e + de * offsetDistance / distance, nearestPt.n + dn * offsetDistance / distance);
            wLine.pts.addElement(forwardPt);
            double nearestCoord = wl.getCoordAtLocation(nearestPt);
            forwardSlope = new WorldPt();
            wl.getSlopeAtCoord(nearestCoord, nearestPt, forwardSlope);
        }

        Color color = g.getColor();
        char[] ch = new char[chLength + 1];

        string.getChars(0, chLength, ch, 0);
        double step = 1.0 / chLength;

        // Lay the text left to right on screen
        int add = 1;

        // When the offset line runs right to left, characters are placed from its end backwards,
        // so the text reads left to right on screen.
        if (wLine.getFirstPt().e > wLine.getLastPt().e) {
            add = -1;
        }

        WorldPt charPt = new WorldPt();
        WorldPt charSlope = new WorldPt();
        double coordPerLabelPixel = 1.0 / (wLine.getLength() * pixelsPerUnit);
        double charCoord = 0.0;

        if (add < 0) {
            charCoord = 1.0;
        }

        // Position each character from the start of the offset line
        for (int i = 0; i < chLength; i++) {
            wLine.getSlopeAtCoord(charCoord, charPt, charSlope);
            x[i] = scale.e2x(charPt.e);
            y[i] = scale.n2y(charPt.n);
            int wid = fm.charWidth(ch[i]) + 1;

            // On steep stretches, where rise over run is at least the text height over the
            // character width, a character advances by its ascent. Otherwise it advances by its
            // width projected onto the line through 1 / |e|.
            if (Math.abs(charSlope.n) / Math.abs(charSlope.e) >= (double)heightPixels / wid) {
                charCoord += add * ascentPixels * coordPerLabelPixel;
            }
            else {
                charCoord += (double)add * wid / Math.abs(charSlope.e) * coordPerLabelPixel;
            }
        }

        // Re-position the first half working back from the center
        double backCoord = 0.5;

        wLine.getSlopeAtCoord(backCoord, charPt, charSlope);

        // Characters are laid out from the middle of the offset line outward: the first half
        // backwards, the second half forwards. This centers the label on the offset line.
        for (int i = chLength / 2 - 1; i >= 0; i--) {
            int wid = fm.charWidth(ch[i]) + 1;

            if (Math.abs(charSlope.n) / Math.abs(charSlope.e) >= (double)heightPixels / wid) {
                backCoord -= add * ascentPixels * coordPerLabelPixel;
            }
            else {
                backCoord -= (double)add * wid / Math.abs(charSlope.e) * coordPerLabelPixel;
            }

            wLine.getSlopeAtCoord(backCoord, charPt, charSlope);
            x[i] = scale.e2x(charPt.e);
            y[i] = scale.n2y(charPt.n);
        }

        // Re-position the second half working out from the center
        double forwardCoord = 0.5;

        for (int i = chLength / 2; i < chLength; i++) {
            wLine.getSlopeAtCoord(forwardCoord, charPt, charSlope);
            x[i] = scale.e2x(charPt.e);
            y[i] = scale.n2y(charPt.n);
            int charWidth = fm.charWidth(ch[i]);

            if (Math.abs(charSlope.n) / Math.abs(charSlope.e) >= (double)heightPixels / charWidth) {
                forwardCoord += add * ascentPixels * coordPerLabelPixel;
            }
            else {
                forwardCoord += (double)add * charWidth / Math.abs(charSlope.e) * coordPerLabelPixel;
            }
        }

        g.setColor(color);

        // Draw the characters
        for (int i = 0; i < chLength; ++i) {
            g.drawChars(ch, i, 1, x[i], y[i]);
        }
    }

    /**
     * Moves a ComputationPoint. When it is dropped on another ComputationPoint
     * the user may connect the two, moving the projects to the other point.
     *
     * @return The ComputationPoint that remains at the location.
     */
    @Override
    public ComputationPoint moveCompPoint(ComputationPoint cp, WorldPt wp,
            StreamElement se, double streamCoord, double streamStation) {
        if (cp == null) {
            return null;
        }

        // Another point within 8 pixels of the drop location, other than cp itself, offers a
        // merge.
        ComputationPoint existing = findCompPt(_mapPanel.scale().wp2lp(wp));

        if ((existing != null) && (existing.getId() != cp.getId())) {
            int response = JOptionPane.showConfirmDialog(_mapPanel,
                    "Connect Computation Points " + cp.getName() + " and " + existing.getName() + "?",
                    "Connect?",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.YES_OPTION) {
                // On Yes, cp's projects move to the existing point, cp is removed from its data
                // list, and the existing point is returned. On No, cp is returned without being
                // moved.
                Vector projects = cp.getProjects();

                cp.setReferencePt(wp);
                cp.setStreamId(existing.getStreamId());
                cp.setStreamStation(existing.getStreamStation());
                cp.setStreamCoord(existing.getStreamCoord());
                cp.updateProjects();

                for (int i = 0; i < projects.size(); i++) {
                    existing.addProject((DataObject)projects.get(i));
                }

                cp.getDataList().removeObject(cp.getId());

                return existing;
            }

            return cp;
        }

        // A plain move keeps the old stream id when no reach is given, but always overwrites the
        // station and coordinate.
        cp.setReferencePt(wp);

        if (se != null) {
            cp.setStreamId(se.getIndex());
        }

        cp.setStreamStation(streamStation);
        cp.setStreamCoord(streamCoord);
        cp.updateProjects();

        return cp;
    }

    @Override
    public OtherProject moveOtherProject(OtherProject op, WorldPt wp) {
        if (op == null) {
            return null;
        }

        op.setReferencePt(wp);
        op.updateComputationPoint();

        return op;
    }

    private void drawLabel(Graphics g, String label, int x, int y, float level) {
        if (!attributeSet.isAttributeShown("Names")) {
            return;
        }

        _mapPanel.viewport().addMapLabelItem(new MapLabelItem(label, x, y, level,
                g.getFont(), g.getColor(), null, g));
    }

    private void drawPositionedLabel(Graphics g, String label, int x, int y,
            float level, int position) {
        if (!attributeSet.isAttributeShown("Names")) {
            return;
        }

        // Positioned labels use a fixed 5 pixel clearance.
        _mapPanel.viewport().addMapLabelItem(new MapLabelItem(label, x, y, position,
                5, level, g.getFont(), g.getColor(), null, false, g));
    }

    @Override
    public boolean otherProjectPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        OtherProject op = selectOtherProject(p, false, false);

        if (op != null) {
            return ClientApp.frame().getCurrentMode().objectPopupMenu(op, p);
        }

        return false;
    }

    @Override
    public boolean reservoirPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        Reservoir res = selectReservoir(p, false, false);

        if (res != null) {
            return ClientApp.frame().getCurrentMode().objectPopupMenu(res, p);
        }

        return false;
    }

    public boolean stationPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        Station station = selectStation(p, false, false);

        if (station != null) {
            ClientMode currentMode = ClientApp.frame().getCurrentMode();

            if (currentMode instanceof WatershedConfigMode) {
                ((WatershedConfigMode)currentMode).objectPopupMenu(station, p);
            }
        }

        // Returns false even after a station menu has been shown.
        return false;
    }

    @Override
    public boolean diversionPopupMenu(LocalPt p) {
        if ((study == null) || (p == null)) {
            return false;
        }

        Diversion div = selectDiversion(p, false, false);

        if (div != null) {
            return ClientApp.frame().getCurrentMode().objectPopupMenu(div, p);
        }

        return false;
    }

    @Override
    public void connectDiversionElement(Diversion d, LocalPt p) {}

    /**
     * Draw an arrow head at the end of a line.
     *
     * @param g - the Graphics context
     * @param scale - the MapScale
     * @param tip The WorldPt of the arrow tip.
     * @param slope The slope of the line at the tip.
     * @param selected Is the line selected?
     * @param connected Is the end of the line connected?
     */
    public void drawEndArrow(Graphics g, MapScale scale, WorldPt tip, WorldPt slope,
            boolean selected, boolean connected) {
        double arrowLength = 15.0;
        double arrowHalfWidth = 6.0;
        int direction = 1;
        WorldPt dir = new WorldPt(slope);
        // Screen y grows downward, so the north component is negated to turn the world slope into
        // a screen direction.
        dir.n *= -1.0;
        int x = scale.e2x(tip.e);
        int y = scale.n2y(tip.n);
        int tipX = x;
        int tipY = y;
        int baseX = x;
        int baseY = y;
        Polygon arrow = new Polygon();

        if (connected) {
            g.setColor(diversionDrawProps.conColor);
        } else if (selected) {
            g.setColor(Color.yellow);
        }

        if (direction > 0) {
            // The head is 15 pixels long and 12 pixels wide, with its tip at the end of the line.
            // E.g. slope (1, 0) gives the points (x-15, y+6), (x, y) and (x-15, y-6).
            arrow.addPoint(tipX + (int)(-dir.n * arrowHalfWidth - dir.e * arrowLength),
                           tipY + (int)(dir.e * arrowHalfWidth - dir.n * arrowLength));
            arrow.addPoint(tipX, tipY);
            arrow.addPoint(tipX + (int)(dir.n * arrowHalfWidth - dir.e * arrowLength),
                           tipY + (int)(-dir.e * arrowHalfWidth - dir.n * arrowLength));

            // Arrows lying entirely outside the visible area are not drawn.
            if (!_mapPanel.getVisibleRect().intersects(arrow.getBounds())) {
                return;
            }

            g.fillPolygon(arrow);

            if (connected && selected) {
                g.setColor(Color.black);
            } else if (connected) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.black);
            }

            g.drawPolygon(arrow);
        } else {
            int sideX = baseX - (int)(-dir.n * arrowHalfWidth - dir.e * arrowLength);
            int sideY = baseY - (int)(dir.e * arrowHalfWidth - dir.n * arrowLength);
            arrow.addPoint(baseX, baseY);
            arrow.addPoint(sideX, sideY);
            arrow.addPoint(baseX - (int)(dir.n * arrowHalfWidth - dir.e * arrowLength),
                           baseY - (int)(-dir.e * arrowHalfWidth - dir.n * arrowLength));
            g.setColor(Color.black);
            g.drawPolygon(arrow);
            g.fillPolygon(arrow);
        }
    }

    /**
     * Stations are not handled here. Selecting one with add=true draws no immediate highlight; it
     * appears at the next repaint.
     */
    private void drawSelectedObject(Graphics g, MapScale scale, Object obj,
            boolean selected, boolean editMode) {
        if (obj == null) {
            return;
        }

        if (obj instanceof Diversion) {
            drawSelectedDiversion(g, scale, (Diversion)obj, selected, editMode);
        } else if (obj instanceof Reservoir) {
            drawSelectedReservoir(g, scale, (Reservoir)obj, selected, editMode);
        } else if (obj instanceof ImpactArea) {
            drawSelectedArea(g, scale, (ImpactArea)obj, selected, editMode);
        } else if (obj instanceof StoragePool) {
            drawSelectedStoragePool(g, scale, (StoragePool)obj, selected, editMode);
        } else if (obj instanceof ComputationPoint) {
            drawSelectedCompPt(g, scale, (ComputationPoint)obj, selected, editMode);
        } else if (obj instanceof OtherProject) {
            drawSelectedOtherProject(g, scale, (OtherProject)obj, selected, editMode);
        } else if (obj instanceof ChannelMod) {
            drawSelectedChannelMod(g, scale, (ChannelMod)obj, selected, editMode);
        } else if (obj instanceof Levee) {
            drawSelectedLevee(g, scale, (Levee)obj, selected, editMode);
        }
    }

    /**
     * Builds the levee line from its stream segments, offset from the stream,
     * and stores it in the levee.
     *
     * @return The levee line - null if it could not be built.
     */
    public WorldLine getLeveeLine(Graphics g, MapScale scale, Levee levee) {
        if (levee == null) {
            return null;
        }

        StreamAlignmentGlyph streamGlyph = getStreamAlignmentGlyph();

        if (streamGlyph == null) {
            return null;
        }

        // Segments are joined in list order into one stream line. Segments whose reach is not
        // found are left out.
        List segments = levee.getStreamSegmentList();
        int size = segments.size();
        WorldLine streamLine = null;
        int aveOffset = levee.getAveOffset();
        int bank = levee.getBank();

        for (int i = 0; i < size; i++) {
            StreamSegmentIdentifier segmentId = (StreamSegmentIdentifier)segments.get(i);
            StreamElement se = streamGlyph.findReach(segmentId.streamId);

            if (se != null) {
                double startCoord = se.getCoordByStation(segmentId.startStation);
                double endCoord = se.getCoordByStation(segmentId.endStation);
                WorldLine lineSeg = ((StreamPolyLine)se.getLine())
                        .getLineSegment(startCoord, endCoord);

                if (streamLine == null) {
                    streamLine = lineSeg;
                } else {
                    streamLine.add(lineSeg);
                }
            }
        }

        if (streamLine == null) {
            System.out.println("getLeveeLine: null streamLine for" + levee.getName());
            return null;
        }

        // The offset line spans the whole joined line, from coordinate 0 to 1, at aveOffset on the
        // levee's bank side.
        WorldLine offsetLine = streamLine.createOffsetLine(0.0, 1.0, aveOffset, bank);

        // Modified events are switched off only around setLine. This runs on every draw of a
        // stream-following levee.
        levee.setIgnoreModifiedEvents(true);
        levee.setLine(offsetLine);
        levee.setIgnoreModifiedEvents(false);

        return levee.getLine();
    }

    @Override
    public ComputationPoint getUpstreamComputationPoint(ComputationPoint cp,
            boolean includeAll) {
        // Finds the nearest point upstream: on the same stream, with the smallest station above
        // cp's. E.g. cp at station 500 with others at 300, 700 and 900 returns 700.
        // includeAll=false limits the search to points with a reservoir project.
        DataObject[] objects = compPtList.getObjects();
        ComputationPoint found = null;
        double foundStation = Double.MAX_VALUE;
        double streamStation = cp.getStreamStation();
        int streamId = cp.getStreamId();

        for (int i = 0; i < objects.length; i++) {
            ComputationPoint other = (ComputationPoint)objects[i];

            if ((other.getStreamId() == streamId) && (other != cp)
                    && (includeAll || other.hasReservoirProject())
                    && (other.getStreamStation() > streamStation)
                    && (other.getStreamStation() < foundStation)) {
                found = other;
                foundStation = found.getStreamStation();
            }
        }

        return found;
    }

    @Override
    public ComputationPoint getDownstreamComputationPoint(ComputationPoint cp,
            boolean includeAll) {
        DataObject[] objects = compPtList.getObjects();
        ComputationPoint found = null;
        // Because the search starts at -1.0, only stations above -1.0 can be returned. E.g. from
        // 500 with others at 300 and 100 this returns 300.
        double foundStation = -1.0;
        double streamStation = cp.getStreamStation();
        int streamId = cp.getStreamId();

        for (int i = 0; i < objects.length; i++) {
            ComputationPoint other = (ComputationPoint)objects[i];

            if ((other.getStreamId() == streamId) && (other != cp)
                    && (includeAll || other.hasReservoirProject())
                    && (other.getStreamStation() < streamStation)
                    && (other.getStreamStation() > foundStation)) {
                found = other;
                foundStation = found.getStreamStation();
            }
        }

        return found;
    }

    @Override
    public ModelDrawingAttributeSet getAttributeSet() {
        return attributeSet;
    }

    @Override
    public String getToolTipText(WorldPt wp, MouseEvent event) {
        if ((study == null) || (wp == null)) {
            return null;
        }

        // findObject updates lastClickPt and clickCycle. Tooltip lookups between clicks can
        // therefore change which overlapping object the next click picks.
        NamedType nt = findObject(wp);

        if (nt == null) {
            return null;
        }

        if (nt instanceof Reservoir) {
            return "Reservoir: " + nt.getName();
        }

        if (nt instanceof ComputationPoint) {
            return "Computation Point: " + nt.getName();
        }

        if (nt instanceof ImpactArea) {
            return "Impact Area: " + nt.getName();
        }

        if (nt instanceof Diversion) {
            return "Diversion: " + nt.getName();
        }

        if (nt instanceof Levee) {
            return "Levee: " + nt.getName();
        }

        if (nt instanceof ChannelMod) {
            return "Channel Modification: " + nt.getName();
        }

        if (nt instanceof StoragePool) {
            return "Storage Pool: " + nt.getName();
        }

        if (nt instanceof OtherProject) {
            return "Project: " + nt.getName();
        }

        return null;
    }

    @Override
    public void updateReservoirDiversions(Reservoir res, int streamIndex) {
        if ((res == null) || (streamIndex < 0)) {
            return;
        }

        Vector streamSegments = res.getStreamSegmentVector();

        if (streamSegments == null) {
            return;
        }

        StreamSegment segment = null;
        boolean found = false;

        for (int i = 0; i < streamSegments.size(); i++) {
            segment = (StreamSegment)streamSegments.get(i);

            if ((segment != null) && (segment.streamIndex == streamIndex)) {
                found = true;
                break;
            }
        }

        if (!found) {
            return;
        }

        DataStruct[] diversions = ((DefaultDataList)study.getDataList().getCommonDataListContainer()
                .getCommonDataList("hec.watershed.model.Diversion")).getObjectArray();

        for (int i = 0; i < diversions.length; i++) {
            Diversion div = (Diversion)diversions[i];

            if (div.getReservoirId() == res.getId()) {
                Node upNode = div.getUpstreamNode();

                if ((upNode != null) && (upNode.getStreamIndex() == streamIndex)) {
                    double streamStation = upNode.getStreamStation();

                    if ((streamStation >= segment.downstreamStation)
                            && (streamStation <= segment.upstreamStation)) {
                    }
                }
            }
        }
    }

    @Override
    public boolean isWriteLocked() {
        // In configuration mode this may switch the mode into editing to obtain the lock, then
        // reports whether that worked. Any other mode must already hold the lock.
        ClientMode currentMode = ClientApp.frame().getCurrentMode();

        if (currentMode == null) {
            return false;
        }

        if (currentMode.hasWriteLock(this)) {
            return true;
        }

        if (currentMode instanceof WatershedConfigMode) {
            WatershedConfigMode mode = (WatershedConfigMode)currentMode;
            mode.editConfiguration(true);

            return mode.hasWriteLock(this);
        }

        return false;
    }

    /**
     * Prompt the user for the name and description of a new project.
     *
     * @param title The dialog title.
     * @param dataListName The class name of the data list holding the existing objects.
     *
     * @return The name, description and (for computation points) the chosen
     * layer name - null if canceled.
     */
    public String[] getNewProjectName(String title, String dataListName) {
        NameDialog dialog;

        // Computation points get a dialog that also chooses a layer. It is preselected to the
        // first active non-default layer.
        if (ComputationPoint.class.getName().equals(dataListName)) {
            dialog = new NewCompPtDialog((Frame)AppDaddy.getFrame(), true);

            CommonDataList existingLayers = study.getCommonDataListContainer()
                    .getCommonDataList(ComputationPointLayer.class.getName());

            ((NewCompPtDialog)dialog).setComputationPointLayers(existingLayers);

            // Preselect the first non-default active layer.
            for (int i = 0; i < activeLayers.size(); i++) {
                ComputationPointLayer layer = activeLayers.get(i);

                if (!layer.isDefaultLayer()) {
                    ((NewCompPtDialog)dialog).setSelectedComputationPointLayer(layer);
                    break;
                }
            }
        } else {
            dialog = new NameDialog((Frame)AppDaddy.getFrame(), true);
        }

        dialog.setName("");
        dialog.setDescription("");
        dialog.setTitle(title);

        if (dataListName != null) {
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(dataListName);

            // Without the data list of existing names, no dialog is shown and null is returned.
            if (list == null) {
                System.out.println("getNewProjectName: Failed to get DataList for " + dataListName);
                return null;
            }

            dialog.setExistingNames(list.getNamesVector());
        }

        dialog.setVisible(true);

        if (dialog.isCanceled()) {
            return null;
        }

        String[] result;

        // Computation points get three entries, the third being the chosen layer's name or null.
        // Everything else gets two.
        if (dialog instanceof NewCompPtDialog) {
            result = new String[3];
            ComputationPointLayer selectedLayer = ((NewCompPtDialog)dialog).getComputationPointLayout();

            if (selectedLayer != null) {
                result[2] = selectedLayer.getName();
            }
        } else {
            result = new String[2];
        }

        result[0] = dialog.getName();
        result[1] = dialog.getDescription();

        return result;
    }

    public StreamAlignmentGlyph getStreamAlignmentGlyph() {
        // Looked up from the map panel on every call. Callers treat null as meaning there is no
        // stream alignment on the map.
        return (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
    }

    /**
     * Initializes the glyph and caches whether debug output is enabled.
     */
    @Override
    protected void init() {
        debugEnabled = logger.atFine().isEnabled();
        super.init();
    }

    /**
     * Sets whether or not a ComputationPointLayer is active (should be displayed in the glyph).
     * @param layer The ComputationPointLayer to set the on status of
     * @param isOn Whether or not to draw the layer in the glyph
     */
    public void setComputationLayerOn(ComputationPointLayer layer, boolean isOn) {
        if (layer == null) {
            return;
        }

        if (isOn) {
            // A layer that is already active is not added twice, and in that case there is no
            // repaint.
            if (activeLayers.contains(layer)) {
                return;
            }

            activeLayers.add(layer);
        }
        else {
            activeLayers.remove(layer);
        }

       _mapPanel.paintMap();
    }

    /**
     * Returns all the visible ComputationPointLayers.
     * @return All the visible ComputationPointLayers.
     */
    @Override
    public List<ComputationPointLayer> getComputationPointLayers() {
        return activeLayers;
    }

    /**
     * Diamond shape used to draw a station
     */
    private class Diamond extends Polygon {
        Diamond(int width, int height) {
            // The vertices are top, right, bottom and left inside a width by height box. With 25,
            // integer division puts the center at 12.
            super(new int[] {width / 2, width, width / 2, 0},
                  new int[] {0, height / 2, height, height / 2}, 4);
        }
    }

    /**
     * Right half of the station diamond
     */
    private class HalfDiamondRight extends Polygon {
        HalfDiamondRight(int width, int height) {
            // The two halves share the vertical center line at width / 2.
            super(new int[] {width / 2, width, width / 2},
                  new int[] {0, height / 2, height}, 3);
        }
    }

    /**
     * Left half of the station diamond
     */
    private class HalfDiamondLeft extends Polygon {
        HalfDiamondLeft(int width, int height) {
            super(new int[] {width / 2, width / 2, 0},
                  new int[] {0, height, height / 2}, 3);
        }
    }

    /**
     * Circle shape for a station
     */
    private class Circle extends Ellipse2D.Double {
        Circle(int radius) {
            super(0, 0, 2 * radius, 2 * radius);
        }
    }

    private static CRSException wrapCrsException(CRSException exception) {
        return exception;
    }
}
