/*
 * Three image projection choices: SHG, HRAP or wkt.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$ImageProjectionType { SHG, HRAP, wkt }
