/*
 * Ties a button to the identifier of the script it stands for, so an action handler can get the
 * script back through getScriptIdentifier.
 */
package hec.script;

import javax.swing.JButton;

/** A button that stands for a script (its name on it, its description as tool tip). */
public class ScriptJButton extends JButton
{
	private final ScriptIdentifier _scriptId;

	public ScriptJButton(ScriptIdentifier scriptId)
	{
		super(scriptId.getName());
		_scriptId = scriptId;
		String description = scriptId.getDescription();
		// An empty or null description falls back to the script's name as the tool tip.
		setToolTipText(description == null || description.isEmpty() ? scriptId.getName() : description);
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _scriptId;
	}

	@Override
	public String toString()
	{
		return _scriptId.getName();
	}
}
