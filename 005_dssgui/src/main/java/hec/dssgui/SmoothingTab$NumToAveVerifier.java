/*
 * Checks the smoothing tab's Number to Average Over field: text must pass the general integer
 * check, then be empty or odd and above 2 (3 and 5 pass, 1 and 4 fail), else a warning is shown
 * and focus stays.
 */
package hec.dssgui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.swing.RmaJIntegerField;
import rma.swing.text.RmaIntegerVerifier;

class SmoothingTab$NumToAveVerifier extends InputVerifier
{
	final SmoothingTab tab;
	
	SmoothingTab$NumToAveVerifier( SmoothingTab tab )
	{
		super();
		this.tab = tab;
	}
	public boolean verify(JComponent jComp)
	{
		RmaJIntegerField field = (RmaJIntegerField)jComp;
		try
		{
			// Detached while checking so the warning dialog's focus change cannot re-enter verify;
			// the finally block reattaches it on every return.
			field.setInputVerifier(null);
			if (RmaIntegerVerifier.getVerifier().verify(jComp) == false) return false;
	
			if (field.getText().length() == 0) return true;
			
			if (field.getValue() % 2 == 1 && field.getValue() > 2)
			{
				return true;
			}
			else
			{
				JOptionPane.showMessageDialog(field,"Number to Average Over must be odd and greater than 2","Warning",JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		finally
		{
			field.setInputVerifier(this);
		}	
	}
}
