/*
 * Writes a TINPointList as XML through TINXmlTransfer into DiskTransferPlain.transferPath, for the
 * disk XML benchmark's child process.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.util.primitives.TINPointList;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.logging.Level;
import java.util.logging.Logger;

class XmlDataWriter {
    private final TINPointList points;
    
    XmlDataWriter(TINPointList pts){
        points = pts;
    }
    
    public RandomAccessFile sendData(){
        try{
            OutputStream os = new BufferedOutputStream(
                new FileOutputStream(DiskTransferPlain.transferPath));
            TINXmlTransfer.writeTINtoXmlStream(points, os);
            // Closing flushes the buffer; until then the file may hold only part of the XML.
            os.close();
        }catch (IOException ioe){
            Logger.getLogger(XmlDataWriter.class.getName()).log(
                    Level.SEVERE, null, ioe);
        }
        // Always null; an IOException is only logged.
        return null;
    }
}
