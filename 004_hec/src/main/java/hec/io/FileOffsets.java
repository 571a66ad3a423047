/*
 * Holds an immutable pair of start and end file offsets, each classified once in the main
 * constructor by FileOffsetError.identify. The constructors that take a FileOffsetError store its
 * error code as the offset itself, so both the offset getters and the error getters report that
 * code.
 */
package hec.io;

import java.io.Serializable;

public class FileOffsets implements Serializable {
	private static final long serialVersionUID = -6720485747836103310L;
	
	private final long _startOffset;
	private final long _endOffset;
	private final FileOffsetError _startError;
	private final FileOffsetError _endError;

    /**
     * Every other constructor delegates here, so both error fields are always derived from the
     * stored offsets and never passed in separately.
     */
    public FileOffsets(long offset1, long offset2){
        _startOffset = offset1;
        _endOffset = offset2;
        _startError = FileOffsetError.identify(_startOffset);
        _endError = FileOffsetError.identify(_endOffset);
    }
    
    public FileOffsets(long offset1, FileOffsetError offset2){
    	this(offset1, offset2.getErrorCode());
    }
    
    public FileOffsets(FileOffsetError offset1, int offset2){
    	this(offset1.getErrorCode(), offset2);
    }
    
    public FileOffsets(FileOffsetError offset1, FileOffsetError offset2){
    	this(offset1.getErrorCode(), offset2.getErrorCode());
    }

    public long getStartOffset() {
        return _startOffset;
    }

    public long getEndOffset() {
        return _endOffset;
    }
    
    public FileOffsetError getStartError() {
    	return _startError;
    }

    public FileOffsetError getEndError() {
        return _endError;
    }
}
