/*
 * Passes a Swing text field whose text is blank or parses as a double; other text, or a component
 * that is not a JTextField, fails.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class DoubleTextFieldVerifier extends InputVerifier {

	@Override
	public boolean verify(JComponent input) {
		try
		{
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
