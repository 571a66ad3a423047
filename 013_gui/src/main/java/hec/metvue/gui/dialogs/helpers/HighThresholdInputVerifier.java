/*
 * Checks a JFormattedTextField's number against the editor's jSpinnerHiVisibilityThresh value as
 * an exclusive upper bound and getMinValueAllowed as an inclusive lower bound, then sets a tooltip
 * reason and the editor's error or normal background.
 */
package hec.metvue.gui.dialogs.helpers;

import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class HighThresholdInputVerifier extends InputVerifier
{
	final VisibilityThresholdEditor editor;

	protected HighThresholdInputVerifier(VisibilityThresholdEditor editor)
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
			// Any other component type passes and gets the normal background.
			if( c instanceof JFormattedTextField )
			{
				double value = NumberFormat.getInstance().parse( ( (JFormattedTextField)c ).getText() ).doubleValue();
				double max = ( (Double)editor.jSpinnerHiVisibilityThresh.getValue() ).doubleValue();
				if( value >= max )
				{
					c.setToolTipText( "Cannot be greater than or equal to the specified maximum (" + max + ")" );
					retValue = false;
				}
				// Both checks run, and when both fail this tooltip replaces the first; with max
				// 10, 10 fails and 9.9 passes.
				if( value < editor.getMinValueAllowed() )
				{
					c.setToolTipText( "Cannot be less than " + editor.getMinValueAllowed() );
					retValue = false;
				}
			}
		}
		catch( Exception e )
		{
			// Text that NumberFormat cannot parse ends up here.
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
