/*
 * Binds the abstract computation point layer report to the running client application. Its data
 * lists come from the workspace's data list container, keyed by model class name, and map
 * selection and repainting go through the frame's map panel.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import java.awt.Frame;

public class ComputationPointReportDialog extends AbstractCompPointLayerReport
{

    public ComputationPointReportDialog(Frame frame, boolean modal)
    {
        super();
    }

    protected void helpAbout()
    {
        ClientApp.frame().helpAbout();
    }

    /**
     * Looks up the list stored under the ComputationPoint class name; the cast requires the
     * container to hold a CommonDataList under that key.
     */
    protected CommonDataList getComputationPointDataList()
    {
        return (CommonDataList)ClientApp.Workspace().
                getDataListContainer().getDataList(ComputationPoint.class.getName());

    }

    protected CommonDataList getComputationPointLayerDataList()
    {
        return (CommonDataList)ClientApp.Workspace().
                getDataListContainer().getDataList(ComputationPointLayer.class.getName());

    }

    /**
     * Converts the world point to the map's local coordinates before asking the study glyph to
     * select. A modifier of zero passes false as the first flag, and any other value passes true.
     */
    protected void selectComputationPoint(WorldPt worldPt, int mod)
    {
        StudySystemMapGlyph glyph = this.getStudySystemGlyph();
        LocalPt pt =
                ClientApp.frame().getMapPanel().scale().wp2lp(worldPt);
        if (mod == 0)
        {
            glyph.selectCompPt(pt, false, false);
        }
        else
        {
            glyph.selectCompPt(pt, true, false);
        }

    }

    protected void paintMap()
    {
        ClientApp.app();
        ClientApp.frame().getMapPanel().paintMap();
    }

    /**
     * Searches by the StudySystemGlyph class name but casts to StudySystemMapGlyph, so any glyph
     * found must be of that subtype.
     */
    protected StudySystemMapGlyph getStudySystemGlyph()
    {
        return (StudySystemMapGlyph)ClientApp.frame().getMapPanel().
                findGlyphOfClass(StudySystemGlyph.class.getName());
    }
}
