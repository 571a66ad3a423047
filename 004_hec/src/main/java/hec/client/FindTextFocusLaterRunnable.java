/*
 * Moves keyboard focus to the find dialog's search text field, reached through the focus handler
 * it holds.
 */
package hec.client;

class FindTextFocusLaterRunnable implements Runnable {
	final FindTextFocusHandler owner;
	
	FindTextFocusLaterRunnable(FindTextFocusHandler font) {
		this.owner = font;
	}
	
	@Override
	public void run() {
		owner.dialog._searchText.requestFocus();
	}
}
