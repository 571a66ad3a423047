/*
 * Static entry points for getting or creating work sessions and map panels. Each method checks
 * that the parent's storage node is a java.util.prefs.Preferences and then delegates to the
 * matching static method on WorkSession or MapPanelSettings. For any other node type it throws an
 * exception naming the node's class. Exceptions from the delegate reach the caller unchanged.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;

public class WorkspaceFactory {    
    
    /**
     * Fails when a session with this name already exists; the existing one is loaded only to build
     * the message.
     */
    public static IWorkSession createWorkSession (IWorkstationManager workstation,
                                            String name,
                                            List<ErrorMessage> errors)
        throws Exception {
        if (workstation.getNode() instanceof java.util.prefs.Preferences) {
            try {
                return WorkSession.createWorkSession(workstation, name, errors);
            }
            catch (Exception ex) {
                throw asException(ex);
            }
        }
        throw new Exception("Cannot find a session creation method based on the parent node type of " + workstation.getNode().getClass().getName());
    }
    
    /**
     * With createNew true a missing session is created; with false the session must already exist
     * or an exception is thrown.
     */
    public static IWorkSession getWorkSession (IWorkstationManager workstation,
                                        String name,
                                        List<ErrorMessage> errors, boolean createNew)
        throws Exception {
        if (workstation.getNode() instanceof java.util.prefs.Preferences) {
            try {
                return WorkSession.getWorkSession(workstation, name, errors, createNew);
            }
            catch (Exception ex) {
                throw asException(ex);
            }
        }
        throw new Exception("Cannot find a session creation method based on the parent node type of " + workstation.getNode().getClass().getName());

    }
    
    /**
     * Delegates to MapPanelSettings.createMapPanel with the session as parent; errors is passed
     * through unchanged.
     */
    public static IMapPanelSettings createMapPanel (IWorkSession session,
                                                  String name,
                                                  List<ErrorMessage> errors)
        throws Exception {
        if (session.getNode() instanceof java.util.prefs.Preferences) {
            try {
                return MapPanelSettings.createMapPanel(session, name, errors);
            }
            catch (Exception ex) {
                throw asException(ex);
            }
        }
        throw new Exception("Cannot find a map panel creation method based on the parent node type of " + session.getNode().getClass().getName());
    }
    
    /**
     * WorkSession.loadSettings calls this with createNew false for each stored panel name.
     */
    public static IMapPanelSettings getMapPanel (IWorkSession session,
                                        String name,
                                        List<ErrorMessage> errors, boolean createNew)
        throws Exception {
        if (session.getNode() instanceof java.util.prefs.Preferences) {
            try {
                return MapPanelSettings.getMapPanel(session, name, errors, createNew);
            }
            catch (Exception ex) {
                throw asException(ex);
            }
        }
        throw new Exception("Cannot find a map panel creation method based on the parent node type of " + session.getNode().getClass().getName());

    }

    /**
     * Returns the caught exception itself, so the catch blocks above rethrow it unchanged.
     */
    private static Exception asException(Exception ex) {
        return ex;
    }
}
