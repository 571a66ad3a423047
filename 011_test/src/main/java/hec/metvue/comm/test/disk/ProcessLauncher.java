/*
 * Starts an external executable for disk mode, passing "1" and the transfer file name as its two
 * arguments.
 */
package hec.metvue.comm.test.disk;

public class ProcessLauncher {

    public Process startSecondJVM(String filename) throws Exception {
        String separator = System.getProperty("file.separator");
        String classpath = System.getProperty("java.class.path");
        // Adding 8, the length of "MPVTComm", keeps the classpath up to the end of that name; e.g.
        // "x/MPVTComm/lib" becomes "x/MPVTComm".
        int index = classpath.indexOf("MPVTComm") + 8;
        classpath = classpath.substring(0,index);
        String path = System.getProperty("java.home")
                + separator + "bin" + separator + "java";
        String className = this.getClass().getName();
        
        ProcessBuilder builder = new ProcessBuilder(classpath + 
                "\\CppCommunicationClient\\dist\\Debug\\Cygwin_4.x-Windows\\cppcommunicationclient.exe",
                "1", filename); // C++ communication client
        return builder.start();
    }
}
