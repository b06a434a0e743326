// Stand-in for UpdateAppManager (com.vector.update_app, not served by the registry): turns the
// server's answer into an UpdateAppBean; the manager offers a new version in a dialog.
package com.vector.update_app;

public abstract class UpdateCallback {
    protected abstract UpdateAppBean parseJson(String json);
}
