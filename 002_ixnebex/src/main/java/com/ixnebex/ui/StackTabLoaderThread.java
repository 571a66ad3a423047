package com.ixnebex.ui;

import com.ixnebex.io.ProcessOutput;

import java.awt.EventQueue;

class StackTabLoaderThread extends Thread {
	final RmaStack.StackTab tab;
	final String[] args;

	StackTabLoaderThread(RmaStack.StackTab outer, String name, String[] inner) {
		super(name);
		tab = outer;
		args = inner;
	}

	/**
	 * Runs the process off the event thread, and args must hold at least one element. The text
	 * goes back through invokeLater because Swing components are updated on the event thread.
	 */
	public void run() {
		ProcessOutput po = new ProcessOutput(args[0], "", 0);
		tab.stack.launchProcess(args, po);
		String text = tab.stack.formatOutput(po.getOutput());
		EventQueue.invokeLater(new StackTabTextUpdater(this, text));
	}

}
