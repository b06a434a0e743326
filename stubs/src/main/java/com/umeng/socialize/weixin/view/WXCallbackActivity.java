// Stand-in for the Umeng share SDK (not served): the screen WeChat opens in the sharing app when it
// is done. The stand-in's ShareAction reports the share's result itself, so this screen has nothing
// to hand on: it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
