/*
 * Makes a script button flat for toolbars. A listener on the button model shows the border only
 * while rollover is on, so it appears when the mouse hovers over the button.
 */
package hec.script;

import java.awt.Insets;

/** A script button for a toolbar: flat, its border shown while the mouse is over it. */
public class ScriptFlatButton extends ScriptJButton
{
	public ScriptFlatButton(ScriptIdentifier scriptId)
	{
		super(scriptId);
		setMargin(new Insets(1, 4, 1, 4));
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
	}
}
