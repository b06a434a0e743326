// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

/** Player settings. breakpointResume (default false): a sound played again resumes where it was left. */
public class XmPlayerConfig {
    private static XmPlayerConfig instance;
    private boolean breakpointResume;

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (instance == null) instance = new XmPlayerConfig();
        return instance;
    }

    public void setBreakpointResume(boolean breakpointResume) { this.breakpointResume = breakpointResume; }

    public boolean isBreakpointResume() { return breakpointResume; }
}
