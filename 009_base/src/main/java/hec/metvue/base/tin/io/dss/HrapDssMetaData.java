/*
 * Ties a DSS HRAP grid record to TIN metadata. The cell layout, units and times are set up by the
 * DSS base class from an HrapInfo. This class adds a fixed HRAP version id, a lazily built LFM
 * converter for HRAP cells, and a grid info copy that keeps the HrapInfo type.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.TimeZone;

/**
 * DSS metadata of an HRAP grid: HRAP cell coordinates (1/40 of the LFM mesh, 4762.5 m) turned
 * into lat/lon by the polar stereographic LFM conversion.
 */
public class HrapDssMetaData extends TINDssMetaDataBase
{
    public HrapDssMetaData(DssDataObject dssDataObject, HrapInfo gridInfo, TimeZone timeZone)
    {
        super(dssDataObject, gridInfo, timeZone);
    }

    public HrapDssMetaData(HrapDssMetaData copy)
    {
        super(copy);
    }

    @Override
    public HrapDssMetaData clone()
    {
        return new HrapDssMetaData(this);
    }

    @Override
    public int getMetaDataVersion()
    {
        // The version is always the DSS_HRAP image id, whatever was set or copied into the version
        // field.
        return ITinIo.ImageType.DSS_HRAP.getImageId();
    }

    /** Built on first use: the HRAP (fraction 40) LFM conversion. */
    @Override
    public ICoordinateConversion getStorageToLLConverter()
    {
        // The converter is created once and stored through the setter, so later calls, and copies
        // made through getters, reuse the same instance.
        if (super.getStorageToLLConverter() == null)
        {
            setStorageToLLConverter(new Lfm(40d));
        }
        return super.getStorageToLLConverter();
    }

    @Override
    public GridInfo getGridInfoCopy()
    {
        // The cast holds because the constructors accept only an HrapInfo or copy one from another
        // HrapDssMetaData.
        HrapInfo copy = (HrapInfo) _gridInfo.clone();
        copy.setDataType(getDssDataTypeInt());
        return copy;
    }
}
