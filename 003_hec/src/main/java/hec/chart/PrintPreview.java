/*
 * A frame that previews a chart panel above Print and Close buttons and shows itself from the
 * constructor. Print sends the panel to PrintUtilities.printComponent, and Close disposes the
 * frame.
 */
package hec.chart;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

import rma.util.PrintUtilities;

/** Shows a chart as it will be printed, with Print and Close. */
public class PrintPreview extends JFrame
{
	public PrintPreview(ChartPanel chartPanel)
	{
		super("Print Preview");
		JButton print = new JButton("Print");
		JButton close = new JButton("Close");
		print.addActionListener(e -> PrintUtilities.printComponent(chartPanel));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(print);
		buttons.add(close);
		// Adding the panel here moves it out of any container that held it, since a Swing
		// component has only one parent.
		getContentPane().add(chartPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Uses the panel's current size, or 600 by 400 if it has not been laid out, plus 50 pixels
		// of height for the button row.
		setSize(chartPanel.getWidth() > 0 ? chartPanel.getWidth() : 600, (chartPanel.getHeight() > 0 ? chartPanel.getHeight() : 400) + 50);
		setVisible(true);
	}
}
