/*
 * Routes the launch, then always finishes, so the launcher never stays on the back stack under the
 * next screen.
 */
package com.elrono;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrono.activity.login.LoginActivity;
import com.elrono.bean.Person;
import com.elrono.util.DataManager;

/**
 * The launcher. With a stored token the saved session is restored and the main screen opens;
 * otherwise the login screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Person me = Person.me();
        // Both are needed: a token alongside stored person JSON that me() cannot read still leads
        // to login.
        if (!TextUtils.isEmpty(DataManager.getAuthString(DataManager.KEY_TOKEN)) && me != null) {
            DataManager.login(me, true);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
