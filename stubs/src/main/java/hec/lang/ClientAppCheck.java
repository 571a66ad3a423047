// Stand-in for the HEC client check (hec.lang.ClientAppCheck): tells whether the client application is running.
package hec.lang;

import hec.client.ClientApp;

/** Whether the client application has been started. */
public class ClientAppCheck
{
	public static boolean haveClientApp()
	{
		return ClientApp.app() != null;
	}
}
