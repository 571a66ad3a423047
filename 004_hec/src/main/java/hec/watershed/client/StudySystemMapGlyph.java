/*
 * Declares the operations a study map glyph offers to modes, editors and mouse tools. For each
 * element type there are lookups by point (find), selection with add and editMode flags (select),
 * creation from raw geometry (create), and drawing with the element's selected state
 * (drawSelected). Most lookups and selections take a LocalPt, a point on the map panel's screen. A
 * few take a WorldPt in map coordinates plus a search radius, or a stream id and station. The
 * interface holds no state of its own: selection, the chosen condition, the write lock and the
 * shown computation point layers all live in the implementation.
 */
package hec.watershed.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.Node;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;

import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

/**
 * The map glyph of a watershed study as the modes, editors and mouse tools use it: finding, selecting, creating,
 * moving and drawing the study's elements.
 */
public interface StudySystemMapGlyph {
    /**
     * The popup methods each take the clicked screen point and return a boolean, so a caller can
     * try one element type after another.
     */
    boolean compPtPopupMenu(LocalPt p);

    boolean offChannelPopupMenu(LocalPt p);

    boolean channelModPopupMenu(LocalPt p);

    boolean impactAreaPopupMenu(LocalPt p);

    boolean leveePopupMenu(LocalPt p);

    void showMapElement(String category, String attr, boolean show);

    void clearSelection();

    void clearSelection(String name);

    /**
     * Select methods come in pairs: one takes an element the caller already has, the other takes a
     * point that must first hit an element. Both return the element, so the caller learns what the
     * point hit.
     */
    Reservoir selectReservoir(Reservoir res, boolean add, boolean editMode);

    StoragePool selectStoragePool(StoragePool sp, boolean add, boolean editMode);

    StoragePool selectStoragePool(LocalPt p, boolean add, boolean editMode);

    ComputationPoint selectCompPt(LocalPt p, boolean add, boolean editMode);

    void selectImpactArea(ImpactArea impArea, boolean add, boolean editMode);

    Diversion selectDiversion(Diversion aDiv, boolean add, boolean editMode);

    Diversion selectDiversion(LocalPt p, boolean add, boolean editMode);

    Levee selectLevee(Levee lv, boolean add, boolean editMode);

    Levee selectLevee(LocalPt p, boolean add, boolean editMode);

    ImpactArea findImpactArea(LocalPt p);

    StoragePool findStoragePool(LocalPt p);

    OtherProject selectOtherProject(OtherProject op, boolean add, boolean editMode);

    OtherProject selectOtherProject(LocalPt p, boolean add, boolean editMode);

    /**
     * The create methods take untyped Vector and List arguments, so the element types inside them
     * are fixed by the implementation and not checked at compile time.
     */
    void createDiversion(Node upNode, Node downNode, Vector v, int elementId);

    Node createDiversionNode(LocalPt p, Node resNode);

    Reservoir createReservoir(Vector polyPts, Vector resNodes, Vector allNodes, Vector streamSegs);

    Levee createLevee(Vector p, int bank);

    ComputationPoint createCompPt(LocalPt p);

    void createArea(List p);

    /**
     * Unlike createArea(List), this overload builds the impact area from a name, description and
     * world region, and returns it.
     */
    ImpactArea createArea(String name, String description, WorldRegion region);

    OtherProject createOtherProject(LocalPt p);

    void createStoragePool(Vector vPolyPts);

    ChannelMod createChannelMod(String name, int stream1Id, int stream2Id, double stationStart, double stationEnd);

    void drawSelectedChannelMod(Graphics g, MapScale scale, ChannelMod cm, boolean selected, boolean editMode);

    ChannelMod selectChannelMod(LocalPt p, boolean add, boolean editMode);

    ChannelMod selectChannelMod(ChannelMod cm, boolean add, boolean editMode);

    Reservoir findReservoir(LocalPt p);

    Reservoir findReservoir(WorldPt wp);

    /**
     * The radius is a distance in the same map coordinates as the WorldPt.
     */
    Diversion findDiversion(WorldPt wp, double searchRadius);

    Condition getSelectedCondition();

    ChannelMod findChannelMod(WorldPt wp, double r);

    void drawSelectedDiversion(Graphics g, MapScale scale, Diversion d, boolean selected, boolean editMode);

    void drawSelectedOtherProject(Graphics g, MapScale scale, OtherProject op, boolean selected, boolean editMode);

    void drawSelectedCompPt(Graphics g, MapScale scale, ComputationPoint cp, boolean selected, boolean editMode);

    void drawSelectedStoragePool(Graphics g, MapScale scale, StoragePool sp, boolean selected, boolean editMode);

    void drawSelectedArea(Graphics g, MapScale scale, ImpactArea a, boolean selected, boolean editMode);

    void drawSelectedLevee(Graphics g, MapScale scale, Levee l, boolean selected, boolean editMode);

    /**
     * Only the reservoir drawing method adds a flag to choose whether the reservoir is filled.
     */
    void drawSelectedReservoir(Graphics g, MapScale scale, Reservoir r, boolean selected, boolean editMode, boolean fillReservoir);

    OtherProject findOtherProject(LocalPt p);

    ComputationPoint findCompPt(LocalPt p);

    /**
     * Finds a computation point by its position along a stream, given as stream id and station,
     * within the search radius.
     */
    ComputationPoint findCompPt(int streamId, double streamStation, double searchRadius);

    NamedType findObject(LocalPt p);

    /**
     * The object passed in is a prototype: the implementation picks which study object matches it.
     * StudyMapSelectionEditor calls this right after clearSelection.
     */
    void selectObject(NamedType prototypeObject);

    /**
     * The caller supplies both the world point and the already resolved stream element, stream
     * coordinate and station, so the move does not work out the stream position itself.
     */
    ComputationPoint moveCompPoint(ComputationPoint cp, WorldPt wp, StreamElement se, double streamCoord, double streamStation);

    OtherProject moveOtherProject(OtherProject op, WorldPt wp);

    boolean otherProjectPopupMenu(LocalPt p);

    boolean reservoirPopupMenu(LocalPt p);

    boolean diversionPopupMenu(LocalPt p);

    void connectDiversionElement(Diversion d, LocalPt p);

    ComputationPoint getUpstreamComputationPoint(ComputationPoint cp, boolean includeAll);

    ComputationPoint getDownstreamComputationPoint(ComputationPoint cp, boolean includeAll);

    /**
     * WatershedConfigMode registers a StudyDrawingAttributeSet for the mode, and that set repaints
     * the glyph's map panel whenever an attribute changes.
     */
    ModelDrawingAttributeSet getAttributeSet();

    void updateReservoirDiversions(Reservoir res, int streamIndex);

    boolean isWriteLocked();

    /**
     * WatershedConfigMode copies this list before switching layers on or off, so it never iterates
     * the list while changing the glyph.
     */
    List<ComputationPointLayer> getComputationPointLayers();
}
