/*
 * Runnable that releases the time series icon lock through the mode, then warns which user and
 * host unlocked the icons.
 */
package hec.watershed.client;

import javax.swing.JOptionPane;

class TimeSeriesIconsUnlockedNotifier implements Runnable
{
    final String userName;
    final String hostName;
    final WatershedConfigMode mode;

    TimeSeriesIconsUnlockedNotifier(WatershedConfigMode mode,
                                    String userName,
                                    String hostName)
    {
        this.mode = mode;
        this.userName = userName;
        this.hostName = hostName;
    }

    public void run()
    {
        // Uses the callback stored in slot zero of the mode's array, with an empty string and
        // null; the slot is cleared right after so that callback is not used again.
        mode.unlockManager(mode._tsLocationSet, "",
                mode._tsLocationCallback[0], null);
        mode._tsLocationCallback[0] = null;

        JOptionPane.showMessageDialog(mode._frame,
                "Time Series Icons have been unlocked by " +
                userName + "(" + hostName + ")",
                "Warning", JOptionPane.WARNING_MESSAGE);
    }

}
