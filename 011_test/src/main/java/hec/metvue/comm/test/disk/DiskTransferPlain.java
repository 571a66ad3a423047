/*
 * Times one disk-file transfer of a TINPointList to a child process. The file is deleted, the
 * child is started through ExternalDataReader, and only then does the clock start.
 * ExternalDataWriter writes the points to transferPath, and the child reads them back and prints a
 * line. The clock stops once the child has exited, so the figure covers the write, the child's
 * read and its exit, but not its launch.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiskTransferPlain implements ITransferTester {

    

    /**
     * Computed once at class load. ExternalDataWriter and ExternalDataReader both read this field,
     * so the writer and the child agree on the file.
     */
    public static String transferPath = getCleanPath()+"/disk_transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        ExternalDataWriter writer = new ExternalDataWriter(points);
        ExternalDataReader reader = new ExternalDataReader();
        // Removes any file left by an earlier run, so the child cannot read stale points.
        new File(transferPath).delete();
        Process p = null;
        try{
            p = reader.startSecondJVM();
        }catch (Exception e){
            Logger.getLogger(DiskTransferPlain.class.getName()).log(Level.WARNING, 
                    "Memory map failed with " + points.size() + " points", e);
            // Zero marks a run whose child could not be started; nothing has been written yet.
            return 0;
        }
        
        long startTime = System.nanoTime();
        writer.sendData();
        // Both pipes are read while the child runs: a child that fills one would never exit.
        Process child = p;
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
        String out = getString(p.getInputStream());
        try {
            p.waitFor();
        } catch (InterruptedException ex) {
            System.out.println(getString(p.getInputStream()));
            System.out.println(getString(p.getErrorStream()));
        }
        long endTime = System.nanoTime();
        
        System.out.println("Disk:");
        System.out.println(out);
        System.out.println(err.join());
        new File(transferPath).delete();
        p.destroy();
        
        return endTime - startTime; 
    }
    
    public static String getCleanPath(){
        ClassLoader classLoader = DiskTransferPlain.class.getClassLoader();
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
