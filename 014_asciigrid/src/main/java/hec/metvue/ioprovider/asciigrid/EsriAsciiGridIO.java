package hec.metvue.ioprovider.asciigrid;

import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.util.ErrorMessage;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import ucar.unidata.io.Swap;

/**
 * Provides the methods to read and write TINGrid objects to an ASCII grid file or
 * binary grid file format.
 */
public class EsriAsciiGridIO {

/**
 * This method reads a TINGrid from a file
 * @param file the file to read
 * @param tinGrid the provided instance of TINGrid to read the data into
 * @return the TINGrid read from the file, or null if it could not be read
 * @throws Exception
 */
public static ITINGrid readTinGrid(final File file, final ITINGrid tinGrid, final List<ErrorMessage> errorMessage, final AtomicBoolean cancel) throws Exception {
	// Picks the decoder from the format in the metadata. Other metadata types or formats get a
	// SEVERE message and a null result.
	if(tinGrid.getTINMetaData() instanceof EsriAsciiGridMetaData) {
		final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
		if (obj.getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.ASCII) {
			return readAsciiGrid(file, tinGrid, errorMessage, cancel);
		} else if (obj.getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.BINARY_LSBFIRST || obj.getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.BINARY_MSBFIRST) {
			return readBinaryGrid(file, tinGrid, errorMessage, cancel);
		}
	}
	errorMessage.add(new ErrorMessage(Level.SEVERE,"no valid read decoder for file"));
	return null;
}

/**
 * This method reads a binary grid file
 * @param file the binary grid file to read
 * @param tinGrid the provided TINGrid instance to read the data into
 * @return the TINGrid read from the binary grid file, or null if it could not be read or was cancelled
 * @throws Exception
 */
@SuppressWarnings("resource")
private static ITINGrid readBinaryGrid(final File file, final ITINGrid tinGrid, final List<ErrorMessage> errorMessage, final AtomicBoolean cancel) throws Exception {
	if(!(tinGrid.getTINMetaData() instanceof EsriAsciiGridMetaData)){
		return null;
	}
	final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
	RandomAccessFile raf = null;
	try {
		raf = new RandomAccessFile(file.getAbsolutePath(),"r");
		// Only BINARY_LSBFIRST reads little-endian. Every other format value reads big-endian.
		raf.order(obj.getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.BINARY_LSBFIRST ? RandomAccessFile.LITTLE_ENDIAN:RandomAccessFile.BIG_ENDIAN);
		int rowIndex = 0;
		double validMinZ = Double.MAX_VALUE;
		double validMaxZ = -Double.MAX_VALUE;
		boolean haveFoundSubgrid = false;
		boolean haveValidRangeValue = false;
		// The file stores rows top first, while grid rows count from the bottom. With 10 rows in
		// the file, rowIndex 0 is gridRowIndex 9.
		while (!haveFoundSubgrid && rowIndex < obj.getNumberOfRowsInFile()) {
			//row index for file based at upper left
			final int gridRowIndex = obj.getNumberOfRowsInFile() - rowIndex - 1; 
			//check for cancel
			if (cancel.get() == true) {
				return null;
			}
			for(int i=0;i<obj.getNumberOfColumnsInFile();++i) {
				final int gridColumnIndex = i;
				// Every float is read, even outside the subgrid, so the stream stays in step with
				// the file layout.
				final float strZ = raf.readFloat();
				// A cell is used only if its row is at or below the subgrid top and its column
				// lies within the subgrid width. Rows above the subgrid are read and dropped.
				if (gridRowIndex <= (obj.getSubgridIndexLowerLeft().y + obj.getNumberOfRows()- 1) &&
					gridColumnIndex >= obj.getSubgridIndexLowerLeft().x &&
					gridColumnIndex <= (obj.getSubgridIndexLowerLeft().x + obj.getNumberOfColumns() - 1)) {
					//we are within subgrid
					if (gridRowIndex < obj.getSubgridIndexLowerLeft().y) {
						//we are outside subgrid...above lower left
						//stop processing file now cause we have all the data we need
						haveFoundSubgrid = true;
						// Rows arrive top-down, so once a row is below the subgrid's lower-left
						// row, no later row can fall in the subgrid.
						break;
					} 
					//compute the point index in the subgrid
					final int pointRowIndex = gridRowIndex - obj.getSubgridIndexLowerLeft().y;
					final int pointColumnIndex = gridColumnIndex - obj.getSubgridIndexLowerLeft().x;
					// Row-major index from the subgrid's bottom row. With lower-left (x=2, y=3)
					// and 4 columns, cell (row 5, col 4) gives (5-3)*4 + (4-2) = 10.
					final int pointIndex = pointRowIndex*obj.getNumberOfColumns() + pointColumnIndex;
					if (strZ == obj.getMissingValue()){
						tinGrid.setTinPointZForPoint(pointIndex, Double.NaN, POINTSTATUS.Missing); 	
						continue;
					}
					final double z = strZ;
					tinGrid.setTinPointZForPoint(pointIndex, z, POINTSTATUS.Active);
					if (z < validMinZ) {
						validMinZ = z;
					}
					if (z > validMaxZ) {
						validMaxZ = z;
					}
					haveValidRangeValue = true;
				} //at subgrid?
			}//column loop
			++rowIndex;
		} //row loop
		// With no active values the range would stay at the ±MAX_VALUE seeds, so it falls back to
		// 0..0.
		if (haveValidRangeValue == false) {
			validMinZ = 0.0;
			validMaxZ = 0.0;
		}
		// Both the metadata range and the grid's own range must get the same bounds.
		obj.getZRange().setMin(validMinZ);
		obj.getZRange().setMax(validMaxZ);
		tinGrid.setZRange(validMinZ, validMaxZ);
		return tinGrid;
	} catch (final Exception e) {
		// Read errors are reported through errorMessage and the method returns null. Only close()
		// in finally can still throw.
		errorMessage.add(new ErrorMessage(Level.SEVERE,"EsriAsciiGridProvider TIN processing exception on file "+file.toString(),e));
	}  finally {
		if (raf != null) {
			raf.close();
		}
	}
	return null;
}

/**
 * This method reads in an ascii grid file.
 * @param file the ascii grid file to read
 * @param tinGrid the provided TINGrid isntance to read the data into
 * @return the TINGrid read from the ascii grid file, or null if it could not be read or was cancelled
 * @throws Exception
 */
private static ITINGrid readAsciiGrid(final File file, final ITINGrid tinGrid,  final List<ErrorMessage> errorMessage, final AtomicBoolean cancel) throws Exception {
	if(!(tinGrid.getTINMetaData() instanceof EsriAsciiGridMetaData)){
		return null;
	}
	final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
	BufferedReader reader = null;
	try {
		reader  = new BufferedReader(new FileReader(file));
		double validMinZ = Double.MAX_VALUE;
		double validMaxZ = -Double.MAX_VALUE;
		//skip the first 5 header lines
		for(int j=0; j<5;++j){
			reader.readLine();
		}
		// Only the first data line is checked for NODATA_value. A later line with that text is
		// tokenized as data.
		boolean expectNoDataStrOnNextLine = true;
		List<String> rowValues = new ArrayList<String>();
		int colIndex = -1;
		int rowIndex = 0;
		boolean haveFoundSubgrid = false;
		boolean haveValidRangeValue = false;
		while (!haveFoundSubgrid && rowIndex < obj.getNumberOfRowsInFile()) {
			final int gridRowIndex = obj.getNumberOfRowsInFile() - rowIndex - 1; //this is gridRowIndex for position on file based at upper left
			//see if we should still be running
			if (cancel.get() == true) {
				//we were cancelled...break out
				return null;
			}
			for(int i=0;i<obj.getNumberOfColumnsInFile();++i) {
				final int gridColumnIndex = i;
				// Values are consumed token by token, not line by line, so a file row may span
				// several text lines. colIndex is the last token used, and a new line is read only
				// when the buffer is used up.
				if (rowValues.size() <=colIndex + 1) {
					colIndex = -1;
					//need to read more to process this line..see if its a no data line
					String nextLine = reader.readLine(); 
					if (expectNoDataStrOnNextLine && nextLine != null && nextLine.toUpperCase().contains("NODATA_VALUE")) {
						//skip over this line it is the nodata line for the following lines.
						nextLine = reader.readLine(); 
					} 
					expectNoDataStrOnNextLine = false;
					// The file ended before all rows needed for the subgrid were read.
					if (nextLine == null) {
						errorMessage.add(new ErrorMessage(Level.WARNING,"The EsriAsciiGridProvider cannot process the TIN reference object "
													+file.toString()+". The file does not contain enough information."));
						return null;
					}
					//tokenize the next line
					rowValues = tokenize(nextLine,rowValues);
				}
				colIndex++;
				if (gridRowIndex <= (obj.getSubgridIndexLowerLeft().y + obj.getNumberOfRows()- 1) &&
					gridColumnIndex >= obj.getSubgridIndexLowerLeft().x &&
					gridColumnIndex <= (obj.getSubgridIndexLowerLeft().x + obj.getNumberOfColumns() - 1)) {
					//we are within subgrid
					if (gridRowIndex < obj.getSubgridIndexLowerLeft().y) {
						//we are outside subgrid...above lower left
						//stop processing file now cause we have all the data we need
						haveFoundSubgrid = true;
						break;
					} 
					// Only subgrid cells are parsed. A bad number there reaches the catch and is
					// reported as SEVERE.
					final double strZ = Double.parseDouble(rowValues.get(colIndex));
					//compute the point index in the subgrid
					final int pointRowIndex = gridRowIndex - obj.getSubgridIndexLowerLeft().y;
					final int pointColumnIndex = gridColumnIndex - obj.getSubgridIndexLowerLeft().x;
					final int pointIndex = pointRowIndex*obj.getNumberOfColumns() + pointColumnIndex;
					if (strZ == obj.getMissingValue()){
						tinGrid.setTinPointZForPoint(pointIndex, Double.NaN, POINTSTATUS.Missing); 	
						continue;
					}
					final double z = strZ;
					tinGrid.setTinPointZForPoint(pointIndex, z, POINTSTATUS.Active);
					if (z < validMinZ) {
						validMinZ = z;
					}
					if (z > validMaxZ) {
						validMaxZ = z;
					}
					haveValidRangeValue = true;
				} //at subgrid?
			}//column loop
			++rowIndex;
		} //row loop
		if (haveValidRangeValue == false) {
			validMinZ = 0.0;
			validMaxZ = 0.0;
		}
		//update zrange from data
		obj.getZRange().setMin(validMinZ);
		obj.getZRange().setMax(validMaxZ);
		tinGrid.setZRange(validMinZ,validMaxZ);
		return tinGrid;
	} catch (final Exception e) {
		errorMessage.add(new ErrorMessage(Level.SEVERE,"EsriAsciiGridProvider TIN processing exception on file "+file.toString(),e));
	} finally {
		if (reader != null) {
			reader.close();
		}
	}
	return null;
}

/**
 * This method writes a mesh to a file
 * @param tinGrid the TINGrid to have the data written into the file
 * @param file the ascii grid or binary grid file to write the data into
 * @return true if the TINGrid is written to the file, false otherwise
 * @throws Exception
 */
public static boolean writeMesh(final ITINGrid tinGrid, final File file, final TimeZone timeZone, final List<ErrorMessage> errorMessage) throws Exception {
		// Only regular XY grids with this metadata are written. Anything else returns false and
		// adds no message.
		if(!(tinGrid.getTINMetaData() instanceof EsriAsciiGridMetaData && tinGrid.getTINMetaData().getGridType() == GridType.RegularXYGrid)){
			return false;
		}
		final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
		final File dir = file.getParentFile();
		String fileName = file.getName();
		// A leading dot is not treated as an extension. For "dem.asc", the sidecars are "dem.prj",
		// "dem.xml" and, for binary output, "dem.hdr".
		final int lastDot = fileName.lastIndexOf('.');
		if (lastDot > 0) {
			fileName = fileName.substring(0, lastDot);
		}
		final File prjFile = new File(dir, fileName +".prj");
		final File xmlFile = new File(dir, fileName +".xml");
		if (((EsriAsciiGridMetaData) tinGrid.getTINMetaData()).getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.ASCII) {
			writeAsciiGrid(file,tinGrid,errorMessage);
		} else {
			final File hdrFile = new File(dir, fileName +".hdr");
			writeBinaryGrid(hdrFile,file,tinGrid,errorMessage);
		}
		// The projection and XML sidecars are written for both formats after the grid data. The
		// method returns true even if messages were added.
		obj.writePrj(prjFile,tinGrid , errorMessage);
		obj.writeXml(xmlFile,tinGrid , timeZone,errorMessage);
	    return true;
}

/**
 * This method writes binary grid file
 * @param hdrFile the binary grid file header to write to a file
 * @param file the binary grid file to write the TINGrid data into
 * @param tinGrid the TINGrid to write the data into the binary grid file
 * @param errorMessage the error messages for writing the binary grid file
 * @throws Exception
 */
private static void writeBinaryGrid(final File hdrFile, final File file, final ITINGrid tinGrid,  final List<ErrorMessage> errorMessage) throws Exception{
	//write out header file
	final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
	PrintWriter pw = null;
	try {
		pw = new PrintWriter(hdrFile);
		obj.writeMetaData(pw, errorMessage);
	} finally {
		if (pw!=null) {
			pw.close();
		}
	}
	//write the binary file
	BufferedOutputStream os = null;
	try {
		final RandomAccessFile raf = new RandomAccessFile(file.getAbsolutePath(),"rw");
		final FileOutputStream fos = new FileOutputStream(raf.getFD());
		os = new BufferedOutputStream(fos);
		// One 4-byte buffer is reused for every value. ByteBuffer writes big-endian, so LSBFIRST
		// values are byte-swapped first.
		final ByteBuffer bb =  ByteBuffer.allocate(4);
		final byte[] b = bb.array();
		final boolean swap = obj.getFileFormatType() == EsriAsciiGridMetaData.FileFormatType.BINARY_LSBFIRST ? true:false;
		// Rows go out from the highest index down, which is the top-first order the readers
		// expect. Points are row-major from the bottom row.
		for(int i= obj.getNumberOfRows()-1;i>=0;--i) {
			for(int j= 0; j<obj.getNumberOfColumns();++j) {
				final int ptIndex = i*obj.getNumberOfColumns() + j;
				double z = tinGrid.getTinPoints().get(ptIndex).getZ();
				// NaN and deleted points both become the missing value, so readers mark them
				// Missing.
				if (Double.isNaN(z)|| tinGrid.getTinPoints().get(ptIndex).isDeleted()) {
					z = obj.getMissingValue();
				} 
				float strZ =  (float) z;
				if (swap==true) {
					strZ =  Swap.swapFloat((float) z);
				} 
				bb.putFloat(0,strZ); 
				os.write(b, 0, 4);
			}
		}
		
	} finally {
		if(os != null) {
			os.close();
		}
	}
	
}

/**
 * This method writes to an ascii grid file
 * @param file the ascii grid file to write to
 * @param tinGrid the TINGrid to write into the ascii grid file
 * @param errorMessage the error messages for writing to the ascii grid file
 * @throws Exception
 */
private static void writeAsciiGrid(final File file, final ITINGrid tinGrid,  final List<ErrorMessage> errorMessage) throws Exception {
	final EsriAsciiGridMetaData obj = (EsriAsciiGridMetaData) tinGrid.getTINMetaData();
	PrintWriter pw = null;
	try {
		pw = new PrintWriter(file);
		obj.writeMetaData(pw, errorMessage);
		//write the ascii grid values
		for(int i= obj.getNumberOfRows()-1;i>=0;--i) {
			for(int j= 0; j<obj.getNumberOfColumns();++j) {
				final int ptIndex = i*obj.getNumberOfColumns() + j;
				double z = tinGrid.getTinPoints().get(ptIndex).getZ();
				if (Double.isNaN(z) || tinGrid.getTinPoints().get(ptIndex).isDeleted()) {
					z = obj.getMissingValue();
				} 
				// Each value is followed by a space, and each grid row ends with a line break.
				pw.print(z);
				pw.print(' ');
			}
			pw.println();
		}
	} finally {
		if(pw != null) {
			pw.close();
		}
	}
}

/**
 * This method parses Strings from a line of the file
 * @param line the line of the file to be parsed
 * @param pieces the produced Strings that is ready to be parsed
 * @return  the produced Strings that was parsed
 */
private static List<String> tokenize(final String line, final List<String> pieces) {
	// The caller's list is cleared and refilled, so earlier tokens are lost. Only spaces and tabs
	// separate tokens, and runs of them produce no empty tokens. A blank line gives an empty list.
	pieces.clear();
	int start = -1;
	final int len = line.length();
	for (int i=0;i<len;++i) {
		final char c = line.charAt(i);
		if (start==-1) {
			if (c!=' ' && c!='\t') {
				start = i;
			}
		} else {
			if (c==' ' || c=='\t') {
				pieces.add(line.substring(start, i));
				start = -1;
			}
		}
	}
	// Adds the last token when the line does not end with a separator.
	if (start>=0 && start<len) {
		pieces.add(line.substring(start, len));
	}
	return pieces;
}
}
