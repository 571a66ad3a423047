/*
 * Four filter inclusion rules: start time, end time, union or intersection.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$FilterInclusionType { StartTime, EndTime, Union, Intersection }
