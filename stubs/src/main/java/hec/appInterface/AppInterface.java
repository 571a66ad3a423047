// Stand-in for hec.appInterface.AppInterface (HEC application library, not served by any registry): the running application as code reaches it through AppDaddy.
package hec.appInterface;

/**
 * The running application, as far as library code needs it: where errors are posted.
 */
public interface AppInterface {
    /** Shows an error to the user. */
    void postError(String message, String title);
}
