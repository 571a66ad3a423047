/*
 * Builds the projection choice panel in the same way as the save panel. The constructor lists
 * providers that return projection settings, narrowed to the class of providerFilter when one is
 * given, selects the preferred one and runs onProviderChanged to build the current
 * TinProjectionSettings. The combo and button listeners call back into onProviderChanged,
 * onGridTypeChanged and onShowOutput. Each change passes the provider's options component to
 * showOptions, which swaps it into the centre row, repacks the window and refreshes the output
 * text. Preference nodes come from SaveTinPanel.settingsNode under the projection kind.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.primitives.MinMaxBoxLL;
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
 * The Save TIN Projection choices: the provider whose grid the TIN is projected onto, its grid
 * type, and the provider's own projection settings panel (which edits the settings in place); it
 * shows where the projection will go.
 */
public class SaveTinProjectionPanel extends JPanel {

    private final ITINProviderManager _manager;
    private final ITINGrid _grid;
    /**
     * The region extents and polygon are never read here. They are handed unchanged to
     * getProjectionOptionsComponent on every provider change.
     */
    private final MinMaxBoxLL _regionExtents;
    private final List<ILatLonPoint> _polygon;
    private final JComboBox<ITINProvider> jComboBoxProvider = new JComboBox<>();
    private final JComboBox<Map.Entry<Object, String>> jComboBoxType = new JComboBox<>();
    private final JPanel jPanelOptions = new JPanel(new BorderLayout());
    private final JTextField jTextFieldOutput = new JTextField(30);
    private final JButton jButtonShowOutput = new JButton("Show Output");
    private Component _optionsComponent;
    /**
     * Null until a projecting provider is selected; each provider or grid type change replaces it.
     */
    private TinProjectionSettings _projectionObject;

    /** Offers the providers that project (only providerFilter where given). */
    public SaveTinProjectionPanel(ITINProviderManager manager, ITINGrid grid, MinMaxBoxLL regionExtents, List<ILatLonPoint> polygon,
            String providerName, ITINProvider providerFilter) {
        _manager = manager;
        _grid = grid;
        _regionExtents = regionExtents;
        _polygon = polygon;
        // Listeners are attached here, before the provider model is filled, so selecting the
        // preferred provider below can already run onProviderChanged.
        initComponents();
        DefaultComboBoxModel<ITINProvider> providers = new DefaultComboBoxModel<>();
        for (ITINProvider provider : projectingProviders(manager, providerFilter)) {
            providers.addElement(provider);
        }
        jComboBoxProvider.setModel(providers);
        // Tries providerName, else the manager's last valid projection choice, else null, which
        // keeps the first provider. The same filter as the combo applies, so the preferred
        // provider is always one of the listed ones.
        TinProjectionSettings preferred = getPreferredProjectionObject(manager, grid, new ArrayList<>(),
                providerName != null ? providerName : manager == null ? null : manager.getLastValidProjectionProviderSelectionName(),
                providerFilter);
        if (preferred != null) {
            jComboBoxProvider.setSelectedItem(preferred.provider);
        }
        // Called explicitly so the projection object, the grid types and the options panel exist
        // even without a selection event. With no providers it returns early and the dialog sees a
        // null projection object.
        onProviderChanged(null);
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        // Providers show as their name, a colon and their description; grid type entries show
        // their display string; anything else passes through.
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
        jComboBoxType.setRenderer(names);
        jComboBoxProvider.addActionListener(new SaveTinProjectionPanelProviderListener(this));
        jComboBoxType.addActionListener(new SaveTinProjectionPanelGridTypeListener(this));
        jButtonShowOutput.addActionListener(new SaveTinProjectionPanelShowOutputListener(this));
        jTextFieldOutput.setEditable(false);
        // Rows: 0 holds the provider, 1 the grid type, 2 the options panel spanning both columns
        // and taking spare height, 3 the Show Output button and the read-only output field.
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
        add(new JLabel("Grid Type:"), c);
        add(jComboBoxType, c);
        c.gridy = 2;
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

    /** The registered providers that have projection settings (only the filter where given). */
    static List<ITINProvider> projectingProviders(ITINProviderManager manager, ITINProvider providerFilter) {
        List<ITINProvider> providers = new ArrayList<>();
        for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
            // The filter compares exact runtime classes, so a subclass of the filter's class is
            // left out. Providers also need non-null settings from their projection node.
            if ((providerFilter == null || providerFilter.getClass() == provider.getClass())
                    && provider.getTinProviderProjectionSettings(SaveTinPanel.settingsNode(manager, "projection", provider)) != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * The projection choice to start from: the provider of that name (else the first one that
     * projects), its settings as last kept and its first grid type; null, with an error, when none
     * projects.
     */
    public static TinProjectionSettings getPreferredProjectionObject(ITINProviderManager manager, ITINGrid grid,
            List<ErrorMessage> errors, String providerName, ITINProvider providerFilter) {
        List<ITINProvider> providers = projectingProviders(manager, providerFilter);
        if (providers.isEmpty()) {
            errors.add(new ErrorMessage(Level.SEVERE, "No TIN provider projects TINs."));
            return null;
        }
        // Starts from the first provider and takes any provider whose name matches. A null or
        // unknown name keeps the first; with duplicate names the last match wins.
        ITINProvider chosen = providers.get(0);
        for (ITINProvider provider : providers) {
            if (provider.getProviderName().equals(providerName)) {
                chosen = provider;
            }
        }
        return projectionObject(manager, chosen, grid);
    }

    private static TinProjectionSettings projectionObject(ITINProviderManager manager, ITINProvider provider, ITINGrid grid) {
        List<Map.Entry<Object, String>> types = provider.canProjectWithDialog(grid, true);
        // The grid type is the key of the first entry canProjectWithDialog offers, or null when
        // there are none. The settings are read again from the provider's projection node.
        Object type = types == null || types.isEmpty() ? null : types.get(0).getKey();
        return new TinProjectionSettings(provider, type,
                provider.getTinProviderProjectionSettings(SaveTinPanel.settingsNode(manager, "projection", provider)));
    }

    /** Another provider: its settings, its grid types and its settings panel. */
    final void onProviderChanged(ActionEvent evt) {
        ITINProvider provider = (ITINProvider) jComboBoxProvider.getSelectedItem();
        if (provider == null) {
            return;
        }
        // Builds a new projection object, so the previous provider's settings and grid type are
        // dropped.
        _projectionObject = projectionObject(_manager, provider, _grid);
        List<Map.Entry<Object, String>> types = provider.canProjectWithDialog(_grid, true);
        DefaultComboBoxModel<Map.Entry<Object, String>> model = new DefaultComboBoxModel<>();
        if (types != null) {
            for (Map.Entry<Object, String> type : types) {
                model.addElement(type);
            }
        }
        jComboBoxType.setModel(model);
        // With zero or one grid type there is nothing to pick, so the combo is disabled.
        jComboBoxType.setEnabled(model.getSize() > 1);
        // The region extents and polygon go to the provider's component together with the chosen
        // grid type.
        showOptions(_projectionObject.settings.getProjectionOptionsComponent(_projectionObject.projectionType, _grid, _manager,
                _regionExtents, _polygon));
    }

    /** Another grid type: the provider's panel for it. */
    final void onGridTypeChanged(ActionEvent evt) {
        Object selected = jComboBoxType.getSelectedItem();
        // Ignores events that come before a provider is set up or while the grid type model is
        // empty.
        if (_projectionObject == null || selected == null) {
            return;
        }
        Object type = ((Map.Entry<?, ?>) selected).getKey();
        // Keeps the provider and the settings object and swaps only the grid type. The settings
        // may return the current component, which leaves the panel unchanged.
        _projectionObject = new TinProjectionSettings(_projectionObject.provider, type, _projectionObject.settings);
        showOptions(_projectionObject.settings.providerObjectChanged(_optionsComponent, type));
    }

    /** Shows where the settings store the projection. */
    final void onShowOutput(ActionEvent evt) {
        jTextFieldOutput.setText(describeOutput());
    }

    /** The provider panel's time span changed: where the projection goes changes with it. */
    final void onTimeSpanInfoChanged() {
        onShowOutput(null);
    }

    private String describeOutput() {
        if (_projectionObject == null || _grid == null) {
            return "";
        }
        // String.valueOf turns a null storage object into the text null. The grid's storage object
        // and image begin and end times are passed with 0 and null as the last two arguments.
        return String.valueOf(_projectionObject.settings.getTinStorageObject(_grid.getTINMetaData().getStorageObject(),
                _grid.getTINMetaData().getImageBegTime(), _grid.getTINMetaData().getImageEndTime(), 0, null));
    }

    private void showOptions(Component options) {
        // Identity test: the same component returned again is not re-added, not given another
        // listener and does not trigger a repack.
        if (options != _optionsComponent) {
            jPanelOptions.removeAll();
            if (options != null) {
                jPanelOptions.add(options, BorderLayout.CENTER);
                options.addPropertyChangeListener(new SaveTinProjectionPanelTimeSpanListener(this));
            }
            _optionsComponent = options;
            jPanelOptions.revalidate();
            SwingUtilities.invokeLater(new SaveTinProjectionPanelRepaintTask(this, jPanelOptions));
            // The repaint is queued for later. pack resizes the enclosing dialog to the new
            // options; this is skipped before the panel is in a window.
            Component window = SwingUtilities.getWindowAncestor(this);
            if (window instanceof java.awt.Window) {
                ((java.awt.Window) window).pack();
            }
        }
        // Runs even when the component did not change, so a grid type change always refreshes the
        // output text.
        jTextFieldOutput.setText(describeOutput());
    }

    /** Whether the provider can be changed. */
    public void setProviderFixed(boolean fixed) {
        jComboBoxProvider.setEnabled(!fixed);
    }

    /** The provider, grid type and settings chosen (the settings as the panel edited them). */
    public TinProjectionSettings getProjectionObject() {
        // The dialog reads this both to decide whether it was built and to give callers the OK
        // result.
        return _projectionObject;
    }

    /** The provider panel shown (null where the provider has none). */
    public Component getOptionsComponent() {
        return _optionsComponent;
    }
}
