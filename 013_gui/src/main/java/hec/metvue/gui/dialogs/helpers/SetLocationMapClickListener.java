/*
 * Captures one left click on a SetLocationPanel's map and writes that point's coordinates into the
 * panel's X and Y text fields. As a global AWT event listener, it skips the first left-button
 * event and consumes events from other buttons. On a later left-button event it converts screen
 * pixels to map coordinates, then stops listening.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

class SetLocationMapClickListener implements AWTEventListener {
	/**
	 * Counts left-button events seen so far; while it is zero, the next left-button event is
	 * skipped.
	 */
	private int _clickCount;
	final SetLocationPanel panel;

	SetLocationMapClickListener(SetLocationPanel panel) {
		this.panel = panel;
		_clickCount = 0;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent) event;
			// The first left-button event belongs to the click that started the capture; skip it.
			if (mouseEvent.getButton() == MouseEvent.BUTTON1 && _clickCount == 0)
				_clickCount++;
			else if (mouseEvent.getButton() > 1)
				mouseEvent.consume();
			else if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
				if (_clickCount > 0)
					try {
						// Makes the point relative to the component under the mouse; for example,
						// screen (500, 300) on a component at (100, 50) gives (400, 250).
						Point point = mouseEvent.getComponent().getLocationOnScreen();
						panel._pointClicked.setLocation(
								mouseEvent.getXOnScreen() - point.x, mouseEvent.getYOnScreen() - point.y);
						double i = panel._mapPanel.getMapScale().x2e(panel._pointClicked.x);
						double j = panel._mapPanel.getMapScale().y2n(panel._pointClicked.y);
						ILatLonPoint temp = panel._mapPanel.getCoordinateConverter().XYToLL(i, j);
						// The shared static flag picks the output: longitude and latitude, or the
						// converter's projected X and Y.
						if (SetLocationPanel._locationLatLon) {
							// Four decimals with no forced leading digit, so -77.123456 becomes
							// -77.1235 and 0.5 becomes .5000.
							DecimalFormat decimalFormat = new DecimalFormat("#.0000");
							panel.jTextFieldXCoord.setText(decimalFormat.format(temp.getLon()));
							panel.jTextFieldYCoord.setText(decimalFormat.format(temp.getLat()));
						} else {
							// Grouped thousands with two decimals; for example, 1234567.891
							// becomes 1,234,567.89.
							DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
							IXYPoint xyPoint = temp.getXY(panel._mapPanel.getCoordinateConverter());
							panel.jTextFieldXCoord.setText(decimalFormat.format(xyPoint.getX()));
							panel.jTextFieldYCoord.setText(decimalFormat.format(xyPoint.getY()));
						}
					}

					finally {
						// Runs even when the conversion throws, so capture always ends after this
						// click: the event is consumed and the listener stored in
						// panel._mouseCaptureListener is removed and the field cleared.
						mouseEvent.consume();
						Toolkit.getDefaultToolkit().removeAWTEventListener(panel._mouseCaptureListener);
						panel._mouseCaptureListener = null;
					}
				_clickCount++;
			}
		}
	}
}
