/*
 * Smoothing page of the math dialog: a combo box picks centered moving average, Olympic smoothing
 * or forward moving average, and a card layout shows the option panel for that choice. Selection
 * queries go to the panel that is showing, and compute reads that panel's settings, runs the
 * chosen average on each selected data set and writes each result back into the parent's data
 * list. buildPanel must run before the other methods, since it creates the panels and fills the
 * combo.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.list.RmaListModel;

public class SmoothingTab extends MathPanel implements MathTab {
	public static final String CENTERED_MOVING_AVERAGE = "Centered Moving Average";
	public static final String OLYMPIC_SMOOTHING_AVERAGE = "Olympic Smoothing Average";
	public static final String FORWARD_MOVING_AVERAGE = "Forward Moving Average";
	/**	Static list of smoothing operator display names	
	 */
	private static String [] _operators = 
	{
		CENTERED_MOVING_AVERAGE,
		OLYMPIC_SMOOTHING_AVERAGE,
		FORWARD_MOVING_AVERAGE
	};
	/**
	 * Olympic smoothing takes the same inputs as the centered average (a count and two flags), so
	 * it reuses that panel class in a separate instance with its own settings.
	 */
	private SmoothingTab$CenteredMovingAveragePanel _centerMovingAvePanel;
	private SmoothingTab$CenteredMovingAveragePanel _olympicSmoothingPanel;
	private SmoothingTab$ForwardMovingAveragePanel _forwardMovingAvePanel;
	
	/**	Create a SmoothingTab. No initializations are done at
	 * 	this point.
	 * 	@param parent parent frame
	*/
	public SmoothingTab(MathFrame2 parent) {
		super(parent);
	}
	
	/**	Build the panel.
	*/
	protected void buildPanel()
	{
		super.buildPanel();
		// The order of the operator names sets the default, since index 0 is selected at the end.
		_opCombo.setModel(new RmaListModel(false,_operators));
		_opCombo.setMaximumRowCount(_operators.length);

		CardLayout layout = (CardLayout)_cardPanel.getLayout();
		
		_centerMovingAvePanel = new SmoothingTab$CenteredMovingAveragePanel(this);
		_forwardMovingAvePanel = new SmoothingTab$ForwardMovingAveragePanel(this);
		_olympicSmoothingPanel = new SmoothingTab$CenteredMovingAveragePanel(this);
		
		// Each card is keyed by its operator's display name, the same string the combo returns, so
		// the listener can pass the selected item straight to CardLayout.show.
		_cardPanel.add(OLYMPIC_SMOOTHING_AVERAGE,_olympicSmoothingPanel);
		_cardPanel.add(FORWARD_MOVING_AVERAGE,_forwardMovingAvePanel);
		_cardPanel.add(CENTERED_MOVING_AVERAGE,_centerMovingAvePanel);
		

		// Clearing the selection before the listener exists and selecting index 0 after it makes
		// the listener run and show the centered moving average card.
		_opCombo.setSelectedIndex(-1);
		_opCombo.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt)
				{
					layout.show(_cardPanel,(String)_opCombo.getSelectedItem());
				}
			});
		_opCombo.setSelectedIndex(0);

	}
	
	/**	Compute the math function.
	 *	@return true if compute worked else false.
	 */
	public boolean compute()
	{
		DataContainer dc = null;
		HecMath op = null;
		HecMath opFinal = null;
		
		String type = (String)_opCombo.getSelectedItem();
		
		// Parallel arrays: dataContainers[i] belongs to data set dataIndexArray[i], which is used
		// later to write the result back.
		int [] dataIndexArray = getSelectedIndices();
		DataContainer [] dataContainers = _parent.getDataSets(dataIndexArray);
		
		for(int i = 0; i < dataIndexArray.length; i++)
		{
			DataContainer inputContainer = dataContainers[i];
			
			// The input kind picks the math object and a new output container of the same kind for
			// the result.
			if(inputContainer instanceof TimeSeriesContainer)
			{
				op = _tsmath;
				dc = new TimeSeriesContainer();
			}
			else
				if(inputContainer instanceof PairedDataContainer)
			{
				op = _pdmath;
				dc = new PairedDataContainer();
			}
			
			// Reached when the first input is neither time series nor paired data; nothing has
			// been changed yet.
			if (op == null) return false;

			try
			{
				// A failure returns at once; data sets handled in earlier passes keep their new
				// values.
				op.setData(inputContainer);
			}
			catch (HecMathException e)
			{
				System.out.println("compute: Exception : " + e);
				return false;
			}
		

			try
			{
				// Centered and Olympic averages take the count plus two flags from their panels;
				// the forward average takes only the count.
				if(CENTERED_MOVING_AVERAGE.equals(type))
				{
					opFinal = ((TimeSeriesMath) op).centeredMovingAverage(_centerMovingAvePanel.getNumberToAverageOver(), _centerMovingAvePanel.useOnlyValidValues(), _centerMovingAvePanel.useReducedValues());
				}
				else
				if(OLYMPIC_SMOOTHING_AVERAGE.equals(type))
				{
					opFinal = ((TimeSeriesMath) op).olympicSmoothing(_olympicSmoothingPanel.getNumberToAverageOver(), _olympicSmoothingPanel.useOnlyValidValues(),_olympicSmoothingPanel.useReducedValues());
				}
				else
				if(FORWARD_MOVING_AVERAGE.equals(type))
				{
					opFinal = ((TimeSeriesMath) op).forwardMovingAverage(_forwardMovingAvePanel.getNumberToAverageOver());
				}
				
				try
				{
					if(opFinal != null)
					{
						opFinal.getData(dc);
	
						// Selecting the index first makes updateSelectedDataSet replace this data
						// set, not the one selected before.
						_parent.setSelectedIndex(dataIndexArray[i]);
						_parent.updateSelectedDataSet(dc);
					}
				}
				
				catch (HecMathException e)
				{
					throw wrapException(e);
				}
			}
			catch (Exception e)
			{
				// Any failure, including the rethrown HecMathException, is printed, shown in a
				// dialog and ends the loop.
				System.out.println("compute: Exception " + e);
				JOptionPane.showMessageDialog(this, e.toString(), "Compute Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// With no selected data sets the loop never runs, opFinal stays null and false is
		// returned.
		if(opFinal != null) return true;
		else 
			return false;
		
	}


	// ----------------------------------------------------------------------------
	// ----------------------- getSelectedDataSets --------------------------------
	// ----------------------------------------------------------------------------
	/**	Get the currently selected data sets.
	 * 	@return Vector of of selected data
	 */
	public Vector getSelectedDataSets()
	{
		// If the item matches no operator, the base class answers.
		String type = (String)_opCombo.getSelectedItem();
		if(type.equals(CENTERED_MOVING_AVERAGE))
		{
			return _centerMovingAvePanel.getSelectedDataSets();
		}
		else
		if(type.equals(OLYMPIC_SMOOTHING_AVERAGE))
		{
			return _olympicSmoothingPanel.getSelectedDataSets();
		}
		else
		if(type.equals(FORWARD_MOVING_AVERAGE))
		{
			return _forwardMovingAvePanel.getSelectedDataSets();
		}
		else
		{
			return super.getSelectedDataSets();
		}
	}

	// ----------------------------------------------------------------------------
	// ----------------------- getSelectedIndices ---------------------------------
	// ----------------------------------------------------------------------------
	/**	Get the indices of the selected data sets.
	 * 	@return array of selected data set index, 0 start
	 */
	public int [] getSelectedIndices()
	{
		String type = (String)_opCombo.getSelectedItem();
		if(type.equals(CENTERED_MOVING_AVERAGE))
		{
			return _centerMovingAvePanel.getSelectedIndices();
		}
		else
		if(type.equals(OLYMPIC_SMOOTHING_AVERAGE))
		{
			return _olympicSmoothingPanel.getSelectedIndices();
		}
		else
		if(type.equals(FORWARD_MOVING_AVERAGE))
		{
			return _forwardMovingAvePanel.getSelectedIndices();
		}
		else
		{
			return super.getSelectedIndices();
		}
	}


	/**	Clear the selection.
	*/
	public void clearSelection()
	{
		String type = (String)_opCombo.getSelectedItem();
		if(type.equals(CENTERED_MOVING_AVERAGE))
		{
			_centerMovingAvePanel.getDataSetList().clearSelection();
		}
		else
		if(type.equals(OLYMPIC_SMOOTHING_AVERAGE))
		{
			_olympicSmoothingPanel.getDataSetList().clearSelection();
		}
		else
		if(type.equals(FORWARD_MOVING_AVERAGE))
		{
			_forwardMovingAvePanel.getDataSetList().clearSelection();
		}
	}

	// ----------------------------------------------------------------------------
	// ----------------------- getTabName -----------------------------------------
	// ----------------------------------------------------------------------------
	/**	Get the name of this tab.
	 * 	@return &quot;Smoothing&quot;
	 */
	public String getTabName()
	{
		return "Smoothing";
	}

	/**
	 * Returns the same exception, so the rethrow in compute reaches its outer catch and is
	 * reported there.
	 */
	private static HecMathException wrapException(HecMathException e)
	{
		return e;
	}
}
