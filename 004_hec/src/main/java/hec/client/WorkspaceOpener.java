/*
 * Opens a workspace through an RmiApp session on whatever thread runs it, reports progress to a
 * display, and installs the result as the client application's workspace. Callers set the request
 * with setOpenWorkspace and then run it; run shows a wait cursor, dispatches on callType, signals
 * workComplete and restores the cursor. openWorkspace closes any open workspace and asks the
 * session for a new one, by a direct call when local or through a callback progress service when
 * remote. It then wraps the result in a ClientWorkspace and refreshes the frame, logging each
 * stage's timing at fine level.
 */
package hec.client;

import hec.callback.services.generic.ClientFactory;
import hec.callback.services.generic.ClientService;
import hec.callback.util.CallbackLookupUtil;
import hec.csinterface.RmiProgress;
import hec.io.Identifier;
import hec.msgsystem.Msg;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.Serializable;

import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;

/**
 * Thread to open the workspace in a background thread while
 * the callbacks come in to the UI thread.
 */
public class WorkspaceOpener implements Runnable {
  private final static MarkingClassLogger logger = MarkingClassLogger.forMarkingClass(WorkspaceLoadTimeLoggingMarker.class);

  /**
   * The only call type that run handles; callType stays 0 until setOpenWorkspace sets it, and
   * until then run only prints that the type is unknown.
   */
  public final static int OPEN_WORKSPACE = 1;
  Identifier wid;
  /**
   * Only the remote path passes _key, and only the local path passes _remoteWrapper.
   */
  String _key;
  boolean _local;
  /**
   * Server workspace from the last successful open, read back through getRmiWorkspace.
   */
  RmiWorkspace _rmiWorkspace = null;
  RmiApp _sess = null;
  RmiProgressImpl progress = null;
  RMIProgressDisplay display = null;
  int callType = 0;
  RemoteWrapper _remoteWrapper = null;

  public WorkspaceOpener(RmiProgressImpl progressImpl) {
    progress = progressImpl;
    // The display is read from the progress object once, here.
    display = progressImpl.getDisplay();
  }

  public void setOpenWorkspace(Identifier name, String key, boolean local,
      RmiApp sess, RemoteWrapper wrapper) {
    wid = name;
    _key = key;
    _local = local;
    _sess = sess;
    callType = OPEN_WORKSPACE;
    _remoteWrapper = wrapper;

  }

  @Override
  public void run() {
    HecClientFrame f = ClientApp.frame();
    if(f != null) {
      f.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }
    switch(callType) {
    case OPEN_WORKSPACE:
      openWorkspace();
      break;
    default:
      System.out.println("Unknown call type to process");
    }
    // Reached whether openWorkspace returned true or false, so the display is told the work ended
    // either way; an exception rethrown from openWorkspace skips both this call and the cursor
    // reset.
    display.workComplete();
    if(f != null) {
      f.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  private boolean openWorkspace() {
    long t0, t1, t2, t3, t5, t6;
    t0 = System.currentTimeMillis();

    try {
      logger.atFine().log("RmiCall Thread=%s",Thread.currentThread().toString()); 

      if(display instanceof RMIProgressDialog) {

        ((RMIProgressDialog)display).setSystemClosable(false);
      }

      if(ClientApp.Workspace() != null) {
        display.printMessage("Closing previous workspace\n");
        t1 = System.currentTimeMillis();

        // If the frame does not close the current workspace, nothing new is opened.
        if(!ClientApp.frame().closeWorkspace()) {
          return false;
        }
        t2 = System.currentTimeMillis();
        logger.atFine().log("time to close previous watershed %s ms", (t2-t1)); 

      }
      if(display instanceof RMIProgressDialog) {
        ((RMIProgressDialog)display).setTitle("Opening Workspace " +
            wid.getName());
      }
      t1 = System.currentTimeMillis();
      try {
        if(_local) {
          _rmiWorkspace = _sess.openWorkspace(ClientApp.app().getUser(),
              wid, null, _remoteWrapper);

        }
        else {
          ClientService service = null;
          try {
                  // The session issues a progress handle, and the factory found under
                  // hec/rmiprogress binds that handle to the local progress object as an
                  // RmiProgress service; the same handle then goes to openWorkspace.
                  Serializable progressHandle = _sess.createProgressHandle();
                  ClientFactory clientFactory = CallbackLookupUtil.findInstance("hec/rmiprogress",
                                                                                ClientFactory.class);
                  service = clientFactory.getInstance(
                  progressHandle, progress, RmiProgress.class);

            _rmiWorkspace = _sess.openWorkspace(ClientApp.app().getUser(),
                progressHandle, wid, _key);
          } finally {
            // The service is shut down after the open returns or throws, so it exists only for the
            // length of this call.
            if (service != null) {
              service.shutdown();
            }
          }
        }
      }
      catch(Exception e) {
        // Any failure while opening shows an error box and returns false; a workspace closed above
        // stays closed.
        ClientApp.app().errMsgBox(new Msg("Error getting opening Workspace  " +
            e, 1));
        e.printStackTrace();
        return false;
      }
      t2 = System.currentTimeMillis();
      logger.atFine().log("time create RmiWorkspace %s ms", (t2-t1)); 

      if(_rmiWorkspace == null) {
        System.out.println(
            "openWorkspace:failed to get RmiWorkspace from server");
        return false;
      }

      display.printMessage("Creating Client Workspace\n");
      t2 = System.currentTimeMillis();
      ClientApp.setWorkspace(new ClientWorkspace(ClientApp.app(),
          _rmiWorkspace));
      t3 = System.currentTimeMillis();
      logger.atFine().log("time time create ClientWorkspace %s ms", (t3-t2)); 

      // Progress is set to 30 once the client workspace exists and to 100 after the frame is
      // refreshed; no other values are set here.
      display.setProgress(30);
      HecClientFrame f = ClientApp.frame();
      t3 = System.currentTimeMillis();
      if(f != null) {
        
        f.updateTitle();
        f.resetWorkspace();
        f.printMessage("\n" + (_local ? "Local " : "Remote ") + "Workspace " +
                wid.getName() + " opened"
                );
      }
      t5 = System.currentTimeMillis();
      logger.atFine().log("time to resetWorkspace %s ms", (t5-t3)); 

      display.setProgress(100);

      t6 = System.currentTimeMillis();
      logger.atFine().log( "total time to openWorkspace %s ms"
                         , t6 - t0);
      // toFront is deferred to the event thread through ToFrontTask and runs after the events
      // already queued there.
      EventQueue.invokeLater(new ToFrontTask(this, f));
      return true;
    } catch (Exception ex) {
      // Any exception escaping the steps above is rethrown unchanged through unwrap, so checked
      // exceptions propagate without being wrapped or declared.
      throw unwrap(ex);
    }
  }

  public RmiWorkspace getRmiWorkspace() {
    return _rmiWorkspace;
  }

  @Override
  public void finalize() {
  }

  /**
   * Rethrows the given throwable unchanged, without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException unwrap(Throwable thrown) throws T {
    // The cast to T is erased at run time and never fails; the RuntimeException return type exists
    // only so callers can write throw unwrap(ex), since this method never returns normally.
    throw (T) thrown;
  }
}
