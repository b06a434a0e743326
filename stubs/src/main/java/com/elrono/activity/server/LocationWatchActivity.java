// Placeholder, not a stand-in: the app's own LocationWatchActivity (issue 5) is not in this branch's
// build, and broadcast/AliCloudMessageReceiver names it. Delete this file when the real one comes in.
package com.elrono.activity.server;

public class LocationWatchActivity extends android.app.Activity {
}
