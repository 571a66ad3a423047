// Stand-in for the HEC server suite (hec.serversuite): there is no file server, "remote" files are this machine's.
package hec.serversuite;

import hec.appInterface.FileOpener;
import hec.map.vrt.SimpleFileOpeners;

/** The opener of the server's files: with no server, the files of this machine. */
public class RemoteFileOpeners
{
	public static FileOpener getRemoteFileOpener()
	{
		return new SimpleFileOpeners();
	}
}
