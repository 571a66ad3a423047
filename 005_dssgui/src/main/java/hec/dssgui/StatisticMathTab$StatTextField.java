/*
 * Text field whose preferred width is exactly the column count times the column width, replacing
 * the width the superclass computes, and which reports its minimum size as its preferred size.
 */
package hec.dssgui;

import java.awt.Dimension;

import javax.swing.JTextField;

    class StatisticMathTab$StatTextField extends JTextField {
    	final StatisticMathTab statisticMathTab;

    	public StatisticMathTab$StatTextField(StatisticMathTab tab, int columns) {
    		//just to get to protected settings in JTextField
    		super(columns);
    		statisticMathTab = tab;
    	}

    	public Dimension getPreferredSize() {
    		Dimension pref = super.getPreferredSize();
    		pref.width = this.getColumnWidth() * this.getColumns();
    		return pref;
    	}

    	public Dimension getMinimumSize() {
    		return getPreferredSize();
    	}
    }
