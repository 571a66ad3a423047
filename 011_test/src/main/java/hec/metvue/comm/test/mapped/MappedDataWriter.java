/*
 * Writes a TINPointList into a memory-mapped region of MappedTransferAlt.transferPath with
 * writeTINtoBuffer.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.util.primitives.TINPointList;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

class MappedDataWriter {
    private final TINPointList points;
    
    MappedDataWriter(TINPointList pts){
        points = pts;
    }
    
    public void sendData(){
        try{
            RandomAccessFile file = new RandomAccessFile(MappedTransferAlt.transferPath, "rw");
            // Maps 4 bytes plus 34 per point; e.g. 1000 points give 34004 bytes. A read-write
            // mapping extends the file to that size.
            int bytes = 4 + 34 * points.size();
            MappedByteBuffer buffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, bytes);
            points.writeTINtoBuffer(buffer);;
            // force pushes the mapped bytes to the file before it is closed.
            buffer.force();
            file.close();
        }catch (IOException ioe){
            Logger.getLogger(MappedDataWriter.class.getName()).log(
                    Level.SEVERE, null, ioe);
        }
    }
}
