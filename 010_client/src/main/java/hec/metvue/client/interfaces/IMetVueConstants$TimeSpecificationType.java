/*
 * Time specification choices: none, absolute or relative.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$TimeSpecificationType { none, absolute, relative }
