/*
 * Starts the memory monitor window's surface when the window opens or is restored from an icon. It
 * stops the surface when the window is iconified or closing, so the surface is not kept running
 * while the window is minimized or going away.
 */
package com.ixnebex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MemoryMonitorWindowAdapter extends WindowAdapter {
    final MemoryMonitorWindow window;

    MemoryMonitorWindowAdapter(MemoryMonitorWindow memoryMonitorWindow) {
        this.window = memoryMonitorWindow;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.window.demo.surf.stop();
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        this.window.demo.surf.start();
    }

    @Override
    public void windowOpened(WindowEvent e) {
        this.window.demo.surf.start();
    }

    @Override
    public void windowIconified(WindowEvent e) {
        this.window.demo.surf.stop();
    }
}
