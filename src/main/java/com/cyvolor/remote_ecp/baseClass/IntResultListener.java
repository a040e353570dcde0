/*
 * Callback that takes a single int result through its one method, onResult.
 */
package com.cyvolor.remote_ecp.baseClass;

public interface IntResultListener {
    void onResult(int value);
}
