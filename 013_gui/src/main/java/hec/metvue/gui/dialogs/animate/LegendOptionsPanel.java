/*
 * The constructor loads the fields from the settings and wires every field to a listener. A mode
 * switch changes which fields are enabled, and any change repaints the preview. The preview reads
 * the live field values and scales the map and the legend rectangle together to fit. The settings
 * object is written only by updateSettings.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javafx.geometry.Side;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * Where an animation's frames show the legend: in a tile of its own beside the map (its side and
 * size), or layered over the map in a rectangle (its place and size, and whether its background is
 * transparent); a preview shows the map with the legend placed.
 */
public class LegendOptionsPanel extends JPanel {

    private final AnimateLegendSettings _settings;
    private final BufferedImage _mapImage;
    private final BufferedImage _legendImage;

    final JRadioButton _tiled = new JRadioButton("Legend in a tile beside the map");
    final JRadioButton _layered = new JRadioButton("Legend layered over the map");
    /**
     * Side comes from JavaFX, so the list offers TOP, BOTTOM, LEFT and RIGHT.
     */
    final JComboBox<Side> _side = new JComboBox<>(Side.values());
    final JSpinner _tileX = spinner();
    final JSpinner _tileY = spinner();
    final JSpinner _x = spinner();
    final JSpinner _y = spinner();
    final JSpinner _width = spinner();
    final JSpinner _height = spinner();
    final JCheckBox _transparent = new JCheckBox("Transparent legend background");
    private final Preview _preview = new Preview();

    public LegendOptionsPanel(AnimateLegendSettings settings, BufferedImage mapImage, BufferedImage legendImage) {
        super(new BorderLayout(6, 6));
        _settings = settings;
        _mapImage = mapImage;
        _legendImage = legendImage;
        // The group makes tiled and layered mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(_tiled);
        group.add(_layered);
        // Zero rows with two columns makes the grid grow as label and field pairs are added. The
        // empty label fills the cell beside the tiled button.
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(_tiled);
        fields.add(new JLabel());
        fields.add(new JLabel("Tile side:"));
        fields.add(_side);
        fields.add(new JLabel("Tile width:"));
        fields.add(_tileX);
        fields.add(new JLabel("Tile height:"));
        fields.add(_tileY);
        fields.add(_layered);
        fields.add(_transparent);
        fields.add(new JLabel("Legend x:"));
        fields.add(_x);
        fields.add(new JLabel("Legend y:"));
        fields.add(_y);
        fields.add(new JLabel("Legend width:"));
        fields.add(_width);
        fields.add(new JLabel("Legend height:"));
        fields.add(_height);
        add(fields, BorderLayout.WEST);
        add(_preview, BorderLayout.CENTER);

        _tiled.setSelected(settings.isAnimateTileLegend());
        _layered.setSelected(!settings.isAnimateTileLegend());
        // A null side shows RIGHT, which updateSettings would then write back.
        _side.setSelectedItem(settings.getAnimateLegendTileSide() == null ? Side.RIGHT : settings.getAnimateLegendTileSide());
        _tileX.setValue(settings.getAnimateLegendTileXSize());
        _tileY.setValue(settings.getAnimateLegendTileYSize());
        // A null rectangle shows as x, y, width and height all 0.
        Rectangle r = settings.getAnimateLegendLayeredRect() == null ? new Rectangle() : settings.getAnimateLegendLayeredRect();
        _x.setValue(r.x);
        _y.setValue(r.y);
        _width.setValue(r.width);
        _height.setValue(r.height);
        _transparent.setSelected(settings.isAnimateLegendLayerBkgTransparent());

        LegendPanelActionListener action = new LegendPanelActionListener(this);
        _tiled.addActionListener(action);
        _layered.addActionListener(action);
        _side.addActionListener(action);
        _transparent.addActionListener(action);
        LegendPanelChangeListener change = new LegendPanelChangeListener(this);
        for (JSpinner s : new JSpinner[]{_tileX, _tileY, _x, _y, _width, _height}) {
            s.addChangeListener(change);
        }
        // Called once so that the enabled fields match the loaded mode before any event.
        onLegendAction(null);
    }

    private static JSpinner spinner() {
        // Values run from 0 to 10000 in steps of 10.
        return new JSpinner(new SpinnerNumberModel(0, 0, 10000, 10));
    }

    /** Tiled or layered switched (or the side, or the background): only that choice's fields are enabled. */
    void onLegendAction(ActionEvent evt) {
        boolean tiled = _tiled.isSelected();
        _side.setEnabled(tiled);
        _tileX.setEnabled(tiled);
        _tileY.setEnabled(tiled);
        // The layered fields and the transparency box are on only in layered mode.
        for (JComponent c : new JComponent[]{_x, _y, _width, _height, _transparent}) {
            c.setEnabled(!tiled);
        }
        _preview.repaint();
    }

    void onLegendStateChanged(ChangeEvent evt) {
        _preview.repaint();
    }

    /** Writes the values shown into the settings. */
    public void updateSettings() {
        _settings.setAnimateTileLegend(_tiled.isSelected());
        _settings.setAnimateLegendTileSide((Side) _side.getSelectedItem());
        // A SpinnerNumberModel built from int values holds Integer values, so these casts hold.
        _settings.setAnimateLegendTileXSize((Integer) _tileX.getValue());
        _settings.setAnimateLegendTileYSize((Integer) _tileY.getValue());
        // Both the tile values and the rectangle are written whichever mode is chosen.
        _settings.setAnimateLegendLayeredRect(new Rectangle((Integer) _x.getValue(), (Integer) _y.getValue(),
                (Integer) _width.getValue(), (Integer) _height.getValue()));
        _settings.setAnimateLegendLayerBkgTransparent(_transparent.isSelected());
    }

    /** The map (a grey box without its image) with the legend where the fields put it, scaled to fit. */
    private final class Preview extends JComponent {
        Preview() {
            setPreferredSize(new Dimension(260, 220));
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Without a map image the preview uses a 400 by 300 map.
            int mw = _mapImage == null ? 400 : _mapImage.getWidth();
            int mh = _mapImage == null ? 300 : _mapImage.getHeight();
            Rectangle map = new Rectangle(0, 0, mw, mh);
            Rectangle legend;
            if (_tiled.isSelected()) {
                int tw = (Integer) _tileX.getValue();
                int th = (Integer) _tileY.getValue();
                // A tile on the left or right uses the tile width with the map's height. A tile on
                // the top or bottom uses the tile height with the map's width.
                switch ((Side) _side.getSelectedItem()) {
                    // A left tile pushes the map right. For example, a 400x300 map with a tile
                    // width of 100 gives a legend at (0,0,100,300), the map at x = 100, and a
                    // 500x300 union.
                    case LEFT: legend = new Rectangle(0, 0, tw, mh); map.x = tw; break;
                    case TOP: legend = new Rectangle(0, 0, mw, th); map.y = th; break;
                    // A bottom tile starts at the map's lower edge, so the map stays at the
                    // origin.
                    case BOTTOM: legend = new Rectangle(0, mh, mw, th); break;
                    default: legend = new Rectangle(mw, 0, tw, mh); break;
                }
            } else {
                legend = new Rectangle((Integer) _x.getValue(), (Integer) _y.getValue(), (Integer) _width.getValue(), (Integer) _height.getValue());
            }
            // The union also grows when a layered rectangle reaches outside the map.
            Rectangle all = map.union(legend);
            // The scale keeps a 5-pixel margin on each side. For example, a 260x220 preview with a
            // 500x300 union gives min(250/500, 210/300) = 0.5.
            double s = Math.min((getWidth() - 10) / (double) all.width, (getHeight() - 10) / (double) all.height);
            // A copy of the graphics keeps the translate and scale from reaching the caller's
            // graphics, and it is disposed at the end.
            java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
            g2.translate(5, 5);
            g2.scale(s, s);
            if (_mapImage != null) {
                g2.drawImage(_mapImage, map.x, map.y, null);
            } else {
                g2.setColor(Color.LIGHT_GRAY);
                g2.fill(map);
            }
            if (_legendImage != null) {
                // The legend image is stretched to fill the rectangle.
                g2.drawImage(_legendImage, legend.x, legend.y, legend.width, legend.height, null);
            } else if (_tiled.isSelected() || !_transparent.isSelected()) {
                g2.setColor(Color.WHITE);
                g2.fill(legend);
            }
            // The red outline is always drawn, so even an empty legend shows where it goes.
            g2.setColor(Color.RED);
            g2.draw(legend);
            g2.dispose();
        }
    }
}
