/*
 * Shutdown-hook thread that flushes one XmlPreferences store as the JVM exits and logs the outcome
 * with the store's file.
 */
package hec.metvue.gui.prefs;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class Flush java file preferences thread. This is to be set using
 *  <p>
 *  <code> Runtime.getRuntime().addShutdownHook(new FlushOnExitThread(this)); </code>
 *  </p>
 */
class FlushOnExitThread extends Thread {

    final XmlPreferences preferences;

    FlushOnExitThread(XmlPreferences prefs) {
        this.preferences=prefs;
    }

    @Override
    public void run() {
        try {
            preferences.flush();
            Logger.getLogger(preferences.getClass().getName()).log(Level.INFO,"Saved profile settings for "+ preferences.file);
        } catch (Exception ex) {
            Logger.getLogger(preferences.getClass().getName()).log(Level.SEVERE,"Saved profile settings for " + preferences.file,ex);
            // Any Exception, unchecked ones included, is logged and then wrapped, since run()
            // cannot throw checked exceptions.
            throw new IllegalStateException(ex);
        } catch (Throwable ex) {
            Logger.getLogger(preferences.getClass().getName()).log(Level.SEVERE,"Saved profile settings for " + preferences.file,ex);
            // Only Errors and other non-Exception throwables reach here; they are rethrown
            // unchanged after logging.
            throw ex;
        }
    }
}
