/*
 * Launches a process with the given arguments on its own thread, joins its captured output into
 * one string, and queues a StackTabTextUpdater to display it.
 */
package com.ixnebex.ui;

import com.ixnebex.io.ProcessOutput;

import java.awt.EventQueue;

class StackTabLoaderThread extends Thread {
	final StackTab tab;
	final String[] args;

	StackTabLoaderThread(StackTab outer, String name, String[] inner) {
		super(name);
		tab = outer;
		args = inner;
	}

	public void run() {
		ProcessOutput po = new ProcessOutput(args[0], "", 0);
		tab._rmaStack.launchProcess(args, po);
		String text = tab._rmaStack.joinLines(po.getOutput());
		EventQueue.invokeLater(new StackTabTextUpdater(this, text));
	}

}
