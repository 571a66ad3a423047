/*
 * Opens the GeoLabel editor from a menu or toolbar command, and turns the command on or off as
 * projects open and close. Each run scans the project tree's active managers for a
 * GeoLabelManager. It then shows a new editor on the frame's desktop that lists every
 * GeoLabelManager of the current project. The enabled state changes only through projectOpened and
 * projectClosed, so it tracks projects only while this action is registered as a project listener.
 */
package com.ixnebex.examples.sampleApp.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.ui.GeoLabelEditor;
import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class EditGeoLabelManagerAction extends BrowserAction implements
    ProjectListener
{
  private static final long serialVersionUID = 8981426649808295453L;

  public EditGeoLabelManagerAction(String name, Icon icon)
  {
    super(name, null, "editGeoLabelAction");
    putValue(Action.SMALL_ICON, icon);
    setNeedsProject(true);
  }

  /**
   * Opens the GeoLabel editor.
   */
  public void actionPerformed(ActionEvent e)
  {
    editGeoLabelAction();
  }

  public void editGeoLabelAction()
  {
    BrowserFrame frame = Browser.getBrowserFrame();

    // Use the last active GeoLabelManager, if any.
    List managers = frame.getProjectTree().getActiveManagers();
    GeoLabelManager glm = null;
    // With several active GeoLabelManagers the loop keeps overwriting glm, so the last one in the
    // list wins. With none, glm stays null and is still passed to fillForm.
    for (int i = 0; i < managers.size(); i++)
    {
      Object m = managers.get(i);
      if (m instanceof GeoLabelManager)
      {   
        glm = (GeoLabelManager)m;
      }
    }
    
    GeoLabelEditor editor = new GeoLabelEditor();

    editor.setSelectionList(Project.getCurrentProject().getManagerListForType(GeoLabelManager.class.getName()));
    editor.fillForm(glm);
    frame.getDesktop().add(editor, 2);
    // pack sizes the internal frame to its contents before it is shown.
    editor.pack();
    editor.setVisible(true);

    try
    {
      // If a listener vetoes the selection, the stack trace is printed and the editor stays open
      // but unselected.
      editor.setSelected(true);
    } catch (PropertyVetoException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Enables the action for an opened project.
   */
  public void projectOpened(ProjectEvent event)
  {
    setEnabled(true);
  }

  /**
   * Disables the action for a closed project.
   */
  public void projectClosed(ProjectEvent event)
  {
    setEnabled(false);
  }

  /**
   * Unused ProjectListener methods.
   */
  public void projectLoaded(ProjectEvent event) {}

  public void projectSaved(ProjectEvent event) {}

  public void childProjectOpened(ProjectEvent event) {}

  public void childProjectClosed(ProjectEvent event) {}
}
