/*
 * Child-process entry point for the memory-mapped benchmark. It maps
 * MappedTransferAlt.transferPath read-only and decodes a TINPointList from the mapping with
 * readTINFromBuffer. Once that succeeds, it prints the count and the last latitude.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

class MappedDataReader extends SecondJvmLauncher {
        
    public static void getData(){
        try{
            TINPointList pts = new TINPointList();
            while(true){
                File store = new File(MappedTransferAlt.transferPath);
                // The file must already exist. A FileNotFoundException here is an IOException, so
                // it ends getData through the outer catch instead of retrying.
                RandomAccessFile file = new RandomAccessFile(store, "r");
                FileChannel fc = file.getChannel();
                while(true){
                    // Each pass maps the whole file at its current size, so growth by the writer
                    // shows up on the next pass.
                    MappedByteBuffer source = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    try{
                        // Fewer than 4 bytes is below the fixed part of MappedDataWriter's size of
                        // 4 plus 34 per point. That means nothing usable is written yet, so the
                        // loop remaps.
                        if(source.remaining() < 4) continue;
                    }catch(Exception ex){
                        continue;
                    }
                    try{
                    pts.readTINFromBuffer(source);
                    System.out.println(pts.size() + " " + pts.get(pts.size()-1).getLat());
                    return;
                    }catch(Exception ex){
                        Logger.getLogger(MappedDataReader.class.getName()).log(
                            Level.SEVERE, null, ex);
                        System.out.println("data transform failed");
                    }
                }
            }
        }catch(IOException ioe){
            System.out.println("data read failed");
            Logger.getLogger(MappedDataReader.class.getName()).log(
                Level.SEVERE, null, ioe);
        }
    }
    
    @Override
    public String getClassName(){
        return this.getClass().getName();
    }
    
    public static void main(String[] args){
        
        getData();
    }
}
