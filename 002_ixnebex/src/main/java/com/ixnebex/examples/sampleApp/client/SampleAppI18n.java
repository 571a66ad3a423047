package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.util.ActionInfo;

import java.util.ResourceBundle;

/**
 * Defines the I18n class for the sample I18n bundle.
 * 
 * <p>
 * This class (SampleAppI18n) can be referenced directly
 * as <code>SampleAppI18n.getI18n({item})</code> (note: the inherited method
 * is hidden by this class definition).
 */
public class SampleAppI18n extends ActionInfo
{
  /** Resource bundle location and name  */
  public final static String BUNDLE_NAME = 
    "com.ixnebex.examples.sampleApp.client.SampleApp";
  
  /** Resource bundle of this application. */
  public final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.
      getBundle(BUNDLE_NAME);

  /**
   * Default constructor.
   * 
   * @param _key name to get text for from the resource bundle. 
   *        
   * @param _bundleName bundle name for resource bundle for this i18n.
   */
  protected SampleAppI18n(String _key, String _bundleName)
  {
    // Protected, so instances come from getI18n.
    super(_key, _bundleName);
  }

  /**
   * Returns the i18n info related to _key.
   * 
   * @param _key name to get text for from the resource bundle. 
   * 
   * @return the i18n info for _key in this application's bundle
   */
  public static ActionInfo getI18n(String _key)
  {
    // Builds a new object on every call, and the key is always looked up in BUNDLE_NAME. Because
    // RESOURCE_BUNDLE is loaded when the class is first used, the class fails to initialise if
    // that bundle cannot be found.
    return new SampleAppI18n(_key, BUNDLE_NAME);
  }
}
