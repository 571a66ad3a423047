/*
 * Reacts to a change of location string by retitling the help dialog and passing the location,
 * parsed as a URL, to the dialog's linkActivated.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.net.MalformedURLException;
import java.net.URL;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class JDocHelpLocationListener implements ChangeListener<String> {
	final JDocHelpDialog dialog;
	
	JDocHelpLocationListener(JDocHelpDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ObservableValue<? extends String> observable,
			String oldValue, String newValue) {
		System.out.println("changed:" + newValue);
		if (newValue.indexOf('|') > -1 && !newValue.toLowerCase().startsWith("file:") ) {
			newValue = "file:///".concat(newValue);
		}
		
		String title = dialog.getTitle(newValue);
		
		dialog.setTitle(title);			
		URL url = null;
		// A string that is not a valid URL only prints a stack trace and the link is dropped,
		// although the title has already been changed.
		try {
			url = new URL(newValue);
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			return;
		}			
		if (url == null) {
			JavaDocParser.getJavaDocHome();
		}
		dialog.linkActivated(url);
	}
}
