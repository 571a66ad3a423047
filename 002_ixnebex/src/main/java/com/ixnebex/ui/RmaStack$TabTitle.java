/*
 * The header shown on a StackTab's tab: a label with the tab name and a close button whose icon
 * and size come from the owning RmaStack, falling back to a plain "X" button when that frame has
 * no icon.
 */
package com.ixnebex.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class TabTitle extends JPanel {
	private String _title;
	private StackTab _stackTab;
	// the frame that provides the close icon
	final RmaStack _rmaStack;

	public TabTitle(RmaStack rmaStack, String title, StackTab stackTab) {
		super();
		_rmaStack = rmaStack;
		_title = title;
		_stackTab = stackTab;
		buildControls();
	}

	/** The tab that a title heads (its close button removes it). */
	static StackTab getStackTab(TabTitle title) {
		return title._stackTab;
	}
	public String getText() {
		return _title;
	}
	protected void buildControls() {
		this.setBackground(null);
		
		JLabel titleLabel = new JLabel(_title);
		JButton closeButton;
        
        //Make a nice clean button.
        if (_rmaStack._closeXIcon != null) {
        	closeButton = new JButton(_rmaStack._closeXIcon);
            // RmaStack sizes this as the icon plus 2 pixels each way, so a 10x10 icon gives a
            // 12x12 button; the text fallback keeps its natural size.
            closeButton.setPreferredSize(_rmaStack._closeButtonSize);
        } else {
            closeButton = new JButton("X");
        }
 
        closeButton.addActionListener(new TabTitleCloseListener(this));
        
		this.add(titleLabel, BorderLayout.WEST);
		this.add(closeButton, BorderLayout.EAST);
	}
}
