/*
 * Gives texts for the animation package from its own resource bundle. getI18n builds a new lookup
 * on every call with nothing cached, and passes the key together with the bundle name to
 * ActionInfo.
 */
package com.ixnebex.animation.i18n;

import com.ixnebex.util.ActionInfo;

/**
 * The texts of the animation package (its slider dialogs and playback buttons), from the bundle
 * com.ixnebex.animation.i18n.I18nLookup.
 */
public class I18nLookup extends ActionInfo
{
	/** Resource bundle of the animation package. */
	public static final String BUNDLE_NAME = "com.ixnebex.animation.i18n.I18nLookup";

	protected I18nLookup(String key)
	{
		super(key, BUNDLE_NAME);
	}

	/**
	 * @param key the key in the animation bundle
	 * @return the texts and icon of the key
	 */
	public static I18nLookup getI18n(String key)
	{
		return new I18nLookup(key);
	}
}
