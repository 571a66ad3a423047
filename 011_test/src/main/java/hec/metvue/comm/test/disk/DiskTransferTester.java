/*
 * Times a disk-file transfer to an external program started by ProcessLauncher, which receives
 * this class's transferPath as an argument. Points are written with ExternalDataWriter after the
 * launch. The elapsed nanoseconds run from that write until the child exits. Afterwards its stdout
 * and stderr are printed, the file is deleted and the process destroyed.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiskTransferTester implements ITransferTester{

    public static String transferPath = getCleanPath()+"/disk_transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        ExternalDataWriter writer = new ExternalDataWriter(points);
        ProcessLauncher launcher = new ProcessLauncher();
        // ExternalDataWriter writes to DiskTransferPlain.transferPath. This delete, the one after
        // the run and the launcher argument all use this class's own transferPath.
        new File(transferPath).delete();
        Process p = null;
        
        try{
            p = launcher.startSecondJVM(transferPath);
        }catch (Exception e){
            Logger.getLogger(DiskTransferTester.class.getName()).log(Level.WARNING, 
                    "Memory map failed with " + points.size() + " points", e);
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
    
    /**
     * Path of the class loader's root resource directory. new File(...).getPath() normalises the
     * URL path, so appending "/disk_transfer_file" names one file inside that directory.
     */
    public static String getCleanPath(){
        ClassLoader classLoader = DiskTransferTester.class.getClassLoader();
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
