/*
 * Binds the F1 key of a window or Swing component to a dialog that names the program and the help
 * topic passed in. A window gets the binding on its root pane, a JComponent gets it directly, and
 * any other component is left alone.
 */
package hec.dssgui;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * Context help of the browser's windows: F1 in a window names its help topic.
 */
public class Help {

	/** Binds F1 in the window (or component) to its topic number. */
	public static void setHelp(Component component, String topic) {
		JComponent target = component instanceof RootPaneContainer ? ((RootPaneContainer) component).getRootPane()
				: component instanceof JComponent ? (JComponent) component : null;
		if (target == null) {
			return;
		}
		// WHEN_IN_FOCUSED_WINDOW makes F1 work whichever child of the window holds the focus.
		target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		target.getActionMap().put("help", new javax.swing.AbstractAction() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JOptionPane.showMessageDialog(component, ListSelection._programName + " help topic " + topic,
						"Help", JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}
}
