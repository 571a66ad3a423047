/*
 * Shows the HMR52 storm-analysis settings of a StormAnalysisInput in a Swing dialog. It lets the
 * user edit them and writes them back only when every check passes. The constructor copies each
 * option into its field, turning times, NaN numbers and millisecond intervals into text. Pressing
 * OK runs validateFormData unless the dialog is read-only. Validation gathers every fault before
 * any setter runs, so the options are either fully updated or left as they were. Callers read
 * getExitOption after the dialog closes to learn whether OK was used.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import hec.metvue.stormprovider.hmr52.StormAnalysisInput;
import hec.metvue.stormprovider.hmr52.StormAnalysisOptions.PositionOption;
import hec.metvue.stormprovider.hmr52.StormAnalysisOptions.RunOption;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The storm-analysis options in a form: the basin shapefile (one of the map's layers or a file),
 * the storm's start, the run (once or pattern), the storm centre and orientation of a run once,
 * where the D-A-D curves are taken, the storm size and the sub-6-hour hyetograph. OK checks the
 * form, writes it into the options and closes with exit option 0; Cancel closes with 1.
 */
public class StormAnalysisDialog extends JDialog
{
    /**
     * Read once in the constructor; validateFormData writes to it only when no new error was
     * found.
     */
    private final StormAnalysisInput options;
    /**
     * Locale.US keeps month abbreviations such as "Jan" in English. The same format both shows the
     * start time and parses it back, so its zone must not change between the two.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
    private final JComboBox<String> shapefile = new JComboBox<>();
    private final JTextField start = new JTextField(14);
    private final JComboBox<RunOption> run = new JComboBox<>(RunOption.values());
    /**
     * The centre and size lists offer only centroid and explicit, while the D-A-D list offers
     * every PositionOption, including userOverride.
     */
    private final JComboBox<PositionOption> center = new JComboBox<>(new PositionOption[] {PositionOption.centroid, PositionOption.explicit});
    private final JTextField centerLon = new JTextField(8);
    private final JTextField centerLat = new JTextField(8);
    private final JCheckBox autoRotate = new JCheckBox("Along the basin's axis");
    private final JTextField azimuth = new JTextField(8);
    private final JCheckBox adjustForRotation = new JCheckBox("Reduce depths for orientation");
    private final JComboBox<PositionOption> dad = new JComboBox<>(PositionOption.values());
    private final JTextField dadLon = new JTextField(8);
    private final JTextField dadLat = new JTextField(8);
    private final JComboBox<PositionOption> size = new JComboBox<>(new PositionOption[] {PositionOption.centroid, PositionOption.explicit});
    private final JTextField sizeArea = new JTextField(8);
    private final JCheckBox sub6 = new JCheckBox("Sub-6-hour increments");
    private final JTextField sub6Minutes = new JTextField(6);
    /**
     * Starts at 1 so that Cancel or closing the window reports 1; only ok sets 0.
     */
    private int exitOption = 1;

    public StormAnalysisDialog(Window parent, boolean modal, StormAnalysisInput options, List<IVectorDataReader> layers,
            ICoordinateConversion conversion, boolean readOnly, TimeZone times)
    {
        super(parent, "HMR52 Storm Analysis", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.options = options;
        // A null zone falls back to GMT, so the start is shown and parsed in GMT.
        dateFormat.setTimeZone(times == null ? TimeZone.getTimeZone("GMT") : times);
        shapefile.setEditable(true);
        if (layers != null)
        {
            for (IVectorDataReader layer : layers)
            {
                // Only identifiers ending in .shp, in any case, are offered; for example
                // "Basin.SHP" is listed and "Basin.dbf" is not.
                if (layer.getMapIdentifier() != null && layer.getMapIdentifier().toString().toLowerCase().endsWith(".shp"))
                {
                    shapefile.addItem(layer.getMapIdentifier().toString());
                }
            }
        }
        // The combo is editable, so a stored path that is not among the layers still appears as
        // typed text.
        shapefile.setSelectedItem(options.getShapefilePath() == null ? "" : options.getShapefilePath());
        start.setText(dateFormat.format(options.getOutputPmpStartDate()));
        run.setSelectedItem(options.getRunOption());
        center.setSelectedItem(options.getRunOnceOption());
        // text() turns NaN into a blank field, which number() later reads back as NaN.
        centerLon.setText(text(options.getRunOnceLongitude()));
        centerLat.setText(text(options.getRunOnceLatitude()));
        autoRotate.setSelected(options.isRunOnceAutoRotate());
        azimuth.setText(text(options.getRunOnceRotationAzimuth()));
        adjustForRotation.setSelected(options.isRunOnceAdjDepthForRotation());
        dad.setSelectedItem(options.getDadCurveOption());
        dadLon.setText(text(options.getDadCurveOptionLongitude()));
        dadLat.setText(text(options.getDadCurveOptionLatitude()));
        size.setSelectedItem(options.getStormSizeOption());
        sizeArea.setText(text(options.getStormSizeArea()));
        sub6.setSelected(options.isHyetWantSub6Distribution());
        // The interval is kept in milliseconds but shown in minutes, so 900000 ms appears as
        // "15.0".
        sub6Minutes.setText(text(options.getHyetSub6IntervalMs() / 60000d));

        // Zero rows with one column stacks the rows vertically, however many there are.
        JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> browse());
        form.add(row("Basin shapefile", shapefile, browse));
        form.add(row("Storm start", start));
        form.add(row("Run", run));
        form.add(row("Storm centre", center, new JLabel("lon"), centerLon, new JLabel("lat"), centerLat));
        form.add(row("Orientation", autoRotate, new JLabel("azimuth"), azimuth, adjustForRotation));
        form.add(row("D-A-D curves at", dad, new JLabel("lon"), dadLon, new JLabel("lat"), dadLat));
        form.add(row("Storm size", size, new JLabel("sq mi"), sizeArea));
        form.add(row("Hyetograph", sub6, new JLabel("minutes"), sub6Minutes));
        for (JComponent c : new JComponent[] {shapefile, browse, start, run, center, centerLon, centerLat, autoRotate, azimuth,
            adjustForRotation, dad, dadLon, dadLat, size, sizeArea, sub6, sub6Minutes})
        {
            // Read-only disables every input but leaves OK and Cancel usable.
            c.setEnabled(!readOnly);
        }
        JButton ok = new JButton("OK");
        // The flag is passed along so that a read-only OK closes with 0 without validating or
        // writing the options.
        ok.addActionListener(e -> ok(readOnly));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    private static String text(double value)
    {
        return Double.isNaN(value) ? "" : String.valueOf(value);
    }

    private static JPanel row(String label, JComponent... components)
    {
        JPanel row = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 4, 0));
        JLabel l = new JLabel(label);
        // A fixed width of 110 makes the fields of every row start at the same x position.
        l.setPreferredSize(new java.awt.Dimension(110, l.getPreferredSize().height));
        row.add(l);
        for (JComponent c : components)
        {
            row.add(c);
        }
        return row;
    }

    private void browse()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Shapefiles", "shp"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // The chosen path becomes the combo's text; it is not added to the list of layers.
            shapefile.setSelectedItem(chooser.getSelectedFile().getPath());
        }
    }

    private void ok(boolean readOnly)
    {
        List<ErrorMessage> messages = new ArrayList<>();
        // Short-circuit: with readOnly the form is never checked, and messages is shown only when
        // a check fails.
        if (readOnly || validateFormData(messages))
        {
            exitOption = 0;
            dispose();
        }
        else
        {
            JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(messages), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 0 when closed with OK, 1 otherwise. */
    public int getExitOption()
    {
        return exitOption;
    }

    /**
     * Checks the form (an existing shapefile, a start time, numbers where a place or size is
     * explicit, an interval that divides 6 hours) and, when it holds, writes it into the options.
     * The faults go into messages as SEVERE.
     */
    public boolean validateFormData(List<ErrorMessage> messages)
    {
        // Only errors added after this count matters, so a caller's list that already holds errors
        // does not make the check fail.
        int errors = ErrorMessage.getErrorCount(messages);
        String path = shapefile.getSelectedItem() == null ? "" : shapefile.getSelectedItem().toString().trim();
        // isFile rejects a blank path, a missing file and a directory alike.
        if (path.isEmpty() || !new File(path).isFile())
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The basin shapefile is not found: " + path));
        }
        java.util.Date startDate = null;
        try
        {
            // On a parse failure startDate stays null, but the recorded error stops the method
            // before the setter runs.
            startDate = dateFormat.parse(start.getText().trim());
        }
        catch (ParseException ex)
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The storm start is not a time (ddMMMyyyy HHmm): " + start.getText()));
        }
        boolean explicitCenter = center.getSelectedItem() == PositionOption.explicit;
        boolean explicitDad = dad.getSelectedItem() == PositionOption.explicit;
        double lon = number(centerLon, "storm centre longitude", explicitCenter, messages);
        double lat = number(centerLat, "storm centre latitude", explicitCenter, messages);
        // An azimuth is required only when the orientation is not taken from the basin's axis.
        double az = number(azimuth, "azimuth", !autoRotate.isSelected(), messages);
        double dLon = number(dadLon, "D-A-D longitude", explicitDad, messages);
        double dLat = number(dadLat, "D-A-D latitude", explicitDad, messages);
        double area = number(sizeArea, "storm size", size.getSelectedItem() == PositionOption.explicit, messages);
        // !(area > 0) is also true for NaN, so a blank explicit size gives both a missing message
        // and this one.
        if (size.getSelectedItem() == PositionOption.explicit && !(area > 0))
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The storm size must be more than 0"));
        }
        double minutes = number(sub6Minutes, "hyetograph interval", sub6.isSelected(), messages);
        // 360 minutes is 6 hours. For example, 15 is accepted (360 % 15 == 0), 7 is rejected
        // (remainder 3), 7.5 is accepted, and NaN fails the > 0 test.
        if (sub6.isSelected() && !(minutes > 0 && 360 % minutes == 0))
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The hyetograph interval must divide 6 hours: " + sub6Minutes.getText()));
        }
        // userOverride can only be chosen when the options already hold override curves; this
        // dialog cannot supply them.
        if (dad.getSelectedItem() == PositionOption.userOverride && options.getDADCurveOverride() == null)
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The options hold no D-A-D curves of the user"));
        }
        // All faults are gathered first, so the user sees every one together and nothing below
        // runs unless all checks pass.
        if (ErrorMessage.getErrorCount(messages) > errors)
        {
            return false;
        }
        options.setShapefilePath(path);
        options.setOutputPmpStartDate(startDate);
        options.setRunOption((RunOption) run.getSelectedItem());
        options.setRunOnceOption((PositionOption) center.getSelectedItem());
        // Fields that were not required and were left blank are stored as NaN.
        options.setRunOnceLocation(lon, lat);
        options.setRunOnceAutoRotate(autoRotate.isSelected());
        // A blank azimuth, allowed when auto-rotating, is stored as 0 rather than NaN.
        options.setRunOnceRotationAzimuth(Double.isNaN(az) ? 0 : az);
        options.setRunOnceAdjDepthForRotation(adjustForRotation.isSelected());
        options.setDadCurveOption((PositionOption) dad.getSelectedItem());
        options.setDadCurveOptionLocation(dLon, dLat);
        options.setStormSizeOption((PositionOption) size.getSelectedItem());
        options.setStormSizeArea(area);
        options.setHyetWantSub6Distribution(sub6.isSelected());
        // When sub-6 is off, the stored interval keeps its previous value.
        if (sub6.isSelected())
        {
            // Converts minutes to milliseconds, e.g. 15 becomes 900000; the cast drops any
            // fraction of a millisecond.
            options.setHyetSub6IntervalMs((long) (minutes * 60000));
        }
        return true;
    }

    /**
     * A blank field gives NaN and is an error only when required; text that is not a number is
     * always an error, even when the field is optional.
     */
    private static double number(JTextField field, String name, boolean required, List<ErrorMessage> messages)
    {
        String text = field.getText().trim();
        if (text.isEmpty())
        {
            if (required)
            {
                messages.add(new ErrorMessage(Level.SEVERE, "The " + name + " is missing"));
            }
            return Double.NaN;
        }
        try
        {
            return Double.parseDouble(text);
        }
        catch (NumberFormatException ex)
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The " + name + " is not a number: " + text));
            return Double.NaN;
        }
    }
}
