/*
 * On each tab change, shows the editor's projects menu only while the first tab (index 0) is
 * selected; any other tab, or no selection (index -1), hides it.
 */
package hec.watershed.client;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProjectsTabChangeListener implements ChangeListener {

	final JTabbedPane pane;
	final ConditionEditor editor;
	
	ProjectsTabChangeListener(ConditionEditor editor, JTabbedPane pane) {
		this.editor = editor;
		this.pane = pane;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		boolean val = pane.getSelectedIndex() == 0;
		editor.projectsMenu.setVisible(val);
	}

}
