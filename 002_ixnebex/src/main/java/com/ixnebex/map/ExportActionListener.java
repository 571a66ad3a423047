/*
 * Forwards a menu action to the stream alignment selection it was built with, which starts the
 * stream alignment export.
 */
package com.ixnebex.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
{
	final StreamAlignmentSelection owner;
	
	ExportActionListener( StreamAlignmentSelection sas )
	{
		super();
		owner = sas;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.exportAlignment();
	}

}
