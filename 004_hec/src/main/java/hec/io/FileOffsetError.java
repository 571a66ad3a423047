/*
 * Turns a file offset into its error: offsets of zero or more are NONE, and negative ones are
 * matched against the codes listed.
 */
package hec.io;

/**
 * What a file offset says when it is no offset: a negative offset is the code of an error, any other offset is
 * none.
 */
public enum FileOffsetError {
    NONE(0),
    NOT_FOUND(-1),
    READ_ERROR(-2),
    WRITE_ERROR(-3),
    UNKNOWN(-99);

    private final int _errorCode;

    FileOffsetError(int errorCode) {
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    /** NONE for an offset of zero or more; the error of a negative offset's code, UNKNOWN for another code. */
    public static FileOffsetError identify(long offset) {
        if (offset >= 0) {
            return NONE;
        }
        // Searches all constants: -2 gives READ_ERROR, while -5, with no constant, falls to
        // UNKNOWN, as does -99 by its own code.
        for (FileOffsetError e : values()) {
            if (e._errorCode == offset) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
