/*
 * Swing panel in which a combo of EPSG codes and a text area of Well-Known Text are kept apart.
 * Choosing a code writes that system's text into the area, while readWkt and setCoordinateInfo
 * replace the text directly. getCoordinateInfo parses whatever text the area holds at the moment
 * it is called. Apache SIS resolves the codes and parses the text.
 */
package hec.map.crs.geotools.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.sis.referencing.CRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.util.FactoryException;

/**
 * Chooses a coordinate reference system: one of the common systems by its EPSG code, or any system as
 * Well-Known Text (typed, or read from a file such as a shapefile's .prj). The text is what is chosen.
 */
public class CoordinateSystemPanel extends JPanel {
    /** WGS 84, NAD83 and NAD27 geographic, and the WGS 84 and NAD83 UTM zones 10 to 19 north. */
    static final String[] CODES;
    static {
        // Three geographic codes come first, then ten UTM zones for each datum. Zone 10 puts
        // EPSG:32610 at index 3 and EPSG:26910 at index 13, and zone 19 fills indices 12 and 22.
        CODES = new String[23];
        CODES[0] = "EPSG:4326";
        CODES[1] = "EPSG:4269";
        CODES[2] = "EPSG:4267";
        for (int zone = 10; zone < 20; zone++) {
            CODES[zone - 7] = "EPSG:326" + zone;
            CODES[zone + 3] = "EPSG:269" + zone;
        }
    }

    private final JComboBox<String> _systemCombo = new JComboBox<>();
    private final JTextArea _wktArea = new JTextArea(16, 60);

    public CoordinateSystemPanel() {
        super(new BorderLayout(5, 5));
        // The leading blank entry means no code is chosen; selectCode ignores it.
        _systemCombo.addItem("");
        for (String code : CODES) {
            // Each entry is the code, two spaces and the system name, which is looked up now for
            // all 23 codes; selectCode takes the part before the first space.
            _systemCombo.addItem(code + "  " + nameOf(code));
        }
        _systemCombo.addActionListener(e -> selectCode());
        JPanel top = new JPanel(new BorderLayout(5, 0));
        top.add(new JLabel("Coordinate system:"), BorderLayout.WEST);
        top.add(_systemCombo, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        _wktArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JScrollPane scroll = new JScrollPane(_wktArea);
        scroll.setBorder(BorderFactory.createTitledBorder("Well-Known Text"));
        add(scroll, BorderLayout.CENTER);
    }

    private static String nameOf(String code) {
        try {
            return CRS.forCode(code).getName().getCode();
        } catch (FactoryException e) {
            return "";
        }
    }

    private void selectCode() {
        String item = (String) _systemCombo.getSelectedItem();
        if (item == null || item.isEmpty()) {
            return;
        }
        try {
            _wktArea.setText(CRS.forCode(item.split(" ")[0]).toWKT());
            _wktArea.setCaretPosition(0);
        } catch (FactoryException e) {
            Logger.getLogger(CoordinateSystemPanel.class.getName()).log(Level.WARNING, null, e);
        }
    }

    /** Shows the Well-Known Text of a file, such as a shapefile's .prj. */
    public void readWkt(File file) throws IOException {
        // Resetting to the blank entry makes selectCode return at once, so the combo no longer
        // names a code that the file text may not match.
        _systemCombo.setSelectedIndex(0);
        _wktArea.setText(Files.readString(file.toPath()).trim());
        _wktArea.setCaretPosition(0);
    }

    /** Shows the system's Well-Known Text. */
    public void setCoordinateInfo(CoordinateReferenceSystem crs) {
        _wktArea.setText(crs == null ? "" : crs.toWKT());
    }

    /**
     * The system the text describes; null when there is no text.
     * @throws CoordinateTransformException when the text is not a coordinate reference system
     */
    public CoordinateReferenceSystem getCoordinateInfo() throws CoordinateTransformException {
        String wkt = _wktArea.getText().trim();
        if (wkt.isEmpty()) {
            return null;
        }
        try {
            // Parse failures of either kind are wrapped, so callers handle one checked exception.
            return CRS.fromWKT(wkt);
        } catch (FactoryException | RuntimeException e) {
            throw new CoordinateTransformException("Not a coordinate reference system: " + e.getMessage(), e);
        }
    }
}
