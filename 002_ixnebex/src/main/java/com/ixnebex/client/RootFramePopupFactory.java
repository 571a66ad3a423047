package com.ixnebex.client;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

final class RootFramePopupFactory extends PopupFactory {
	
    /**
	 * Default constructor
	 */
	public RootFramePopupFactory() {
	}
    
	/**
	 * Popups for owners in an inactive window are created on the shared root frame.
	 */
	@Override
	public Popup getPopup(Component	owner, 
						  Component contents, 
						  int 		x, 
						  int 		y) {
		// The owner must lie inside a window. Only when that window is inactive does the shared
		// root frame become the popup owner. The x and y screen position is passed on unchanged
		// either way.
		Window	w = SwingUtilities.getWindowAncestor(owner);
		if (w.isActive()) {
			return super.getPopup(owner, contents, x, y);
		} else {
			return super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
		}		
	}
	
}
