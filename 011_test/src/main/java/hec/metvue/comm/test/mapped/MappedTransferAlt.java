/*
 * Times a memory-mapped transfer to a Java child. After MappedDataReader's process starts,
 * MappedDataWriter maps this class's transferPath and writes the points. The clock runs until the
 * child has decoded them and exited. Stdout and stderr are drained concurrently and printed under
 * a heading, and the file is deleted afterwards.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MappedTransferAlt implements ITransferTester{

    /**
     * MappedDataWriter, MappedDataReader, MappedReadBenchmark, MappedTimingRunner and
     * XmlBufferWriter all map the file named here.
     */
    public static String transferPath = getCleanPath()+"/transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        
        MappedDataWriter writer = new MappedDataWriter(points);
        MappedDataReader launcher = new MappedDataReader();
        // Removes a file from an earlier run, so the child cannot decode old points.
        new File(transferPath).delete();
        Process p = null;
        
        try{
            p = launcher.startSecondJVM();
        }catch (Exception e){
            Logger.getLogger(MappedTransferAlt.class.getName()).log(Level.WARNING, 
                    "Memory map failed with " + points.size() + " points", e);
            return 0;
        }
        
        // Started after the launch, so process start-up is not included in the result.
        long startTime = System.nanoTime();
        writer.sendData();
        // Both pipes are read while the child runs: a child that fills one would never exit.
        Process child = p;
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
        String out = getString(p.getInputStream());
        try {
            p.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(MappedTransferAlt.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println(getString(p.getInputStream()));
            System.out.println(getString(p.getErrorStream()));
        }
        long endTime = System.nanoTime();
        
        System.out.println("Memory Mapped file:");
        System.out.println(out);
        System.out.println(err.join());
        
        new File(transferPath).delete();
        p.destroy();
        
        return endTime - startTime;
    }
    
    public static String getCleanPath(){
        ClassLoader classLoader = MappedTransferAlt.class.getClassLoader();
        return new File(classLoader.getResource("").getPath()).getPath();
    }
    
    /**
     * Each byte read becomes one char. Reading stops at end of stream or on any error and returns
     * the text gathered so far; an empty stream gives an empty string.
     */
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
