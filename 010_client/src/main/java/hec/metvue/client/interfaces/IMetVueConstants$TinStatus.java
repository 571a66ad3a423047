/*
 * Seven TIN status values, from LOADING through NONE, in declaration order.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$TinStatus { LOADING, DRAWING, INPUT, FILLED, EDITTED, COMPUTED, NONE }
