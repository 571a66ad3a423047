/*
 * A print stream that tags the console's error output. Each println line containing "Error: " or
 * "Exception: " is also queued as a red message in the console's message tab. Every line is still
 * printed to the wrapped stream.
 */
package com.ixnebex.client;

import com.ixnebex.message.Message;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.OutputStream;
import java.io.PrintStream;

class Console$2 extends PrintStream  {
    final Console console;

    Console$2(final Console console, final OutputStream outputStream, final boolean b) {
        super(outputStream, b);
        this.console = console;
    }
    
    @Override
    public void println(final String message) {
        if (message != null && (message.contains("Error: ") || message.contains("Exception: ")) ) {
            // The message is queued onto the event thread, and the tab is checked for null when
            // the task runs, not when the line is printed.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (Console$2.this.console.messageTab != null) {
                        final Message errorMessage = new Message("Error found in console output " + message, Color.RED);
                        Console$2.this.console.messageTab.addMessage(errorMessage);
                    }
                }
            });
        }
        super.println(message);
    }
}
