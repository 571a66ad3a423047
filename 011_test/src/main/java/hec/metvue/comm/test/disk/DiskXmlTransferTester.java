/*
 * Times the XML variant of the disk transfer. XmlDataWriter serialises the points as XML into
 * DiskTransferPlain.transferPath after XmlDataReader's child process has been launched. The child
 * polls that file until it parses. The returned nanoseconds span the write, the child's parse and
 * its exit.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiskXmlTransferTester implements ITransferTester{

    public static String transferPath = getCleanPath()+"/disk_transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        XmlDataWriter writer = new XmlDataWriter(points);
        XmlDataReader launcher = new XmlDataReader();
        new File(transferPath).delete();
        Process p = null;
        
        try{
            p = launcher.startSecondJVM();
        }catch (Exception e){
            Logger.getLogger(DiskXmlTransferTester.class.getName()).log(Level.WARNING,
                    "disk transfer failed", e);
            return 0;
        }
        
        long startTime = System.nanoTime();
        writer.sendData();
        // Both pipes are read while the child runs: a child that fills one would never exit.
        Process child = p;
        // Stderr is drained on a common-pool thread while this thread reads stdout to end of
        // stream. The join after waitFor then returns the collected text.
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
        String out = getString(p.getInputStream());
        try {
            p.waitFor();
        } catch (InterruptedException ex) {
            System.out.println(getString(p.getInputStream()));
            System.out.println(getString(p.getErrorStream()));
        }
        long endTime = System.nanoTime();
        
        // The file is removed right after timing, before the output is printed; the elapsed time
        // is already fixed by then.
        new File(transferPath).delete();
        
        System.out.println("Disk:");
        System.out.println(out);
        System.out.println(err.join());
        p.destroy();
        
        return endTime - startTime;
    }
    
    public static String getCleanPath(){
        ClassLoader classLoader = DiskXmlTransferTester.class.getClassLoader();
        return new File(classLoader.getResource("").getPath()).getPath();
    }
    
    /**
     * Reads one byte at a time and turns each byte into one char, so multi-byte output is not
     * decoded. A read error ends the loop and returns what was read so far.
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
