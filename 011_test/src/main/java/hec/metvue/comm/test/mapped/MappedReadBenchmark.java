/*
 * Child-process entry point that maps MappedTransferAlt.transferPath and times 20 decodes of a
 * TINPointList from the same mapping. Each time is printed in nanoseconds followed by a space, for
 * MappedTimingRunner to parse.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

class MappedReadBenchmark extends SecondJvmLauncher {
        
    public static void getData(){
        MappedByteBuffer source;
        // retry until the transfer file can be mapped
        while(true){
            try{
                File store = new File(MappedTransferAlt.transferPath);
                RandomAccessFile file = new RandomAccessFile(store, "rw");
                FileChannel fc = file.getChannel();
                // The loop repeats only on an exception. An empty file maps successfully with size
                // 0 and ends it.
                source = fc.map(FileChannel.MapMode.READ_WRITE, 0, fc.size());
                break;
            }catch(Exception ex){
            }
        }
        TINPointList pts = new TINPointList();
        int count = 0;
        while(count < 20){
            try{
                // Rewinding sets the position back to 0, so each of the 20 reads decodes the same
                // bytes from the start.
                source.rewind();
                long start = System.nanoTime();
                pts.readTINFromBuffer(source);
                long end = System.nanoTime();
                System.out.print(end - start + " ");
                // Only successful reads are counted, so a failing decode is tried again rather
                // than skipped.
                ++count;
            }catch(Exception ex){
                Logger.getLogger(MappedReadBenchmark.class.getName()).log(
                    Level.SEVERE, null, ex);
                System.out.println("data transform failed");
            }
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
