/*
 * Holds public fields that the splash and About windows read, with no logic of their own. The
 * defaults give a 400 by 300 splash that closes by itself after 10 seconds but stays at least 3
 * seconds.
 */
package com.ixnebex.client;

import java.awt.Frame;

/**
 * What the splash window and the About dialog show of an application, and how long the splash
 * stays (see Browser.getSplashInformation).
 */
public class SplashInformation
{
	/** the application's name */
	public String appName;
	/** the frame that owns the splash window, or null */
	public Frame parentFrame;
	/** milliseconds after which the splash closes by itself */
	public long closeDelay = 10000;
	/** milliseconds the splash stays at least, even when the application asks to close it */
	public long minDisplayTime = 3000;
	/** class path of the splash image */
	public String splashImage;
	/** the class whose class loader finds the images */
	public Class<?> resourceClass = Browser.class;
	/** first and second line of the company */
	public String title;
	public String subTitle;
	/** class path of the small image beside the title, or null */
	public String iconImage;
	/** the address lines */
	public String address1;
	public String address2;
	public String address3;
	/** the web site */
	public String url;
	/** size of the splash window */
	public int width = 400;
	public int height = 300;

	/** size of the About dialog */
	public int aboutWidth = 500;
	public int aboutHeight = 400;
	/**
	 * The About dialog's image path and texts, all null until set.
	 */
	public String companyImagePath;
	public String versionText;
	public String buildText;
	public String optionalText;
	public String poweredByText;
	public String contactText;
	public String phoneText;
	public String urlText;
	public String whatIsUrl;
	public String usersManualUrl;
	/**
	 * The version tab is shown by default; the support and bugs tabs start hidden, since booleans
	 * default to false.
	 */
	public boolean showVersionTab = true;
	public boolean showSupportTab;
	public String supportText;
	public boolean showBugsTab;
	public String bugsText;
}
