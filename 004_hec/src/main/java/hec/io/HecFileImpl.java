/*
 * Reads and writes one local file by path, opening it afresh for each call: getByteArray reads a
 * block with a RandomAccessFile, while setByteArray and appendByteArray write through a
 * FileOutputStream. getDataInputStream hands HecByteArrayInputStream the first BLOCK_SIZE bytes
 * together with this object, and getDataOutputStream hands HecByteArrayOutputStream this object,
 * so both streams come back through these block methods. No handle stays open between calls, which
 * is why close has nothing to do. I/O errors are logged as warnings, not thrown.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A file read and written in blocks of bytes through HecByteArrayInputStream and HecByteArrayOutputStream: the
 * streams ask it for the block at an offset and hand it what they wrote. The bytes are those of the file at its
 * path on this machine; nothing is cached elsewhere.
 */
public class HecFileImpl implements HecFile {
    private static final Logger LOGGER = Logger.getLogger(HecFileImpl.class.getName());
    /** The size of the first block a reader gets. */
    static final int BLOCK_SIZE = 32768;
    /**
     * The only state, and every method reads or writes through this path, so two instances made
     * with the same path see the same bytes.
     */
    private final File _file;

    public HecFileImpl(String path) {
        _file = new File(path);
    }

    /** Up to length bytes from offset; an empty array at or past the end. */
    public byte[] getByteArray(long offset, int length) {
        try (RandomAccessFile raf = new RandomAccessFile(_file, "r")) {
            // Counts the bytes left after offset, never below zero: for a 100-byte file with
            // length 32768, offset 80 gives 20 and offset 150 gives 0.
            long left = Math.max(0, raf.length() - offset);
            byte[] b = new byte[(int) Math.min(length, left)];
            // The seek is clamped to the end, so an offset past it reads zero bytes into the empty
            // array instead of failing.
            raf.seek(Math.min(offset, raf.length()));
            raf.readFully(b);
            return b;
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "cannot read " + _file, ex);
            // To callers, a failed open or read looks the same as reading past the end.
            return new byte[0];
        }
    }

    /** Makes the bytes the whole content of the file. */
    public void setByteArray(byte[] bytes) {
        // Opening without append truncates the file before the bytes are written.
        write(bytes, false);
    }

    /** Adds the bytes at the end of the file. */
    public void appendByteArray(byte[] bytes) {
        write(bytes, true);
    }

    private void write(byte[] bytes, boolean append) {
        try (FileOutputStream out = new FileOutputStream(_file, append)) {
            out.write(bytes);
        } catch (IOException ex) {
            // The failure is only logged, so setByteArray and appendByteArray return normally
            // either way.
            LOGGER.log(Level.WARNING, "cannot write " + _file, ex);
        }
    }

    /** False: the file is on this machine, so no local copy is kept. */
    public boolean shouldCacheLocalFile() {
        return false;
    }

    /** The local copy's name: none. */
    public String getCachedFilename() {
        return null;
    }

    /** Registers the local copy: there is none to register. */
    public void addFileToCacheList() {
    }

    @Override
    public String getName() {
        return _file.getName();
    }

    @Override
    public String getPath() {
        return _file.getPath();
    }

    @Override
    public boolean exists() {
        return _file.exists();
    }

    @Override
    public long length() {
        return _file.length();
    }

    @Override
    public long lastModified() {
        return _file.lastModified();
    }

    @Override
    public boolean canWrite() {
        return _file.canWrite();
    }

    @Override
    public boolean isDirectory() {
        return _file.isDirectory();
    }

    @Override
    public boolean isHidden() {
        return _file.isHidden();
    }

    @Override
    public BufferedReader getBufferedReader() {
        // Decodes the block stream as UTF-8 whatever the platform's default charset is.
        return new BufferedReader(new InputStreamReader(getDataInputStream(), StandardCharsets.UTF_8));
    }

    /** Reads the file block by block. */
    @Override
    public DataInputStream getDataInputStream() {
        return new DataInputStream(new HecByteArrayInputStream(getByteArray(0, BLOCK_SIZE), this));
    }

    /** Writes the file anew, block by block. */
    @Override
    public DataOutputStream getDataOutputStream() {
        return new DataOutputStream(new HecByteArrayOutputStream(this));
    }

    @Override
    public void close() {
    }
}
