/*
 * Wraps a remote workspace for the client. The constructor copies the workspace's name,
 * description and path. Then, for each of the server's list classes, it loads the client class the
 * server names through reflection and registers an instance in the container. The lists' contents
 * are read only on the first call to getDataListContainer. openManager builds the stream network
 * from a shapefile and caches it, while save and close send list changes back through the remote
 * workspace.
 */
package hec.client;

import hec.appInterface.AppWorkspace;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeObject;
import hec.map.importer.ShapeSource;
import hec.model.DataListContainer;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client's side of an open workspace: its name, description and the data lists made for the server's lists
 * (each of the client list class the server names). The lists are read on first use.
 */
public class ClientWorkspace implements AppWorkspace {
    private static final Logger LOGGER = Logger.getLogger(ClientWorkspace.class.getName());
    private final ClientApp _app;
    private final RmiWorkspace _rmiWorkspace;
    private final DataListContainer _container = new DataListContainer();
    private String _name;
    private String _description;
    private String _path;
    private boolean _listsRead;
    private boolean _modified;
    /** The name of the stream network's manager. */
    public static final String STREAM_ALIGNMENT = "stream.align";
    private StreamAlignment _streamAlignment;

    public ClientWorkspace(ClientApp app, RmiWorkspace rmiWorkspace) throws RemoteException {
        _app = app;
        _rmiWorkspace = rmiWorkspace;
        _name = rmiWorkspace.getName();
        _description = rmiWorkspace.getDescription();
        _path = rmiWorkspace.getWorkspacePath();
        for (String cls : rmiWorkspace.getDataListClasses()) {
            try {
                RmiDataList rmiList = rmiWorkspace.getDataList(cls);
                // The client class needs a public constructor taking an RmiDataList, a
                // DataListContainer and a String. A class that is missing or lacks that
                // constructor is logged and skipped, and the workspace then opens with fewer
                // lists.
                DefaultDataList list = (DefaultDataList) Class.forName(rmiWorkspace.getClientDataListClass(cls))
                        .getConstructor(RmiDataList.class, DataListContainer.class, String.class)
                        .newInstance(rmiList, _container, cls);
                list.register();
            } catch (ReflectiveOperationException ex) {
                LOGGER.log(Level.WARNING, "no client list for " + cls, ex);
            }
        }
    }

    public RmiWorkspace getRmiWorkspace() {
        return _rmiWorkspace;
    }

    /** The workspace's data lists, read from the server on the first call. */
    public DataListContainer getDataListContainer() {
        if (!_listsRead) {
            // Set before the loop, so a call made from inside an init returns the container
            // without starting the loop again.
            _listsRead = true;
            for (DefaultDataList list : _container.getDataLists()) {
                list.init();
            }
        }
        return _container;
    }

    /**
     * The manager of the name kept in the workspace, or null: "stream.align" is the stream network, read from the
     * lines of the shapefile stream.align.shp in the workspace directory.
     */
    public Object openManager(String name) {
        if (!STREAM_ALIGNMENT.equals(name)) {
            return null;
        }
        // Cached after the first successful read. A missing file or a read error leaves it null,
        // so the next call tries the file again.
        if (_streamAlignment == null) {
            // The file is looked for in the workspace path, e.g. <path>/stream.align.shp.
            File shp = new File(_path, name + ".shp");
            try {
                _streamAlignment = shp.isFile() ? readStreamAlignment(new ShapeSource(shp.getPath()))
                        : null;
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, "cannot read the stream alignment " + shp, ex);
            }
        }
        return _streamAlignment;
    }

    /**
     * A stream network from a shapefile's lines: a reach a line (named by its NAME column, else "Reach n"; its
     * stations from US_STATION and DS_STATION, else its length down to 0), a junction where a reach's end meets
     * another reach.
     */
    public static StreamAlignment readStreamAlignment(ShapeSource source) {
        StreamAlignment alignment = new StreamAlignment(source.getName());
        Map<String, StreamJunction> junctions = new LinkedHashMap<>();
        int index = 0;
        for (AiShapeObject shape : source.getShapes()) {
            if (!(shape instanceof AiShapeArc)) {
                continue;
            }
            Object name = source.getFieldValue(shape, "NAME");
            for (WorldLine line : ((AiShapeArc) shape).getArcLines()) {
                StreamPolyLine poly = new StreamPolyLine();
                // The point-to-point distances are summed, and the total becomes the upstream
                // station when US_STATION is not a number. For example, segment lengths of 5 and 6
                // give 11, so the stations run from 11 down to 0.
                double length = 0;
                for (WorldPt p : line.pts) {
                    if (!poly.pts.isEmpty()) {
                        length += poly.pts.lastElement().distance(p);
                    }
                    poly.pts.add(new WorldPt(p));
                }
                // The NAME and station columns are read per shape, so every line of a multi-line
                // shape gets the same name and the same station range.
                Object us = source.getFieldValue(shape, "US_STATION");
                Object ds = source.getFieldValue(shape, "DS_STATION");
                // index counts reaches across all shapes, so unnamed reaches become "Reach 1",
                // "Reach 2" and so on in file order. A named reach still uses up an index.
                StreamElement reach = new StreamElement(
                        name == null ? "Reach " + (index + 1) : name.toString().trim(), index++, poly,
                        us instanceof Number ? ((Number) us).doubleValue() : length,
                        ds instanceof Number ? ((Number) ds).doubleValue() : 0);
                alignment.getStreamElements().add(reach);
                // Both ends are keyed by their e and n coordinates as text, so two ends meet only
                // when their coordinates are identical. The guard skips a line that has no points.
                for (int end = 0; end < 2 && !poly.pts.isEmpty(); end++) {
                    WorldPt p = end == 0 ? poly.pts.firstElement() : poly.pts.lastElement();
                    junctions.computeIfAbsent(p.e + "," + p.n, k -> new StreamJunction(new WorldPt(p)))
                            .getNodeVector().add(new StreamNode(reach, end));
                }
            }
        }
        // Second pass: a reach that passes within 0.001 of a junction without ending there gets a
        // node at that spot, so a line ending on the middle of another reach joins it.
        for (StreamJunction j : junctions.values()) {
            for (StreamElement other : alignment.getStreamElements()) {
                boolean ends = j.getNodeVector().stream().anyMatch(n -> n.getStream() == other);
                if (!ends && other.getLine().getNearestLocation(j.getLocation(), new WorldPt()) < 1e-3) {
                    j.getNodeVector().add(new StreamNode(other, other.getCoordByLocation(j.getLocation())));
                }
            }
            // A point touched by only one reach end is a free end and is dropped. Only the
            // junctions kept here are linked to their nodes and their streams.
            if (j.getNodeVector().size() > 1) {
                alignment.getJunctions().add(j);
                for (StreamNode n : j.getNodeVector()) {
                    n.setJunction(j);
                    n.getStream().addNode(n);
                }
            }
        }
        return alignment;
    }

    @Override
    public String getTitleName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    /** Keeps the description in the server's workspace. */
    public void setDescription(String description) {
        // The local copy and the modified flag change even when the remote call fails, which is
        // only logged.
        _description = description;
        setModified(true);
        try {
            _rmiWorkspace.setDescription(description);
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "cannot keep the description of " + _name, ex);
        }
    }

    public String getWorkspacePath() {
        return _path;
    }

    /** 1 for English units, 2 for SI. */
    public int getUnitSystem() {
        // Always returns 1, whatever the workspace holds.
        return 1;
    }

    public TimeZone getWatershedTimeZone() {
        return TimeZone.getDefault();
    }

    @Override
    public void setModified(boolean modified) {
        _modified = modified;
    }

    public boolean isModified() {
        return _modified;
    }

    /** Stores every list's objects on the server. */
    public boolean save() {
        boolean ok = true;
        // Nothing is sent when the lists were never read, and the call then reports success.
        if (_listsRead) {
            for (DefaultDataList list : _container.getDataLists()) {
                // &= keeps the loop going after a failed list, so every list gets its turn to
                // save; the workspace stays modified if any list failed.
                ok &= list.saveAll(_app.getUser());
            }
        }
        _modified = !ok;
        return ok;
    }

    /** Saves and tells the server the workspace closes. */
    public void close() {
        // The result of save is not checked, so the close goes ahead even when some list failed.
        save();
        try {
            _rmiWorkspace.close();
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "closing " + _name, ex);
        }
    }
}
