package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import ucar.unidata.io.Swap;
import hec.metvue.base.tin.primitives.TRNGrid;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.TriangulateException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Type 3 TIN data file. The values are stored as a regular XY grid in data
 * blocks; the triangles are generated from the grid when it is read.
 */
public class TINDataFileType3 extends AbstractTinMeshFile
{

	/**
	 * Reads the TIN meta data object from the file header.
	 * 
	 * @throws Exception
	 * @throws TriangulateException
	 */
	@Override
	public TINDataFileHeaderBase readTINHeader(RandomAccessFile fin,
		ReadConstraints constraints)
		throws Exception, TriangulateException
	{
		TINDataFileHeaderV3 md = new TINDataFileHeaderV3();
		md.readMetaData(fin, constraints);
		return md;
	}

	/**
	 * Reads the z values of the gridded TIN points from the data blocks of the file
	 * and assigns them to the points of the grid created from the metaData object.
	 * 
	 * @throws Exception
	 */
	@Override
	protected List<ITINPoint> readTinPoints(RandomAccessFile fin,
		ITINMetaData metaData, ITINGrid pointSrc, int metaDataVersion,
		AtomicBoolean processCancellationFlag)
		throws Exception
	{
		// The cast below needs the V3 header that readTINHeader builds; with assertions off, any
		// other header fails in the cast instead.
		assert metaData instanceof TINDataFileHeaderV3 : "Error. In TINDataFileType3::ReadTinPoints(). metaData is not an instance of TINDataFileHeaderV3";
		TINDataFileHeaderV3 metaDataV3 = (TINDataFileHeaderV3) metaData;
		ITINGrid grid = metaDataV3.createTINGridFromMetaData(true, true,
			pointSrc, metaDataVersion, processCancellationFlag);
		if (grid == null)
		{
			return null;
		}

		// A null flag is replaced so the row loop can poll it without null checks. Cancelling
		// returns null, never a partly filled list.
		if (processCancellationFlag == null)
		{
			processCancellationFlag = new AtomicBoolean();
		}

		List<ITINPoint> points = grid.getTinPoints();

		// read in the grids
		long offset = metaDataV3.getDataBlockHeaderOffset();
		int element;
		for (int i = 0; i < metaDataV3.getNumDataBlocks(); i++)
		{
			MinMaxBox box = new MinMaxBox();
			double[] x = new double[4];
			fin.seek(offset);
			fin.readDouble(x, 0, 4);
			// Block bounds are stored as column/row indices minus 0.5, as writeTinPoints does.
			// Adding 0.5 back and truncating recovers the index, e.g. stored 9.5 gives 10.
			box.min().setX(x[0] + 0.5);
			box.max().setX(x[1] + 0.5);
			box.min().setY(x[2] + 0.5);
			box.max().setY(x[3] + 0.5);
			int dataOffset = fin.readInt();
			// A block header is four doubles and one int (36 bytes); offset now points at the next
			// block header.
			offset = fin.getFilePointer();

			int sX = (int) box.min().getX();
			int sY = (int) box.min().getY();
			// The counts are inclusive: min 10, max 14, increment 1 gives round(4 / 1 + 1) = 5
			// columns.
			int nCol = (int) Math.round(((box.max().getX() - box.min().getX())
				/ metaDataV3.getXIncrement()) + 1.0);
			int nRow = (int) Math.round(((box.max().getY() - box.min().getY())
				/ metaDataV3.getYIncrement()) + 1.0);
			int dataElementLength = metaDataV3.getDataElementLength();
			if (nCol <= 0 || nRow <= 0 || dataElementLength <= 0
				|| dataOffset < 0 || dataOffset > fin.length())
			{
				throw new IOException("Invalid data block in TIN file.");
			}
			// The product is taken in long so nCol * nRow cannot overflow. The first test keeps
			// the byte count within an int for readBytes; the second keeps it within the bytes
			// left after dataOffset.
			long blockElements = (long) nCol * nRow;
			if (blockElements > Integer.MAX_VALUE / dataElementLength
				|| blockElements > (fin.length() - dataOffset) / dataElementLength)
			{
				throw new IOException("Invalid data block in TIN file.");
			}
			fin.seek(dataOffset);
			byte[] data = fin.readBytes(metaDataV3.getDataElementLength()
				* nCol * nRow);
			metaDataV3.getStorageToLLConverter();
			// Get the range of the grid in storage (column/row) space
			int iColStart = (int) metaDataV3.getXYRange().min().getX();
			int iRowStart = (int) metaDataV3.getXYRange().min().getY();
			int iColEnd = (int) metaDataV3.getXYRange().max().getX();
			int iRowEnd = (int) metaDataV3.getXYRange().max().getY();

			// decodeData
			int pntIdx = 0;
			// Rows and columns outside the header's XY range are skipped. Indices only rise, so
			// the first one past the end stops the loop.
			for (int iRow = 0; iRow < nRow; iRow++)
			{
				if (processCancellationFlag.get())
				{
					return null;
				}
				if ((iRow + sY) < iRowStart)
				{
					continue;
				}
				if ((iRow + sY) > iRowEnd)
				{
					break;
				}
				for (int iCol = 0; iCol < nCol; iCol++)
				{
					if ((iCol + sX) < iColStart)
					{
						continue;
					}
					if ((iCol + sX) > iColEnd)
					{
						break;
					}

					int pntY = (iRow + sY);
					int pntX = (iCol + sX);
					// The index is row-major over the whole grid: with 100 columns and a range
					// starting at (0, 0), column 7 of row 3 is point 307.
					pntIdx = (pntY - iRowStart) * metaDataV3._numberOfColumns
						+ pntX - iColStart;
					if (pntIdx < 0 || pntIdx >= points.size())
					{
						throw new IOException("Invalid data block in TIN file.");
					}
					// the element order tells how the data is laid out in the block
					long elementPos;
					// Order 0 places an element at iRow + nRow * iCol; any other order is read row
					// by row as iRow * nCol + iCol.
					if (metaDataV3.getDataElementOrder() == 0)
					{
						elementPos = (iRow + ((long) nRow * iCol))
							* dataElementLength;
					}
					else
					{
						elementPos = (((long) iRow * nCol) + iCol)
							* dataElementLength;
					}
					// This check keeps decodeElement from reading past the block buffer.
					if (elementPos < 0
						|| elementPos + dataElementLength > data.length)
					{
						throw new IOException("Invalid data block in TIN file.");
					}
					element = (int) elementPos;
					// decode the element at this position
					double zVal = decodeElement(
						data,
						element,
						metaDataV3.getDataElementLength(),
						metaDataV3.getDataElementType());
					double dZvalue;
					// Sentinels are compared exactly and before scaling, so they are matched in
					// stored units. Missing and out-of-bounds points get a NaN z.
					if (zVal == metaDataV3.getMissingValue())
					{
						points.get(pntIdx).setPointStatus(ITINPoint.POINTSTATUS.Missing);
						dZvalue = Double.NaN;
					}
					else if (zVal == metaDataV3.getOutOfBoundsValue())
					{
						points.get(pntIdx).setPointStatus(
							ITINPoint.POINTSTATUS.OutOfBounds);
						dZvalue = Double.NaN;
					}
					else
					{
						points.get(pntIdx).setPointStatus(ITINPoint.POINTSTATUS.Active);
						// A stored 1234 with scale factor 100 becomes 12.34.
						dZvalue = zVal / metaDataV3.getDataElementScaleFactor();
					}
					points.get(pntIdx).setZ(dZvalue);
					points.get(pntIdx).setPointType((short) 0);

				}
			}
		}
		return points;
	}

	/**
	 * Converts a token to a double using the elementLength and the
	 * elementType encoded in the metadata
	 * 
	 * @param original
	 * @param start
	 * @param elementLength
	 * @param elementType
	 * @return
	 */
	private double decodeElement(byte[] original, int start, int elementLength,
		int elementType)
	{
		double result = Double.NaN;
		// The element length picks the width. For 4 and 8 bytes, type 0 is an integer and any
		// other type is floating point; 2 bytes is always a short. Unlisted lengths give NaN.
		switch (elementLength)
		{
		case (1):
			result = original[start];
			break;
		case (2):
			result = Swap.swapShort(original, start);
			break;
		case (4):
			if (elementType == 0)// Int
			{
				result = Swap.swapInt(original, start);
				break;
			}
			result = Swap.swapFloat(original, start);// float
			break;
		case (8):
			if (elementType == 0)// Long
			{
				result = Swap.swapLong(original, start);
				break;
			}
			result = Swap.swapDouble(original, start);// double
			break;
		}
		return result;
	}

	/**
	 * Get triangles from a metaData object using the 
	 * get functions in the TIN libraries
	 * 
	 * @param fin
	 * @param grid
	 * @return
	 * @throws Exception
	 */
	@Override
	protected List<Triangle> readTriangles(RandomAccessFile fin, ITINGrid grid)
		throws Exception
	{
		// Type 3 files store no triangles, so they are generated from the grid points each time.
		grid.triangulate(false, grid.getTINMetaData()
			.getStorageToLLConverter(), null);
		return grid.getTriangles();
	}

	/**
	 * Write TIN Points
	 * 
	 * @throws Exception
	 */
	@Override
	protected void writeTinPoints(RandomAccessFile fin, ITINGrid srcGrid)
		throws Exception
	{
		// note, for type3, only lattice TINS are allowed.
		if (srcGrid instanceof TRNGrid
			&& srcGrid.getTINMetaData().getGridType() == ITINGrid.GridType.RegularXYGrid)
		{
			TINDataFileHeaderV3 md = (TINDataFileHeaderV3) srcGrid
				.getTINMetaData();
			// Points are written in list order, so the list must be row-major and cover exactly
			// columns times rows.
			assert (srcGrid.getTinPoints().size() == md._numberOfColumns
				* md._numberOfRows) : "The number of TIN points don't match the row/column count";

			// Go to beginning of running through data.
			fin.seek(md.getDataBlockHeaderOffset());
			// we should only write out one block of data.
			fin.writeDouble(md.getXYRange().min().getX() - .5); // minCol
			fin.writeDouble(md.getXYRange().max().getX() - .5); // maxCol
			fin.writeDouble(md.getXYRange().min().getY() - .5);// minRow
			fin.writeDouble(md.getXYRange().max().getY() - .5);// maxRow
			// this points to the beginning of the data.
			fin.writeInt((int) fin.getFilePointer() + 4);
			// Only one block is written. Its data starts right after the 36-byte header, which is
			// why the offset written is the file pointer plus the 4 bytes of the int itself.
			for (int i = 0; i < srcGrid.getTinPoints().size(); i++)
			{
				ITINPoint pnt = srcGrid.getTinPoints().get(i);
				double value = pnt.getZ();
				// Sentinels are written unscaled and active values scaled, matching the reader,
				// which checks sentinels before dividing.
				if (pnt.getPointStatus() == ITINPoint.POINTSTATUS.OutOfBounds)
				{
					value = md.getOutOfBoundsValue();
				}
				else if (pnt.getPointStatus() != ITINPoint.POINTSTATUS.Active)
				{
					value = md.getMissingValue();
				}
				else
				{
					// all the values must be written out multiplied by the scaleFactor as
					// the reader reads and divides by the scale factor
					value *= md.getDataElementScaleFactor();
				}
				// Only 8-byte float, 4-byte float and 2-byte integer elements are written; any
				// other length/type pair writes nothing for the point.
				if (md.getDataElementLength() == 8
					&& md.getDataElementType() == 1)
				{
					fin.writeDouble(value);
				}
				else if (md.getDataElementLength() == 4
					&& md.getDataElementType() == 1)
				{
					fin.writeFloat((float) value);
				}
				else if (md.getDataElementLength() == 2
					&& md.getDataElementType() == 0)
				{
					// The int cast truncates toward zero: 12.349 scaled by 100 is 1234.9 and is
					// stored as 1234.
					fin.writeShort((short) (int) value);
				}
			}
		}
		else
		{
			throw new Exception("The data cannot be written as a gridded dataset.");

		}
	}

	/**
	 * The following two functions are not used for type3 data.
	 */
	@Override
	protected void writeTriangles(RandomAccessFile fin, ITINGrid metaData) throws IOException {
		
	}

	@Override
	protected void writeGageTypeMappings(RandomAccessFile out, ITINGrid grid) throws IOException{
		return;
		
	}

}
