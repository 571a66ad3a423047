// Stand-in for hec.security.HecSecurityManager (HEC sign-in and permission service, not rebuilt): a plain stand-in that grants every permission.
package hec.security;

/**
 * The permission service of the client: this stand-in has no sign-in and grants each module's actions.
 */
public final class HecSecurityManager {
    /** The answer for a granted permission. */
    public static final int GRANTED = 4;
    private static final HecSecurityManager INSTANCE = new HecSecurityManager();

    private HecSecurityManager() {
    }

    public static HecSecurityManager getSecurityManager() {
        return INSTANCE;
    }

    /** GRANTED: there is no permission store. */
    public int checkPermission(String module, String action) {
        return GRANTED;
    }
}
