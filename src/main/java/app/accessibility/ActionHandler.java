/*
 * Declares a callback that receives a view and an action object. Seven empty final subclasses of
 * one shared base tell the action kinds apart, and each can carry an optional Bundle of extras.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

public interface ActionHandler {

    public final class PrimaryAction extends ActionBase {
    }

    public final class SecondaryAction extends ActionBase {
    }

    public final class TertiaryAction extends ActionBase {
    }

    public final class HeaderAction extends ActionBase {
    }

    public final class FooterAction extends ActionBase {
    }

    public final class ClearAction extends ActionBase {
    }

    public final class DismissAction extends ActionBase {
    }

    abstract class ActionBase {
        /**
         * Package-private and null until setExtras is called; each call replaces any earlier
         * Bundle.
         */
        Bundle extras;

        public void setExtras(Bundle extras) {
            try {
                this.extras = extras;
            } catch (ExtrasException e) {
            }
        }
    }

    boolean onAction(View view, ActionBase actionBase);
}
