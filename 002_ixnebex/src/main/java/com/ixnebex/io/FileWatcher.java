package com.ixnebex.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Provides a simple polling mechanism that monitors files to see if they have changed, and notifies a listener if
 * they have.
 */
public class FileWatcher {
  private Timer timer;

  /**
   * Keyed by File, whose equals compares path strings, so two spellings of one file are watched
   * separately.
   */
  Map<File, WatchEntry> watchedFiles = new Hashtable();

  public FileWatcher(long pollingRateInMillis) {
    // A daemon thread, so the timer alone never keeps the JVM running.
    timer = new Timer(true); // Daemon timer
    // The first check runs at once, then every pollingRateInMillis.
    timer.schedule(new WatcherTask(this), 0, /* Run first occurrence immediately */
    pollingRateInMillis);
  }

  public void stop() {
    // A cancelled Timer cannot be restarted, so this watcher stays stopped.
    timer.cancel();
  }

  public void addFile(File file, FileListener listener) {
    synchronized (watchedFiles) {
      WatchEntry entry = watchedFiles.get(file);
      if (entry==null) {
        // -1 marks a file that was absent when first added.
        long lastModifiedTime = file.exists() ? file.lastModified() : -1;
        watchedFiles.put(file,new WatchEntry(this, listener, lastModifiedTime));
      }
      else {
        // Held weakly, so callers must keep their own reference or the listener may be collected.
        entry.listeners.add(new WeakReference(listener)); 
      }
    }
  }

  public void removeFile(File file) {
    synchronized (watchedFiles) {
      watchedFiles.remove(file);
    }
  }
  
  public void removeListener(File file, FileListener listener) {
    synchronized(watchedFiles) {
        WatchEntry entry = watchedFiles.get(file);
        if (entry == null) {
            return;
        }
        Iterator iter = entry.listeners.iterator();
        while(iter.hasNext()) {
            // Matches by identity and removes only the first match.
            if (((WeakReference)iter.next()).get() == listener) {
                iter.remove();
                break;
            }
        }
        // The entry goes away with its last listener.
        if (entry.listeners.size()==0) {
            watchedFiles.remove(file);
        }
    }
  }
  
  public void updateLastModified(File file,long lastModTime) {
      synchronized(watchedFiles) {
          WatchEntry entry = watchedFiles.get(file);
          if (entry!=null) {
            entry.lastModified= lastModTime;
          }
      }
  
  }

  // Watches the paths named as arguments (else the working folder) and keeps running.
  public static void main(String[] args) {

    // Check the files in the list every second.
    FileWatcher watcher = new FileWatcher(1000);
    for (String path : args.length > 0 ? args : new String[] {"."}) {
      watcher.addFile(new File(path),
          new FileChangeAdapter(watcher, null));
    }
    // The loop keeps the JVM alive, since the timer thread is a daemon.
    while (true) {

    }

  }
}
