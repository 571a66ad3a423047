/*
 * Builds grid metadata from NetCDF files as a read-only provider. readTinMetadata turns the
 * identifier into a local path, passing any path ending in .gz through HRAPBase.readAsGZip first.
 * It then opens the file, picks a data format definition and hands both to readMetaData.
 * readMetaData takes the recognized variable, turns its validTimes attribute into date ranges, and
 * fills units, data type, attributes and a unit-spaced XY grid from global and variable
 * attributes. Writing always returns nothing or false, and write settings are borrowed from an
 * existing provider named File.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

import org.openide.util.lookup.ServiceProvider;

import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;

/**
 *
 * A Tin Object Provider for NetCDF data from CNRFC.
 *
 * Note: This is a read-only provider. Writing is not supported at this time.
 */
@ServiceProvider(service = ITINProvider.class, position = 410)
public class CnrfcNetcdfProvider extends MultiDataFormatProvider {

    private static final String HRAP_PROVIDER_NAME = "NetCDF_HRAP";
    private static final String HRAP_GRID_DESCRIPTION = "NetCDF data on an HRAP grid";

    @Override
    public String getProviderName() {
        return "CNRFC Provider";
    }

    @Override
    public String getProviderDescription() {
        return "Reads NetCDF data from CNRFC";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return null;
    }

    /**
     * Returns null unless the identifier is a TinFileObject whose file exists; a .gz path is
     * replaced by whatever path HRAPBase.readAsGZip returns, and that is the path opened later.
     */
    private String getFilenameFromIdentifier(ITINIdentifier identifier) {
        String name = null;
        if (identifier instanceof TinFileObject) {
            TinFileObject tfo = (TinFileObject) identifier;
            File file = tfo.getFile();
            if (file.exists()) {
                name = file.getAbsolutePath();
                if (name.toLowerCase().endsWith(".gz")) {
                    name = HRAPBase.readAsGZip(name);
                }
            }
        }
        return name;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints constraints, List<ErrorMessage> errors) throws Exception {
        ITRNMetaData tinMetadata = null;
        String name = getFilenameFromIdentifier(identifier);
        try
                (NetcdfFile nc = NetcdfFile.open(name)) {
            tinMetadata = new MultiDataFormatMetaDataBase();
            DataFormatDefinition definition;
            // An identifier that already carries a definition keeps it; otherwise the first
            // definition the naming conventions find in the file is used, and when none is found
            // the metadata stays empty.
            if (identifier instanceof MultiDataFormatIdentifier) {
                definition = ((MultiDataFormatIdentifier) identifier).getVariableDefinition();
            } else {
                definition = ClimateForecastNamingConventions.getFirstAvailableDefinition(nc);
            }
            if (definition != null) {
                boolean success = readMetaData((MultiDataFormatMetaDataBase) tinMetadata, name, nc, definition, constraints, errors);
                if (success) {
                    ((MultiDataFormatMetaDataBase) tinMetadata).setStorageObject(identifier);
                    if (constraints != null) {
                        ((MultiDataFormatMetaDataBase) tinMetadata).adjustMetadataForRectangleConstraint(constraints.getRectConstraint(tinMetadata.getStorageToLLConverter()), constraints.isRectIsUnion());
                    }
                }
            }
        } catch (IOException ex) {
            errors.add(new ErrorMessage(Level.SEVERE, name + " is not a valid file for this reader", ex));
            tinMetadata = null;
        }
        return tinMetadata;
    }

    /**
     * Fills the metadata and returns true only if units, data type, attributes and XY values were
     * all found; nothing beyond the definition, origin and title is set unless validTimes gives at
     * least one range.
     */
    boolean readMetaData(MultiDataFormatMetaDataBase tinMetadata, String name, NetcdfFile nc, DataFormatDefinition definition, ReadConstraints constraints, List<ErrorMessage> errors) throws IOException {
        boolean success = false;
        tinMetadata.setDefinition(definition);
        tinMetadata.setDataOrigin("CNRFC");
        tinMetadata.setTitle("CNRFC");
        NetcdfDataset ncd = new NetcdfDataset(nc);
        List<Variable> variables = ncd.getVariables();
        List<Attribute> globalAttributes = nc.getGlobalAttributes();
        if (definition == null || definition.isSupported()) {
            tinMetadata.setVariable(DataFormatFactory.getRecognizedVariable(variables, definition));
            tinMetadata.setTimezoneOfDataEncoding(TimeZone.getTimeZone("UTC"));
            List<DateRange> dates = new ArrayList<>();
            for (Attribute a : tinMetadata.getVariable().getAttributes()) {
                if (a.getFullName().equals("validTimes")) {
                    // validTimes holds start/end pairs in seconds since the epoch; integer
                    // division drops an unpaired last value, so a length of 5 yields 2 ranges. For
                    // example, a value of 3600 becomes Date(3600000), which is 01:00 UTC on 1
                    // January 1970.
                    for (int i = 0; i < a.getLength() / 2; i++) {
                        dates.add(new DateRange(new Date(a.getNumericValue(i * 2).intValue() * 1000L), new Date(a.getNumericValue(i * 2 + 1).intValue() * 1000L)));
                    }
                }
            }

            if (!dates.isEmpty()) {
                // Only the first range sets the image begin and end times; any later ranges are
                // read but not used here.
                tinMetadata.setImageBegTime(dates.get(0).getStartDate());
                tinMetadata.setImageEndTime(dates.get(0).getEndDate());
                tinMetadata.setWkt(new Lfm(40.0).getWKT());
                //parse the necessary metadata
                boolean hasUnits = tinMetadata.parseDataUnits(globalAttributes);
                boolean hasDataType = parseDataType(tinMetadata, tinMetadata.getVariable().getAttributes());
                boolean hasAttributes = tinMetadata.parseDataAttributes(globalAttributes);
                boolean hasXYValues = parseXYValues(tinMetadata, tinMetadata.getVariable().getAttributes());

                // Runs after parseDataType, so the inference can use the data type it just set.
                if (tinMetadata.getDssDataType() == null) {
                    tinMetadata.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(tinMetadata));
                }

                success = hasUnits && hasXYValues && hasDataType && hasAttributes;
                tinMetadata.setFullyInitialized(success);
            }
        }
        return success;
    }

    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid surface, ProviderWriteParameters writeParameters, boolean anySurfaceHasMultipleRevisions) {
        // It's read-only and so can't write
        return new ArrayList();
    }

    @Override
    public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> list) {
        // Returns the first settings entry whose name equals File, ignoring case, or null if the
        // list has none.
        for (ITINProviderWriteSettings pws : list) {
            if (pws.getProviderWriteSettingsName().equalsIgnoreCase("File")) {
                return pws;
            }
        }
        return null;
    }

    @Override
    public boolean writeTinGrid(Object o, ITINGrid tin, int i, ITINIdentifier dataObjectIdentifier, WriteConstraints wc, List<ErrorMessage> errors) {
        // It's read-only and so can't write
        return false;
    }

    /**
     * Needs both domainOrigin and gridSize on the variable; element 0 of each is for x and element
     * 1 is for y. Cells are one unit apart, so an origin of (10, 20) and a size of (3, 2) give x =
     * 10, 11, 12 and y = 20, 21.
     */
    private boolean parseXYValues(MultiDataFormatMetaDataBase disaggregatedMetadata, List<Attribute> attributes) {
        Attribute domainOrigin = null;
        Attribute gridSize = null;
        for (Attribute a : attributes) {
            if (a.getFullName().equals("domainOrigin")) {
                domainOrigin = a;
            } else if (a.getFullName().equals("gridSize")) {
               gridSize = a;
            }
        }
        boolean success = domainOrigin != null && gridSize != null;
        if (success) {
            double[] xValues = new double[gridSize.getNumericValue(0).intValue()];
            double[] yValues = new double[gridSize.getNumericValue(1).intValue()];
            for (int x = 0; x < xValues.length; x++) {
                xValues[x] = domainOrigin.getNumericValue(0).doubleValue() + x;
            }
            for (int y = 0; y < yValues.length; y++) {
                yValues[y] = domainOrigin.getNumericValue(1).doubleValue() + y;
            }
            disaggregatedMetadata.setXValues(xValues);
            disaggregatedMetadata.setYValues(yValues);
            // Bounds are reset after both arrays are replaced, so they follow the new grid.
            disaggregatedMetadata.resetXYBounds();
        }

        return success;
    }

    /**
     * Uses only the first descriptiveName attribute: the temperature names map to temperature, QPF
     * and QPE map to precipitation, and any other name is stored as it is. Returns false when the
     * attribute is absent.
     */
    private boolean parseDataType(MultiDataFormatMetaDataBase disaggregatedMetadata, List<Attribute> attributes) {
        for (Attribute a : attributes) {
            if (a.getFullName().equals("descriptiveName")) {
                switch ((String) a.getValue(0)) {
                    case "Surface Temperature":
                    case "Maximum Temperature":
                    case "Minimum Temperature":
                        disaggregatedMetadata.setDataType("temperature");
                        break;
                    case "QPF":
                    case "QPE":
                        disaggregatedMetadata.setDataType("precipitation");
                        break;
                    default:
                        disaggregatedMetadata.setDataType((String) a.getValue(0));
                }
                return true;
            }
        }
        return false;
    }
}
