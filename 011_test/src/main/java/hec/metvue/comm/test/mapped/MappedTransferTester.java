/*
 * Times a memory-mapped transfer to the external program started by MappedProcessLauncher, which
 * is given this class's transferPath. MappedDataWriter writes to MappedTransferAlt.transferPath.
 * The result is the nanoseconds from the write until the program exits, or 0 if it could not
 * start.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MappedTransferTester implements ITransferTester{

    public static String transferPath = getCleanPath()+"/transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        
        MappedDataWriter writer = new MappedDataWriter(points);
        MappedProcessLauncher launcher = new MappedProcessLauncher();
        new File(transferPath).delete();
        Process p = null;
        
        try{
            p = launcher.startSecondJVM(transferPath);
        }catch (Exception e){
            Logger.getLogger(MappedTransferTester.class.getName()).log(Level.WARNING, 
                    "Memory map failed with " + points.size() + " points", e);
            return 0;
        }
        
        long startTime = System.nanoTime();
        writer.sendData();
        // Both pipes are read while the child runs: a child that fills one would never exit.
        Process child = p;
        // Stderr is collected on a common-pool thread while stdout is read here; both reads end
        // when the child closes its streams.
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
        String out = getString(p.getInputStream());
        try {
            p.waitFor();
        } catch (InterruptedException ex) {
            // An interrupted wait is logged and any output still readable is printed. The timing
            // then covers only up to the interruption.
            Logger.getLogger(MappedTransferTester.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println(getString(p.getInputStream()));
            System.out.println(getString(p.getErrorStream()));
        }
        long endTime = System.nanoTime();
        
        System.out.println("Memory-Mapped File:");
        System.out.println(out);
        System.out.println(err.join());
        new File(transferPath).delete();
        p.destroy();
        
        return endTime - startTime;
    }
    
    /**
     * Root directory of the class loader's resources, where the transfer file is placed.
     */
    public static String getCleanPath(){
        ClassLoader classLoader = MappedTransferTester.class.getClassLoader();
        return new File(classLoader.getResource("").getPath()).getPath();
    }
    
    /**
     * Bytes are cast to char one by one; a read error silently ends the text.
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
