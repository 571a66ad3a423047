/*
 * Runnable that repaints the component it was given and does nothing when that component is null;
 * it changes no state of its own.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.Component;

class ProjectionRepaintTask implements Runnable
{
  final ProjectionPanel panel;
  final Component component;
  
  ProjectionRepaintTask(ProjectionPanel projPan, Component comp)
  {
    panel = projPan;
    component = comp;
  }
    
  @Override
  public void run()
  {
      // the component may be null
      if (null!=component) 
      { 
          component.repaint(); 
      }
  }
}
