/*
 * Gives keyboard focus to the search text field of the handler's dialog, just as
 * FindTextFocusLaterRunnable does.
 */
package hec.client;

class FindTextFocusRunnable implements Runnable {
	final FindTextFocusHandler owner;
	
	FindTextFocusRunnable(FindTextFocusHandler font) {
		this.owner = font;
	}
	
	@Override
	public void run() {
		owner.dialog._searchText.requestFocus();
	}
}
