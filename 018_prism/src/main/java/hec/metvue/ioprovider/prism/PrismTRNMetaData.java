package hec.metvue.ioprovider.prism;

import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Point;
import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.TimeZone;

/**
 * PRISM TIN provider metadata container.
 *
 * This class stores PRISM specific items needed to support input/output of PRISM data.
 */
public class PrismTRNMetaData extends TRNMetaDataBase implements ITRNMetaData {

    /**
     * Etc/ zone names invert the sign, so this zone is UTC-12, not UTC+12.
     */
    public static final TimeZone PrismDefaultTimeZone = TimeZone.getTimeZone("Etc/GMT+12");

    private hec.metvue.plugins.helpers.bil.BilHeader bilHeader = null;
    private final Point upperLeftGridIndex = new Point(0, 0);

    /**
     * Empty constructor
     */
    public PrismTRNMetaData() {
        super();
    }

    /**
     * Copy constructor
     */
    public PrismTRNMetaData(ITRNMetaData mdIn) {
        super();
        super.copyMetaData(mdIn);
        bilHeader = new hec.metvue.plugins.helpers.bil.BilHeader(mdIn);
        if (mdIn instanceof PrismTRNMetaData) {
            this.upperLeftGridIndex.setLocation(((PrismTRNMetaData) mdIn).upperLeftGridIndex);
        }
    }

    /**
     * Obtain a deep copy of this TIN's metadata
     *
     * @return Deep copy
     */
    @Override
    public TRNMetaDataBase clone() {
        return new PrismTRNMetaData(this);
    }

    /**
     * Copies over the metadata from the incoming metadata object. <br>
     * The incoming metadata does not have to be of the same type. <br>
     * <b>Note:</b> {@code this} metadata is not cleared first.
     *
     * @param mdIn
     * @return
     */
    @Override
    public boolean copyMetaData(ITINMetaData mdIn) {
        boolean ok = false;
        // Input that is not TRN metadata returns false and leaves this object unchanged.
        if (mdIn instanceof ITRNMetaData) {
            super.copyMetaData(mdIn);
            if (mdIn instanceof PrismTRNMetaData) {
                PrismTRNMetaData pmdIn = (PrismTRNMetaData) mdIn;
                // Deep copy, so the two objects never share a header. A null source header stays
                // null here.
                this.bilHeader = (pmdIn.bilHeader == null) ? null : new hec.metvue.plugins.helpers.bil.BilHeader(pmdIn.bilHeader);
                this.upperLeftGridIndex.setLocation(pmdIn.upperLeftGridIndex);
            }

            // Covers non-Prism input or a Prism source without a header, so a successful copy
            // always leaves a header.
            if (this.bilHeader == null) {
                this.bilHeader = new hec.metvue.plugins.helpers.bil.BilHeader((ITRNMetaData) mdIn);
            }
            ok = true;
        }
        return (ok);
    }

    @Override
    public void updateMetaDataFromGrid(ITINGrid gridObj) {
        super.updateMetaDataFromGrid(gridObj);
        if (gridObj.getTINMetaData() instanceof ITRNMetaData) {
            ITRNMetaData trnmd = (ITRNMetaData)gridObj.getTINMetaData();
            this.bilHeader = new hec.metvue.plugins.helpers.bil.BilHeader(trnmd);
        }
    }

    public hec.metvue.plugins.helpers.bil.BilHeader getBilHeader() {
        return (this.bilHeader);
    }

    public void setBilHeader(hec.metvue.plugins.helpers.bil.BilHeader baHeaderIn) {
        this.bilHeader = baHeaderIn;
    }

    /**
     * Returns the live field; changing it changes this metadata.
     */
    public Point getUpperLeftGridIndex() {
        return(this.upperLeftGridIndex);
    }

    /**
     * Null is ignored. The value is copied into the existing Point, so references from the getter
     * stay current.
     */
    public void setUpperLeftGridIndex(Point ptIn) {
        if (ptIn != null) {
            this.upperLeftGridIndex.setLocation(ptIn);
        }
    }

    /**
     * We always setup the indexing for a writing.  We can't be sure we
     * will have an original data object to read from.
     *
     * Need to re-calculate the subgridIndex and the griddedHeader when we apply
     * a clipping rectangle.
     *
     * Note: in the case of Prism, we must recalculate the upper left position after we have the new subgridIndexLLx and subgridIndexLLy.
     */
    @Override
    public void adjustMetadataForRectangleConstraint(MinMaxBox m2dBox, boolean cropInside) {
        // Must run first, because it updates the subgrid lower-left index and row count used
        // below.
        super.adjustMetadataForRectangleConstraint(m2dBox, cropInside);
        // BIL rows count from the top while the subgrid counts from the bottom. With 100 rows,
        // lower-left y 10 and 30 rows, ulY = 100 - (10 + 30) = 60. bilHeader must be set.
        int ulY = this.bilHeader.getRowCount() - (this.getSubgridIndexLowerLeft().y + this.getNumberOfRows());
        this.upperLeftGridIndex.setLocation(this.getSubgridIndexLowerLeft().x, ulY);
    }

    @Override
    public TimeZone getTimezoneOfDataEncoding() {
        TimeZone tz = super.getTimezoneOfDataEncoding();
        if (tz == null) {
            tz = PrismDefaultTimeZone;
        }
        return(tz);
    }

    public void writePrj(File fileOut, ICoordinateConversion cc, List<ErrorMessage> eml) throws Exception {
        // write projection file
        PrintWriter pw = null;

        try {
            // Creates or truncates the file and writes the WKT as a single line.
            pw = new PrintWriter(fileOut);
            pw.println(cc.getWKT());
        } finally {
            try {
                if (pw != null) { pw.close(); }
            } catch (Exception ignoreMe) {}
        }
    }

    public void writeXml(File fileOut, TimeZone tzPrismOutput, List<ErrorMessage> eml) throws Exception {
        // write the XML
        if (tzPrismOutput == null) { tzPrismOutput = PrismTRNMetaData.PrismDefaultTimeZone; }
        hec.metvue.plugins.helpers.prism.PrismXmlMetadata ehr = new hec.metvue.plugins.helpers.prism.PrismXmlMetadata(fileOut, null, tzPrismOutput);

        // Copy data from metadata into the header object being saved
        ehr.setImageBegTime(this.getImageBegTime());
        ehr.setImageEndTime(this.getImageEndTime());
        ehr.setTitle(this.getTitle());
        ehr.setZUnits(this.getZUnits());
        ehr.setParameter(this.getDataType());
        // If reading the data type fails, including on null, it stays unset and the XML is still
        // written.
        try {
            ehr.setDataType(this.getDssDataType().toString());
        } catch (Exception ignore) {}

        // Compared by reference. A null argument becomes the default instance and passes false.
        // Any other instance passes true, even one with the same zone ID.
        ehr.writeXml(tzPrismOutput != PrismDefaultTimeZone, false, eml);
    }
}
