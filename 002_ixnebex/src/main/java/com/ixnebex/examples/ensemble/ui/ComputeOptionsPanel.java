/*
 * Lays out a form for timing the plugin computes: fields for the compute and thread counts,
 * checkboxes choosing the serial and ensemble timings, labels for the results, and a Run button.
 * Pressing Run validates the fields, clears old results, locks the inputs and starts runBenchmark
 * on a separate thread. That thread times the serial manager and then the threaded one, blocking
 * on each future, and posts every label change back to the Swing event thread. The last posted
 * task fills in the percentage and unlocks the inputs.
 */
package com.ixnebex.examples.ensemble.ui;

import com.ixnebex.examples.ensemble.ComputeConfig;
import com.ixnebex.examples.ensemble.ComputeManager;
import com.ixnebex.examples.ensemble.SerialComputeManager;
import com.ixnebex.examples.ensemble.ThreadedComputeManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.lang.RmaMath;
import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.util.RMAIO;

/**A panel that gives the user some options and produces results.
 */
public class ComputeOptionsPanel extends JPanel
{
	private static final long serialVersionUID = -6045331035196599180L;

	private JLabel _computeNumLabel;
	private RmaJIntegerField _computeNumField;
	
	private JLabel _threadNumLabel;
	private RmaJIntegerField _threadNumField;
	
	private JCheckBox _serialComputeTimeCheckbox;
	private JLabel _serialComputeTime;
	
	private JCheckBox _ensembleComputeTimeCheckbox;
	private JLabel _ensembleComputeTime;
	
	private JLabel _percentFasterLabel;
	private JLabel _percentFaster;
	
	private JButton _runButton;
	
	private ComputePanel _computePanel;
	
	public ComputeOptionsPanel(ComputePanel computePanel)
	{
		super(new GridBagLayout());
		this._computePanel = computePanel;
		
		initComponents();
		bindRunButton();
	}

	private void initComponents()
	{
		this._computeNumLabel = new JLabel("Number of Computes: ");
		// Each row is a label with gridwidth 1 followed by a value with gridwidth REMAINDER, which
		// ends the row; only the text fields and the Run button stretch horizontally.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._computeNumLabel, c);
		
		this._computeNumField = new RmaJIntegerField();
		// Both counts start at 5.
		this._computeNumField.setValue(5);
		this._computeNumField.setColumns(5);
		this._computeNumField.setMinimumSize(this._computeNumField.getPreferredSize());
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._computeNumField, c);
		
		this._threadNumLabel = new JLabel("Number of Threads: ");
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._threadNumLabel, c);
		
		this._threadNumField = new RmaJIntegerField();
		this._threadNumField.setValue(5);
		this._threadNumField.setColumns(5);
		this._threadNumField.setMinimumSize(this._computeNumField.getPreferredSize());
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._threadNumField, c);
		
		this._serialComputeTimeCheckbox = new JCheckBox("Serial Compute Time:", true);
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._serialComputeTimeCheckbox, c);
		
		this._serialComputeTime = new JLabel();
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0d;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._serialComputeTime, c);
		
		this._ensembleComputeTimeCheckbox = new JCheckBox("Ensemble Compute Time:", true);
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 0d;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._ensembleComputeTimeCheckbox, c);
		
		this._ensembleComputeTime = new JLabel();
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0d;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._ensembleComputeTime, c);
		
		this._percentFasterLabel = new JLabel("Percent Faster:");
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.weightx = 0d;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._percentFasterLabel, c);
		
		this._percentFaster = new JLabel();
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0d;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		this.add(this._percentFaster, c);
		
		this._runButton = new JButton("Run");
		c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0d;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5555;
		this.add(this._runButton, c);
	}
	
	private void bindRunButton()
	{
		this._runButton.addActionListener(e -> 
		{
			// Integer.MIN_VALUE is the fallback for text that does not parse and is tested for
			// below. A zero or negative count passes: the serial manager then queues nothing,
			// while the threaded manager still runs compute 1.
			int computeCount = RMAIO.parseInt(this._computeNumField.getText(), Integer.MIN_VALUE);
			if (computeCount == Integer.MIN_VALUE)
			{
				JOptionPane.showMessageDialog(this, "Please Enter a valid decimal numeric value for the number of computes", "Input Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			int threadCount = RMAIO.parseInt(this._threadNumField.getText(), Integer.MIN_VALUE);
			// Threads below 1 are rejected only when the ensemble is timed, since only the
			// threaded manager builds a pool from this value, and Executors.newFixedThreadPool
			// throws for a size of zero or less.
			if (threadCount == Integer.MIN_VALUE || (threadCount < 1 && this._ensembleComputeTimeCheckbox.isSelected()))
			{
				JOptionPane.showMessageDialog(this, "Please Enter a valid decimal numeric value for the number of threads", "Input Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Clearing first leaves a timing that is not selected blank rather than showing the
			// previous result.
			this._serialComputeTime.setText("");
			this._ensembleComputeTime.setText("");
			this._percentFaster.setText("");
			
			//notify the compute panel that computation starts
			setComputing(true);
			// The benchmark runs off the event thread because it blocks on each manager's future.
			// The inputs are disabled first, so Run cannot start a second benchmark until
			// setComputing(false).
			CompletableFuture.runAsync(() -> runBenchmark(computeCount, threadCount, _serialComputeTimeCheckbox.isSelected(), _ensembleComputeTimeCheckbox.isSelected()), Executors.newSingleThreadExecutor());
		});
	}
	
	private void runBenchmark(int computeCount, int threadCount, boolean runSerial, boolean runEnsemble)
	{
		// NEGATIVE_INFINITY stands for an unmeasured time; the ratio below is computed only when
		// both times were measured.
		double serialTime = Double.NEGATIVE_INFINITY;
		if (runSerial)
		{
			serialTime = timeSerial(computeCount); 
		}
		double ensembleTime = Double.NEGATIVE_INFINITY;
		if (runEnsemble)
		{
			ensembleTime = timeEnsemble(computeCount, threadCount);
		}
		final double fEnsembleTime = ensembleTime;
		final double fSerialTime = serialTime;
		SwingUtilities.invokeLater(() -> 
		{
			if (runSerial && runEnsemble)
			{
				// Example: serial 20000 ms and ensemble 8000 ms give 0.4, then 0.6, then 60. An
				// ensemble slower than serial, say 12500 against 10000, gives a negative value,
				// -25.
				double threadedToSerial = fEnsembleTime / fSerialTime;
				double inversePercent = 1d - threadedToSerial;
				double percentFaster = inversePercent * 100d;
				percentFaster = RmaMath.roundToSignificantDigits(percentFaster, 2);
				this._percentFaster.setText(percentFaster + "%");
			}
			// invokeLater runs tasks in order, so this follows the time labels already posted by
			// timeSerial and timeEnsemble.
			setComputing(false);
		});
	}
	
	private double timeEnsemble(int computeCount, int threadCount)
	{
		// ensemble
		ComputeManager manager = new ThreadedComputeManager(computeCount, threadCount);
		addDefaultComputeConfigs(manager);

		// The clock starts before startCompute, so pool creation is included in the measured time.
		double start = System.currentTimeMillis();
		try 
		{
			System.out.println("Executing Ensemble Compute");
			CompletableFuture<Void> fut = manager.startCompute();
			// Blocks until the manager's future completes, which for the threaded manager is when
			// its pool has terminated.
			fut.get();
		} 
		catch (InterruptedException | ExecutionException e) 
		{
			System.out.println("Error during execution of Ensemble Compute: "+e.getMessage());
			e.printStackTrace();
		}
		double elapsed = System.currentTimeMillis() - start;
		SwingUtilities.invokeLater(() -> 
		{
			// Milliseconds become seconds: 8000 ms shows as 8.0 seconds.
			this._ensembleComputeTime.setText((elapsed / 1000d) + " seconds");
		});
		return elapsed;
	}
	
	private double timeSerial(int computeCount)
	{
		// serial
		SerialComputeManager manager2 = new SerialComputeManager(computeCount);
		addDefaultComputeConfigs(manager2);
		double start = System.currentTimeMillis();
		try 
		{
			System.out.println("Executing Serial Compute");
			CompletableFuture<Void> fut2 = manager2.startCompute();
			// Blocks until the single worker has drained the queue of computes.
			fut2.get();
		} 
		catch (InterruptedException | ExecutionException e) 
		{
			System.out.println("Error during execution of Serial Compute: "+e.getMessage());
			e.printStackTrace();
		}
		double elapsed = System.currentTimeMillis() - start;
		SwingUtilities.invokeLater(() -> 
		{
			this._serialComputeTime.setText((elapsed / 1000d) + " seconds");
		});
		return elapsed;
	}
	
	/**
	 * @param b whether a computation is running; disables the inputs while it is
	 */
	private void setComputing(boolean b)
	{
		// The compute panel is told as well; the checkboxes stay enabled.
		this._computePanel.setComputing(b);
		this._runButton.setEnabled(!b);
		this._computeNumField.setEnabled(!b);
		this._threadNumField.setEnabled(!b);
	}
	
	/**
	 * The order added here is the order in which each compute runs the plugins.
	 */
	public void addDefaultComputeConfigs(ComputeManager manager)
	{
		manager.addComputeConfig(new ComputeConfig("MFP"));
		manager.addComputeConfig(new ComputeConfig("HMS"));
		manager.addComputeConfig(new ComputeConfig("ResSim"));
		manager.addComputeConfig(new ComputeConfig("RAS"));
		manager.addComputeConfig(new ComputeConfig("FIA"));
	}
}
