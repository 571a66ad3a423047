package hec.io;

import com.google.common.flogger.LazyArgs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.FileCachingLoggingMarker;

/**
 * HecByteArrayOutputStream captures data that is saved with HecFile and provides optional functionality such as 
 * caching the file locally. It also controls the size of the ByteArray so that bigger
 * files are not held in memory.
 * 
 *
 */
public class HecByteArrayOutputStream extends ByteArrayOutputStream {
    private static final MarkingClassLogger logger = MarkingClassLogger.forMarkingClass(FileCachingLoggingMarker.class);
    protected HecFileImpl _parentFile = null;
    protected int _fillToSize;
    private FileOutputStream cacheStream;
    /**
     * Bytes buffered before they are appended to the parent, 32768 by default.
     */
    protected static int _bufSize = 32768;  // default
    
    // the default buffer size can be overridden with the hecfile.bufsize system property
    static {
        // The current default is passed as the fallback value for the hecfile.bufsize property.
        _bufSize = RMAIO.parseInt(System.getProperty("hecfile.bufsize", ""+_bufSize), _bufSize);
    }
 
    public HecByteArrayOutputStream(HecFileImpl parent) {
        this(_bufSize, parent, false);
    }

    public HecByteArrayOutputStream(HecFileImpl parent, boolean noInit) {
        this(_bufSize, parent, noInit);
    }    
    
    /**
     * 
     * @param fillToSize controls the system memory usage
     * @param parent HecFileImpl receiving the save
     * @param noInit if false, the server and cache are initialized with zero file length
     */
    public HecByteArrayOutputStream(int fillToSize, HecFileImpl parent, boolean noInit) {
        super(fillToSize);
        _fillToSize = fillToSize;
        setParentFile(parent);
        _parentFile = parent;
        // initialize the server and cache with zero file length. 
        if ( !noInit ) {
            byte[] buf = new byte[0];
            _parentFile.setByteArray(buf);
            writeToCachedFile(buf);
        }
    }

    public void setParentFile(HecFileImpl parent) {
        _parentFile = parent;
        openCacheFile();
    }
    
    /**
     * If the cache file cannot be opened, cacheStream stays null and cache writes are skipped.
     */
    private void openCacheFile() {
        if ( _parentFile != null && _parentFile.shouldCacheLocalFile() ) {
            String cacheFilename = _parentFile.getCachedFilename();
            if ( cacheFilename != null ) {
                logger
                            .atFine()
                            .log("saving to local cache file %s", cacheFilename);
                
                // make directory
                new File(cacheFilename).getParentFile().mkdirs();
                try {
                    this.cacheStream = new FileOutputStream(cacheFilename);
                } catch (FileNotFoundException fnfe) {
                    System.out.println("openCacheFile:FileNotFoundException " + fnfe);
                }
            }
        }  else if ( _parentFile != null ) {
        	logger.atFine().log("no local caching for %s", (Object) LazyArgs.lazy(_parentFile::getPath));
        }
    }
    
    /**
     * Flush the stream by saving whats in the buffer now.
     */
    public synchronized void incrementalSave() {
        // An empty buffer appends nothing, so repeated flushes add no empty chunks.
        if (count > 0) {
            byte[] incrBuf = this.toByteArray();
            _parentFile.appendByteArray(incrBuf);
            writeToCachedFile(incrBuf);
            // reset for next incremental save
            reset();
            // make a new buffer of fillToSize so that the underlying array (buf) does not grow beyond it
            buf = new byte[_fillToSize];
        }
    }
    
    public synchronized void finalSave() {
        incrementalSave();
    }
    
    @Override
    public synchronized void write(byte[] data, int start, int len) {
        //check to see if we have to save first
        checkSize();
        // The bytes already buffered are saved before the new data. For example, with a fill size
        // of 32768, 30000 buffered and a 5000-byte write, the 30000 bytes go first and the 5000
        // bytes stay buffered. A write larger than the fill size is buffered whole and saved at
        // the next check.
        if (len + count >= _fillToSize) {
            // flush what is already buffered
            incrementalSave();
        }
        super.write(data, start, len);
    }
    
    @Override
    public synchronized void write(int b) {
        checkSize();
        super.write(b);
    }
    
    @Override
    public void flush() throws IOException {
        super.flush();
        if (cacheStream != null) {
            cacheStream.flush();
        }
        finalSave();
    }
    
    protected synchronized void checkSize() {
        if (count >= _fillToSize) {
            incrementalSave();
        } 
    }
    
    @Override
    public void close() throws IOException {
        flush();
        if ( cacheStream != null ) {
            cacheStream.flush();
            cacheStream.close();
        }
        super.close();
        // The parent is closed only after flush has appended every buffered byte.
        _parentFile.close();
    }
    
    public void writeToCachedFile(byte[] data) {
        if (cacheStream != null) {
            try {
                cacheStream.write(data);
            } catch (IOException ioe) {
                System.out.println("writeToCachedFile:IOException " + ioe);
            }
        }
    }
}
