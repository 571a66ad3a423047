/*
 * Looks up the browser's texts and icons by key: getI18n pairs the key with the fixed bundle name
 * and leaves the lookup itself to ActionInfo.
 */
package com.ixnebex.client;

import com.ixnebex.util.ActionInfo;

/**
 * The texts and icons of the browser framework, from the bundle com.ixnebex.client.BrowserI18n.
 */
public class BrowserI18n extends ActionInfo
{
	/** Resource bundle of the browser. */
	public static final String BROWSER_BUNDLE_NAME = "com.ixnebex.client.BrowserI18n";

	protected BrowserI18n(String key, String bundleName)
	{
		super(key, bundleName);
	}

	/**
	 * @param key the key in the browser's bundle
	 * @return the texts and icon of the key
	 */
	public static BrowserI18n getI18n(String key)
	{
		// A new object is made on every call; nothing is cached here.
		return new BrowserI18n(key, BROWSER_BUNDLE_NAME);
	}
}
