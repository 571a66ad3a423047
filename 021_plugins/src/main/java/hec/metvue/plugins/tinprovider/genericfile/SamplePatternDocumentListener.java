/*
 * Recomputes the sample pattern on the owning GenericFileProjectionPanel whenever the listened
 * document changes, treating insertions, removals and attribute changes alike by calling
 * setSamplePattern.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SamplePatternDocumentListener implements DocumentListener
{

		final GenericFileProjectionPanel panel;

		SamplePatternDocumentListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
				panel.setSamplePattern();
		}


		@Override
		public void removeUpdate(DocumentEvent e)
		{
				panel.setSamplePattern();
		}


		@Override
		public void changedUpdate(DocumentEvent e)
		{
				panel.setSamplePattern();
		}
}
