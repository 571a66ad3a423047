/*
 * On each action event, copies the configured text into the title when drawing is on, then re-lays
 * out and repaints the title and its parent.
 */
package hec.dataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class TitleRefreshListener implements ActionListener
{
    final Title title;
	TitleRefreshListener(Title title)
	{
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (title._drawProp.drawTitle)
			title.setText(title._drawProp.text);

		// The parent is revalidated too, since new text can change the space the title needs.
		title.revalidate();
		title.repaint();
		((JComponent)title.getParent()).revalidate();
		title.getParent().repaint();
	}
}
