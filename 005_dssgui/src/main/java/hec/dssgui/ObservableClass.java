/*
 * Sets the changed flag before each notification, since Observable notifies nobody without it and
 * clears it after every call.
 */
package hec.dssgui;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers: the panels post their
 * ActionEvents through it without marking the change themselves.
 */
public class ObservableClass extends Observable {

	@Override
	public void notifyObservers(Object arg) {
		setChanged();
		super.notifyObservers(arg);
	}
}
