/*
 * Refreshes the warnings on the owning GenericFileProjectionPanel after every change to the
 * listened document, calling updateWarnings for insertions, removals and attribute changes alike.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class WarningsDocumentListener implements DocumentListener
{

		final GenericFileProjectionPanel panel;

		WarningsDocumentListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void insertUpdate(DocumentEvent event)
		{
				panel.updateWarnings();
		}


		@Override
		public void removeUpdate(DocumentEvent event)
		{
				panel.updateWarnings();
		}


		@Override
		public void changedUpdate(DocumentEvent event)
		{
				panel.updateWarnings();
		}
}
