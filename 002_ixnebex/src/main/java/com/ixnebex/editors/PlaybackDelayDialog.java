package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.DelayStepSizeDialog;
import com.ixnebex.animation.dialogs.SliderDialog;
import com.ixnebex.client.Browser;

import java.util.prefs.Preferences;

/**
 * Delay and step size dialog that reads and stores its values in the
 * browser's user preferences.
 *
 */
public class PlaybackDelayDialog extends DelayStepSizeDialog {
public PlaybackDelayDialog( SliderDialog parent ) {
	super( parent );
}
public PlaybackDelayDialog( SliderDialog parent, boolean modal ) {
	super( parent, modal );
}
protected void fillForm() {
	Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode( "DelayStepSizeDialog" );
	// A stored preference wins; the parent's current value is only the default used when nothing
	// has been saved yet.
	int playDelay = prefs.getInt( "playDelay", _parent.getPlayDelay() );
	_playDelayFld.setValue( playDelay );
	int ffStepSize = prefs.getInt( "ffStepSize", _parent.getFastForwardStepSize() );
	_ffStepSizeFld.setValue( ffStepSize );
	int ffDelay = prefs.getInt( "ffDelay", _parent.getFastForwardDelay() );
	_ffDelayFld.setValue( ffDelay );
}
/**
 * Save the form to the user preferences.
 * 
 */
protected void save() {
	// save the forms display to the user preferences.
	Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode( "DelayStepSizeDialog" );
	_playDelayFld.setModified( true );
	_ffStepSizeFld.setModified( true );
	_ffDelayFld.setModified( true );

	// All three values are written on every save, even unchanged ones, so they become the values
	// fillForm shows next time.
	prefs.putInt( "playDelay", _playDelayFld.getValue() );
	prefs.putInt( "ffStepSize", _ffStepSizeFld.getValue() );
	prefs.putInt( "ffDelay", _ffDelayFld.getValue() );
}
}
