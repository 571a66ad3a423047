package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.CStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * basic functionality for writing and reading files to storage.
 * 
 */
public abstract class AbstractTinMeshFile
    {
    /**
     * reads a tin from a file from storage
     * @param readZ if true z data will be read
     * @param readTriangles if true the triangles will be read from the file; if the file holds none, a triangulation will be performed on the points read
     * @param fileName
     * @param tinGrid an existing grid or null
     * @param maxPoints the maximum number of points to read
     * @param writeConstraints constraints applied while reading the header
     * @param pcanceled the means for a client to cancel the operation
     * @return tinGrid if the points were read into the passed in grid, otherwise a newly constructed ITINGrid object
     * associated with the metadata read from the file. Null if no points were read.
     * @throws Exception
     */
    public ITINGrid readMesh(boolean readZ, boolean readTriangles, String fileName, ITINGrid tinGrid, int maxPoints,
            ReadConstraints writeConstraints,
            AtomicBoolean pcanceled)
            throws Exception
        {
        return readMeshInternal(readZ, readTriangles, fileName, tinGrid, maxPoints, writeConstraints, pcanceled);
        }

    public ITINGrid readMesh(boolean readZ, boolean readTriangles, RandomAccessFile file, ITINGrid tinGrid, int maxPoints,
            ReadConstraints writeConstraints,
            AtomicBoolean pcanceled)
            throws Exception
        {
        return readMeshInternal(readZ, readTriangles, file, tinGrid, maxPoints, writeConstraints, pcanceled);
        }

    protected ITINGrid readMeshInternal(boolean readZ, boolean readTriangles, String fileName, ITINGrid tinGrid, int maxPoints,
            ReadConstraints writeConstraints,
            AtomicBoolean pcanceled)
            throws Exception
        {
        RandomAccessFile raf = null;
        try
            {
            // The file is opened read-only and closed in finally even when reading throws. A
            // failure in close is rethrown and replaces any earlier exception.
            raf = new RandomAccessFile(fileName, "r");
            return readMeshInternal(readZ, readTriangles, raf, tinGrid, maxPoints, writeConstraints, pcanceled);
            }
        finally
            {
            try
                {
                if (raf != null)
                    {
                    raf.close();
                    }
                }
            catch (Exception ex)
                {
                throw ex;
                }
            }
        }

    protected ITINGrid readMeshInternal(boolean readZ, boolean readTriangles, RandomAccessFile raf, ITINGrid gridExisting, int maxPoints,
            ReadConstraints writeConstraints,
            AtomicBoolean pcanceled)
            throws Exception
        {
        // The byte order is set before the header is read, so every later read uses it.
        raf.order(1); // little-endian
        ITINMetaData metaData = null;

        metaData = readTINHeader(raf, writeConstraints);
        // A null result means no points were read. Null is then returned before any triangles or
        // gage types are touched.
        List<ITINPoint> tinPoints = readTinPoints(raf, metaData, gridExisting, maxPoints, pcanceled);

        if (tinPoints == null)
            {
            return null;
            }

        List<Triangle> tinTriangles = null;
        ITINGrid gridComplete = null;

        // If readTinPoints filled the existing grid's own list, that grid is reused. Any other
        // list, or no grid at all, gets a fresh grid built from the metadata.
        if (gridExisting == null || tinPoints != gridExisting.getTinPoints())
            {
            gridComplete = metaData.createTINGrid();
            // The metadata must be set before readTriangles, which takes the triangle offset and
            // count from the grid's metadata.
            gridComplete.setTINMetaData(metaData);
            gridComplete.setTinPoints(tinPoints, readZ, false);
            if (readTriangles)
                {
                tinTriangles = readTriangles(raf, gridComplete);
                // A file with zero triangles is triangulated from its points instead, using the
                // metadata's storage-to-LL converter and the same cancel flag.
                if (tinTriangles.isEmpty())
                    {
                    gridComplete.triangulate(false, metaData.getStorageToLLConverter(), pcanceled);
                    }
                else
                    {
                    gridComplete.setTriangles(tinTriangles);
                    }
                }
            }
        else
            {
            // Triangles are never read into an existing grid, even when readTriangles is true.
            gridComplete = gridExisting;
            gridComplete.setTINMetaData(metaData); //set this just in case some of the info changed here and the client wants this info up 
                                                   //to date.
            }
        gridComplete.setGridZUnits(metaData.getZUnits());
        // Gage types are read in both branches. readGageTypeMappings seeks to its own offset, so
        // the file position left by earlier reads does not matter.
        ArrayList<GageInfo> gageTypes = readGageTypeMappings(raf, metaData);
        metaData.setGageTypeMappings(gageTypes);
        return gridComplete;
        }

    public ITINMetaData readTINHeader(String fileName, ReadConstraints writeConstraints) throws Exception
        {
        RandomAccessFile raf = null;
        try
            {
            raf = new RandomAccessFile(fileName, "r");
            return readTINHeader(raf, writeConstraints);
            }
        finally
            {
            try
                {
                if (raf != null)
                    {
                    raf.close();
                    }
                }
            catch (Exception ex)
                {
                throw ex;
                }
            }
        }

    public abstract ITINMetaData readTINHeader(RandomAccessFile raf, ReadConstraints readConstraints) throws Exception;

    protected abstract List<ITINPoint> readTinPoints(RandomAccessFile raf, ITINMetaData metaData, ITINGrid gridExisting, int maxPoints,
            AtomicBoolean pcanceled)
            throws Exception;

    protected abstract void writeTinPoints(RandomAccessFile raf, ITINGrid tinGrid) throws Exception;

    protected List<Triangle> readTriangles(RandomAccessFile raf, ITINGrid tinGrid) throws Exception
        {
        // The assert runs only when assertions are enabled. Otherwise a wrong metadata type fails
        // at the cast below with ClassCastException.
        assert (tinGrid.getTINMetaData() instanceof TINDataFileHeaderBase) : "Error. In TINDataFileBase::ReadTriangles(). Grid metaData is not an instance of TiINDataFileHeaderBase";
        ITINMetaData metaData = tinGrid.getTINMetaData();
        List<ITINPoint> tinPoints = tinGrid.getTinPoints();

        TINDataFileHeaderBase headerBase = (TINDataFileHeaderBase) metaData;
        long offsetTriangleStart = headerBase.getTriangleOffset();
        int numTri = metaData.getNumtri();
        // Each triangle record is 6 ints of 4 bytes: three vertex indexes, then three neighbour
        // indexes. The count is checked before the list is allocated, so a corrupt count fails
        // instead of allocating that many triangles.
        checkRecordCount(raf, offsetTriangleStart, numTri, 6 * 4, "triangle");

        List<Triangle> tempTriList = new ArrayList<>(numTri);
        int idx;
        for (idx = 0; idx < numTri; idx++)
            {
            tempTriList.add(new Triangle());
            }

        //Seek the offset location from the TIN Header
        raf.seek(offsetTriangleStart);

        int nOut = 6;
        int neighborIdx;
        int[] indexArray = new int[nOut];

        idx = 0;

        while (idx < tempTriList.size())
            {
            raf.readInt(indexArray, 0, nOut);
            int vertexIdx = 0;
            tempTriList.get(idx).setVertexIndex(vertexIdx, indexArray[vertexIdx]);
            vertexIdx = 1;
            tempTriList.get(idx).setVertexIndex(vertexIdx, indexArray[vertexIdx]);
            vertexIdx = 2;
            tempTriList.get(idx).setVertexIndex(vertexIdx, indexArray[vertexIdx]);

            neighborIdx = 0;
            // A negative neighbour index leaves that side with no adjacent triangle set.
            if (indexArray[3] >= 0)
                {
                tempTriList.get(idx).setAdjacentTriangleIndex(neighborIdx, indexArray[3]);
                }
            neighborIdx = 1;
            if (indexArray[4] >= 0)
                {
                tempTriList.get(idx).setAdjacentTriangleIndex(neighborIdx, indexArray[4]);
                }
            neighborIdx = 2;
            if (indexArray[5] >= 0)
                {
                tempTriList.get(idx).setAdjacentTriangleIndex(neighborIdx, indexArray[5]);
                }

            idx++;
            }

        return tempTriList;
        }

    protected void writeTriangles(RandomAccessFile raf, ITINGrid tinGrid) throws Exception
        {
        // The triangle block starts wherever the points ended. Its start is written into the
        // header int at byte 16, and writing then resumes at that start.
        long triOffset = raf.getFilePointer();
        int tempOffset = 16;
        raf.seek(tempOffset);
        raf.writeInt((int) triOffset);
        raf.seek(triOffset);
        List<Triangle> tempTriList = tinGrid.getTriangles();
        int vertexIdx, neighborIdx;
        for (int idx = 0; idx < tempTriList.size(); idx++)
            {
            Triangle tempTri = tempTriList.get(idx);
            vertexIdx = 0;
            raf.writeInt(tempTri.getVertexIndex(vertexIdx));
            vertexIdx = 1;
            raf.writeInt(tempTri.getVertexIndex(vertexIdx));
            vertexIdx = 2;
            raf.writeInt(tempTri.getVertexIndex(vertexIdx));
            neighborIdx = 0;
            raf.writeInt(tempTri.getAdjacentTriangleIndex(neighborIdx));
            neighborIdx = 1;
            raf.writeInt(tempTri.getAdjacentTriangleIndex(neighborIdx));
            neighborIdx = 2;
            raf.writeInt(tempTri.getAdjacentTriangleIndex(neighborIdx));
            }
        }

    protected ArrayList<GageInfo> readGageTypeMappings(RandomAccessFile raf, ITINMetaData metaData) throws Exception
        {
        assert (metaData instanceof TINDataFileHeaderBase) : "Error. In TINDataFileBase::ReadGageTypeMappings(). metaData is not an instance of TiINDataFileHeaderBase";

        TINDataFileHeaderBase headerBase = (TINDataFileHeaderBase) metaData;
        long offsetGageTypeStart = headerBase.getGageTypeOffset();
        int gageTypeCount = metaData.getGageTypeCount();
        // Each gage record is 102 bytes: a 4-byte type, a 16-byte name, an 81-byte description and
        // one skipped byte.
        checkRecordCount(raf, offsetGageTypeStart, gageTypeCount, 4 + 16 + 81 + 1, "gage type");

        ArrayList<GageInfo> gageTypeList = new ArrayList<>(gageTypeCount);

        //Seek the offset location from the TIN Header
        raf.seek(offsetGageTypeStart);

        for (int idx = 0; idx < gageTypeCount; idx++)
            {
            int gagetype = raf.readInt();
            String gage_name = CStringUtil.stringFromCString(raf.readBytes(16));
            String gage_dscr = CStringUtil.stringFromCString(raf.readBytes(81));
            // Skips the record's trailing byte so the next read begins at the next record.
            raf.readByte();
            GageInfo tempGageTypeObj = new GageInfo(gagetype, gage_name, gage_dscr);
            gageTypeList.add(tempGageTypeObj);
            }
        return gageTypeList;
        }

    private static void checkRecordCount(RandomAccessFile raf, long offset, int count, int recordSize, String what) throws Exception
        {
        // A zero count passes without checking the offset. The product is computed in long, so
        // 100,000,000 triangles × 24 bytes = 2,400,000,000 is compared correctly instead of
        // overflowing int.
        if (count < 0)
            {
            throw new java.io.IOException("Invalid " + what + " count in file header: " + count);
            }
        if (count > 0 && (offset < 0 || (long) count * recordSize > raf.length() - offset))
            {
            throw new java.io.IOException("The " + what + " count in the file header (" + count + ") exceeds the file size");
            }
        }

    protected void writeGageTypeMappings(RandomAccessFile raf, ITINGrid tinGrid) throws Exception
        {
        long gageOffset = raf.getFilePointer();
        // Uses the same back-patching as writeTriangles, but into the header int at byte 156.
        int tempOffset = 156;
        raf.seek(tempOffset);
        raf.writeInt((int) gageOffset);
        raf.seek(gageOffset);

        List<GageInfo> gageList = tinGrid.getTINMetaData().getGageTypeMappings();
        for (int idx = 0; idx < gageList.size(); idx++)
            {
            raf.writeInt(gageList.get(idx).getGageType());
            raf.write(CStringUtil.cStringFromString(gageList.get(idx).getGageName(), 16));
            // 82 bytes matches the 81-byte description plus the byte skipped on reading, which
            // keeps each record at 102 bytes.
            raf.write(CStringUtil.cStringFromString(gageList.get(idx).getGageDescription(), 82));
            }
        }

    /**
     * write an ITINGrid of data to a custom binary format file.  The Tin metadata for this grid should not be out of date with the tinPoints or metadata of the 
     * tin, ie do not call setXYRange on the metadata of the grid, if the tin is modified manually the user is responsible for ensuring the metadata is up to date
     * @param poFile
     * @param timeZone
     * passed on when writing the file metadata
     * @return true if successful
     * @throws Exception 
     */
    public boolean writeMesh(ITINGrid tinGrid, TimeZone timeZone, String poFile) throws Exception
        {
        RandomAccessFile raf = null;
        try
            {
            raf = new RandomAccessFile(poFile, "rw");
            return writeMesh(tinGrid, timeZone, raf);
            }
        finally
            {
            try
                {
                if (raf != null)
                    {
                    raf.close();
                    }
                }
            catch (Exception ex)
                {
                throw ex;
                }
            }
        }

    /**
     * write an ITINGrid of data to a custom binary format file.  The Tin metadata for this grid should not be out of date with the tinPoints or metadata of the 
     * tin, ie do not call setXYRange on the metadata of the grid, if the tin is modified manually the user is responsible for ensuring the metadata is up to date
     * @param raf
     * @param timeZone
     * passed on when writing the file metadata
     * @return true if successful
     */
    public boolean writeMesh(ITINGrid tinGrid, TimeZone timeZone, RandomAccessFile raf) throws Exception
        {
        raf.order(1); // little-endian, the "native" byte order for many window platforms

        // The metadata is refreshed from the grid before the header is written, so the counts it
        // stores match the points and triangles written after it. The cast requires
        // TINDataFileHeaderBase metadata.
        tinGrid.getTINMetaData().updateMetaDataFromGrid(tinGrid);
        ((TINDataFileHeaderBase) tinGrid.getTINMetaData()).writeMetaData(raf, timeZone);

        // Order matters here. Triangles and gage types each start at the current file pointer, so
        // writing header, points, triangles, then gage types fixes the layout.
        writeTinPoints(raf, tinGrid);

        writeTriangles(raf, tinGrid);

        writeGageTypeMappings(raf, tinGrid);

        return true;
        }

    }
