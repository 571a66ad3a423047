/*
 * Starts a new Java process with the java executable under java.home and the current classpath,
 * running the class a subclass names in getClassName(). The caller owns the returned Process.
 */
package hec.metvue.comm.test.benchmark;

public abstract class SecondJvmLauncher {
    public Process startSecondJVM() throws Exception {
        String separator = System.getProperty("file.separator");
        String classpath = System.getProperty("java.class.path");
        String path = System.getProperty("java.home") + separator + "bin" + separator + "java";
        ProcessBuilder processBuilder = new ProcessBuilder(path, "-cp", classpath, getClassName());
        return processBuilder.start();
    }

    public abstract String getClassName();
}
