// Stand-in for hec.map.streamAlignment.StreamEditor (HEC map library, not served by any registry): edits a reach's name and description.
package hec.map.streamAlignment;

import hec.model.StreamElement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog of a stream element: pick the reach among the alignment's, see its stations, change its name and
 * description (OK sets them and marks the reach modified).
 */
public class StreamEditor extends JDialog {
    private static final long serialVersionUID = 1L;
    private final JComboBox<StreamElement> _reaches = new JComboBox<>();
    private final JTextField _name = new JTextField(20);
    private final JTextField _description = new JTextField(20);
    private final JLabel _stationLabel = new JLabel();
    private final JLabel _stations = new JLabel();
    private StreamElement _element;

    public StreamEditor(Frame owner, boolean modal) {
        super(owner, "Stream", modal);
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel("Stream"));
        form.add(_reaches);
        form.add(new JLabel("Name"));
        form.add(_name);
        form.add(new JLabel("Description"));
        form.add(_description);
        form.add(_stationLabel);
        form.add(_stations);
        _reaches.addActionListener(e -> {
            if (_reaches.getSelectedItem() != null && _reaches.getSelectedItem() != _element) {
                fillForm((StreamElement) _reaches.getSelectedItem());
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (_element != null && !_name.getText().trim().isEmpty()) {
                _element.setName(_name.getText().trim());
                _element.setDescription(_description.getText());
            }
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setStationText("Station");
    }

    /** The label of the stations row. */
    public void setStationText(String text) {
        _stationLabel.setText(text + " (upstream - downstream)");
    }

    /** The reaches the dialog can switch to. */
    public void setSelectionList(List<StreamElement> reaches) {
        _element = null;
        _reaches.removeAllItems();
        for (StreamElement e : reaches) {
            _reaches.addItem(e);
        }
    }

    /** Shows the reach in the dialog. */
    public void fillForm(StreamElement element) {
        _element = element;
        _reaches.setSelectedItem(element);
        _name.setText(element.getName());
        _description.setText(element.getDescription() == null ? "" : element.getDescription());
        _stations.setText(element.getStationByCoord(0) + " - " + element.getStationByCoord(1));
    }
}
