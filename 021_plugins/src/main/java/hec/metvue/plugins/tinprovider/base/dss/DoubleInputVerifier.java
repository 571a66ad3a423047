/*
 * Validates a Swing text field as a number: blank text or text that parses as a double passes,
 * anything else fails.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class DoubleInputVerifier extends InputVerifier
{

	public DoubleInputVerifier()
	{
	}


	@Override
    public boolean verify(JComponent input)
	{
		try
		{
			// Any component that is not a JTextField makes this cast throw, and the catch turns
			// that into false.
			JTextField component = (JTextField)input;			
			if (component.getText().trim().isEmpty())
			{
				return true;
			}

			Double.parseDouble(component.getText());
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}


}
