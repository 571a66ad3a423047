/*
 * Concrete study properties editor whose drawing property getters each return what the matching
 * Study...DPData class's static getData supplies.
 */
package hec.watershed.client;

import java.awt.Frame;

public class StudyPropertiesDialog extends AbstractStudyPropertiesEditor
{
    public StudyPropertiesDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        // Packing first lays out the components, so the preferred size used as the minimum covers
        // the full contents and the dialog cannot shrink below it.
        pack();
        setMinimumSize(getPreferredSize());
    }

    protected ImpactAreaDrawPropData getStudyImpactAreaDPData()
    {
        return StudyImpactAreaDPData.getData();
    }

    protected CompPtDrawPropData getStudyCompDPData()
    {
        return StudyCompPtDPData.getData();
    }

    protected ChannelModDrawPropData getStudyChannelModDPData()
    {
        return StudyChannelModDPData.getData();
    }

    protected DiversionDrawPropData getStudyDiversionDPData()
    {
        return StudyDiversionDPData.getData();
    }

    protected LeveeDrawPropData getStudyLeveeDPData()
    {
        return StudyLeveeDPData.getData();
    }

    protected ResDrawPropData getStudyReservoirDPData()
    {
        return StudyReservoirDPData.getData();
    }

    protected StudyStationSetDPData getStationSetDPData()
    {
        return StudyStationSetDPData.getData();
    }
}
