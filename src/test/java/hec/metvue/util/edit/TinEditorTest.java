/*
 * Drives TinEditor over a grid made of dynamic proxies, so the editor's changes land straight on a
 * plain list of points the test can inspect. One test records three edits, undoes them in reverse
 * order, then redoes the earliest two. The other checks that translations in two different
 * coordinate systems are kept as two separate entries of the editor's transform chain.
 */
package hec.metvue.util.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Edits made through the editor are undone and redone in order. */
class TinEditorTest {

    /** A grid over the points, answering what the editor asks of it. */
    private static ITINGrid gridOf(List<ITINPoint> pts) {
        // The metadata answers only the grid type, as ungridded; every other call returns null.
        ITINMetaData md = (ITINMetaData) Proxy.newProxyInstance(ITINMetaData.class.getClassLoader(), new Class<?>[]{ITINMetaData.class},
                (p, m, args) -> "getGridType".equals(m.getName()) ? ITINGrid.GridType.UnGridded : null);
        // The grid proxy maps each call the editor makes onto the list, with args[0] taken as the
        // point index; any other method returns false if it returns boolean and null otherwise.
        return (ITINGrid) Proxy.newProxyInstance(ITINGrid.class.getClassLoader(), new Class<?>[]{ITINGrid.class}, (p, m, args) -> {
            switch (m.getName()) {
                case "getTINMetaData":
                    return md;
                case "getTinPoints":
                    return pts;
                case "getTinPointZForPoint":
                    return pts.get((Integer) args[0]).getZ();
                case "getTinPointStatusForPoint":
                    return pts.get((Integer) args[0]).getPointStatus();
                case "deletePoint":
                    // Deleting sets the status passed as the second argument.
                    pts.get((Integer) args[0]).setPointStatus((ITINPoint.POINTSTATUS) args[1]);
                    return null;
                case "undeletePoint":
                    pts.get((Integer) args[0]).setPointStatus(ITINPoint.POINTSTATUS.Active);
                    return true;
                case "setTinPointZForPoint":
                    pts.get((Integer) args[0]).setZ((Double) args[1]);
                    return null;
                default:
                    return m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    @Test
    void undoesAndRedoesEdits() {
        List<ITINPoint> pts = new ArrayList<>();
        // Four points at lon -100 to -97, lat 40, each with z equal to its index.
        for (int i = 0; i < 4; i++) {
            pts.add(new TINPoint(-100 + i, 40, i));
        }
        TinEditor editor = new TinEditor(gridOf(pts));
        editor.setPointsZValues(9, List.of(1, 2), null);
        editor.deletePoints(List.of(3), null);
        editor.movePoint(pts.get(0), -50, 30, null);
        // Setting z, deleting and moving are one transaction each.
        assertEquals(3, editor.getTxnCount());

        // Two undos take back the move and the delete but leave the z edit, which is why point 2
        // still reads 9.
        editor.rollback(true);
        editor.rollback(true);
        assertEquals(-100, pts.get(0).getLon());
        assertEquals(ITINPoint.POINTSTATUS.Active, pts.get(3).getPointStatus());
        assertEquals(9, pts.get(2).getZ());
        // The third undo takes back the z edit, restoring point 2's original z of 2.
        editor.rollback(true);
        assertEquals(2, pts.get(2).getZ());

        // Redo replays from the earliest undone edit, so two redos bring back the z edit and the
        // delete while the point stays unmoved.
        editor.rollforward(true);
        editor.rollforward(true);
        assertEquals(9, pts.get(1).getZ());
        assertEquals(ITINPoint.POINTSTATUS.DeletedByUser, pts.get(3).getPointStatus());
        assertEquals(-100, pts.get(0).getLon());
    }

    @Test
    void chainsSpatialEditsByCoordinateSystem() {
        TinEditor editor = new TinEditor(gridOf(new ArrayList<>()));
        editor.translateTinOnXYPlane(5, 0, new Geographic());
        // The second translation is in another coordinate system, so it starts a new entry instead
        // of merging with the first.
        editor.translateTinOnXYPlane(0, 7, new AlbersEqualArea(-96, 23, 29.5, 45.5, "m"));
        List<Map.Entry<ICoordinateConversion, double[]>> chain = editor.getRotationScalingTranslationConstants();
        assertEquals(2, chain.size());
        // The second entry's constants hold its y shift of 7 at index 3.
        assertEquals(7, chain.get(1).getValue()[3], 1e-9);
    }
}
