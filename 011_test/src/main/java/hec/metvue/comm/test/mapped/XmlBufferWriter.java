/*
 * Writes a point list as XML into a memory-mapped region of MappedTransferAlt.transferPath. The
 * region is sized by TINXmlTransfer.getNumBytesXml from the point count, and the open
 * RandomAccessFile is handed back.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

class XmlBufferWriter{
    private final List<ITINPoint> points;
    
    XmlBufferWriter(List<ITINPoint> pts){
    	
        points = pts;
    }
    
    public RandomAccessFile sendData(){
        try{
            RandomAccessFile file = new RandomAccessFile(MappedTransferAlt.transferPath, "rw");
            // The size comes only from the point count; XML written past it would overflow the
            // mapped buffer.
            int bytes = TINXmlTransfer.getNumBytesXml(points.size());
            MappedByteBuffer buffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, bytes);
            TINXmlTransfer.writeTINtoXmlBuffer(points, buffer);
            buffer.force();
            // the file stays open for the caller
            return file;
        }catch (IOException ioe){
            Logger.getLogger(XmlBufferWriter.class.getName()).log(
                    Level.SEVERE, null, ioe);
        }
        // null signals that opening, mapping or writing failed.
        return null;
    }
}
