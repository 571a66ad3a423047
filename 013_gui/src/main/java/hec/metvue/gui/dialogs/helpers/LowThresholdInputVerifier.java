/*
 * Checks a JFormattedTextField's number against the editor's jSpinnerLoVisibilityThresh value as
 * an exclusive lower bound and getMaxValueAllowed as an inclusive upper bound, then sets a tooltip
 * reason and the editor's error or normal background.
 */
package hec.metvue.gui.dialogs.helpers;

import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class LowThresholdInputVerifier extends InputVerifier
{
	final VisibilityThresholdEditor editor;

	protected LowThresholdInputVerifier(VisibilityThresholdEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public boolean verify( JComponent c )
	{
		boolean retValue = true;
		c.setToolTipText( null );
		try
		{
			if( c instanceof JFormattedTextField )
			{
				double value = NumberFormat.getInstance().parse( ((JFormattedTextField)c).getText() ).doubleValue();
				double min = ((Double)editor.jSpinnerLoVisibilityThresh.getValue()).doubleValue();
				// Zero is exempt from the lower bound: with min 5, the values 0 and 5.1 pass,
				// while 3 and 5 fail.
				if( value <= min && value != 0 )
				{
					c.setToolTipText( "Cannot be less than or equal to the specified minimum(" + min + ")" );
					retValue = false;
				}
				// Both checks run, and when both fail this tooltip replaces the first.
				if( value > editor.getMaxValueAllowed() )
				{
					c.setToolTipText( "Cannot be greater than " + editor.getMaxValueAllowed() );
					retValue = false;
				}
			}
		}
		catch( Exception e )
		{
			// Text that NumberFormat cannot parse ends up here, and any other component type
			// passes.
			c.setToolTipText( "Value is invalid: " + e.getMessage() );
			retValue = false;
		}
		if( !retValue )
		{
			c.setBackground( editor._errorColor );
		}
		else
		{
			c.setBackground( editor._spinnerColor );
		}
		return retValue;
	}
}
