/*
 * A Runnable that, when run, asks for keyboard focus on the splash window held by the given
 * SplashFocusListener.
 */
package hec.client;

/**
 * Gives the focus back to the splash window of the listener that lost it.
 */
class SplashFocusRequest implements Runnable {
    final SplashFocusListener _listener;

    SplashFocusRequest(SplashFocusListener listener) {
        _listener = listener;
    }

    @Override
    public void run() {
        _listener._splashWindow.requestFocus();
    }
}
