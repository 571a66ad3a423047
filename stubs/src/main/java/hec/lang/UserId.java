// Stand-in for hec.lang.UserId (HEC library, not served by any registry): who runs the program.
package hec.lang;

/** The user running the program. */
public final class UserId {
    private UserId() {
    }

    /** The system user name. */
    public static String getUserId() {
        return System.getProperty("user.name");
    }
}
