// Stand-in for the HEC server suite (hec.serversuite): there is no file server, "remote" files are this machine's.
package hec.serversuite;

/** The services of the server; its file manager works on the files of this machine. */
public class ServerSuite
{
	private static final RemoteFileManager FILE_MANAGER = new RemoteFileManager();

	public static RemoteFileManager getFileManager()
	{
		return FILE_MANAGER;
	}
}
