/*
 * Measures read cost inside the child rather than transfer time. It writes the points once into a
 * mapping of MappedTransferAlt.transferPath, runs MappedReadBenchmark to completion, and returns
 * the 20 per-read nanosecond times the child printed. The file stays open across the child's run
 * and is closed only after the results are parsed.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MappedTimingRunner{

    /**
     * transferData writes to MappedTransferAlt.transferPath, not to this field.
     */
    public static String transferPath = getCleanPath()+"/transfer_file";
    
    public Long[] transferData(TINPointList points) {
        
        MappedReadBenchmark launcher = new MappedReadBenchmark();
        Process p = null;
        RandomAccessFile file = null;
        try{
            file = new RandomAccessFile(MappedTransferAlt.transferPath, "rw");
            // 4 bytes plus 34 per point; e.g. 500 points map 17004 bytes.
            int bytes = 4 + 34 * points.size();
            MappedByteBuffer buffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, bytes);
			
            points.writeTINtoBuffer(buffer);;
        }catch (IOException ioe){
            Logger.getLogger(MappedDataWriter.class.getName()).log(
                    Level.SEVERE, null, ioe);
        }
        
        Long[] results = new Long[20];
        try{
            p = launcher.startSecondJVM();
            // waitFor blocks until the child has printed its timings and exited.
            p.waitFor();
        }catch (Exception e){
            Logger.getLogger(MappedTimingRunner.class.getName()).log(Level.WARNING, 
                    "Memory map failed with " + points.size() + " points", e);
            // An empty array marks a launch failure or an interrupted wait.
            return new Long[0];
        }
        String out = getString(p.getInputStream());
        // Output such as "1200 980 1010 " splits on spaces, and tokens 0 to 19 become results 0 to
        // 19 in order.
        String[] long_row = out.split(" ");
        for (int x = 0; x < 20; x++)
            results[x] = Long.valueOf(long_row[x]);
        
        p.destroy();
        try {
			file.close();
		} catch (IOException e) {
			Logger.getLogger(MappedTimingRunner.class.getName()).log(Level.SEVERE, null, e);
		}
        return results;
    }
    
    public static String getCleanPath(){
        ClassLoader classLoader = MappedTimingRunner.class.getClassLoader();
        return new File(classLoader.getResource("").getPath()).getPath();
    }
    
    public static String getString(InputStream is){
        StringBuilder sb = new StringBuilder();
        int i;
        try{
            while((i=is.read()) != -1){
                sb.append((char)i);
            }
        }catch(Exception ex){
            
        }
        return sb.toString();
    }
}
