/*
 * Splash window whose version text comes from ListSelection's static fields: the first three
 * characters of the version number, followed by the beta tag or by ", Update " and the update
 * text.
 */
package hec.dssgui;

import hec.client.SplashWindow;

import java.awt.Frame;
import java.util.Properties;

/**
 * Splash window that reports the version held by ListSelection.
 */
class SplashWindowVue extends SplashWindow {

	public SplashWindowVue(String title, Frame owner, int waitMillis, String propertiesName, Class resourceClass, int width, int height)
	{
		super(title, owner, waitMillis, propertiesName, resourceClass, width, height);
	}

	protected String getVersion(Properties prop)
	{
		String ans;
		// An update string takes precedence over any beta tag.
		if (ListSelection._versionUpdate.length() == 0) {
			String beta = ListSelection._beta;
			if (beta.isEmpty()) 
				 ans = ListSelection._versionNumber.substring(0,3);
			else
				 ans = ListSelection._versionNumber.substring(0,3) + " " + beta;
		} else {
			ans = ListSelection._versionNumber.substring(0,3) + ", Update " + ListSelection._versionUpdate;
			
		}
		return ans;
	}
}
