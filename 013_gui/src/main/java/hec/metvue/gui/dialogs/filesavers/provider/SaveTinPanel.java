/*
 * Builds the Save TIN choice panel. The constructor lists the providers that return write
 * settings, selects the preferred one by name and runs onProviderChanged to build the current
 * TinWriteSettings. The combo and button listeners call back into onProviderChanged,
 * onWriteTypeChanged and onShowOutput. Both change handlers replace _writeObject and pass the
 * provider's options component to showOptions, which swaps it into the centre row, repacks the
 * window and refreshes the output text from describeOutput. The static helpers writingProviders,
 * settingsNode and getPreferredWriteObject need no panel and share one preference node layout,
 * which SaveTinProjectionPanel also uses.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Save TIN choices: the provider that writes the TIN, its write type, and the provider's own
 * write settings panel (which edits the settings in place); it shows where the TIN will go.
 */
public class SaveTinPanel extends JPanel {

    private final ITINProviderManager _manager;
    private final ITINGrid _grid;
    private final ProviderWriteParameters _parameters;
    private final boolean _saveAggregate;
    private final boolean _saveDiscretes;
    private final JComboBox<ITINProvider> jComboBoxProvider = new JComboBox<>();
    private final JComboBox<Map.Entry<Object, String>> jComboBoxWriteType = new JComboBox<>();
    private final JPanel jPanelOptions = new JPanel(new BorderLayout());
    private final JTextField jTextFieldOutput = new JTextField(30);
    private final JButton jButtonShowOutput = new JButton("Show Output");
    /**
     * The provider component now shown in jPanelOptions. showOptions compares against it by
     * identity, so getting the same component back skips the rebuild and repack.
     */
    private Component _optionsComponent;
    /**
     * Null until onProviderChanged finds a selected provider. Each change replaces it rather than
     * altering it. A write type change carries the same settings object over.
     */
    private TinWriteSettings _writeObject;

    public SaveTinPanel(ITINProviderManager manager, ITINGrid grid, ProviderWriteParameters parameters, boolean saveAggregate,
            boolean saveDiscretes, String providerName) {
        _manager = manager;
        _grid = grid;
        _parameters = parameters;
        _saveAggregate = saveAggregate;
        _saveDiscretes = saveDiscretes;
        // The listeners are attached here, before the models are filled. Selecting the preferred
        // provider below can therefore already run onProviderChanged through them.
        initComponents();
        DefaultComboBoxModel<ITINProvider> providers = new DefaultComboBoxModel<>();
        for (ITINProvider provider : writingProviders(manager)) {
            providers.addElement(provider);
        }
        jComboBoxProvider.setModel(providers);
        // The name tried is providerName when given, else the manager's last valid write choice,
        // else null, which falls back to the first writing provider. The throwaway error list
        // drops the no-provider message; preferred is then null and nothing is selected.
        TinWriteSettings preferred = getPreferredWriteObject(manager, grid, parameters, new ArrayList<>(),
                providerName != null ? providerName : manager == null ? null : manager.getLastValidWriteProviderSelectionName());
        if (preferred != null) {
            jComboBoxProvider.setSelectedItem(preferred.provider);
        }
        // Called explicitly so that _writeObject, the write types and the options panel exist even
        // when no selection event fired, for example when the first provider was already selected
        // by addElement. With no providers it returns early and _writeObject stays null.
        onProviderChanged(null);
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        // One renderer serves both combos. A provider shows as its name, a colon, then its
        // description; a write type entry shows its display string; anything else, including null,
        // is passed through as is.
        DefaultListCellRenderer names = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                Object text = value instanceof ITINProvider ? ((ITINProvider) value).getProviderName() + ": "
                        + ((ITINProvider) value).getProviderDescription()
                        : value instanceof Map.Entry ? ((Map.Entry<?, ?>) value).getValue() : value;
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        };
        jComboBoxProvider.setRenderer(names);
        jComboBoxWriteType.setRenderer(names);
        jComboBoxProvider.addActionListener(new SaveTinPanelProviderListener(this));
        jComboBoxWriteType.addActionListener(new SaveTinPanelWriteTypeListener(this));
        jButtonShowOutput.addActionListener(new SaveTinPanelShowOutputListener(this));
        jTextFieldOutput.setEditable(false);
        // Rows: 0 holds the provider label and combo, 1 the write type label and combo, 2 the
        // options panel spanning both columns and taking all spare height, 3 the Show Output
        // button and the read-only output field.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        add(new JLabel("Output Type/Location:"), c);
        c.weightx = 1;
        add(jComboBoxProvider, c);
        c.gridy = 1;
        c.weightx = 0;
        add(new JLabel("Write Type:"), c);
        add(jComboBoxWriteType, c);
        c.gridy = 2;
        // gridx is reset to 0 so the spanning options panel starts in the first column. Row 3 then
        // keeps 0 for the button and uses 1 for the text field.
        c.gridx = 0;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        add(jPanelOptions, c);
        c.gridy = 3;
        c.gridwidth = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jButtonShowOutput, c);
        c.gridx = 1;
        add(jTextFieldOutput, c);
    }

    /** The registered providers that have write settings. */
    public static List<ITINProvider> writingProviders(ITINProviderManager manager) {
        List<ITINProvider> providers = new ArrayList<>();
        for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
            // A provider counts as writing only when it returns non-null settings for its write
            // node. The check runs for every registered provider each time the list is built.
            if (provider.getTinProviderWriteSettings(settingsNode(manager, "write", provider)) != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /** The node a provider's write (or projection) settings are kept under. */
    static Preferences settingsNode(ITINProviderManager manager, String kind, ITINProvider provider) {
        // Uses the manager's own node when the manager is a TINProviderManagerImpl, else the
        // user-root node named metvue. The path is then root, kind, provider name: write settings
        // go under write and projection settings under projection.
        Preferences root = manager instanceof TINProviderManagerImpl ? ((TINProviderManagerImpl) manager).getNode()
                : Preferences.userRoot().node("metvue");
        return root.node(kind).node(provider.getProviderName());
    }

    /**
     * The write choice to start from: the provider of that name (else the first one that writes),
     * its settings as last kept and its first write type; null, with an error, when no provider
     * writes TINs.
     */
    public static TinWriteSettings getPreferredWriteObject(ITINProviderManager manager, ITINGrid grid,
            ProviderWriteParameters parameters, List<ErrorMessage> errors, String providerName) {
        List<ITINProvider> providers = writingProviders(manager);
        if (providers.isEmpty()) {
            errors.add(new ErrorMessage(Level.SEVERE, "No TIN provider writes TINs."));
            return null;
        }
        // Starts from the first provider, and the loop takes any provider whose name matches. A
        // null or unknown name keeps the first; with duplicate names the last match wins.
        ITINProvider chosen = providers.get(0);
        for (ITINProvider provider : providers) {
            if (provider.getProviderName().equals(providerName)) {
                chosen = provider;
            }
        }
        return writeObject(manager, chosen, grid, parameters);
    }

    private static TinWriteSettings writeObject(ITINProviderManager manager, ITINProvider provider, ITINGrid grid,
            ProviderWriteParameters parameters) {
        List<Map.Entry<Object, String>> types = provider.canWriteWithDialog(grid, parameters, true);
        // The write type is the key of the first entry canWriteWithDialog offers, or null when it
        // offers none or returns null. The settings come from a new getTinProviderWriteSettings
        // call on the provider's write node.
        Object type = types == null || types.isEmpty() ? null : types.get(0).getKey();
        return new TinWriteSettings(provider, type, provider.getTinProviderWriteSettings(settingsNode(manager, "write", provider)));
    }

    /** Another provider: its settings, its write types and its settings panel. */
    final void onProviderChanged(ActionEvent evt) {
        ITINProvider provider = (ITINProvider) jComboBoxProvider.getSelectedItem();
        if (provider == null) {
            return;
        }
        // Builds a new write object, so the previous provider's settings object and write type are
        // dropped.
        _writeObject = writeObject(_manager, provider, _grid, _parameters);
        // Asked again to fill the combo. When it returns the same list as the call inside
        // writeObject, the entry DefaultComboBoxModel selects first matches the write type already
        // chosen.
        List<Map.Entry<Object, String>> types = provider.canWriteWithDialog(_grid, _parameters, true);
        DefaultComboBoxModel<Map.Entry<Object, String>> model = new DefaultComboBoxModel<>();
        if (types != null) {
            for (Map.Entry<Object, String> type : types) {
                model.addElement(type);
            }
        }
        jComboBoxWriteType.setModel(model);
        // With zero or one write type there is nothing to pick, so the combo is disabled.
        jComboBoxWriteType.setEnabled(model.getSize() > 1);
        // The options component is built for the write type just chosen, and showOptions also
        // updates the output text.
        showOptions(_writeObject.settings.getWriteOptionsComponent(_writeObject.writeType, _grid, _manager, _parameters,
                _saveAggregate, _saveDiscretes));
    }

    /** Another write type: the provider's panel for it. */
    final void onWriteTypeChanged(ActionEvent evt) {
        Object selected = jComboBoxWriteType.getSelectedItem();
        // Ignores events that come before a provider is set up or while the write type model is
        // empty.
        if (_writeObject == null || selected == null) {
            return;
        }
        Object type = ((Map.Entry<?, ?>) selected).getKey();
        // Keeps the provider and the settings object and swaps only the type.
        // providerObjectChanged gets the current component, so it may return that same component
        // and leave the panel as it is.
        _writeObject = new TinWriteSettings(_writeObject.provider, type, _writeObject.settings);
        showOptions(_writeObject.settings.providerObjectChanged(_optionsComponent, type));
    }

    /** Shows where the settings write the TIN. */
    final void onShowOutput(ActionEvent evt) {
        jTextFieldOutput.setText(describeOutput());
    }

    /** The provider panel's time span changed: where the TIN goes changes with it. */
    final void onTimeSpanInfoChanged() {
        onShowOutput(null);
    }

    private String describeOutput() {
        // The text is empty when nothing is chosen or there is no grid to name the output from.
        if (_writeObject == null || _grid == null) {
            return "";
        }
        ITINProviderWriteSettings settings = _writeObject.settings;
        StringBuilder text = new StringBuilder();
        // The aggregate target is named from the grid's storage object and image begin and end
        // times, with 1 and null as the last two arguments.
        if (settings.isSaveAggregateTIN()) {
            text.append(settings.getAggregateTinStorageObject(_grid.getTINMetaData().getStorageObject(),
                    _grid.getTINMetaData().getImageBegTime(), _grid.getTINMetaData().getImageEndTime(), 1, null));
        }
        // The discrete target is added when discretes are saved, and also when no aggregate text
        // came out. The field therefore always names something: with both flags set it reads
        // aggregate then discrete, and with neither set it shows the discrete target alone.
        if (settings.isSaveDiscreteTINs() || text.length() == 0) {
            ITINIdentifier discrete = settings.getDiscreteTinStorageObject(_grid.getTINMetaData().getStorageObject(),
                    _grid.getTINMetaData().getImageBegTime(), _grid.getTINMetaData().getImageEndTime(), 1, null);
            // The separator goes in only when aggregate text is already present.
            text.append(text.length() == 0 ? "" : "; ").append(discrete);
        }
        return text.toString();
    }

    private void showOptions(Component options) {
        // Identity test: when the same component comes back, removal, listener registration and
        // repacking are all skipped, so a component never gets a second listener.
        if (options != _optionsComponent) {
            jPanelOptions.removeAll();
            if (options != null) {
                jPanelOptions.add(options, BorderLayout.CENTER);
                options.addPropertyChangeListener(new SaveTinPanelTimeSpanListener(this));
            }
            _optionsComponent = options;
            jPanelOptions.revalidate();
            // The repaint is queued for a later event-queue turn. pack resizes the enclosing
            // window to the new options; before the panel sits in a window there is no ancestor,
            // and this step is skipped.
            SwingUtilities.invokeLater(new SaveTinPanelRepaintTask(this, jPanelOptions));
            Component window = SwingUtilities.getWindowAncestor(this);
            if (window instanceof java.awt.Window) {
                ((java.awt.Window) window).pack();
            }
        }
        // Runs even when the component did not change, so every provider or write type change
        // refreshes the output text.
        jTextFieldOutput.setText(describeOutput());
    }

    /** Whether the provider can be changed. */
    public void setProviderFixed(boolean fixed) {
        jComboBoxProvider.setEnabled(!fixed);
    }

    /** The provider, write type and settings chosen (the settings as the panel edited them). */
    public TinWriteSettings getWriteObject() {
        // Null when no provider writes TINs; otherwise the object the last change built.
        return _writeObject;
    }

    /** The provider panel shown (null where the provider has none). */
    public Component getOptionsComponent() {
        return _optionsComponent;
    }
}
