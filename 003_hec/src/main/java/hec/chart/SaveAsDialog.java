/*
 * Asks for a file and saves a JFreeChart to it as a JPEG or PNG image, all within the constructor.
 * The extension picks the format, and failures are shown in an error dialog rather than thrown.
 */
package hec.chart;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/** Asks for a file and saves the chart there as an image of the size given (PNG, or JPEG for .jpg). */
public class SaveAsDialog
{
	/**
	 * Height comes before width in the parameter list, while the ChartUtilities calls take width
	 * then height.
	 */
	public SaveAsDialog(JFreeChart chart, int height, int width)
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Save Chart As");
		fc.setFileFilter(new FileNameExtensionFilter("Images (*.png, *.jpg)", "png", "jpg", "jpeg"));
		// Cancelling or closing the chooser saves nothing.
		if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fc.getSelectedFile();
		// The name is lower-cased only for the extension test, so "Plot.JPG" is saved as a JPEG
		// under its own spelling.
		String name = file.getName().toLowerCase();
		try {
			if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				ChartUtilities.saveChartAsJPEG(file, chart, width, height);
			}
			else {
				// Every other name is saved as PNG with ".png" appended when missing. For example,
				// "chart" becomes "chart.png" and "chart.gif" becomes "chart.gif.png".
				ChartUtilities.saveChartAsPNG(name.endsWith(".png") ? file : new File(file.getPath() + ".png"), chart, width, height);
			}
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Cannot save " + file + ": " + e.getMessage(), "Save Chart As", JOptionPane.ERROR_MESSAGE);
		}
	}
}
