/*
 * Names the three targets a command can address: App, Session, MapPanel.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$CommandTarget { App, Session, MapPanel }
