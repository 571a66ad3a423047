/*
 * Builds the configuration mode's tool bar button by handing the mode, the icon and false to
 * WatershedConfigModeHelper, adding nothing else.
 */
package hec.watershed.client;

import javax.swing.Icon;

/**
 * The tool bar button showing (and switching) whether the study configuration may be edited.
 */
class ConfigLockToggleButton extends WatershedConfigModeHelper {
    ConfigLockToggleButton(WatershedConfigMode mode, Icon icon) {
        super(mode, icon, false);
    }
}
