/*
 * Forwards each int result from the wait dialog to the page's handleEvent, ignoring any
 * CallbackException raised there.
 */
package adapter;

import com.cyvolor.remote_ecp.baseClass.IntResultListener;

class ResponseCallback implements IntResultListener {

    final EvpsRequestClickListener listener;

    ResponseCallback(EvpsRequestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int result) {
        try {
            // Reaches the page through the click listener that created this callback.
            listener.page.handleEvent(result);
        } catch (CallbackException e) {
        }
    }
}
