/*
 * Builds a stream or writer of the requested level from a path String, a File, or an object the
 * caller already holds. Each method first asks the level below it and then wraps that result, in
 * the order FileOutputStream, BufferedOutputStream, PrintStream, PrintWriter, BufferedWriter. An
 * argument already of a method's own type is returned as is. Unsupported inputs and open failures
 * give null instead of an exception, and failures are logged at FINEST.
 */
package hec.metvue.util.util;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamFactory {
    public static FileOutputStream getFileOutputStream(Object objLocation, boolean append) {
        try {
            // append matters only when a file is opened from a String or File; it is ignored for a
            // stream passed in.
            if (objLocation instanceof String) {
                return new java.io.FileOutputStream((String)objLocation, append);
            } else if (objLocation instanceof File) {
                return new java.io.FileOutputStream((File)objLocation, append);
            } else if (objLocation instanceof FileOutputStream) {
                return (FileOutputStream)objLocation;
            }
        } catch (Exception e) {
            Logger.getLogger(StreamFactory.class.getName()).log(Level.FINEST, e.getMessage(), e);
            return null;
        }
        
        return null;
    }
    
    public static BufferedOutputStream getBufferedOutputStream(Object objLocation, boolean append) {
        try {
            FileOutputStream fileOutputStream = getFileOutputStream(objLocation, append);
            // A null from the level below leaves the original argument in place so the type checks
            // that follow can still match it; e.g. a BufferedOutputStream passed here is returned
            // unwrapped.
            objLocation = fileOutputStream != null ? fileOutputStream : objLocation;
            
            if (objLocation instanceof FileOutputStream) {
                // Closing the returned wrapper also closes the stream it wraps, including one the
                // caller passed in.
                return new BufferedOutputStream((FileOutputStream)objLocation);
            } else if (objLocation instanceof BufferedOutputStream) {
                return (BufferedOutputStream)objLocation;
            }
        } catch (Exception e) {
            Logger.getLogger(StreamFactory.class.getName()).log(Level.FINEST, e.getMessage(), e);
            return null;
        }

        return null;
    }
    
    public static PrintStream getPrintStream(Object objLocation, boolean append) {
        try {
            BufferedOutputStream bufferedOutputStream = getBufferedOutputStream(objLocation, append);
            objLocation = bufferedOutputStream != null ? bufferedOutputStream : objLocation;
        
            if (objLocation instanceof BufferedOutputStream) {
                return new PrintStream((BufferedOutputStream)objLocation);
            } else if (objLocation instanceof PrintStream) {
                return (PrintStream)objLocation;
            }
        } catch (Exception e) {
            Logger.getLogger(StreamFactory.class.getName()).log(Level.FINEST, e.getMessage(), e);
            return null;
        }

        return null;
    }
    
    public static PrintWriter getPrintWriter(Object objLocation, boolean append) {
        try {
            PrintStream printStream = getPrintStream(objLocation, append);
            objLocation = printStream != null ? printStream : objLocation;
            
            if (objLocation instanceof PrintStream) {
                // With autoflush set to true, println, printf and format flush through to the
                // underlying stream.
                return new PrintWriter((PrintStream)objLocation, true);
            } else if (objLocation instanceof PrintWriter) {
                return (PrintWriter)objLocation;
            }
        } catch (Exception e) {
            Logger.getLogger(StreamFactory.class.getName()).log(Level.FINEST, e.getMessage(), e);
            return null;
        }

        return null;
    }
    
    public static BufferedWriter getBufferedWriter(Object objLocation, boolean append) {
        try {
            PrintWriter printWriter = getPrintWriter(objLocation, append);
            objLocation = printWriter != null ? printWriter : objLocation;
            
            // A PrintWriter passed in comes back from getPrintWriter unchanged and is wrapped
            // here, while a BufferedWriter matches no lower level and is returned itself.
            if (objLocation instanceof PrintWriter) {
                return new BufferedWriter((PrintWriter)objLocation);
            } else if (objLocation instanceof BufferedWriter) {
                return (BufferedWriter)objLocation;
            }
        } catch (Exception e) {
            Logger.getLogger(StreamFactory.class.getName()).log(Level.FINEST, e.getMessage(), e);
            return null;
        }

        return null;
    }
    
    private static Exception passThrough(Exception ex) {
        return ex;
    }
}
