/*
 * Handles a start-button click by building a query frame and passing it to EcuRequest. It then
 * opens a WaitDialog whose ResponseCallback routes the result back to the page's handleEvent. The
 * dialog is stored on the page so handleEvent can dismiss it later.
 */
package adapter;

import android.view.View;

import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import app.command.CommandFrames;
import app.command.EcuRequest;

class EvpsRequestClickListener implements View.OnClickListener {

    /**
     * Shared page, whose activity and pendingRequest fields this listener reads and writes.
     */
    final V2hDirectionsPage page;

    EvpsRequestClickListener(V2hDirectionsPage page) {
        this.page = page;
    }

    public void onClick(View view) {
        byte[] query = CommandFrames.buildQueryFrame();
        EcuRequest.handleResponse(query);

        // The handle stays on the page until handleEvent dismisses it and sets it back to null.
        page.pendingRequest = WaitDialog.displayDialog(
                page.activity,
                6000,
                new ResponseCallback(this)
        );

        // Same value that handleEvent treats as the failure id.
        WaitDialog.setState(57);
    }
}
