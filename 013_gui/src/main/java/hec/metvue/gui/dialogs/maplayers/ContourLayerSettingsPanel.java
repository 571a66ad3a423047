/*
 * Edits, level by level, the colour, line width and dash pattern of the palette obtained by clone
 * from the one passed in. A 1-based level spinner and a 0-based PaletteBar are kept in step.
 * showLevel loads the chosen level into the colour chooser, the size spinner and the style spinner
 * while _filling is set. The change methods write a field back only through edited, which ignores
 * those loading events and marks the palette changed.
 */
package hec.metvue.gui.dialogs.maplayers;

import hec.metvue.gui.dialogs.palettes.PaletteBar;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * The style of the contour layer: the contour layer draws each band with the style of its level of
 * the palette, so this panel edits a copy of the palette's levels - for the level chosen, its
 * colour, its line size (width) and its line style. {@link #getPalette()} is the copy edited.
 */
public class ContourLayerSettingsPanel extends JPanel {

    private final IPaletteDefinition _palette;
    /** Set while the fields are filled from the level, so their events change nothing. */
    private boolean _filling;

    final PaletteBar _bar = new PaletteBar();
    final JSpinner _level;
    final JColorChooser _color = new JColorChooser();
    final JSpinner _size = new JSpinner(new SpinnerNumberModel(1, 0, 20, 1));
    final JSpinner _style;
    /** The line styles offered: the named ones, and the dash pattern of a level that has another. */
    private final List<String> _styles = new ArrayList<>();

    public ContourLayerSettingsPanel(IPaletteDefinition palette) {
        super(new BorderLayout(6, 6));
        _palette = palette.clone(palette.getPaletteName());
        // The maximum is at least 1 because SpinnerNumberModel rejects a value above its maximum.
        // With no levels the spinner still shows 1, and selectedLevel returns null, so nothing is
        // shown or edited.
        _level = new JSpinner(new SpinnerNumberModel(1, 1, Math.max(1, _palette.getPaletteLevels().size()), 1));
        for (float[] style : DisplayStyleUtil.LineStyleValues) {
            _styles.add(DisplayStyleUtil.LineStyleAsString(style));
        }
        // SpinnerListModel works on this list itself, so styles that showLevel appends later
        // become selectable values.
        _style = new JSpinner(new SpinnerListModel(_styles));

        JPanel top = new JPanel(new BorderLayout(4, 4));
        JPanel row = new JPanel();
        row.add(new JLabel("Palette " + _palette.getPaletteName() + ", level:"));
        row.add(_level);
        top.add(row, BorderLayout.NORTH);
        top.add(_bar, BorderLayout.CENTER);
        JPanel line = new JPanel(new GridLayout(0, 2, 4, 4));
        line.add(new JLabel("Line size:"));
        line.add(_size);
        line.add(new JLabel("Line style:"));
        line.add(_style);
        top.add(line, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        // An empty preview panel replaces the chooser's default preview.
        _color.setPreviewPanel(new JPanel());
        add(_color, BorderLayout.CENTER);

        _bar.setPalette(_palette);
        // The bar's 0-based index becomes the spinner's 1-based value: a click on the third colour
        // sets the spinner to 3.
        _bar.addPropertyChangeListener("selectedLevel", e -> _level.setValue(_bar.getSelectedLevel() + 1));
        _level.addChangeListener(new ContourLevelChangeListener(this));
        _color.getSelectionModel().addChangeListener(new ContourColorChangeListener(this));
        _size.addChangeListener(new ContourSizeChangeListener(this));
        _style.addChangeListener(new ContourStyleChangeListener(this));
        // Loads the first level once all listeners are in place.
        showLevel();
    }

    /** The palette with the levels as edited. */
    public IPaletteDefinition getPalette() {
        return _palette;
    }

    /** The level edited (null when the palette has none). */
    IPaletteLevel selectedLevel() {
        int index = (Integer) _level.getValue() - 1;
        // A spinner value past the level count, as in the empty-palette case, gives null.
        return index < _palette.getPaletteLevels().size() ? _palette.getPaletteLevel(index) : null;
    }

    private void showLevel() {
        IPaletteLevel level = selectedLevel();
        if (level == null) {
            return;
        }
        // Set inside try/finally, so a failure while loading still clears the flag and later edits
        // are not ignored.
        _filling = true;
        try {
            _bar.setSelectedLevel((Integer) _level.getValue() - 1);
            _color.setColor(level.getPrimaryColor(true));
            _size.setValue(level.getLineWidth());
            String style = DisplayStyleUtil.LineStyleAsString(level.getLineType());
            // SpinnerListModel refuses values that are not in its list, so a level's dash pattern
            // outside the named styles is appended once before it is shown.
            if (!_styles.contains(style)) {
                _styles.add(style);
            }
            _style.setValue(style);
        } finally {
            _filling = false;
        }
    }

    /** Whether a change of a field is the user's (not the filling), on a level. */
    private IPaletteLevel edited() {
        // Returns null during loading, so the change events raised by showLevel's own setters
        // neither rewrite the level nor mark the palette changed.
        if (_filling) {
            return null;
        }
        IPaletteLevel level = selectedLevel();
        if (level != null) {
            _palette.setChanged(true);
        }
        return level;
    }

    /** Another level chosen: its style is shown. */
    void levelChanged(ChangeEvent e) {
        // Skipped during loading, since showLevel's own bar update feeds back into the spinner
        // through the bar's property listener.
        if (!_filling) {
            showLevel();
        }
    }

    /** The level's colour (its transparency kept). */
    void colorChanged(ChangeEvent e) {
        IPaletteLevel level = edited();
        if (level != null) {
            Color color = _color.getColor();
            // Only red, green and blue come from the chooser, and alpha stays the level's: a level
            // at (0,0,255,128) set to red becomes (255,0,0,128).
            level.setPrimaryColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), level.getPrimaryColor().getAlpha()));
            // The bar is repainted so its slice shows the new colour.
            _bar.repaint();
        }
    }

    /** The level's line width. */
    void sizeChanged(ChangeEvent e) {
        IPaletteLevel level = edited();
        if (level != null) {
            level.setLineWidth((Integer) _size.getValue());
        }
    }

    /** The level's line style. */
    void styleChanged(ChangeEvent e) {
        IPaletteLevel level = edited();
        if (level != null) {
            // The shown string is parsed back into a dash pattern.
            level.setLineType(DisplayStyleUtil.ParseLineStyle((String) _style.getValue()));
        }
    }
}
