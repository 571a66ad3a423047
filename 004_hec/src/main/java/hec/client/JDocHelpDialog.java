/*
 * Embeds a JavaFX WebView in a Swing dialog to browse JavaDoc pages. The constructor builds the
 * Swing window around an empty JFXPanel and queues JDocHelpDialogTask onto the JavaFX thread.
 * initWebView, which must run on that thread, creates the view, registers the location and load
 * listeners and loads the page. linkActivated and pageLoaded queue their text changes onto the
 * Swing event thread, so they can be called from the JavaFX thread. getTitle turns an address into
 * a class name.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import rma.swing.RmaJDialog;

/**
 * Shows a JavaDoc page (of the folder JavaDocParser.getJavaDocHome names) in a web view: links are followed, the
 * title names the class (and member) shown, the address field the page, the status line when it has loaded.
 */
public class JDocHelpDialog extends RmaJDialog {
    private final JFXPanel _fxPanel;
    private final JTextField _location = new JTextField();
    private final JLabel _status = new JLabel(" ");
    private final URL _page;

    public JDocHelpDialog(Frame owner, URL page) {
        super(owner, "JavaDoc", false);
        _page = page;
        // Keeps the JavaFX runtime alive after its last window closes, so a later dialog can still
        // run JavaFX work.
        Platform.setImplicitExit(false);
        // Constructing a JFXPanel starts the JavaFX runtime, and that must happen before
        // Platform.runLater is used below.
        _fxPanel = new JFXPanel();
        _fxPanel.setPreferredSize(new Dimension(800, 600));
        _location.setEditable(false);
        getContentPane().add(_location, BorderLayout.NORTH);
        getContentPane().add(_fxPanel, BorderLayout.CENTER);
        getContentPane().add(_status, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        Platform.runLater(new JDocHelpDialogTask(this));
    }

    /** Makes the web view (on the JavaFX thread) and loads the page. */
    void initWebView() {
        WebView view = new WebView();
        WebEngine engine = view.getEngine();
        // Both listeners are registered before load, so the first page's address and load-state
        // changes are not missed.
        engine.locationProperty().addListener(new JDocHelpLocationListener(this));
        engine.getLoadWorker().stateProperty().addListener(new JDocHelpLoadListener(this));
        _fxPanel.setScene(new Scene(view));
        engine.load(_page.toExternalForm());
    }

    /**
     * The class (and member) a JavaDoc address shows: ".../javaDocs/hec/io/Identifier.html#getPath()" is
     * "hec.io.Identifier.getPath()"; an address outside the JavaDoc folder gives its file name.
     */
    static String getTitle(String location) {
        String path = location.replace('\\', '/');
        String member = null;
        int hash = path.indexOf('#');
        if (hash >= 0) {
            member = path.substring(hash + 1);
            path = path.substring(0, hash);
        }
        if (path.endsWith(".html")) {
            path = path.substring(0, path.length() - 5);
        }
        String home = JavaDocParser.getJavaDocHome().replace('\\', '/');
        // An empty home is skipped because indexOf("") is 0, which would treat every path as lying
        // inside it.
        int at = home.isEmpty() ? -1 : path.indexOf(home);
        // Inside home, the rest of the path becomes a dotted name. Otherwise only the file name
        // after the last '/' is kept, or the whole path if it has no '/'. A trailing '#' with
        // nothing after it gives the class alone.
        String cls = (at >= 0 ? path.substring(at + home.length()) : path.substring(path.lastIndexOf('/') + 1))
                .replace('/', '.');
        return member == null || member.isEmpty() ? cls : cls + "." + member;
    }

    /** Shows the address of the page a link went to. */
    void linkActivated(URL url) {
        SwingUtilities.invokeLater(() -> {
            _location.setText(url.toExternalForm());
            _status.setText("Loading...");
        });
    }

    /** Tells that the page has loaded. */
    void pageLoaded() {
        SwingUtilities.invokeLater(() -> _status.setText("Done"));
    }
}
