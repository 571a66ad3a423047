/*
 * Opens the tester window: main posts construction to the Swing event thread, where the
 * constructor sizes the frame, adds a ComputePanel and shows it. Closing the window exits the JVM.
 */
package com.ixnebex.examples.ensemble.ui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MainFrame
{
	private JFrame frame;
	private ComputePanel computePanel;
	
	public MainFrame() 
	{
		initFrame();
		buildComponents();
		this.frame.setVisible(true);
	}
	
	public void buildComponents()
	{
		this.computePanel = new ComputePanel();
		this.frame.add(this.computePanel);
	}
	
	private void initFrame()
	{
		this.frame = new JFrame("Ensemble Timing Tester");
		this.frame.setSize(1024, 768);
		this.frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}
	
	public static void main(String[] args) 
	{
		SwingUtilities.invokeLater(() -> new MainFrame());
	}
}
