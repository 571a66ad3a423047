/*
 * Names the argument keys that several operators share.
 */
package hec.metvue.commandline;

/**
 * Argument names shared by the operators, matched ignoring case.
 */
public enum CommonArguments {
    StartDate, EndDate, TimeZone
}
