package com.ixnebex.message;

import java.util.ResourceBundle;

import com.ixnebex.util.ActionInfo;

/**
 * The MessageI18n.java is used to create i18n UI components for Message Subsystem
 */
public class MessageI18n extends ActionInfo {

  //////////////////////////////////////////////////
  //Class variables
  //////////////////////////////////////////////////

  public static final String BROWSER_BUNDLE_NAME = "com.ixnebex.message.MessageProperties";
  /**
   * The bundle is loaded when the class initializes. If it is missing, class initialization fails,
   * so every getI18n call fails as well.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle(BROWSER_BUNDLE_NAME);
  private ResourceBundle localBundle;

  //////////////////////////////////////////////////
  //Constructors
  //////////////////////////////////////////////////

  /**
   * Constructs a MessageI18n with the specified name and resource bundle name.
   * @param name The name.
   * @param bundleName The resource bundle name.
   */
  protected MessageI18n(String name, String bundleName) {
    super(name, bundleName);
  }

  public static ActionInfo getI18n(String name) {
    // Builds a new instance on every call; nothing is cached between lookups.
    return new MessageI18n(name, BROWSER_BUNDLE_NAME);
  }
}
