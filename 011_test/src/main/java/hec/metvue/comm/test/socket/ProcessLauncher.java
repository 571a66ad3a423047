/*
 * Starts the native communication client as a child process with two arguments, the value 3 and
 * the given port text. Its path is built from the JVM classpath cut just after the MPVTComm
 * directory name, so the run needs a classpath containing that name.
 */
package hec.metvue.comm.test.socket;

public class ProcessLauncher
{
	public Process startSecondJVM(String port) throws Exception
	{
		String separator = System.getProperty("file.separator");
		String classpath = System.getProperty("java.class.path");
		String path = System.getProperty("java.home")+ separator + "bin" + separator + "java";
		// keep the classpath up to and including the MPVTComm directory
		classpath=classpath.substring(0, classpath.indexOf("MPVTComm")+8);
		String className = this.getClass().getName();
		ProcessBuilder processBuilder = new ProcessBuilder(classpath+"\\CppCommunicationClient\\dist\\Debug\\Cygwin_4.x-Windows\\cppcommunicationclient.exe", "3",port);

		return processBuilder.start();
	}

}
