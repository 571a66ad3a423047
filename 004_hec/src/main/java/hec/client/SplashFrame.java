/*
 * Builds a frame centred on the screen, with the title in large bold type above a version line; in
 * the shown code the frame is disposed only in windowClosingAction.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The program's name and version in a frame of its own while it starts; its close box closes it.
 */
public class SplashFrame extends JFrame {
    public SplashFrame(String title, String version) {
        super(title);
        // The close box does nothing by itself; closing is left to the window listener added
        // below, which is given this frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JLabel name = new JLabel(title, SwingConstants.CENTER);
        name.setFont(name.getFont().deriveFont(Font.BOLD, 22f));
        name.setBorder(BorderFactory.createEmptyBorder(30, 40, 10, 40));
        getContentPane().add(name, BorderLayout.CENTER);
        JLabel versionLabel = new JLabel("Version " + version, SwingConstants.CENTER);
        versionLabel.setBorder(BorderFactory.createEmptyBorder(0, 40, 30, 40));
        getContentPane().add(versionLabel, BorderLayout.SOUTH);
        addWindowListener(new SplashFrameWindowListener(this));
        // pack sizes the frame to its labels before it is centred, because centring needs the
        // final size.
        pack();
        setLocationRelativeTo(null);
    }

    /** The close box closes the frame. */
    void windowClosingAction(WindowEvent e) {
        dispose();
    }
}
