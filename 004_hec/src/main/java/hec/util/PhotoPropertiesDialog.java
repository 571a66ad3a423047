/*
 * A modal dialog that keeps photos as two parallel lists: names in the JList's model and locations
 * in _locations, with every add and remove updating both at the same index. viewImage shows the
 * selected photo scaled into the viewer label. When there is more than one photo, a Swing timer
 * then moves to the next one every SHOW_SECONDS, and pause toggles that timer. okayButton and
 * cancelButton stop the timer, set the canceled flag and hide the dialog, so the caller reads
 * isCanceled and getPhotos after setVisible returns.
 */
package hec.util;

import hec.heclib.dss.HecDssImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Edits a list of photos: each has a name and the place its image is kept, an image file or an image record of a
 * DSS file written "file:pathname". Photos are added from image files or picked in the DSS browser ("Browse DSS"),
 * shown one after another (View; Pause stops and restarts the showing) and kept with OK.
 */
public class PhotoPropertiesDialog extends RmaJDialog {
    /** Seconds each photo is shown when several are viewed. */
    static final int SHOW_SECONDS = 3;

    /**
     * This flag is only passed on to the DSS browser.
     */
    private final boolean _networked;
    private final DefaultListModel<String> _names = new DefaultListModel<>();
    /**
     * Has the same order and size as _names, kept in step by addItem and removeSelected.
     */
    private final List<String> _locations = new ArrayList<>();
    private final JList<String> _list = new JList<>(_names);
    private final JLabel _viewer = new JLabel("", SwingConstants.CENTER);
    /**
     * Calls showNext on each tick; it is started only when there are two or more photos.
     */
    private final Timer _timer = new Timer(SHOW_SECONDS * 1000, e -> showNext());
    /**
     * Index of the photo on view, -1 before any photo has been shown.
     */
    private int _shown = -1;
    /**
     * Starts true, so the dialog reads as canceled unless okayButton ran.
     */
    private boolean _canceled = true;

    /**
     * @param parent the owner window; may be null
     * @param networked whether the DSS browser opens files of the server
     */
    public PhotoPropertiesDialog(Frame parent, boolean networked) {
        super(parent, "Photo Properties", true);
        _networked = networked;
        JPanel listPanel = new JPanel(new BorderLayout(5, 5));
        JScrollPane listScroll = new JScrollPane(_list);
        listScroll.setPreferredSize(new Dimension(360, 240));
        listPanel.add(listScroll, BorderLayout.CENTER);
        JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JButton fileButton = new JButton("Add File...");
        fileButton.addActionListener(e -> addFile());
        JButton dssButton = new JButton("Browse DSS...");
        dssButton.addActionListener(e -> new PhotoPropertiesDialog$DssBrowse(this, _networked));
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(e -> removeSelected());
        addPanel.add(fileButton);
        addPanel.add(dssButton);
        addPanel.add(removeButton);
        listPanel.add(addPanel, BorderLayout.SOUTH);

        _viewer.setPreferredSize(new Dimension(320, 240));
        _viewer.setBorder(BorderFactory.createEtchedBorder());
        ButtonCmdPanel viewButtons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        viewButtons.getButton(ButtonCmdPanel.OK_BUTTON).setText("View");
        viewButtons.getButton(ButtonCmdPanel.CANCEL_BUTTON).setText("Pause");
        viewButtons.addCmdPanelListener(new PhotoPropertiesDialog$3(this));
        JPanel viewPanel = new JPanel(new BorderLayout(5, 5));
        viewPanel.add(_viewer, BorderLayout.CENTER);
        viewPanel.add(viewButtons, BorderLayout.SOUTH);

        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new PhotoPropertiesDialog$4(this));
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(listPanel, BorderLayout.WEST);
        content.add(viewPanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Adds a photo: its name and where its image is kept (a file, or "dssFile:pathname"). */
    public void addItem(String name, String location) {
        _names.addElement(name);
        _locations.add(location);
    }

    /** The photos kept, each {name, location}, in the order of the list. */
    public List<String[]> getPhotos() {
        List<String[]> photos = new ArrayList<>();
        for (int i = 0; i < _names.size(); i++) {
            photos.add(new String[] {_names.get(i), _locations.get(i)});
        }
        return photos;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    private void addFile() {
        JFileChooser chooser = new JFileChooser();
        // The filter offers every suffix that the installed ImageIO readers accept.
        chooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The name defaults to the file name without its extension.
            addItem(RMAIO.getFileNameNoExtension(file.getPath()), file.getPath());
        }
    }

    private void removeSelected() {
        int i = _list.getSelectedIndex();
        // Both lists drop the same index, so they stay aligned.
        if (i >= 0) {
            _names.remove(i);
            _locations.remove(i);
        }
    }

    /**
     * Reads the image of a location: an image file, or the image record "dssFile:pathname" of a DSS file.
     * @throws IOException when there is no image there
     */
    static BufferedImage readImage(String location) throws IOException {
        // The search starts at index 2 so that a drive letter such as C:/ is not taken as the
        // separator. For example, "d.dss:/A/B/C" splits into the file d.dss and the pathname
        // /A/B/C, keeping the leading slash.
        int sep = location.indexOf(":/", 2);
        if (sep < 0) {
            BufferedImage image = ImageIO.read(new File(location));
            // ImageIO.read gives null when no reader accepts the file, and that becomes an
            // IOException here.
            if (image == null) {
                throw new IOException("Not an image: " + location);
            }
            return image;
        }
        HecDssImage dss = new HecDssImage();
        dss.setDSSFileName(location.substring(0, sep));
        dss.setPathname(location.substring(sep + 1));
        PhotoViewerInfo info = new PhotoViewerInfo();
        // A nonzero status from read is treated as a failure.
        if (dss.read(info) != 0) {
            throw new IOException("Cannot read the image " + location + ": " + dss.lastSevereErrorMessage());
        }
        return info.getImage();
    }

    /** Shows the selected photo (or the first), then, when there are several, each next one in turn. */
    void viewImage() {
        if (_names.isEmpty()) {
            return;
        }
        // Starts one before the chosen photo because showNext advances first. With no selection,
        // the value is max(-1, 0) - 1 = -1, so photo 0 shows; with row 2 selected, it is 1, so
        // photo 2 shows.
        _shown = Math.max(_list.getSelectedIndex(), 0) - 1;
        showNext();
        if (_names.size() > 1) {
            // restart resets the delay, so the next photo comes a full interval after this one.
            _timer.restart();
        }
    }

    /** Stops the showing of the photos, or starts it again. */
    void pause() {
        if (_timer.isRunning()) {
            _timer.stop();
        } else if (_shown >= 0 && _names.size() > 1) {
            _timer.start();
        }
    }

    private void showNext() {
        if (_names.isEmpty()) {
            _timer.stop();
            return;
        }
        // Wraps around after the last photo; with 3 photos the order is 0, 1, 2, 0.
        _shown = (_shown + 1) % _names.size();
        // Selecting the photo's row means a later View starts from the photo on view.
        _list.setSelectedIndex(_shown);
        try {
            BufferedImage image = readImage(_locations.get(_shown));
            // Fits the image into 320 by 240 without enlarging it. For example, a 640 by 240 image
            // gives min(0.5, 1.0) = 0.5, so it is shown at 320 by 120.
            double scale = Math.min(1, Math.min(320.0 / image.getWidth(), 240.0 / image.getHeight()));
            // Math.max keeps each side at least one pixel for very thin images.
            _viewer.setIcon(new ImageIcon(image.getScaledInstance((int) Math.max(1, image.getWidth() * scale),
                    (int) Math.max(1, image.getHeight() * scale), Image.SCALE_SMOOTH)));
            // Clears the text so an earlier error message does not stay next to the picture.
            _viewer.setText(null);
        } catch (IOException e) {
            // A photo that cannot be read stops the timer and shows the error text in place of the
            // picture.
            _timer.stop();
            _viewer.setIcon(null);
            _viewer.setText(e.getMessage());
        }
    }

    void okayButton() {
        _timer.stop();
        // The flag is set before the dialog is hidden, because hiding a modal dialog returns
        // control to the caller of setVisible, which reads the flag.
        _canceled = false;
        setVisible(false);
    }

    void cancelButton() {
        _timer.stop();
        _canceled = true;
        setVisible(false);
    }

    /** Opens the dialog on the image files named; on OK, prints each photo's name and location. */
    public static void main(String[] args) {
        // Runs on the event thread, where setVisible on the modal dialog blocks until the dialog
        // is hidden; the photos are then printed and the JVM exits.
        SwingUtilities.invokeLater(() -> {
            PhotoPropertiesDialog dialog = new PhotoPropertiesDialog(null, false);
            for (String arg : args) {
                dialog.addItem(RMAIO.getFileNameNoExtension(arg), arg);
            }
            dialog.setVisible(true);
            if (!dialog.isCanceled()) {
                for (String[] photo : dialog.getPhotos()) {
                    System.out.println(photo[0] + "\t" + photo[1]);
                }
            }
            dialog.dispose();
            System.exit(0);
        });
    }
}
