/*
 * Five fixed constants, one per change applied to maps.
 */
package hec.metvue.nb.actions;

/**
 * What a MapModifyAction does to its maps.
 */
public enum ActionType {
    Remove, Activate, Deactivate, makeAvg, makeBase
}
