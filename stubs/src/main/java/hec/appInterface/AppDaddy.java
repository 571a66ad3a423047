// Stand-in for hec.appInterface.AppDaddy (HEC application library, not served by any registry): where code finds the running application's frame and workspace.
package hec.appInterface;

import java.awt.Window;

/**
 * Holds the running application's main frame and open workspace, set by the application as they change.
 */
public final class AppDaddy {
    private static Window frame;
    private static AppWorkspace workspace;
    private static AppInterface app;

    private AppDaddy() {
    }

    public static Window getFrame() {
        return frame;
    }

    public static void setFrame(Window f) {
        frame = f;
    }

    /** The running application, or null. */
    public static AppInterface getApp() {
        return app;
    }

    public static void setApp(AppInterface a) {
        app = a;
    }

    /** The open workspace, or null. */
    public static AppWorkspace getWorkspace() {
        return workspace;
    }

    public static void setWorkspace(AppWorkspace w) {
        workspace = w;
    }
}
