// Stand-in for the workspace type of hec.appInterface (HEC application library, not served by any registry).
package hec.appInterface;

/** An application's open workspace as AppDaddy hands it out. */
public interface AppWorkspace {
    /** The workspace's name as the title shows it. */
    String getTitleName();

    void setModified(boolean modified);
}
