/*
 * Lets the user change palettes while the manager stays untouched until commit. The constructor
 * clones every palette into _palettes. Each control's small listener class calls one on... handler
 * here, which writes the control's value into the selected palette or level and then calls
 * changed() to flag it. showPalette and showLevel go the other way, pushing the model's values
 * into the controls. They raise _filling meanwhile, so the events those writes set off are dropped
 * instead of being written back. Level spinners count from 1; palette indexes count from 0.
 */
package hec.metvue.gui.dialogs.palettes;

import hec.metvue.gui.prefs.palette.PaletteDefinitionImpl;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import rma.util.RmaDrawConst;

/**
 * Edits copies of the palettes of a palette manager: new, copy, rename and delete palettes; the
 * palette's flags (shade, outline, outline without transparency, full palette for contouring); its
 * levels (add, remove, count, colours and their transparency, fill pattern, line width and style,
 * background for the line, colours blended between two levels). {@link #commit()} hands the copies
 * to the manager.
 */
public class PaletteEditor extends JPanel {

    /**
     * Read in the constructor and written to only in commit(), so every edit before that stays in
     * the copies.
     */
    private final IPaletteManager _manager;
    /** The palettes edited, by name (copies of the manager's). */
    private final Map<String, IPaletteDefinition> _palettes = new LinkedHashMap<>();
    /** Names of the manager's palettes deleted or renamed here. */
    private final List<String> _removed = new ArrayList<>();
    /** Set while the fields are filled from the palette, so their events change nothing. */
    private boolean _filling;

    /**
     * Its names follow the insertion order of _palettes; addPalette appends new names at the end.
     */
    final JComboBox<String> _paletteCombo = new JComboBox<>();
    /**
     * Reports clicks through its "selectedLevel" property, which onPropertyChange turns into a
     * spinner value.
     */
    final PaletteBar _bar = new PaletteBar();
    final JCheckBox _shade = new JCheckBox("Shade between contours");
    final JCheckBox _outline = new JCheckBox("Outline contours");
    final JCheckBox _ignoreTransparency = new JCheckBox("Outline without transparency");
    final JCheckBox _fullPalette = new JCheckBox("Use full palette for contouring");
    /**
     * 1-based number of the level shown. Its maximum starts at 1 and is raised to the level count
     * by showPalette.
     */
    final JSpinner _level = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
    /**
     * Range 1 to 256, so a palette edited here never drops below one level.
     */
    final JSpinner _levelCount = new JSpinner(new SpinnerNumberModel(1, 1, 256, 1));
    final JButton _primaryColor = new JButton("Colour...");
    final JButton _secondaryColor = new JButton("Background...");
    /**
     * 0 to 255, the same range as a Color's alpha, so the value is copied straight into the level
     * colour.
     */
    final JSlider _primaryAlpha = new JSlider(0, 255, 255);
    final JSlider _secondaryAlpha = new JSlider(0, 255, 255);
    /**
     * The selected index is stored as the level's fill pattern number.
     */
    final JComboBox<String> _fillPattern = new JComboBox<>(RmaDrawConst.BRUSH_NAMES);
    /**
     * Filled in the order of DisplayStyleUtil.LineStyleValues, so an index here indexes that list
     * in onLevelStyleChanged.
     */
    final JComboBox<String> _lineStyle = new JComboBox<>();
    /**
     * Line width limited to 0 through 20.
     */
    final JSpinner _lineWidth = new JSpinner(new SpinnerNumberModel(1, 0, 20, 1));
    final JCheckBox _backgroundForLine = new JCheckBox("Line in background colour");
    /**
     * 1-based target level for blending, with its maximum kept equal to the level count like
     * _level.
     */
    final JSpinner _blendTo = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));

    public PaletteEditor(IPaletteManager manager, String selectedName) {
        super(new BorderLayout(6, 6));
        _manager = manager;
        for (String name : manager.getPaletteNames()) {
            // Cloned so that edits never reach the manager's own objects. Clearing the changed
            // flag lets commit() skip palettes the user never touched.
            IPaletteDefinition copy = manager.getPalette(name).clone(name);
            copy.setChanged(false);
            _palettes.put(name, copy);
        }
        // Items are added before initComponents attaches the style listener, so filling the list
        // writes nothing into any level.
        for (float[] style : DisplayStyleUtil.LineStyleValues) {
            _lineStyle.addItem(DisplayStyleUtil.LineStyleAsString(style));
        }
        initComponents();
        // A DefaultComboBoxModel built from a non-empty array starts with its first name selected.
        // That name stays shown when selectedName is null or unknown.
        _paletteCombo.setModel(new DefaultComboBoxModel<>(_palettes.keySet().toArray(new String[0])));
        if (selectedName != null && _palettes.containsKey(selectedName)) {
            _paletteCombo.setSelectedItem(selectedName);
        }
        // Fills every control for the starting palette. With no palettes the bar receives null and
        // the controls keep their defaults.
        showPalette();
    }

    private void initComponents() {
        JPanel top = new JPanel();
        top.add(new JLabel("Palette:"));
        top.add(_paletteCombo);
        top.add(button("New...", new PaletteEditorNewPaletteListener(this)));
        top.add(button("Copy...", new PaletteEditorCopyPaletteListener(this)));
        top.add(button("Rename...", new PaletteEditorRenamePaletteListener(this)));
        top.add(button("Delete", new PaletteEditorDeletePaletteListener(this)));
        // Also fires when addPalette or a deletion changes the selection in code; that is how a
        // new palette comes to be shown.
        _paletteCombo.addActionListener(new PaletteEditorPaletteSelectionListener(this));

        JPanel flags = new JPanel(new GridLayout(2, 2));
        flags.add(_shade);
        flags.add(_outline);
        flags.add(_ignoreTransparency);
        flags.add(_fullPalette);
        _shade.addActionListener(new PaletteEditorShadingListener(this));
        _outline.addActionListener(new PaletteEditorOutliningListener(this));
        _ignoreTransparency.addActionListener(new PaletteEditorIgnoreTransparencyListener(this));
        _fullPalette.addActionListener(new PaletteEditorFullPaletteListener(this));

        JPanel levels = new JPanel(new BorderLayout(4, 4));
        levels.setBorder(BorderFactory.createTitledBorder("Levels"));
        JPanel levelRow = new JPanel();
        levelRow.add(new JLabel("Level:"));
        levelRow.add(_level);
        levelRow.add(new JLabel("of"));
        levelRow.add(_levelCount);
        levelRow.add(button("Add", new PaletteEditorAddLevelListener(this)));
        levelRow.add(button("Remove", new PaletteEditorRemoveLevelListener(this)));
        levels.add(levelRow, BorderLayout.NORTH);
        levels.add(_bar, BorderLayout.CENTER);
        // Only the "selectedLevel" property is listened to; other property changes of the bar are
        // not delivered.
        _bar.addPropertyChangeListener("selectedLevel", new PaletteEditorPropertyListener(this));
        _level.addChangeListener(new PaletteEditorLevelSelectionListener(this));
        _levelCount.addChangeListener(new PaletteEditorLevelCountListener(this));

        JPanel level = new JPanel(new GridLayout(0, 2, 4, 4));
        _primaryColor.addActionListener(new PaletteEditorLevelColorListener(this));
        _secondaryColor.addActionListener(new PaletteEditorLevelBackgroundColorListener(this));
        level.add(_primaryColor);
        level.add(_secondaryColor);
        level.add(new JLabel("Colour opacity:"));
        level.add(_primaryAlpha);
        level.add(new JLabel("Background opacity:"));
        level.add(_secondaryAlpha);
        level.add(new JLabel("Fill pattern:"));
        level.add(_fillPattern);
        level.add(new JLabel("Line style:"));
        level.add(_lineStyle);
        level.add(new JLabel("Line width:"));
        level.add(_lineWidth);
        level.add(_backgroundForLine);
        JPanel blend = new JPanel();
        blend.add(button("Blend colours to level", new PaletteEditorBlendColorsListener(this)));
        blend.add(_blendTo);
        level.add(blend);
        _primaryAlpha.addChangeListener(new PaletteEditorLevelAlphaListener(this));
        _secondaryAlpha.addChangeListener(new PaletteEditorLevelBackgroundAlphaListener(this));
        _lineWidth.addChangeListener(new PaletteEditorLineWidthListener(this));
        _blendTo.addChangeListener(new PaletteEditorBlendToListener(this));
        _backgroundForLine.addActionListener(new PaletteEditorBackgroundForLineListener(this));
        // Both style combos share one handler type, so a change in either writes both the fill
        // pattern and the line type.
        _fillPattern.addActionListener(new PaletteEditorLevelStyleListener(this));
        _lineStyle.addActionListener(new PaletteEditorLevelStyleListener(this));
        levels.add(level, BorderLayout.SOUTH);

        add(top, BorderLayout.NORTH);
        add(flags, BorderLayout.CENTER);
        add(levels, BorderLayout.SOUTH);
    }

    private static JButton button(String text, java.awt.event.ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    /** The palette edited (null when there is none). */
    public IPaletteDefinition getSelectedPalette() {
        // A null selection looks up the null key, which is absent, so the result is null.
        return _palettes.get(getSelectedPaletteName());
    }

    public String getSelectedPaletteName() {
        return (String) _paletteCombo.getSelectedItem();
    }

    /** The level edited (null when there is none). */
    IPaletteLevel selectedLevel() {
        IPaletteDefinition palette = getSelectedPalette();
        // Converts the 1-based spinner value to a 0-based index, e.g. level 1 reads index 0.
        return palette == null ? null : palette.getPaletteLevel((Integer) _level.getValue() - 1);
    }

    /** Hands the palettes edited to the manager: deleted and renamed ones go, the others replace theirs. */
    public void commit() {
        // Deletions run before additions. _removed never holds a name that is still in _palettes,
        // because addPalette takes that name out of _removed.
        for (String name : _removed) {
            _manager.deletePalette(name);
        }
        for (IPaletteDefinition palette : _palettes.values()) {
            // Untouched copies whose name the manager still holds are skipped. Palettes created,
            // copied or renamed here are always flagged by addPalette.
            if (palette.isChanged() || _manager.getPalette(palette.getPaletteName()) == null) {
                _manager.addPalette(palette);
            }
        }
    }

    private void showPalette() {
        IPaletteDefinition palette = getSelectedPalette();
        _bar.setPalette(palette);
        if (palette == null) {
            return;
        }
        // Every setter below fires a listener. With the flag up, the handlers return early instead
        // of writing the old values back or reshaping the palette.
        _filling = true;
        try {
            _shade.setSelected(palette.areContoursShaded());
            _outline.setSelected(palette.areContoursOutlined());
            _ignoreTransparency.setSelected(palette.isTransparencyForOutlineIgnored());
            _fullPalette.setSelected(palette.getUseFullPaletteForContouring());
            int count = palette.getPaletteLevels().size();
            // This would trigger onLevelCountChanged, which returns at once while _filling is set.
            _levelCount.setValue(count);
            ((SpinnerNumberModel) _level.getModel()).setMaximum(count);
            ((SpinnerNumberModel) _blendTo.getModel()).setMaximum(count);
            // Raising or lowering the maximum does not move the current value, hence the clamp.
            // Example: level 5 shown, then a 3-level palette chosen, gives a maximum of 3 and a
            // value of 5, which is clamped to 3.
            if ((Integer) _level.getValue() > count) {
                _level.setValue(count);
            }
            if ((Integer) _blendTo.getValue() > count) {
                _blendTo.setValue(count);
            }
        } finally {
            _filling = false;
        }
        // Called after the flag is cleared; showLevel raises and clears it on its own.
        showLevel();
    }

    private void showLevel() {
        IPaletteLevel level = selectedLevel();
        if (level == null) {
            return;
        }
        _filling = true;
        try {
            _bar.setSelectedLevel((Integer) _level.getValue() - 1);
            _primaryColor.setBackground(level.getPrimaryColor(true));
            _secondaryColor.setBackground(level.getSecondaryColor(true));
            _primaryAlpha.setValue(level.getPrimaryColor().getAlpha());
            _secondaryAlpha.setValue(level.getSecondaryColor().getAlpha());
            // Clamps out-of-range pattern numbers into the combo, e.g. -1 shows index 0, and a
            // number past the end shows the last name.
            _fillPattern.setSelectedIndex(Math.max(0, Math.min(level.getFillPattern(), RmaDrawConst.BRUSH_NAMES.length - 1)));
            // Selected by display text. A line type whose text is not among the items leaves the
            // selection unchanged.
            _lineStyle.setSelectedItem(DisplayStyleUtil.LineStyleAsString(level.getLineType()));
            _lineWidth.setValue(level.getLineWidth());
            _backgroundForLine.setSelected(level.isBackgroundUsedForLine());
        } finally {
            _filling = false;
        }
    }

    /** After a change to the palette: marks it changed and redraws it. */
    private void changed() {
        IPaletteDefinition palette = getSelectedPalette();
        if (palette != null) {
            // The flag is what makes commit() hand this palette to the manager.
            palette.setChanged(true);
        }
        // Repainted even when no palette is selected.
        _bar.repaint();
    }

    private static Color withAlpha(Color color, int alpha) {
        // Keeps the RGB and swaps only the alpha, e.g. (255,0,0,255) with alpha 128 becomes
        // (255,0,0,128).
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /** Another palette chosen. */
    void onPaletteSelected(ActionEvent e) {
        // Combo events raised during a fill are ignored; showPalette does its own redraw.
        if (!_filling) {
            showPalette();
        }
    }

    /** Asks for an unused, non-empty palette name (null when cancelled or refused). */
    private String askName(String question, String initial) {
        // A cancelled input dialog returns null, which ends the request here.
        String name = JOptionPane.showInputDialog(this, question, initial);
        if (name == null) {
            return null;
        }
        // Surrounding spaces are dropped before the check, e.g. "  Rain  " becomes "Rain".
        name = name.trim();
        String error = checkName(name);
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return name;
    }

    /** Why a new palette name is refused (null when it is fine). */
    String checkName(String name) {
        if (name.isEmpty()) {
            return "A palette needs a name.";
        }
        // The comparison is exact and case-sensitive, so "rain" is accepted beside "Rain".
        if (_palettes.containsKey(name)) {
            return "A palette with the name " + name + " already exists.";
        }
        return null;
    }

    /** Adds a palette and selects it. */
    void addPalette(IPaletteDefinition palette) {
        // Flagged so that commit() passes the new or renamed palette to the manager.
        palette.setChanged(true);
        _palettes.put(palette.getPaletteName(), palette);
        // A name that was deleted or renamed away and is now reused leaves _removed, so commit()
        // will not delete it.
        _removed.remove(palette.getPaletteName());
        ((DefaultComboBoxModel<String>) _paletteCombo.getModel()).addElement(palette.getPaletteName());
        // Selecting the name fires the combo's action listener, which reaches onPaletteSelected
        // and shows this palette.
        _paletteCombo.setSelectedItem(palette.getPaletteName());
    }

    /** New: a palette of the default levels. */
    void onNewPalette(ActionEvent e) {
        String name = askName("New palette name:", "");
        if (name != null) {
            try {
                // Any failure while building the default palette is shown as a message, and
                // nothing is added.
                addPalette(new PaletteDefinitionImpl(name, PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION));
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /** Copy of the palette shown. */
    void onCopyPalette(ActionEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        // With no palette shown, the name stays null and nothing is copied.
        String name = palette == null ? null : askName("Copy's name:", "Copy of " + palette.getPaletteName());
        if (name != null) {
            addPalette(palette.clone(name));
        }
    }

    /** Renames the palette shown. */
    void onRenamePalette(ActionEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        String name = palette == null ? null : askName("New name:", palette.getPaletteName());
        if (name != null) {
            renamePalette(palette, name);
        }
    }

    void renamePalette(IPaletteDefinition palette, String name) {
        String old = palette.getPaletteName();
        // The same object moves to the new key, so all of its unsaved edits survive the rename.
        _palettes.remove(old);
        // Queued so commit() removes the old name from the manager.
        _removed.add(old);
        ((DefaultComboBoxModel<String>) _paletteCombo.getModel()).removeElement(old);
        palette.setPaletteName(name);
        addPalette(palette);
    }

    /** Deletes the palette shown (the last one stays). */
    void onDeletePalette(ActionEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        // Returns silently when fewer than two palettes remain, so the editor always keeps at
        // least one.
        if (palette == null || _palettes.size() < 2) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Delete the palette " + palette.getPaletteName() + "?",
                "Confirm Deletion", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            _palettes.remove(palette.getPaletteName());
            _removed.add(palette.getPaletteName());
            ((DefaultComboBoxModel<String>) _paletteCombo.getModel()).removeElement(palette.getPaletteName());
            // Removing the selected name moves the combo to another name. This call fills the
            // controls for whichever palette is now selected.
            showPalette();
        }
    }

    /** Add: a copy of the level shown, after it. */
    void onAddLevel(ActionEvent e) {
        IPaletteLevel level = selectedLevel();
        if (level != null) {
            // The 1-based number of the shown level equals the 0-based position just after it.
            // Example: level 2 (index 1) gives an insert at 2, so the copy becomes level 3.
            int index = (Integer) _level.getValue();
            getSelectedPalette().addPaletteLevel(index, level.clone());
            changed();
            // Refreshes the count and spinner maxima before the new level number is set.
            showPalette();
            // Setting the spinner fires onLevelSelected, which shows the inserted copy.
            _level.setValue(index + 1);
        }
    }

    /** Remove: the level shown (one level stays). */
    void onRemoveLevel(ActionEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        if (palette != null && palette.getPaletteLevels().size() > 1) {
            // After removal showPalette clamps the spinner. Example: removing level 3 of 3 leaves
            // 2 levels, so level 2 is shown.
            palette.removePaletteLevel((Integer) _level.getValue() - 1);
            changed();
            showPalette();
        }
    }

    /** The level's colour (its opacity kept). */
    void onLevelColor(ActionEvent e) {
        IPaletteLevel level = selectedLevel();
        // A cancelled chooser returns null, so the level stays unchanged.
        Color color = level == null ? null : JColorChooser.showDialog(this, "Level Colour", level.getPrimaryColor(true));
        if (color != null) {
            // Only the chosen RGB is used; the alpha comes from the level's current colour, which
            // the chooser result does not carry over.
            level.setPrimaryColor(withAlpha(color, level.getPrimaryColor().getAlpha()));
            changed();
            // Redraws the button so its background matches the new colour.
            showLevel();
        }
    }

    /** The level's background colour (its opacity kept). */
    void onLevelBackgroundColor(ActionEvent e) {
        IPaletteLevel level = selectedLevel();
        Color color = level == null ? null : JColorChooser.showDialog(this, "Level Background", level.getSecondaryColor(true));
        if (color != null) {
            level.setSecondaryColor(withAlpha(color, level.getSecondaryColor().getAlpha()));
            changed();
            showLevel();
        }
    }

    void onShadingChanged(ActionEvent e) {
        // A checkbox setSelected call in showPalette fires no action event, so this runs only on a
        // user click.
        getSelectedPalette().enableContourShading(_shade.isSelected());
        changed();
    }

    void onOutliningChanged(ActionEvent e) {
        getSelectedPalette().enableContourOutlining(_outline.isSelected());
        changed();
    }

    void onIgnoreTransparencyChanged(ActionEvent e) {
        getSelectedPalette().ignoreTransparencyForOutline(_ignoreTransparency.isSelected());
        changed();
    }

    void onFullPaletteChanged(ActionEvent e) {
        getSelectedPalette().setUseFullPaletteForContouring(_fullPalette.isSelected());
        changed();
    }

    void onBackgroundForLineChanged(ActionEvent e) {
        IPaletteLevel level = selectedLevel();
        // Skipped while showLevel is filling the controls, so the displayed value is not written
        // back.
        if (level != null && !_filling) {
            level.useBackgroundForLine(_backgroundForLine.isSelected());
            changed();
        }
    }

    /**
     * Blend: the colours of the levels between the one shown and the "to" level become steps
     * between the two levels' colours (the ratio method of PaletteDefinitionImpl).
     */
    void onBlendColors(ActionEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        int from = (Integer) _level.getValue() - 1;
        int to = (Integer) _blendTo.getValue() - 1;
        // Needs at least one level strictly between the two ends, e.g. levels 2 and 3 (indexes 1
        // and 2) are too close.
        if (palette == null || Math.abs(to - from) < 2) {
            return;
        }
        Color first = palette.getPaletteLevel(from).getPrimaryColor();
        Color last = palette.getPaletteLevel(to).getPrimaryColor();
        // Walks in either direction. From index 4 to 0, step -1 recolours indexes 3, 2 and 1.
        int step = to > from ? 1 : -1;
        // The two end levels are never changed. Example: from index 0 to 4 recolours indexes 1, 2
        // and 3, each computed from both ends and its own index.
        for (int i = from + step; i != to; i += step) {
            palette.getPaletteLevel(i).setPrimaryColor(PaletteDefinitionImpl.computeColorUsingRatioMethod(from, first, to, last, i));
        }
        // showLevel is not called because the level shown is an end point, whose colour did not
        // change.
        changed();
    }

    /** The level's fill pattern and line style. */
    void onLevelStyleChanged(ActionEvent e) {
        IPaletteLevel level = selectedLevel();
        if (level != null && !_filling) {
            level.setFillPattern(_fillPattern.getSelectedIndex());
            // An index of -1 (nothing selected) falls back to the first line style.
            level.setLineType(DisplayStyleUtil.LineStyleValues.get(Math.max(0, _lineStyle.getSelectedIndex())));
            changed();
        }
    }

    /** Another level chosen. */
    void onLevelSelected(ChangeEvent e) {
        // During a fill, the spinner clamps in showPalette are ignored, since showPalette calls
        // showLevel itself.
        if (!_filling) {
            showLevel();
        }
    }

    /** The level's line width. */
    void onLineWidthChanged(ChangeEvent e) {
        IPaletteLevel level = selectedLevel();
        if (level != null && !_filling) {
            // The spinner's 0 to 20 range bounds the width written here.
            level.setLineWidth((Integer) _lineWidth.getValue());
            changed();
        }
    }

    /** The opacity of the level's colour. */
    void onLevelAlphaChanged(ChangeEvent e) {
        IPaletteLevel level = selectedLevel();
        if (level != null && !_filling) {
            // Every slider movement replaces the colour. Example: alpha 128 on (0,0,255,255) gives
            // (0,0,255,128).
            level.setPrimaryColor(withAlpha(level.getPrimaryColor(), _primaryAlpha.getValue()));
            changed();
        }
    }

    /** The opacity of the level's background colour. */
    void onLevelBackgroundAlphaChanged(ChangeEvent e) {
        IPaletteLevel level = selectedLevel();
        if (level != null && !_filling) {
            // Same as the primary alpha but for the background colour; the RGB stays untouched.
            level.setSecondaryColor(withAlpha(level.getSecondaryColor(), _secondaryAlpha.getValue()));
            changed();
        }
    }

    /** The number of levels: levels are added as copies of the last, or removed from the end. */
    void onLevelCountChanged(ChangeEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        if (palette == null || _filling) {
            return;
        }
        // The spinner's lower bound of 1 keeps the palette non-empty.
        int count = (Integer) _levelCount.getValue();
        List<IPaletteLevel> levels = palette.getPaletteLevels();
        // The loop re-reads levels.size(), so it relies on the returned list reflecting
        // addPaletteLevel and removePaletteLevel. Example: going from 3 to 5 appends two copies of
        // level 3.
        while (levels.size() < count) {
            palette.addPaletteLevel(levels.size(), levels.get(levels.size() - 1).clone());
        }
        // Shrinks from the end. Example: going from 5 to 2 removes levels 5, 4 and 3 in that
        // order.
        while (levels.size() > count) {
            palette.removePaletteLevel(levels.size() - 1);
        }
        changed();
        // Resets the level spinners' maxima and clamps them to the new count.
        showPalette();
    }

    /** The "blend to" level stays on a level of the palette. */
    void onBlendToChanged(ChangeEvent e) {
        IPaletteDefinition palette = getSelectedPalette();
        // The nested setValue fires this handler again. On that pass the value is in range, so the
        // recursion stops.
        if (palette != null && (Integer) _blendTo.getValue() > palette.getPaletteLevels().size()) {
            _blendTo.setValue(palette.getPaletteLevels().size());
        }
    }

    /** A level clicked on the palette bar. */
    void onPropertyChange(PropertyChangeEvent evt) {
        // The bar reports a 0-based index and the spinner is 1-based. Negative values, such as -1,
        // are ignored.
        if (!_filling && evt.getNewValue() instanceof Integer && (Integer) evt.getNewValue() >= 0) {
            // This sets off onLevelSelected and then showLevel. That call updates the bar under
            // _filling, so any echo the bar sends back is dropped.
            _level.setValue((Integer) evt.getNewValue() + 1);
        }
    }
}
