/*
 * Runnable that unchecks the Allow Editing item, warns which user and host unlocked the study
 * configuration, then refreshes the mode's GUI state.
 */
package hec.watershed.client;

import javax.swing.JOptionPane;

class ConfigUnlockedNotifier implements Runnable
{
    final String userName;
    final String hostName;
    final WatershedConfigMode mode;

    ConfigUnlockedNotifier(WatershedConfigMode mode, String userName, String hostName)
    {
        this.mode = mode;
        this.userName = userName;
        this.hostName = hostName;
    }

    public void run()
    {
        // Make sure menu item displays correct state
        mode._editConfigMenuItem.setSelected(false);

        // Notify user of change in status
        JOptionPane.showMessageDialog(mode._frame,
                "Study Configuration has been unlocked by " +
                userName + "(" + hostName + ")",
                "Warning", JOptionPane.WARNING_MESSAGE);
        // showMessageDialog blocks until the warning is dismissed, so the GUI state is refreshed
        // only after the user closes it.
        mode.updateGUIState(false);
    }
}
