/*
 * Runs one shared daemon thread that saves the browser's current project at a set interval
 * whenever it has unsaved changes. setSaveInterval starts the thread and wakes its loop. An
 * interval of zero or less parks the loop until the next call. After a failed save, no more
 * automatic saves are tried until a project-opened event clears the flag.
 */
package com.ixnebex.client;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectEventAdapter;
import com.ixnebex.model.Project;

public class ProjectAutoSaver extends Thread {

  private int saveInterval;
  private long lastSaveTime;
  boolean saveFailed;

  private static ProjectAutoSaver instance = new ProjectAutoSaver();

  public static ProjectAutoSaver getInstance() {
    return instance;
  }

  private ProjectAutoSaver() {
    super("ProjectAutoSaver");
    setPriority(3);
    setDaemon(true);

    Project.addStaticProjectListener(new ProjectEventAdapter() {
      public void projectOpened(ProjectEvent ev) {
        saveFailed = false;
      }
    });
  }

  public synchronized void setSaveInterval(int minutes) {
    saveInterval = minutes;
    lastSaveTime = System.currentTimeMillis();
    // The thread is started here, so it only runs once an interval has been set.
    if (!isAlive())
      start();
    notify();
  }

  public void run() {
    while (true) {
      if (saveInterval > 0) {
        synchronized(ProjectAutoSaver.this) {
          try {
            // The interval is in minutes, so 5 waits 300000 ms. A notify from setSaveInterval ends
            // the wait early, and the save check still runs.
            wait(saveInterval * 60 * 1000);
          }
          catch(InterruptedException ex) {
          }
        }

        Project project =
            Browser.getBrowserFrame().getCurrentProject();

        // Nothing is saved when the current project is the no-project placeholder.
        if (project == Project.getNoProject()) continue;

        if (project.isModified() || project.getModifiedManagers().size() > 0){
          if (!Browser.getBrowser().isSafeMode() && !saveFailed) {
            if (!Browser.getBrowserFrame().saveProjectAction()) {
              saveFailed = true;
            }
          }
          lastSaveTime = System.currentTimeMillis();
        }
      }
      else {
        synchronized(ProjectAutoSaver.this) {
          try {
            wait();
          }
          catch(InterruptedException ex) {
          }
        }
      }
    }
  }

}
