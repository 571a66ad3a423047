/*
 * Stores a study's monetary units and acts as the place where new projects, computation points and
 * impact areas are created and searched. Nothing is kept in the study itself: every object lives
 * in the open workspace's data list for its class, found by class name, so nearly every method
 * needs an open workspace. The create methods build an object, set its geometry, then name and
 * store it through add, and return null when the list rejects it. The find methods scan a list in
 * order, and some return the first match while others return the nearest one.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.AbstractDataObject;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.model.Node;

import java.util.Vector;

/**
 * A watershed study: its settings, and the projects, computation points and impact areas kept in the open
 * workspace's data lists, which it adds to and searches.
 */
public class Study extends AbstractDataObject implements StudyIfc, ComputationPointContainer {
    private static final long serialVersionUID = 1L;
    /**
     * The units default to "$1,000" until set.
     */
    private String _monetaryUnits = "$1,000";

    public String getMonetaryUnits() {
        return _monetaryUnits;
    }

    public void setMonetaryUnits(String units) {
        _monetaryUnits = units;
        setModified(true);
    }

    /** Stores the study on the server. */
    public boolean save() {
        return getDataList().saveObject(this);
    }

    /** The workspace's list of studies. */
    public DefaultDataList getDataList() {
        return getCommonDataListContainer().getDataList(Study.class.getName());
    }

    /** The open workspace's data lists. */
    public DataListContainer getCommonDataListContainer() {
        return ClientApp.Workspace().getDataListContainer();
    }

    private DefaultDataList list(Class<?> c) {
        return getCommonDataListContainer().getDataList(c.getName());
    }

    private DataObject[] objects(Class<?> c) {
        DefaultDataList list = list(c);
        // A class with no data list gives an empty array, so searches over it find nothing instead
        // of failing.
        return list == null ? new DataObject[0] : list.getObjects();
    }

    /** Names, describes and stores a new object in its list; null if it cannot be stored. */
    private <T extends DataObject> T add(T obj, String name, String description) {
        obj.setName(name);
        obj.setDescription(description);
        DefaultDataList list = list(obj.getClass());
        // A class with no data list, or a negative result from addNewObject, means the object was
        // not stored. The object has still been named and described by then.
        if (list == null || list.addNewObject(obj) < 0) {
            return null;
        }
        return obj;
    }

    public Object[] getImpactAreaList() {
        return objects(ImpactArea.class);
    }

    /** The names of the objects of the class. */
    public Vector<String> getObjectNamesList(String className) {
        DefaultDataList list = getCommonDataListContainer().getDataList(className);
        // An unknown class name gives an empty vector.
        return list == null ? new Vector<>() : list.getNamesVector();
    }

    public Node createNode(WorldPt wp) {
        return new Node(new WorldPt(wp));
    }

    public ComputationPoint addCompPt(WorldPt wp, boolean snapToStream, String name, String description) {
        ComputationPoint cp = new ComputationPoint();
        cp.setReferencePt(wp);
        cp.setSnapToStream(snapToStream);
        // A point that could not be stored is not added to any layer.
        if (add(cp, name, description) == null) {
            return null;
        }
        // A new point is in no other layer, so the default layer holds it.
        DefaultDataList layers = list(ComputationPointLayer.class);
        // Every layer flagged as default gets the point, and each one is saved right away. With no
        // default layer, the point is in no layer.
        for (DataObject o : layers == null ? new DataObject[0] : layers.getObjects()) {
            if (((ComputationPointLayer) o).isDefaultLayer()) {
                ((ComputationPointLayer) o).addComputationPoint(cp);
                layers.saveObject(o);
            }
        }
        return cp;
    }

    public ImpactArea addImpactArea(WorldRegion region) {
        // The default name counts the existing areas: with two areas stored, the new one is
        // "Impact Area 3". The name is not checked against existing names.
        return addImpactArea(region, "Impact Area " + (objects(ImpactArea.class).length + 1), "");
    }

    public ImpactArea addImpactArea(WorldRegion region, String name, String description) {
        ImpactArea area = new ImpactArea();
        area.setRegion(region);
        return add(area, name, description);
    }

    /** Removes the impact area with the name. */
    public boolean deleteImpactArea(String name) {
        // Looks the area up by name and removes it by id; false when no area has that name.
        DataObject area = list(ImpactArea.class).getObject(name);
        return area != null && list(ImpactArea.class).removeObject(area.getId());
    }

    public StoragePool addStoragePool(WorldRegion region, String name, String description) {
        StoragePool pool = new StoragePool();
        pool.setRegion(region);
        return add(pool, name, description);
    }

    public OtherProject addOtherProject(WorldPt wp, String name, String description) {
        OtherProject op = new OtherProject();
        op.setReferencePt(wp);
        return add(op, name, description);
    }

    /** A levee through the points (WorldPt) on a bank, offset world units from its stream. */
    public Levee addLevee(Vector<?> pts, int bank, int offset, String name, String description) {
        Levee levee = new Levee();
        WorldLine line = new WorldLine();
        // Each element must be a WorldPt, or the cast throws ClassCastException.
        for (Object p : pts) {
            line.pts.add(new WorldPt((WorldPt) p));
        }
        levee.setLine(line);
        levee.setBank(bank);
        levee.setAveOffset(offset);
        return add(levee, name, description);
    }

    public ChannelMod addChannelMod(String streamName, int stream1Id, int stream2Id, double startStation,
            double endStation, String name, String description) {
        ChannelMod cm = new ChannelMod();
        cm.setStreamName(streamName);
        cm.setStreamId(stream1Id);
        // stream1Id is both the channel mod's stream id and the first of its two stream elements.
        cm.setStreamElements(stream1Id, stream2Id);
        cm.setStations(startStation, endStation);
        return add(cm, name, description);
    }

    /** A diversion from the upstream to the downstream node along the points, from a reservoir (id) or none (-1). */
    public Diversion createDiversion(Node upstream, Node downstream, Vector<?> pts, double reservoirOffset,
            int reservoirId, String name, String description) {
        Diversion d = new Diversion();
        d.setNodes(upstream, downstream);
        WorldLine line = new WorldLine();
        // As in addLevee, every element must be a WorldPt.
        for (Object p : pts) {
            line.pts.add(new WorldPt((WorldPt) p));
        }
        d.setLine(line);
        d.setReservoirOffset(reservoirOffset);
        d.setReservoirId(reservoirId);
        return add(d, name, description);
    }

    public Reservoir createReservoir(WorldRegion region, Vector<?> resNodes, double searchRadius, String name,
            String description) {
        return createReservoir(region, resNodes, null, searchRadius, name, description);
    }

    /** A reservoir with the nodes (the first one the dam, downstream) and the outline. */
    public Reservoir createReservoir(WorldRegion region, Vector<?> resNodes, Vector<?> allNodes,
            double searchRadius, String name, String description) {
        Reservoir r = new Reservoir();
        r.setRegion(region);
        // When allNodes is given it replaces resNodes entirely. The first node is added with
        // direction 1, so Reservoir.getDownstreamNode returns it as the dam, and every other node
        // gets 0.
        Vector<?> nodes = allNodes != null ? allNodes : resNodes;
        for (int i = 0; i < nodes.size(); i++) {
            r.addNode((Node) nodes.get(i), i == 0 ? 1 : 0);
        }
        return add(r, name, description);
    }

    /** The reservoir whose outline holds the point, or null. */
    public Reservoir findReservoir(WorldPt wp) {
        // The first reservoir in list order whose outline holds the point wins, even when outlines
        // overlap.
        for (DataObject o : objects(Reservoir.class)) {
            if (((Reservoir) o).contains(wp)) {
                return (Reservoir) o;
            }
        }
        return null;
    }

    /** The reservoir that covers the coord of the stream, or null. */
    public Reservoir findReservoir(int streamIndex, double coord) {
        for (DataObject o : objects(Reservoir.class)) {
            hec.model.StreamSegment s = ((Reservoir) o).getStreamSegment(streamIndex);
            // The ends are put in order first, so the test works whichever way the coordinates
            // run. For example, with upstreamCoord 10 and downstreamCoord 4, a coord of 6 matches
            // and 11 does not. Both ends count as inside.
            if (s != null && coord >= Math.min(s.upstreamCoord, s.downstreamCoord)
                    && coord <= Math.max(s.upstreamCoord, s.downstreamCoord)) {
                return (Reservoir) o;
            }
        }
        return null;
    }

    /** The region of the class that holds the point, or whose reference point is within the radius; or null. */
    public StudyRegion findRegion(WorldPt wp, double radius, String className) {
        // This returns the first region in list order that matches, not the nearest one. A point
        // outside every outline still matches when it is within the radius of a region's reference
        // point.
        for (DataObject o : objects(classFor(className))) {
            StudyRegion r = (StudyRegion) o;
            if (r.contains(wp) || r.getReferencePt().distance(wp) <= radius) {
                return r;
            }
        }
        return null;
    }

    public ImpactArea findImpactArea(WorldPt wp, double radius) {
        return (ImpactArea) findRegion(wp, radius, ImpactArea.class.getName());
    }

    /** The nearest computation point within the radius, or null. */
    public ComputationPoint findCompPt(WorldPt wp, double radius) {
        ComputationPoint best = null;
        for (DataObject o : objects(ComputationPoint.class)) {
            ComputationPoint cp = (ComputationPoint) o;
            double d = cp.getReferencePt().distance(wp);
            // Comparing with strict < keeps the earlier point on a tie. Points farther than the
            // radius are ignored even when nothing nearer exists.
            if (d <= radius && (best == null || d < best.getReferencePt().distance(wp))) {
                best = cp;
            }
        }
        return best;
    }

    /** The computation point on the stream within the radius of the station, or null. */
    public ComputationPoint findCompPt(int streamId, double streamStation, double radius) {
        // This returns the first point in list order within the station distance, not the nearest
        // one.
        for (DataObject o : objects(ComputationPoint.class)) {
            ComputationPoint cp = (ComputationPoint) o;
            if (cp.getStreamId() == streamId && Math.abs(cp.getStreamStation() - streamStation) <= radius) {
                return cp;
            }
        }
        return null;
    }

    /** The other project within the radius (of those in the current condition when inCondition), or null. */
    public OtherProject findOtherProject(WorldPt wp, double radius, boolean inCondition) {
        DefaultDataList conditions = list(Condition.class);
        // The current condition is only known when the Condition list is a ConditionDataList.
        Condition current = conditions instanceof ConditionDataList
                ? ((ConditionDataList) conditions).getCurrentCondition() : null;
        for (DataObject o : objects(OtherProject.class)) {
            OtherProject op = (OtherProject) o;
            // When no current condition is known, the condition filter is skipped. Under the Study
            // condition every project passes, because Condition.hasProject is always true for it.
            if (op.getReferencePt().distance(wp) <= radius
                    && (!inCondition || current == null || current.hasProject(op))) {
                return op;
            }
        }
        return null;
    }

    /** The diversion whose line passes within the radius, or null. */
    public Diversion findDiversion(WorldPt wp, double radius) {
        for (DataObject o : objects(Diversion.class)) {
            if (((Diversion) o).getLine().nearPt(wp, radius)) {
                return (Diversion) o;
            }
        }
        return null;
    }

    private static Class<?> classFor(String className) {
        // An unknown class name is turned into an IllegalArgumentException, which findRegion lets
        // through to its caller.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException(className, ex);
        }
    }
}
