/*
 * Serves bytes from an in-memory buffer and, when that buffer runs out, refills it from the parent
 * HecFileImpl at the next file offset. If the parent asks for local caching, the starting buffer
 * and every block fetched afterwards are appended to a cache file. _offset tracks where the
 * current buffer sits in the file. _checkingParent ensures each read tries at most one refill.
 * Closing closes the parent, then flushes the cache file, registers it and closes it.
 */
package hec.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.FileCachingLoggingMarker;

/**
 * HecByteArrayInputStream reads data of a HecFile and provides optional functionality such as 
 * caching the file locally.
 * 
 *
 */
public class HecByteArrayInputStream extends ByteArrayInputStream {
	private static final MarkingClassLogger logger = MarkingClassLogger.forMarkingClass(FileCachingLoggingMarker.class);
    protected HecFileImpl _parentFile = null;
    protected OutputStream _outStream;
    /**
     * Set while a refill is tried, so the read retried after it does not refill again when the new
     * block is empty; cleared once a read returns data.
     */
    protected boolean _checkingParent = false;
    /**
     * File position of the first byte of buf, advanced by buf.length on each refill in skip and
     * read().
     */
    protected long _offset;

    public HecByteArrayInputStream(byte[] buf) {
        super(buf);
        _offset = 0;
    }

    public HecByteArrayInputStream(byte[] buf, HecFileImpl parent) {
        super(buf);
        setParentFile(parent);
        _offset = 0;
    }

    public void setParentFile(HecFileImpl parent) {
        _parentFile = parent;
        openCacheFile();
    }

    /**
     * Opens the cache only when the parent wants caching and names a file. If opening fails,
     * _outStream stays null and later cache writes do nothing.
     */
    private void openCacheFile() {    	
        if ( _parentFile != null && _parentFile.shouldCacheLocalFile() ) {
            String cacheFilename = _parentFile.getCachedFilename();
            if ( cacheFilename != null ) {
                logger
                        .atFine()
                        .log("writing to local cache file %s", cacheFilename);
                // make directory
                new File(cacheFilename).getParentFile().mkdirs();
                
                try {
                    _outStream = new FileOutputStream(cacheFilename);
                } catch (FileNotFoundException fnfe) {
                    System.out.println("openCacheFile:FileNotFoundException " + fnfe);
                }
                // Writes the buffer already held, so the cache file starts at the same file
                // position as the stream.
                if ( buf != null ) {
                    writeToCachedFile(buf);
                }
            }
        }
    }
    
    @Override 
    public synchronized long skip(long n) {
        long skipped = super.skip(n);
        // A short skip means the buffer end was reached; the rest of the request is not skipped.
        // For example, with a 100-byte buffer at pos 90, skip(20) returns 10 and loads the block
        // at _offset+100 with pos 0.
        if (skipped < n) {            
            _offset += buf.length;
            buf = _parentFile.getByteArray(_offset, buf.length);
            writeToCachedFile(buf);
            pos = 0;
            count = buf.length;
            mark(0);
        }
        return skipped;
    }
    
    @Override 
    public synchronized int read() {
        int val = super.read();
        // super.read returns -1 at end of stream
        if ( !_checkingParent && val == -1 ) {        	
            // replenish the buffer
            _checkingParent = true;                       
            _offset += buf.length;
            buf = _parentFile.getByteArray(_offset, buf.length);
            writeToCachedFile(buf);
            pos = 0;
            count = buf.length;
            mark(0);
            // Because _checkingParent is now true, a second -1 from this retry is returned instead
            // of refilling again.
            val = this.read();          
          } else {
            if ( _checkingParent && val > -1 ) {
                // success
                _checkingParent = false;
            }
        }
        return val;
    }
    
    @Override
    public synchronized int read(byte[] buf, int offset, int length) {
        // Position before super.read moves it. The next block is fetched at _offset plus this
        // value; while that sum is 0 the buffer is only rewound, not reloaded.
        int pos = this.pos;
        int len = length;
        if (offset != 0) {
            System.out.println("HecByteArray Offset not set to Zero.");
        }
        int val = super.read(buf, offset, length);
        // Both -1 at the end of the stream and a short read trigger a refill.
        if (!_checkingParent && val < len) {
            _checkingParent = true;
            _offset += pos;
            if (_offset > 0) {
                // replenish the buffer
                this.buf = _parentFile.getByteArray(_offset, this.buf.length);
                writeToCachedFile(this.buf);
            }
            this.pos = 0;
            count = this.buf.length;
            // The retry fills the caller's array again from offset, and only its count is
            // returned.
            val = this.read(buf, offset, length);
        } else if (_checkingParent && val > -1) {
            // success
            _checkingParent = false;
        }
        return val;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (_parentFile != null) {
            _parentFile.close();
        }
        // _outStream is only opened through a parent, so _parentFile is set whenever this branch
        // runs.
        if (_outStream != null) {
            _outStream.flush();
            // register the file in the cache file list
            _parentFile.addFileToCacheList();
            _outStream.close();
        }
    }
    
    /**
     * IO errors are printed and swallowed, so reading goes on even if the cache file ends up
     * incomplete.
     */
    public void writeToCachedFile(byte[] data) {
        if (_outStream != null) {
            try {
                _outStream.write(data);
            } catch (IOException ioe) {
                System.out.println("writeToCachedFile:IOException " + ioe);
            }
        }
    }
    
}
