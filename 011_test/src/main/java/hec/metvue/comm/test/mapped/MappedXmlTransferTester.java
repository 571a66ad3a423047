/*
 * Times an XML transfer through a memory-mapped file. XmlBufferWriter writes the points as XML
 * into a mapping of MappedTransferAlt.transferPath after FileTinReader's child process is
 * launched. The clock runs until the child exits. Then the child's output is printed, the process
 * is destroyed and this class's transferPath is deleted.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MappedXmlTransferTester implements ITransferTester{

    public static String transferPath = getCleanPath()+"/transfer_file";
    
    @Override
    public long transferData(TINPointList points) {
        
        // The points are passed where a List<ITINPoint> is expected, which compiles only because
        // TINPointList is such a list.
        XmlBufferWriter writer = new XmlBufferWriter(points);
        FileTinReader launcher = new FileTinReader();
        new File(transferPath).delete();
        Process p = null;
        
        try {
			// A launch failure returns 0 before any data is written.
			p = launcher.startSecondJVM();
		} catch (Exception e) {
			Logger.getLogger(MappedXmlTransferTester.class.getName()).log(Level.WARNING, 
                    "Memory map failed", e);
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
        
        System.out.println("Memory Mapped file:");
        System.out.println(out);
        System.out.println(err.join());
        p.destroy();
        
        new File(transferPath).delete();
        return endTime - startTime;
    }
    
    /**
     * Class-loader root directory; appending "/transfer_file" gives the path this class deletes.
     */
    public static String getCleanPath(){
        ClassLoader classLoader = MappedXmlTransferTester.class.getClassLoader();
        return new File(classLoader.getResource("").getPath()).getPath();
    }
    
    /**
     * Collects a stream byte by byte as chars, stopping quietly on any read error.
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
