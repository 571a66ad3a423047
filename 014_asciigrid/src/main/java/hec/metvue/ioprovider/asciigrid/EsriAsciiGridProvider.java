/*
 * Connects ESRI grid files, in ASCII (.asc) or big-endian binary (.flt) form, to the TIN provider
 * framework for reading, listing write formats, and writing. A read goes from readTinGrid through
 * readTinMetadata, which checks the file and fills in missing projection, time span and data type,
 * then through readTinGridFromMetaData, which builds the grid from that metadata and hands it to
 * EsriAsciiGridIO to load values. A write maps the chosen format key to a description and puts
 * EsriAsciiGridMetaData that points at the target file on the grid. It then calls
 * EsriAsciiGridIO.writeMesh and, in a finally block, puts back the grid's original storage object
 * and provider class.
 */
package hec.metvue.ioprovider.asciigrid;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.ioprovider.asciigrid.EsriAsciiGridMetaData.FileFormatType;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileProvider;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

public class EsriAsciiGridProvider extends TinProviderBase {
	/**
	 * The two descriptions are the format keys that writeTinGrid accepts in the end; the short
	 * keys below are mapped onto them.
	 */
	private static final String ASCII_FORMAT_DESCRIPTION = "ESRI Grid file - ASCII format (asc)";
	private static final String BINARY_FORMAT_DESCRIPTION = "ESRI Grid file - Binary format (flt)";
	/**
	 * Short keys are offered in place of the descriptions when the format-list methods are called
	 * with hayStack set.
	 */
	private static final String ASCII_FORMAT_KEY = "ASC_GRID";
	private static final String BINARY_FORMAT_KEY = "FLT_GRID";
	
	@Override
	public String getProviderName() {
		return "ASCII_Grid";
	}

	@Override
	public String getProviderDescription() {
		return "ESRI ASCII grid file processor with optional PRJ file support. Lon/Lat coord system is implied if no PRJ present.";
	}

	@Override
	public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
		List<Class<? extends ITINMetaData>> metaDataList=new ArrayList<Class<? extends ITINMetaData>>(1);
		metaDataList.add(EsriAsciiGridMetaData.class);
		return metaDataList;
	}

	@Override
	public ITINProviderReadSettings getTinProviderReadSettings(
			Preferences userPrefs) {
		// Has no read settings, so callers get null.
		return null;
	}

	@Override
	public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errorMessageList) throws Exception {
		File file=null;
		// Only a TinFileObject yields a file; any other identifier type leaves file null and is
		// reported as "Not a file."
		if (identifier instanceof TinFileObject) file=((TinFileObject)identifier).getFile();
		
		if (file==null || !file.exists()) {
			errorMessageList.add(new ErrorMessage(Level.SEVERE,"Not a file."));
			return null;
		}
		
		EsriAsciiGridMetaData metaData=new EsriAsciiGridMetaData();
		if (!metaData.readMetaData(file, readConstraints, errorMessageList)) {
			errorMessageList.add(new ErrorMessage(Level.SEVERE,"Not an ascii file."));
			return null;
		}
		
		// The storage object is kept on the metadata so that readTinGridFromMetaData can later
		// recover the file from it.
		metaData.setStorageObject(identifier);
		
		// With no projection read from the file set, the grid is taken as geographic lon/lat in
		// degrees, as the provider description states.
		if (metaData.getStorageToLLConverter()==null) {
			metaData.setStorageToLLConverter(new Geographic());
			metaData.setXYUnits("DEGREES");
		}
		
		// If either end of the span is missing, a one-day span is made up: midnight 1 Jan 1900
		// (month 0 is January) in the default time zone, plus 24*60*60*1000 = 86,400,000 ms.
		if (metaData.getImageBegTime()==null ||
			metaData.getImageEndTime()==null) {
			//make up some dates.
			Calendar calendar = new GregorianCalendar(1900,0,1,0,0);
			metaData.setImageBegTime(new Date(calendar.getTimeInMillis()));
			metaData.setImageEndTime(new Date(calendar.getTimeInMillis()+(24*60*60*1000)));
		}
		
		metaData.setTINProviderClass(getClass());
		metaData.setDataOrigin(getProviderName());
		// When the data type cannot be inferred from the metadata, PER_CUM is used instead.
		metaData.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(metaData));
		if (metaData.getDssDataType()==null) {
			metaData.setDssDataType(DssDataType.PER_CUM);
		}
		
		// The caller's identifier is also tagged with this provider class, not only the metadata.
		identifier.setTinProviderClass(this.getClass());
		
		return metaData;
	}

	@Override
	public ITINGrid readTinGrid(
			ITINIdentifier identifier, TinReadOptions tinReadOptions,
			List<ErrorMessage> errorMessageList, AtomicBoolean abort,ITINGrid tinGrid) throws Exception {
			
		// The metadata is read again from the file on each call; the cast holds because
		// readTinMetadata returns only EsriAsciiGridMetaData or null.
		EsriAsciiGridMetaData metaData=(EsriAsciiGridMetaData)readTinMetadata(identifier,tinReadOptions.getReadConstraints(),errorMessageList);
		if (metaData==null) return null;
		
		return readTinGridFromMetaData(metaData,tinReadOptions.isMakeContigs(), tinReadOptions.isTriangulate(),tinGrid,tinReadOptions.getLazyGridPointThreshold(),errorMessageList,abort);
	}
		
	private ITINGrid readTinGridFromMetaData(TRNMetaDataBase tinMetaData, boolean makeContigs, boolean doTriangulation,ITINGrid tinGrid, int lazyGridPointThreshold,List<ErrorMessage> errorMessageList,AtomicBoolean abort) throws Exception {
		if (tinMetaData==null) return null;
		if (!(tinMetaData instanceof EsriAsciiGridMetaData)) return null;

		// The grid is built from the metadata first, with contiguous areas and triangulation set
		// by the flags; grid values are loaded only by the EsriAsciiGridIO call below.
		ITRNGrid newGrid=tinMetaData.createTINGridFromMetaData(makeContigs, doTriangulation,tinGrid,lazyGridPointThreshold,abort);
		ITINIdentifier imageObject=tinMetaData.getStorageObject();
		if (!(imageObject instanceof TinFileObject)) {
			errorMessageList.add(new ErrorMessage(Level.WARNING,"The EsriAsciiGridProvider cannot process the TIN reference object " + imageObject.toString()));
			return null;
		}
				
		// Values are read from the same file the metadata came from, into the grid built above.
		return EsriAsciiGridIO.readTinGrid(((TinFileObject)imageObject).getFile(),newGrid, errorMessageList, abort);
	}

	/**
	 * Returns the write formats offered for the given grid, with their descriptions; the grid's current format comes first.
	 */
	@Override
	public List<Entry<Object,String>> canWriteWithDialog(ITINGrid tinGrid,ProviderWriteParameters writeParams,boolean hayStack) {
		String asciiDescription=ASCII_FORMAT_DESCRIPTION;
		String binaryDescription=BINARY_FORMAT_DESCRIPTION;
		// With hayStack set, both entries use the short keys in place of the readable
		// descriptions.
		if (hayStack) {
			asciiDescription=ASCII_FORMAT_KEY;
			binaryDescription=BINARY_FORMAT_KEY;
		}
		
		//only support regular grids
		if (tinGrid!=null) {
			ITINMetaData metaData=tinGrid.getTINMetaData();
			if (metaData==null || !metaData.getGridType().equals(GridType.RegularXYGrid)) {
				return null;
			}
		}
		
		List<Entry<Object,String>> returnVector=new ArrayList<Entry<Object,String>>();
		final Entry<Object,String> asciiPair=new SimpleEntry<Object, String>(asciiDescription, "<html>This stores an <b>ESRI ASCII grid file</b>.<br>It also creates the following complimentary files:<br>1. A file with a <b>prj</b> extension to store the coordinate projection for the new grid<br>2. A file with an <b>xml</b> extension  (non standard addition) to store additional metadata with timespans, titles, etc.<html>");
		final Entry<Object,String> binaryPair=new SimpleEntry<Object, String>(binaryDescription, "<html>This stores an <b>ESRI binary grid file</b>.<br>It also creates the following complimentary files:<br>1. A file with an <b>hdr</b> extension to store the grid definition information<br>2. A file with a <b>prj</b> extension to store the coordinate projection for the new grid<br>3. A file with an <b>xml</b> extension (non standard addition) to store additional metadata with timespans, titles, etc.<html>");
		// Example: a grid loaded from an .flt file has BINARY_MSBFIRST metadata, so the binary
		// entry comes first and ASCII second; grids from other providers get ASCII first.
		if (tinGrid!=null && tinGrid.getTINMetaData() instanceof EsriAsciiGridMetaData) {
			//re-write preferred format first
			if (((EsriAsciiGridMetaData)tinGrid.getTINMetaData()).getFileFormatType()==FileFormatType.ASCII) {
				returnVector.add(asciiPair);
				returnVector.add(binaryPair);
			} else {
				returnVector.add(binaryPair);
				returnVector.add(asciiPair);
			}
		} else {
			returnVector.add(asciiPair);
			returnVector.add(binaryPair);
		}
		
		return returnVector;
	}
	
	/**
	 * Returns the formats, with their descriptions, offered for a projection of a TIN into a different coordinate system.
	 */
	@Override
	public List<Entry<Object,String>> canProjectWithDialog(ITINGrid tinGrid,boolean hayStack) {
		// Unlike canWriteWithDialog, this applies no grid-type check and always returns both
		// formats with ASCII first.
		String asciiDescription=ASCII_FORMAT_DESCRIPTION;
		String binaryDescription=BINARY_FORMAT_DESCRIPTION;
		if (hayStack) {
			asciiDescription=ASCII_FORMAT_KEY;
			binaryDescription=BINARY_FORMAT_KEY;
		}
		List<Entry<Object,String>> returnVector=new ArrayList<Entry<Object,String>>();
		returnVector.add(new SimpleEntry<Object, String>(asciiDescription, "<html>This stores an <b>ESRI ASCII grid file</b>.<br>It also creates the following complimentary files:<br>1. A file with a <b>prj</b> extension to store the coordinate projection for the new grid<br>2. A file with an <b>xml</b> extension  (non standard addition) to store additional metadata with timespans, titles, etc.</html>"));
		returnVector.add(new SimpleEntry<Object, String>(binaryDescription, "<html>This stores an <b>ESRI binary grid file</b>.<br>It also creates the following complimentary files:<br>1. A file with an <b>hdr</b> extension to store the grid definition information<br>2. A file with a <b>prj</b> extension to store the coordinate projection for the new grid<br>3. A file with an <b>xml</b> extension (non standard addition) to store additional metadata with timespans, titles, etc.<html>"));
		return returnVector;
	}
	
	@Override
	public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) {
		// Projection settings come from a new EsriAsciiGridTinProvider built on the given
		// preferences and this provider's name.
		return new EsriAsciiGridTinProvider(prefs,getProviderName());
	}

	@Override
	public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> writeSettingsList) {
		// Joins the first write settings named "File", compared without regard to case; null if
		// there is none.
		for (ITINProviderWriteSettings writeSettings:writeSettingsList) {
			if (writeSettings.getProviderWriteSettingsName().equalsIgnoreCase("File")) {
				return writeSettings;
			}
		}
		return null;
	}
	
	@Override
	public ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider(List<ITINProviderProjectionSettings> projectionSettingsList) {
		// Same case-insensitive "File" match as for write settings, applied to projection
		// settings.
		for (ITINProviderProjectionSettings projectionSettings:projectionSettingsList) {
			if (projectionSettings.getProviderProjectionSettingsName().equalsIgnoreCase("File")) {
				return projectionSettings;
			}
		}
		return null;
	}
	
	/**
	 * Writes the grid as an ESRI ASCII or binary grid file; a given write reference object replaces the
	 * grid's storage object while writing, and the original metadata is restored afterwards.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean writeTinGrid(Object writeFormatKey,ITINGrid tinGrid,int selectedGridMetaData,ITINIdentifier writeReferenceObject, WriteConstraints writeConstraints, List<ErrorMessage> errorMessageList) {
		// Non-regular grids are rejected before any metadata is changed, so nothing needs
		// restoring on this path.
		if (tinGrid.getTINMetaData().getGridType()!=GridType.RegularXYGrid) {
			errorMessageList.add(new ErrorMessage(Level.SEVERE,"TIN is not a rectangular grid in the given coordinate projection used to store the data."));
			return false;
		}
		
		// Example: null becomes the ASCII description, "FLT_GRID" becomes the binary description,
		// and a full description passes unchanged; any other key is rejected.
		if (writeFormatKey==null) writeFormatKey=ASCII_FORMAT_DESCRIPTION;
		if (writeFormatKey.toString().equals(ASCII_FORMAT_KEY)) writeFormatKey=ASCII_FORMAT_DESCRIPTION;
		if (writeFormatKey.toString().equals(BINARY_FORMAT_KEY)) writeFormatKey=BINARY_FORMAT_DESCRIPTION;
		if (!writeFormatKey.toString().equals(ASCII_FORMAT_DESCRIPTION) && !writeFormatKey.toString().equals(BINARY_FORMAT_DESCRIPTION)) {
			errorMessageList.add(new ErrorMessage(Level.SEVERE,"Unrecognized provider object"));
			return false;
		}
				
		File fileToWriteTo=null;
		ITINMetaData tinMetaData=tinGrid.getTINMetaData();
		// The storage object and provider class are captured here so the finally block can restore
		// them on every exit from the try, including the early return when no file is defined.
		ITINIdentifier origReferenceObject=tinMetaData.getStorageObject();
		Class origProviderClass=tinMetaData.getTINProviderClass();
		boolean status=false;
				
		if (!(tinMetaData instanceof ITRNMetaData)) {
			errorMessageList.add(new ErrorMessage(Level.SEVERE,"Requires ITRNGrid metadata to define grid."));
			return false;
		}
		
		// With no write reference object, the grid is written back to the place it was read from.
		ITINIdentifier identifier=(writeReferenceObject==null)?(tinMetaData.getStorageObject()):(writeReferenceObject);
		
		EsriAsciiGridMetaData metaData=null;
		// Existing ESRI metadata is changed in place, so the file format type set below stays on
		// it after the call; only storage object and provider class are restored.
		if (tinMetaData instanceof EsriAsciiGridMetaData) {
			metaData=(EsriAsciiGridMetaData)tinMetaData;
		} else {
			// Metadata from other providers is copied, so the grid's own metadata object is not
			// given an ESRI format.
			metaData=new EsriAsciiGridMetaData();
			metaData.copyMetaData(tinMetaData);
		}
		
		try {
			metaData.setTINProviderClass(this.getClass());
			identifier.setTinProviderClass(this.getClass());
			metaData.setStorageObject(identifier);
			
			// Anything other than the ASCII description is written as big-endian (MSB-first)
			// binary.
			metaData.setFileFormatType((writeFormatKey.toString().equals(ASCII_FORMAT_DESCRIPTION)?FileFormatType.ASCII:FileFormatType.BINARY_MSBFIRST));
			
			//update the metadata object to be saved with the grid
			tinGrid.setTINMetaData(metaData);
			
			// Only a TinFileObject storage object yields a target file; any other kind leads to
			// the "No file defined" error.
			if (metaData.getStorageObject() instanceof TinFileObject) {
				TinFileObject tinFileObject=(TinFileObject)metaData.getStorageObject();
				fileToWriteTo=tinFileObject.getFile();
			}
			if (fileToWriteTo==null) {
				errorMessageList.add(new ErrorMessage(Level.SEVERE,"No file defined for EsriAsciiGridProvider."));
				return false;
			}
			
			//try to make sure the parent directory is present where we are writing the file
			try {
				// The parent directory is made from the canonical path; any failure here is
				// ignored, and a missing directory would then show up as an error from the write
				// itself.
				File parentDir=fileToWriteTo.getCanonicalFile().getParentFile();
				parentDir.mkdirs();
			} catch (Exception ioe) {
				//ignore problems in trying to find the canonical file
			}
			
			//update metadata according to data in grid
			metaData.updateMetaDataFromGrid(tinGrid);
			// The extension is added only when missing, compared without regard to case: "out"
			// becomes "out.asc", "OUT.ASC" stays as is, and "grid.asc" written as binary becomes
			// "grid.asc.flt".
			if (metaData.getFileFormatType()==FileFormatType.ASCII) {
				if (!fileToWriteTo.getAbsolutePath().toLowerCase().endsWith(".asc")) {
					fileToWriteTo=new File(fileToWriteTo.getAbsolutePath() + ".asc");
				}
			} else {
				if (!fileToWriteTo.getAbsolutePath().toLowerCase().endsWith(".flt")) {
					fileToWriteTo=new File(fileToWriteTo.getAbsolutePath() + ".flt");
				}
			}
			// The write time-zone override is optional; with no write constraints, null is passed
			// on.
			TimeZone tzOverrideForWrite=(writeConstraints!=null)?(writeConstraints.getTzOverrideForWrite()):(null);
			status=EsriAsciiGridIO.writeMesh(tinGrid, fileToWriteTo, tzOverrideForWrite,errorMessageList);
			// The grid is marked unmodified only after a successful write.
			if (status) {
				tinGrid.setModified(false);
			}
		} catch (Exception ioe) {
			status=false;
			// An exception thrown before the target file is known is not added to the message
			// list, and the method returns false.
			if (fileToWriteTo!=null) {
				errorMessageList.add(new ErrorMessage(Level.SEVERE,"Error writing ASCII Grid file " + fileToWriteTo.getAbsolutePath(),ioe));
			}
		} finally {
			//restore the previous metaData value
			tinMetaData.setStorageObject(origReferenceObject);
			// The provider class is restored on the original metadata object, which may be the
			// same object as metaData.
			tinMetaData.setTINProviderClass(origProviderClass);
			// The original storage object may be null, for a grid with no source, so it is tagged
			// only when present.
			if (tinMetaData.getStorageObject()!=null) {
				tinMetaData.getStorageObject().setTinProviderClass(origProviderClass);
			}
			try {
				// The grid gets back its original metadata object, undoing the swap to the write
				// metadata; any failure here is ignored so the write status is still returned.
				tinGrid.setTINMetaData(tinMetaData);
			} catch (Exception e) {
				//ignore
			}
		}
		return status;
	}

	@Override
	public ITINMetaData getMetadataInstance(Object providerOptions,String dataTitle,ITINGrid tinGrid, Double outputUnits) {
		// All arguments are ignored; each call returns a new, empty ESRI metadata object.
		return new EsriAsciiGridMetaData();
	}
	
	@Override
	public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> commandLineParams,String directoryPathname,Date outputBegTime,Date outputEndTime) {
		// Building the output file identifier from command-line options is left to
		// GenericFileProvider.
		return GenericFileProvider.getTinFileObject(directoryPathname, commandLineParams, outputBegTime, outputEndTime);
	}
}
