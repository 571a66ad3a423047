/*
 * Serialises a TINPointList with writeExternal into the file named by
 * DiskTransferPlain.transferPath, for a reader in another process.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.util.primitives.TINPointList;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.logging.Level;
import java.util.logging.Logger;

class ExternalDataWriter {
    private final TINPointList points;
    
    ExternalDataWriter(TINPointList pts){
        points = pts;
    }
    
    public RandomAccessFile sendData(){
        try{
            OutputStream os = new BufferedOutputStream(
                new FileOutputStream(DiskTransferPlain.transferPath));
            points.writeExternal(os);
            // Closing flushes the BufferedOutputStream, so the last bytes reach the file only
            // here.
            os.close();
        }catch (IOException ioe){
            Logger.getLogger(ExternalDataWriter.class.getName()).log(
                    Level.SEVERE, null, ioe);
        }
        // Always null; an IOException is only logged.
        return null;
    }
}
