/*
 * Holds the shared string constants of the metVue client-server protocol (command names, XML
 * element and attribute names, date patterns and file names), plus static helpers that save a
 * MapScale into a JDOM tree and rebuild it. addMapScaleToDoc writes one MAPSCALE element under the
 * element it is given. readMapScaleFromDoc and readWorldRect then look for that element as a
 * direct child of the document root, so the writer must be handed the root for them to find it.
 * The readers assume each saved rect and point is comma-separated numbers, and they parse each
 * value back by position.
 */
package hec.metvue.client.interfaces;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 *
 * Class that contains various metVue server-client communication constants
 *
 *
 */
public class MetVueUtil {
    // Commands for the Server-client communication.
    public static final String VERSION_COMMAND = "version";
    /**
     * Command constants are plain strings, so both sides match on the exact text value, not on the
     * Java name; a change to any value must be made on both sides.
     */
    public static final String SHUTDOWN_COMMAND = "shutdown";
    public static final String APPLICATION_CONTROL_COMMAND = "application_control";
    public static final String SESSION_CONTROL_COMMAND = "session_control";
    public static final String OPEN_PROJECT_DIALOG_FOR_IMPORT_COMMAND = "open_project_dialog";
    public static final String OPEN_SESSION_COMMAND = "open_session";
    public static final String ACTIVATE_SESSION_COMMAND = "activate_session";
    public static final String CLOSE_SESSION_COMMAND = "close_session";
    public static final String OPEN_MAPPANEL_COMMAND = "open_map_panel";
    public static final String ACTIVATE_MAPPANEL_COMMAND = "activate_map_panel";
    public static final String CLOSE_MAPPANEL_COMMAND = "close_map_panel";
    public static final String ADD_CONSTANT_TO_TIN_COMMAND = "add_constant_to_tin";
    public static final String MULTIPLY_TIN_BY_CONSTANT_COMMAND = "multiply_tin_by_constant";
    public static final String SET_MAP_FILES_COMMAND = "set_map_files";
    public static final String SET_POLYGON_FILES_COMMAND = "set_polygon_files";
    public static final String GET_POLYGON_FILE_PATHNAMES = "get_polygon_file_pathnames";
    public static final String SET_TIN_FILES_COMMAND = "set_tin_files";
    public static final String GET_COMPOSITE_IMAGE_INFO_COMMAND = "get_composite_image_info";
    public static final String GET_BASE_IMAGE_INFO_COMMAND = "get_base_image_info";
    public static final String SAVE_TIN_DATA_COMMAND = "save_tin_data";
    public static final String SAVE_TIN_AS_GRID_COMMAND = "save_tin__as_grid";
    public static final String GET_SESSION_AND_MAP_INFO_COMMAND = "get_session_and_map_info";
    public static final String GET_APPLICATION_INFO_COMMAND = "get_application_info";
    public static final String GET_MAPS_COMMAND = "get_basin_maps";
    public static final String GET_BASIN_AVG_MAPS_COMMAND = "get_basin_avg_maps";
    public static final String PRINT_IMAGE_COMMAND = "print_image";
    public static final String SAVE_AS_IMAGE_COMMAND = "save_as_image";
    public static final String CONVERT_GAGES_TO_TIN_COMMAND = "convert_gages_to_tin_command";
    public static final String PRINT_TIN_IMAGE = "print_tin_image";
    public static final String GET_MAP_PANEL_INFO = "get_map_panel_info";
    public static final String ROTATE_TIN = "rotate_tin";
    public static final String TRANSLATE_TIN = "translate_tin";
    public static final String CALIBRATE_RADAR_IMAGE = "calibrate_radar_image";
    public static final String REAGGREGATE_TINS = "reaggregate_tins";
    public static final String REGULARIZE_DATA_TIMESTEP = "regularize_data_timestep";
    public static final String SHOW_PROPERTIES_DIALOG = "show_properties_dialog";
    public static final String HYETOGRAPH_SURFACE_CREATION = "hyetograph_surface_creation";
    public static final String OPEN_PROJECT_FILE_COMMAND = "open_project_file";

    public static final String SAVE_HYETOGRAPHS_COMMAND = "save_hyetographs_command";
    public static final String MODIFY_Z_VALUES_COMMAND = "modify_z_values_command";
    public static final String COPY_PROJECT_AND_MAPS = "copy_project_and_maps";
    public static final String GET_AVAILABLE_WRITE_PROVIDERS = "get_available_write_providers";
    public static final String GET_AVAILABLE_PROJECTIONS = "get_available_projections";
    public static final String ADD_EDIT_AVAILABLE_PROJECTIONS = "add_edit_available_projections";
    public static final String GET_POLYGON_COLUMN_INFO = "get_polygon_column_info";
    public static final String GET_WRITE_SETTINGS = "get_write_settings";
    public static final String UNDO_EDIT = "undo_edit";
    public static final String REDO_EDIT = "redo_edit";
    public static final String CAN_UNDO_EDIT = "can_undo_edit";
    public static final String CAN_REDO_EDIT = "can_redo_edit";
    public static final String CLEANUP_COMPUTE_RESOURCES = "cleanup_compute__resources";
    public static final String ANIMATE = "animate";
    public static final String TEMPORAL_TRANSFORM_DIALOG = "temporalTransformDialog";

    // XML element names (to be used both in the client and the server)
    public static final String TEMP_DIR = "tmp";
    public static final String METVUE = "MetVue";
    public static final String PROJECT = "project";
    public static final String DIRECTORY = "directory";
    public static final String METVUEPROJECTFILE = "projectFilename";
    public static final String SESSIONS = "sessions";
    public static final String SESSION = "session";
    public static final String DESCRIPTION = "description";
    public static final String NAME = "name";
    public static final String NODE = "node";
    public static final String ENTRY = "entry";
    public static final String COMPUTED = "computed";
    public static final String MAP = "map";
    public static final String MAPS = "maps";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String ACTIVE = "active";
    public static final String HIDDEN = "hidden";
    public static final String MAPPANELS = "mappanels";
    public static final String MAPPANEL = "mappanel";
    public static final String MAPIDENTIFIER = "mapIdentifier";
    
    /**
     * Element names for application-control requests: the command to run and the id of its target.
     */
    public static final String APPCONTROL = "appControl";
    public static final String COMMAND = "command";
    public static final String ID = "id";
    //Commands for the print commands
    public static final String RENDERINGOPTIONS = "renderingOptions";
    public static final String PRINTINGOPTIONS = "printingOptions";
    public static final String IMAGINGOPTIONS = "imagingOptions";
    public static final String IMAGE = "image";
    public static final String IMAGEDURATION = "imageDuration";
    public static final String OPTION = "option";
    public static final String OPTIMIZEIMAGESIZE = "optimizeImageSize";
    public static final String IMAGESIZE = "imageSize";
    public static final String IMAGESAVEDIRECTORY = "imageSaveDirectory";
    public static final String AUTOGENERATEFILENAME = "autoGenerateFilename";
    public static final String GENERATEUNIQUEFILENAME = "generateUniqueFilename";
    public static final String DEFAULTIMAGESAVEFILENAME = "defaultImageSaveFilename";
    public static final String CWMSMONTHLYFILE = "cwmsMonthlyFile";
    public static final String IMAGESAVETYPE = "imageSaveType";

    public static final String CREATEIFNECESSARY = "createIfNecessary";
    public static final String CREATEDNEW = "createdNew";
    public static final String SHOW = "show";
    public static final String ACTION = "action";
    public static final String PREFERENCES = "preferences";
    public static final String TILE = "tile";
    public static final String TILINGWINDOWS = "tilingWindows";
    public static final String CASCADE = "cascade";
    public static final String CASCADINGWINDOWS = "cascadingWindows";
    public static final String PRIMARYMAPPANEL = "primaryMapPanel";
    public static final String CREATEIFREQUIRED = "createIfRequired";
    public static final String CLOSEOTHERSESSIONS = "closeOtherSessions";
    public static final String HIDEOTHERSESSIONS = "hideOtherSessions";
    public static final String CLOSEUNUSEDMAPPANELS = "closeUnusedMapPanels";
    public static final String FILENAME = "fileName";
    public static final String CONTROLFILE = "controlFile";
    public static final String STATUSFILE = "statusFile";
    public static final String LEGENDFILENAME = "legendFileName";
    public static final String DRAWCANCELFILE = "drawCanceller";
    /**
     * Values here mix camelCase, lower case and underscores (for example "image_time_stamp" next
     * to "legendFileName"), so each one has to be copied exactly rather than rebuilt from its Java
     * name.
     */
    public static final String IMAGETIMESTAMP = "image_time_stamp";
    public static final String LEGEND = "legend";
    public static final String PATHNAME = "pathName";
    public static final String WKT = "wkt";
    public static final String WORLDRECT = "worldRect";
    public static final String DATALOCATIONTYPE = "data_location_type";
    public static final String TINFILES = "tin_files";
    public static final String TINSTARTTIME = "tin_start_time"; 
    public static final String TINENDTIME = "tin_end_time";
    public static final String TIMEZONE = "time_zone";
    public static final String TINDEFAULTCARRYFORWARDSTARTTIME = "tin_carry_forward_start_time";
    /**
     * The Java name and the value differ here: the element written and read is
     * "tin_carry_forward_time".
     */
    public static final String QPFTRIMMINGTIME = "tin_carry_forward_time";
    public static final String TINDEFAULTCARRYFORWARDVALUE = "tin_carry_forward_value";
    public static final String OUTPUTTIMEINTERVAL = "output_time_interval";
    public static final String MASK = "mask";
    public static final String TINS = "tins";
    public static final String FILETINS = "fileTins";
    public static final String DSSTINS = "dssTins";
    public static final String GAGEINTERPTINS = "gageInterpTins";
    public static final String VIZTABINPUTS = "visualizationTabInputs";
    public static final String HYETOGRAPHS = "hyetographs";
    public static final String DSSHYETOGRAPHS = "dsshyetographs";
    public static final String FILEHYETOGRAPHS = "filehyetographs";
    public static final String GENERATE = "generate";
    public static final String GENERATEFILE = "generatefile";
    public static final String GENERATEDSS = "generatedss";
    public static final String GENERATEHYETOGRAPHS = "generatehyetographs";
    /**
     * The element name behind DATATYPE is just "type", not a longer "datatype" form.
     */
    public static final String DATATYPE = "type";
    public static final String DSSDATATYPE = "DssDataType";
    public static final String FORMAT = "format";
    public static final String INPUT = "input";
    public static final String OUTPUT = "output";
    public static final String OUTPUTDATASET = "outputdataset";
    public static final String ISCOMPUTE = "is_computable_map_panel";
    public static final String USELOOKBACK = "use_lookback_window";
    public static final String LOOKBACKMAPPANEL = "lookbackmappanel";
    public static final String USEFORECAST = "use_forecast_window";
    public static final String FORECASTMAPPANEL = "forecastmappanel";
    public static final String SERVERFILENAMES = "server_file_name";
    public static final String AGGREGATETYPE = "aggregateType";
    public static final String FILTER = "filter";
    public static final String INTERVAL = "interval";
    public static final String INCLUSIONTYPE = "inclusionType";
    public static final String FILELOCATION = "fileLocation";
    public static final String MAPFILESMODE = "mapFilesMode";
    public static final String PROVIDER = "provider";
    public static final String PROJECTIONOBJECT = "projection_object";
    public static final String PRJTYPE = "projectionType";
    public static final String PRJNAME = "projectionName";
    public static final String LOCATION = "location";
    public static final String TINSTATUS = "tin_status";
    public static final String NOWAITFORTINLOAD = "no_wait_for_tin_load";
    public static final String READREPORT = "readreport";
    public static final String WRITEREPORT = "writereport";
    public static final String MAPSCALE = "mapScale";
    public static final String REGIONEXTENTS = "regionExtents";
    public static final String ORIGIN = "origin";
    public static final String ZOOM = "zoom";
    public static final String VIEWRECT = "viewRect";
    public static final String XSCALE = "xScale";
    public static final String YSCALE = "yScale";
    public static final String XDISTANCE = "xDistance";
    public static final String YDISTANCE = "yDistance";
    public static final String DISTANCE = "distance";
    public static final String ANGLE = "angle";
    public static final String TRANSLATEUNITS = "translateUnits";
    /**
     * ROTATION maps to the element name "degrees".
     */
    public static final String ROTATION = "degrees";
    public static final String ISEDITED = "isEdited";
    public static final String ZUNITS = "zunits";
    public static final String DATAMINVALUE = "data_min_value";
    public static final String DATAMAXVALUE = "data_max_value";
    public static final String DIFFMAPPANEL = "diff_map_panel";
    public static final String CALIBRATEDTINMAPPANEL = "calibrated_map_panel";
    public static final String GROUNDTRUTHTINMAPPANEL = "ground_truth_map_panel";
    public static final String UNCALIBRATEDTINMAPPANEL = "uncalibrated_map_panel";
    public static final String LOADDATAAFTERSAVE = "load_data_after_save";
    public static final String SUPPRESSUICOMPONENT = "suppres_ui_component";
    public static final String PREVENT_DATA_LOAD = "preventDataLoad";

    // date formats and path templates
    public static final String FMT0TO23 = "ddMMMyyyy:HHmm";
    public static final String FMT1TO24 = "ddMMMyyyy:kkmm";
    public static final String DEFAULTFILEPATTERN = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%";
    /**
     * The concatenation gives "////ddMMMyyyy:HHmm/ddMMMyyyy:HHmm//": four leading slashes, two
     * copies of the 0-23 hour pattern split by one slash, and two closing slashes.
     */
    public static final String METVUEMODELLINKINGPATHTEMPLATE = "////" + FMT0TO23 + "/"
            + FMT0TO23 + "//";


    public static final String PLUGINFILESDIRECTORY = "metvue";
    // the file separator of the other platform
    public static final char NONSEPCHAR = File.separatorChar == '\\' ? '/' : '\\';

    /**
     * Extensions carry no leading dot. The trailing comma inside the initializer is legal Java and
     * adds no element, so the array holds six entries.
     */
    public static final String[] SHAPEFILEEXTENTIONS = new String[]{"shp", "dbf", "prj", "sbn",
            "sbx", "shx",};


    /**
     * Builds one MAPSCALE element with seven children, in this order: world rect, region extents,
     * origin, zoom, view rect, x scale and y scale. Rects and the origin are stored as their
     * toString text, and numbers as String.valueOf text. readMapScaleFromDoc reads back all of
     * these except xScale and yScale. The finished element is attached to root only at the end, so
     * if a getter throws first, root is left unchanged.
     */
    public static void addMapScaleToDoc(Element root, MapScale mapScale) {
        Element scale = new Element(MAPSCALE); //holds the values used to rebuild the MapScale
        Element worldRect = new Element(WORLDRECT);
        worldRect.addContent(mapScale.getWorldRect().toString());
        scale.addContent(worldRect);
        Element regionExtent = new Element(REGIONEXTENTS);
        regionExtent.addContent(mapScale.getRegionExtents().toString());
        scale.addContent(regionExtent);
        WorldPt centerPt = new WorldPt(
                mapScale.getWorldRect().e + (mapScale.getWorldRect().w - mapScale.getWorldRect().e) / 2d,
                mapScale.getWorldRect().n + (mapScale.getWorldRect().s - mapScale.getWorldRect().n) / 2d);

        // Stored as the origin point's toString text. The reader splits this on commas and uses
        // only the first two parts as x and y.
        Element origin = new Element(ORIGIN);//this is going to be an "origin" used to build the MapScale
        origin.addContent(mapScale.getOrigin().toString());
        scale.addContent(origin);
        Element zoom = new Element(ZOOM);
        // String.valueOf on a double gives text such as "2.5", which Double.valueOf in
        // readMapScaleFromDoc parses back to the same value.
        zoom.addContent(String.valueOf(mapScale.getZoom()));
        scale.addContent(zoom);
        Element viewRect = new Element(VIEWRECT);
        viewRect.addContent(mapScale.getViewRect().toString());
        scale.addContent(viewRect);
        Element xScale = new Element(XSCALE);
        xScale.addContent(String.valueOf(mapScale.getXScale()));
        scale.addContent(xScale);
        Element yScale = new Element(YSCALE);
        yScale.addContent(String.valueOf(mapScale.getYScale()));
        scale.addContent(yScale);

        // Adding the scale element last means root never holds a partly built MAPSCALE child.
        root.addContent(scale);
    }

    /**
     * Reads the WORLDRECT text (not the region extents) from the MAPSCALE child of the root. If
     * MAPSCALE is missing, JDOM's getChild returns null and the next call throws a
     * NullPointerException. If WORLDRECT is missing, getChildText returns null and the split in
     * buildWorldRectFromString throws.
     */
    public static WorldRect readWorldRect(Document doc) {
         Element mapScaleEle = doc.getRootElement().getChild(MAPSCALE);
         String regionExtentText = mapScaleEle.getChildText(WORLDRECT);
         return buildWorldRectFromString(regionExtentText); 
    }
    
    /**
     * Splits on commas and passes the first four parts, in order, to the WorldRect constructor,
     * ignoring any further parts. For example, "10.5,20,30,40.25" gives WorldRect(10.5, 20.0,
     * 30.0, 40.25). Double.valueOf trims surrounding spaces, so "1, 2, 3, 4" also parses. Fewer
     * than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public static WorldRect buildWorldRectFromString(String worldRectString) throws NumberFormatException {
        WorldRect worldRect;
        String[] rectParts = worldRectString.split(",");
        worldRect = new WorldRect(Double.valueOf(rectParts[0]),
                Double.valueOf(rectParts[1]), Double.valueOf(rectParts[2]),
                Double.valueOf(rectParts[3]));

        return worldRect;
    }

    /**
     * Rebuilds a MapScale from the MAPSCALE child of the root in a fixed order: region extents,
     * then origin, view rect and zoom, and finally computeScaling. Every child it reads must be
     * present and well formed, or a NullPointerException, NumberFormatException or
     * ArrayIndexOutOfBoundsException ends the call before a MapScale is returned.
     */
    public static MapScale readMapScaleFromDoc(Document doc) {
        MapScale mapScale = new MapScale();
        Element mapScaleEle = doc.getRootElement().getChild(MAPSCALE);
        String regionExtentText = mapScaleEle.getChildText(REGIONEXTENTS);

        // Region extents are parsed inline with the same rule as buildWorldRectFromString: comma
        // split, first four parts as doubles, in order.
        String[] rectParts = regionExtentText.split(",");
        WorldRect regionExtentWorldRect = new WorldRect(Double.valueOf(rectParts[0]),
                Double.valueOf(rectParts[1]), Double.valueOf(rectParts[2]),
                Double.valueOf(rectParts[3]));
        mapScale.setRegionExtents(regionExtentWorldRect);

        String worldRectText = mapScaleEle.getChildText(WORLDRECT);
        rectParts = worldRectText.split(",");
        WorldRect wRect = new WorldRect(Double.valueOf(rectParts[0]),
                Double.valueOf(rectParts[1]), Double.valueOf(rectParts[2]),
                Double.valueOf(rectParts[3]));
        // Only the first two comma-separated parts are used, as the origin's x and y. Extra parts
        // are ignored, and fewer than two throws.
        String centerPtText = mapScaleEle.getChildText(ORIGIN);
        String[] centerParts = centerPtText.split(",");
        WorldPt originPt = new WorldPt(Double.valueOf(centerParts[0]), Double.valueOf(centerParts[1]));
        mapScale.setOrigin(originPt);

        String viewRectText = mapScaleEle.getChildText(VIEWRECT);
        rectParts = viewRectText.split(",");
        // The parts reach the LocalRect constructor as 0, 2, 1, 3, so the text "a,b,c,d" becomes
        // LocalRect(a, c, b, d). Integer.valueOf does not trim spaces or accept decimals, so " 5"
        // or "5.0" throws NumberFormatException, unlike the double-parsed fields.
        LocalRect lRect = new LocalRect(Integer.valueOf(rectParts[0]),
                Integer.valueOf(rectParts[2]), Integer.valueOf(rectParts[1]),
                Integer.valueOf(rectParts[3]));
        mapScale.setViewRect(lRect);

        String zoomText = mapScaleEle.getChildText(ZOOM);
        // Double.valueOf boxes the parsed value and doubleValue unboxes it; a zoom text such as
        // "1.5" gives 1.5.
        double zoom = Double.valueOf(zoomText).doubleValue();
        mapScale.setZoom(zoom);
        // Runs only after region extents, origin, view rect and zoom are all set, so it works from
        // the restored values. The saved xScale and yScale are never read and play no part in the
        // result.
        mapScale.computeScaling();
        return mapScale;
    }

    /**
     * A long constant with no unit shown here; the TIN load keys that follow share its area of
     * use.
     */
    public static final long MAXTINWAITTIME = 10000;

    //Keys for TIN load information.
    public static String CANCELED = "canceled";
    public static String AGGREGATE_FILE = "aggregateFile";
    public static String DISCRETE_FILE = "discreteFile";
    public static String AGGREGATE_PATH = "aggregatePath";
    public static String DISCRETE_PATHS = "discretePaths";
    public static String FORCE_RELOAD = "forceReload";

    /**
     * Built from TEMP_DIR, this is always "/tmp/preProcessedData.dss", with forward slashes
     * whatever the platform's separator.
     */
    public static final String PREPROCESSED_DATA_FILE = "/" + TEMP_DIR + "/" + "preProcessedData.dss";
    public static final String DELETE_PREPROCESSED_DATA = "deletePreprocessedData";

    /**
     * Element name paired with the remote save requests.
     */
    public static final String REMOTESAVECODE = "remoteSaveCode";
    
}
