/*
 * Ties a DSS grid in a specified coordinate system to TIN metadata. The constructor replaces the
 * base class's cell-index XY range with cell-centre coordinates in the reference's units, and
 * prepareForWrite turns those coordinates back into cell indices. The lat/lon converter is built
 * on first use from the grid info's spatial reference text.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.TimeZone;

/**
 * DSS metadata of a grid in a specified coordinate system: the cell centres in the units of the
 * grid info's spatial reference (from the coordinate of cell zero, cell size apart), turned into
 * lat/lon by the converter of its WKT.
 */
public class SpecifiedGridDssMetaData extends TINDssMetaDataBase
{
    public SpecifiedGridDssMetaData(DssDataObject dssDataObject, SpecifiedGridInfo gridInfo, TimeZone timeZone)
    {
        // The base constructor first sets an XY range in cell-index units, which the lines below
        // overwrite with real coordinates.
        super(dssDataObject, gridInfo, timeZone);
        double cs = gridInfo.getCellSize();
        // For example, a cell-zero X of 1000, a lower-left cell X of 2 and a cell size of 2000
        // give 1000 + 2.5 × 2000 = 6000; with 10 cells in X, the range's max X is 6000 + 9 × 2000
        // = 24000.
        double x0 = gridInfo.getXCoordOfGridCellZero() + (gridInfo.getLowerLeftCellX() + 0.5) * cs;
        double y0 = gridInfo.getYCoordOfGridCellZero() + (gridInfo.getLowerLeftCellY() + 0.5) * cs;
        setXYRange(new MinMaxBox(new XYPoint(x0, y0),
                new XYPoint(x0 + (gridInfo.getNumberOfCellsX() - 1) * cs, y0 + (gridInfo.getNumberOfCellsY() - 1) * cs)));
        setXIncrement(cs);
        setYIncrement(cs);
        setMissingValue(gridInfo.getNullValue());
        // Column and row counts are recomputed after the new range and increments are set, so that
        // they reflect cell-size spacing instead of the base class's spacing of one.
        updateColumnAndRowCounts();
    }

    public SpecifiedGridDssMetaData(SpecifiedGridDssMetaData copy)
    {
        super(copy);
    }

    @Override
    public SpecifiedGridDssMetaData clone()
    {
        return new SpecifiedGridDssMetaData(this);
    }

    @Override
    public int getMetaDataVersion()
    {
        return ITinIo.ImageType.DSS_SPECIFIED.getImageId();
    }

    /** Built on first use from the spatial reference's WKT. */
    @Override
    public ICoordinateConversion getStorageToLLConverter()
    {
        if (super.getStorageToLLConverter() == null)
        {
            // The cast holds because the constructors accept only a SpecifiedGridInfo or copy one
            // from another instance.
            setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(((SpecifiedGridInfo) _gridInfo).getSpatialReferenceDefinition()));
        }
        return super.getStorageToLLConverter();
    }

    /** The grid info's cells from the XY range in the spatial reference's units. */
    @Override
    public void prepareForWrite()
    {
        // The base call sets units and times, and also sets cell info from the floor of the
        // coordinates; that cell info is then overwritten here.
        super.prepareForWrite();
        SpecifiedGridInfo info = (SpecifiedGridInfo) _gridInfo;
        double cs = info.getCellSize();
        // This inverts the constructor: (6000 − 1000) / 2000 − 0.5 = 2. Rounding, instead of
        // flooring, absorbs floating-point error in the stored coordinates.
        info.setCellInfo((int) Math.round((getXYRange().min().getX() - info.getXCoordOfGridCellZero()) / cs - 0.5),
                (int) Math.round((getXYRange().min().getY() - info.getYCoordOfGridCellZero()) / cs - 0.5),
                getNumberOfColumns(), getNumberOfRows(), (float) cs);
    }
}
