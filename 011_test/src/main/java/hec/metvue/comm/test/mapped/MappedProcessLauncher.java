/*
 * Starts the external program for mapped mode, passing "2" and the transfer file name as its
 * arguments.
 */
package hec.metvue.comm.test.mapped;

public class MappedProcessLauncher {

    public Process startSecondJVM(String filename) throws Exception {
        String separator = System.getProperty("file.separator");
        String classpath = System.getProperty("java.class.path");
        // indexOf plus 8, the length of "MPVTComm", cuts the classpath just after that name. The
        // executable path is built from that folder.
        int index = classpath.indexOf("MPVTComm") + 8;
        classpath = classpath.substring(0,index);
        String path = System.getProperty("java.home")
                + separator + "bin" + separator + "java";
        String className = this.getClass().getName();
        
        ProcessBuilder builder = new ProcessBuilder(classpath + 
                "\\CppCommunicationClient\\dist\\Debug\\Cygwin_4.x-Windows\\cppcommunicationclient.exe",
                "2", filename); // C++ communication client
        return builder.start();
    }
}
