/*
 * A clickable text span that, when tapped, puts its action id into a new Bundle and passes it,
 * with its stored target, to an ActionDispatcher.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

public final class ActionSpan extends ClickableSpan {
    private final int actionId;

    private final ActionDispatcher callback;

    private final int target;

    public ActionSpan(int actionId, ActionDispatcher callback, int target) {
        this.actionId = actionId;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        int seed = u1.a();
        // The Bundle key is the string u1.b returns for whichever literal the seed test selects;
        // the stored value is the action id given to the constructor.
        bundle.putInt(u1.b(seed * 4 % seed != 0 ? Helper.decode(34, "3:6+710';9<#=<") : "BGFCT[@HB@DZVOR^ZW^WUT\\EHL\\P@IE", 3), this.actionId);
        this.callback.dispatch(this.target, bundle);
    }
}
