/*
 * Holds the text of one script; setScript replaces that text.
 */
package hec.script;

/** A Jython script: its text, which the script engine runs. */
public interface Script
{
	/** @return the script's text */
	String getScript();

	void setScript(String script);
}
