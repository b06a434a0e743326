// Stand-in for UpdateAppManager (com.vector.update_app, not served by the registry): turns the
// server's answer into an UpdateAppBean and decides what a new version or none leads to.
package com.vector.update_app;

public abstract class UpdateCallback {
    protected abstract UpdateAppBean parseJson(String json);

    /** By default offers the new version in a dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /** Told why there is nothing to update (the manager has already shown it). */
    protected void noNewApp(String error) {
    }
}
