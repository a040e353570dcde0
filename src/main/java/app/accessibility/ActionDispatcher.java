/*
 * Single-method callback that takes an int target and a Bundle of arguments.
 */
package app.accessibility;

import android.os.Bundle;

/**
 * Receives the action that an ActionSpan was clicked for.
 */
public interface ActionDispatcher {
    void dispatch(int target, Bundle arguments);
}
