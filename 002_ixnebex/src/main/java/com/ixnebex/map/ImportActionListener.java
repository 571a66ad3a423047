/*
 * Forwards a menu action to the stream alignment selection it was built with, which starts the
 * stream alignment import.
 */
package com.ixnebex.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener
{
	final StreamAlignmentSelection owner;
	
	ImportActionListener( StreamAlignmentSelection sas )
	{
		super();
		owner = sas;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.importAlignment();
	}

}
