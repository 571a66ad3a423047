/*
 * Loads an existing shapefile's attribute rows into memory, along with its geometries and its
 * projection. Callers can then add or replace polygons and add or remove attribute columns, and
 * saveFiles writes the .shp/.shx, .prj and .dbf files back out. The DBF header and the in-memory
 * records must stay aligned column for column. addPolygon appends to both the geometry list and
 * the record list, while replaceLastPolygon touches geometries only. Each read and write opens its
 * own ClosableShpFiles for the path, so the steps do not share open handles.
 */
package hec.metvue.util.geo.io;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.FieldDescriptor;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.shapefile.dbf.DbaseFileException;
import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.IndexedDbaseFileReader;
import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.shp.ShapeHandler;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileException;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.geotools.factory.FactoryRegistryException;
import org.geotools.geometry.jts.JTSFactoryFinder;

public class ShapefileVectorWriter implements IVectorDataWriter
{

    /**
     * One mutable list per DBF row, holding values in header field order; every column change must
     * update the header and each record together.
     */
    private List<List<Object>> records = new ArrayList();
    private String filePath;
    private DbaseFileHeader header;
    private List<Geometry> geometries;
    /**
     * File projection: read from the .prj file, set by the caller, or taken from the first polygon
     * added while it is still null.
     */
    private ICoordinateConversion coordinateConversion;

    /**
     * Reads run in the order DBF, geometries, projection. A BufferUnderflowException from any of
     * them resets the header and geometries to empty, so the next save rewrites the file.
     */
    public ShapefileVectorWriter(String filePath) throws IOException
    {
        this.filePath = filePath;

        try
        {
            readDbf();
            readGeometries();
            readProjection();
        }
        catch (BufferUnderflowException e)
        {
            Logger.getLogger(ShapefileVectorWriter.class.getName()).log(Level.FINE, "Can't read file. Rewriting entire file", e);
            this.header = new DbaseFileHeader();
            this.geometries = new ArrayList<>();
        }

    }

    private void readProjection() throws IOException
    {
        if (Files.exists(Paths.get(filePath)) && Files.exists(Paths.get(filePath.replace("shp", "prj"))))
        {
            try (ClosableShpFiles files = new ClosableShpFiles(this, filePath))
            {
                String filename = files.get(ShpFileType.PRJ);
                // The PRJ name arrives as a file URL, so the prefix is stripped and encoded spaces
                // are restored, e.g. "file:/data/a%20b.prj" becomes "data/a b.prj".
                if (filename.startsWith("file:/"))
                {
                    filename = filename.substring(6).replace("%20", " ");
                }

                // The \Z delimiter makes the whole file a single token, so the full WKT text is
                // parsed into the converter.
                coordinateConversion = GeotoolsCoordinateConverter.getCoordinateConverter(new Scanner(new File(filename)).useDelimiter("\\Z").next());
            }
        }
        else
        {
            this.header = new DbaseFileHeader();
        }

    }

    private void readDbf() throws IOException
    {
        try
        {
            if (Files.exists(Paths.get(filePath)) && Files.exists(Paths.get(filePath.replace("shp", "dbf"))))
            {
                try (ClosableShpFiles files = new ClosableShpFiles(this, filePath))
                {
                    IndexedDbaseFileReader reader = new IndexedDbaseFileReader(files, false);
                    header = reader.getHeader();

                    try
                    {
                        while (reader.hasNext())
                        {
                            // Each entry is copied into an ArrayList because Arrays.asList is
                            // fixed-size, and later column inserts and removes need a resizable
                            // row.
                            records.add(new ArrayList<>(Arrays.asList(reader.readEntry())));
                        }
                    }
                    catch (Exception e)
                    {
                        throw e;
                    }
                    finally
                    {
                        // The reader is closed even when an entry fails to read.
                        reader.close();
                    }
                }
            }
            else
            {
                this.header = new DbaseFileHeader();
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    private void readGeometries() throws IOException
    {
        geometries = GeometryReader.getGeometriesFromShapefile(filePath);
    }

    @Override
    public void removeColumnFromDbf(String name)
    {

        // The index is taken before the header drops the column. A name that is not in the header
        // yields -1, and record.remove(-1) then throws IndexOutOfBoundsException as soon as any
        // record exists.
        int index = indexOfField(name);

        header.removeColumn(name);
        for (List record : records)
        {
            record.remove(index);
        }
    }

    /**
     * Linear scan over the header that returns the first field whose name matches exactly, or -1.
     */
    private int indexOfField(String name)
    {
        int index = -1;

        try
        {
            for (int i = 0; i < header.getNumFields(); i++)
            {
                if (header.getFieldName(i).equals(name))
                {
                    index = i;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }

        return index;
    }

    @Override
    public void addColumnToDbf(FieldDescriptor description, int position) throws DbaseFileException
    {
        try
        {
            // Only a position strictly greater than the field count appends directly, and the
            // records get no value for the new column on this path; a position equal to the count
            // goes through the rebuild below.
            if (position > header.getNumFields())
            {
                try
                {
                    header.addColumn(description.getName(),
                            description.getType(),
                            description.getLength(),
                            description.getDecimalCount());
                }
                catch (DbaseFileException e)
                {
                    throw e;
                }

                return;
            }

            try
            {
                DbaseFileHeader newHeader = new DbaseFileHeader();
                // The offset shifts reads back by one once the new column is placed. Fields A,B
                // with position 1: i=0 copies A, i=1 inserts the new field and sets the offset to
                // -1, i=2 copies field 1 (B), giving A,new,B.
                int offset = 0;
                for (int i = 0; i < header.getNumFields() + 1; i++)
                {
                    if (i == position)
                    {
                        newHeader.addColumn(description.getName(), description.getType(), description.getLength(), description.getDecimalCount());
                        offset = -1;
                    }
                    else
                    {
                        newHeader.addColumn(header.getFieldName(i + offset),
                                header.getFieldType(i + offset),
                                header.getFieldLength(i + offset),
                                header.getFieldDecimalCount(i + offset));
                    }
                }
                header = newHeader;

                for (List record : records)
                {
                    // A placeholder object keeps every row the same width as the rebuilt header.
                    record.add(position, new Object());
                }
            }
            catch (DbaseFileException e)
            {
                throw e;
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public void saveFiles() throws IOException
    {
        // Shapes are written first, then the projection, then the DBF. A DBF IOException is only
        // logged, so this method can return normally with the .shp and .prj already rewritten.
        writeShapefile();
        writeProjection();
        writeDbf();
    }

    private void writeShapefile() throws IOException
    {
        try (ClosableShpFiles files = new ClosableShpFiles(this, filePath))
        {
            FileChannel channel = new RandomAccessFile(resolveFile(files, ShpFileType.SHP), "rw").getChannel();
            FileChannel indexChannel = new RandomAccessFile(resolveFile(files, ShpFileType.SHX), "rw").getChannel();

            ShapefileWriter writer = new ShapefileWriter(channel, indexChannel);

            // The headers need the bounding envelope, the geometry count and the total length
            // computed up front, before any geometry is written; every shape is declared as
            // POLYGON.
            writer.writeHeaders(computeEnvelope(), ShapeType.POLYGON, geometries.size(), computeShpLength());

            for (Geometry geometry : geometries)
            {
                writer.writeGeometry(geometry);
            }

            writer.close();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    private int computeShpLength() throws ShapefileException
    {
        int length = 0;
        ShapeHandler handler = ShapeType.POLYGON.getShapeHandler(new GeometryFactory());

        for (Geometry geometry : geometries)
        {
            // Each record counts its content length plus the 8-byte record header.
            length += handler.getLength(geometry) + 8;
        }

        return length;
    }

    private void writeProjection() throws IOException
    {
        try (ClosableShpFiles files = new ClosableShpFiles(this, filePath);
                FileWriter writer = new FileWriter(resolveFile(files, ShpFileType.PRJ)))
        {
            // Newlines and double spaces are stripped, so the .prj is written as a single line of
            // WKT.
            writer.write(coordinateConversion.getWKT().replaceAll("\n", "").replaceAll("  ", ""));
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    private String resolveFile(ClosableShpFiles files, ShpFileType type) throws IOException
    {

        // Turns the ShpFiles URL into a plain path and creates an empty file when one is missing,
        // so the RandomAccessFile and FileWriter calls have a target.
        String name = files.getFileNames().get(type).replace("file:/", "");
        try
        {
            if (!Files.exists(Paths.get(name)))
            {
                Files.createFile(Paths.get(name));
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        return name;
    }

    private void writeDbf()
    {
        try
        {
            // The record count is set first, so the written header matches the number of rows that
            // follow.
            header.setNumRecords(records.size());

            try (ClosableShpFiles files = new ClosableShpFiles(this, filePath))
            {
                Path newPath = Paths.get(resolveFile(files, ShpFileType.DBF));
                // The current DBF is copied to a .bak file, because the FileOutputStream below
                // truncates the original.
                Files.copy(newPath, Paths.get(newPath.toString() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                FileChannel channel = new FileOutputStream(newPath.toFile()).getChannel();

                try (DbfFileWriter writer = new DbfFileWriter(this, header, channel))
                {
                    for (List record : records)
                    {
                        writer.write(record.toArray(new Object[record.size()]));
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            catch (IOException e)
            {
                Logger.getLogger(ShapefileVectorWriter.class.getName()).log(Level.SEVERE, "Unable to write DBF file", e);
            }

        }
        catch (Exception e)
        {
            throw e;
        }

    }

    @Override
    public void writeHeader(String fileName, IVectorDataHeader header)
    {
        // The cast throws ClassCastException for any other header implementation. The header and
        // records are replaced and the DBF is rewritten immediately.
        this.header = ((GeotoolsVectorHeader) header).getDbfHeader();
        this.records = header.getHeaderValues();

        writeDbf();
    }

    @Override
    public void setCoordinateReferenceSystem(ICoordinateConversion conversion)
    {
        this.coordinateConversion = conversion;
    }

    @Override
    public void addPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon, Map<String, Object> properties)
    {

        // The projection is reconciled before conversion, so the projected points are in the
        // file's projection.
        matchProjection(polygon);
        Polygon jtsPolygon = toPolygon(polygon);

        geometries.add(jtsPolygon);

        try
        {
            // The geometry is already appended at this point, so if building the record fails,
            // only the error is logged and the geometry stays without a matching row.
            records.add(buildRecord(polygon, properties));
            header.setNumRecords(records.size());
        }
        catch (DbaseFileException ex)
        {
            Logger.getLogger(ShapefileVectorWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void replaceLastPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon)
    {
        matchProjection(polygon);
        Polygon jtsPolygon = toPolygon(polygon);

        // Only the last geometry is swapped and its attribute record is kept; with no geometries,
        // remove(-1) throws.
        geometries.remove(geometries.size() - 1);
        geometries.add(jtsPolygon);
    }

    /**
     * The first polygon fixes the file projection when none is known yet. Later polygons whose
     * converter is not equal to it are switched to the file's projection, with a warning logged.
     */
    private void matchProjection(GeoreferencedPolygon<? extends ILatLonPoint> polygon)
    {
        ICoordinateConversion converter = GeotoolsCoordinateConverter.getCoordinateConverter(polygon.getProjection().getWKT());

        if (coordinateConversion != null)
        {
            if (!coordinateConversion.equals(converter))
            {
                Logger.getLogger(ShapefileVectorWriter.class.getName())
                        .log(Level.WARNING, "Polygon projection does not match the file. Converting polygon to match file.");
                
                polygon.setProjection(coordinateConversion);
            }
        }
        else
        {
            coordinateConversion = converter;
        }
    }

    private Polygon toPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon) throws FactoryRegistryException
    {
        GeometryFactory gf = JTSFactoryFinder.getGeometryFactory();
        com.vividsolutions.jts.geom.Coordinate[] points = new com.vividsolutions.jts.geom.Coordinate[polygon.size()];

        for (int i = 0; i < polygon.size(); i++)
        {
            IXYPoint point = polygon.getProjectedPoint(i);
            points[i] = new Coordinate(point.getX(), point.getY());
        }
        // JTS rejects a linear ring whose first and last points differ, so the polygon's points
        // must already form a closed ring.
        return gf.createPolygon(gf.createLinearRing(points), null);
    }

    private List<Object> buildRecord(GeoreferencedPolygon polygon, Map<String, Object> properties) throws DbaseFileException
    {
        try
        {
            // Default schema for an empty header. Tracing the inserts gives OBJECTID; then
            // OBJECTID,Name; then OBJECTID,Shape_Leng,Name; and finally
            // OBJECTID,Shape_Leng,Shape_Area,Name.
            if (header.getNumFields() <= 0)
            {
                addColumnToDbf(new FieldDescriptor("OBJECTID", 'N', 4, 0), 0);
                addColumnToDbf(new FieldDescriptor("Name", 'C', 10, 0), 1);
                addColumnToDbf(new FieldDescriptor("Shape_Leng", 'N', 10, 3), 1);
                addColumnToDbf(new FieldDescriptor("Shape_Area", 'N', 10, 3), 2);
            }
        }
        catch (DbaseFileException e)
        {
            throw e;
        }

        List<Object> builtRecord = new ArrayList();
        for (int i = 0; i < header.getNumFields(); i++)
        {
            try
            {
                // OBJECTID, Shape_Leng and Shape_Area are always computed and override any value
                // of the same name in properties. Other fields take the matching property or else
                // a default chosen by field type.
                if (header.getFieldName(i).equals("OBJECTID"))
                {
                    // With existing ids 3 and 7 the new id is 8; with no ids it is 1.
                    builtRecord.add(maxObjectId() + 1);
                }
                else if (header.getFieldName(i).equals("Shape_Leng"))
                {
                    builtRecord.add(polygon.getPerimeter());
                }
                else if (header.getFieldName(i).equals("Shape_Area"))
                {
                    builtRecord.add(polygon.getArea());
                }
                else if (properties.containsKey(header.getFieldName(i)))
                {
                    builtRecord.add(properties.get(header.getFieldName(i)));
                }
                else
                {
                    switch (header.getFieldType(i))
                    {
                        case 'C':
                            builtRecord.add("");
                            break;
                        case 'L':
                            builtRecord.add(false);
                            break;
                        case 'N':
                            builtRecord.add(0.0);
                            break;
                        case 'D':
                            builtRecord.add(new Date());
                            break;
                        default:
                            builtRecord.add(null);
                            break;
                    }
                }
            }
            catch (DbaseFileException e)
            {
                throw e;
            }

        }

        return builtRecord;
    }

    private int maxObjectId()
    {

        int max = 0;
        for (int i = 0; i < header.getHeaderLength(); i++)
        {
            if (header.getFieldName(i).equals("OBJECTID"))
            {
                for (List record : records)
                {
                    // Only Integer values count toward the maximum; other value types in the
                    // column are ignored.
                    if (record.get(i) instanceof Integer && (int) record.get(i) > max)
                    {
                        max = (int) record.get(i);
                    }
                }

                break;
            }
        }

        return max;
    }

    private Envelope computeEnvelope()
    {
        // With no geometries the loop never runs and the result is null.
        Envelope envelope = null;
        for (Geometry geometry : geometries)
        {
            Envelope geometryEnvelope = geometry.getEnvelopeInternal();
            if (envelope == null)
            {
                envelope = new Envelope(geometryEnvelope);
            }
            else
            {
                envelope.expandToInclude(geometryEnvelope);
            }
        }
        return envelope;
    }

    @Override
    public IVectorDataHeader getHeader()
    {
        // Wraps the live header and record list rather than building a new row set.
        return new GeotoolsVectorHeader(header, records);
    }

    @Override
    public void setHeader(IVectorDataHeader header)
    {
        // Unlike writeHeader, other implementations are rejected with IllegalArgumentException,
        // and nothing is written until saveFiles or writeHeader runs.
        if (!(header instanceof GeotoolsVectorHeader))
        {
            throw new IllegalArgumentException("Header must be a geotools header.");
        }

        this.header = ((GeotoolsVectorHeader) header).getDbfHeader();
        this.records = ((GeotoolsVectorHeader) header).getHeaderValues();
    }

}
