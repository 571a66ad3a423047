/*
 * The callback has no arguments and does not say which script changed.
 */
package hec.script;

/** Hears that a script editor saved or deleted a script. */
public interface ScriptEventListener
{
	void scriptsChanged();
}
