/*
 * Wraps a java.io.RandomAccessFile and passes every multi-byte read and write through a ByteBuffer
 * in the current _order, so one order() call switches all later calls. Reads take exactly the
 * needed bytes with readFully, which throws an EOFException if the file ends first; writes fill a
 * buffer of the exact size and write its whole array. Positioning, length and descriptor calls go
 * straight to the wrapped file.
 */
package hec.metvue.base.tin.io.modified.ucar.unidata.io;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A random access file whose multi-byte reads and writes follow the byte order set by
 * {@link #order(int)} (big-endian by default). netCDF's ucar.unidata.io.RandomAccessFile reads in
 * either order but always writes big-endian; the TIN files are written little-endian, hence this
 * modified copy.
 */
public class RandomAccessFile
{
    public static final int BIG_ENDIAN = 0;
    public static final int LITTLE_ENDIAN = 1;

    private final java.io.RandomAccessFile _file;
    private ByteOrder _order = ByteOrder.BIG_ENDIAN;

    /**
     * Opens the file with a java.io.RandomAccessFile mode ("r" or "rw").
     */
    public RandomAccessFile(String location, String mode) throws IOException
    {
        _file = new java.io.RandomAccessFile(location, mode);
    }

    /**
     * Sets the byte order of later reads and writes: LITTLE_ENDIAN or BIG_ENDIAN.
     */
    public void order(int endian)
    {
        // Any value other than LITTLE_ENDIAN gives big-endian.
        _order = endian == LITTLE_ENDIAN ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    public void close() throws IOException
    {
        _file.close();
    }

    public void seek(long pos) throws IOException
    {
        _file.seek(pos);
    }

    public long getFilePointer() throws IOException
    {
        return _file.getFilePointer();
    }

    public long length() throws IOException
    {
        return _file.length();
    }

    public FileDescriptor getFD() throws IOException
    {
        return _file.getFD();
    }

    private ByteBuffer read(int n) throws IOException
    {
        // Bytes 01 00 00 00 give readInt 1 in little-endian order and 16777216 in big-endian.
        return ByteBuffer.wrap(readBytes(n)).order(_order);
    }

    private void write(ByteBuffer bb) throws IOException
    {
        // array() is the whole backing array, exactly the bytes put, whatever the buffer's
        // position.
        _file.write(bb.array());
    }

    private ByteBuffer buffer(int n)
    {
        return ByteBuffer.allocate(n).order(_order);
    }

    public byte readByte() throws IOException
    {
        // A single byte has no order, so it goes straight to the file.
        return _file.readByte();
    }

    /**
     * Reads exactly n bytes.
     */
    public byte[] readBytes(int n) throws IOException
    {
        byte[] b = new byte[n];
        _file.readFully(b);
        return b;
    }

    public short readShort() throws IOException
    {
        return read(2).getShort();
    }

    public int readInt() throws IOException
    {
        return read(4).getInt();
    }

    public void readInt(int[] pa, int start, int n) throws IOException
    {
        // The int view keeps the buffer's byte order; 4 * n bytes fill pa from start to start + n
        // - 1.
        read(4 * n).asIntBuffer().get(pa, start, n);
    }

    public float readFloat() throws IOException
    {
        return read(4).getFloat();
    }

    public double readDouble() throws IOException
    {
        return read(8).getDouble();
    }

    public void readDouble(double[] pa, int start, int n) throws IOException
    {
        read(8 * n).asDoubleBuffer().get(pa, start, n);
    }

    public void write(byte[] b) throws IOException
    {
        _file.write(b);
    }

    public void writeShort(int v) throws IOException
    {
        // The cast keeps only the low 16 bits of v.
        write(buffer(2).putShort((short) v));
    }

    public void writeInt(int v) throws IOException
    {
        write(buffer(4).putInt(v));
    }

    public void writeFloat(float v) throws IOException
    {
        write(buffer(4).putFloat(v));
    }

    public void writeDouble(double v) throws IOException
    {
        write(buffer(8).putDouble(v));
    }
}
