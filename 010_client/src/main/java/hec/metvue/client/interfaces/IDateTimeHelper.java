/*
 * Declares no members; duration units and formatting live in IDateTimeHelper$DURATIONCHOICES.
 */
package hec.metvue.client.interfaces;

public interface IDateTimeHelper {
}
