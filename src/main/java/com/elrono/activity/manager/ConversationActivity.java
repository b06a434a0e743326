/*
 * Opens a chat screen whose type, target id and title come from the intent's data Uri. For group
 * chats, a header button opens GroupDetail with a group built from the id and title together with
 * the current person. When that screen returns RESULT_OK, this one finishes too.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.user.GroupDetail;
import com.elrono.bean.Group;
import com.elrono.bean.Person;

import io.rong.imlib.model.Conversation;

import java.util.Locale;
import java.util.Objects;

public class ConversationActivity extends BaseActivity {
    private static final String TAG = "ConversationActivity";

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    public static final int REQUEST_CODE_GROUP_DETAILS = 0x100;

    @Override
    protected void initView() {
        enabledFlag = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The last path segment is upper-cased into an enum name, so a Uri ending in "group"
            // gives GROUP. A missing segment throws NullPointerException, and an unknown name
            // throws IllegalArgumentException.
            conversationType = Conversation.ConversationType.valueOf(Objects.requireNonNull(uri.getLastPathSegment()).toUpperCase(Locale.ROOT));
            targetId = uri.getQueryParameter("targetId");
            title = uri.getQueryParameter("title");
        }
        // Without a data Uri, title, targetId and conversationType all stay null.
        setTitle(title);
        if (Conversation.ConversationType.GROUP == conversationType) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getString(R.string.conversationActivity_group_details));
        } else if (Conversation.ConversationType.PRIVATE == conversationType) {
        }
        // The listener is set for every chat type, but the button is made visible only for GROUP.
        rightButton.setOnClickListener(v -> {
            Group group = new Group();
            group.setId(targetId);
            group.setName(title);
            startActivityForResultWithData(REQUEST_CODE_GROUP_DETAILS,
                    GroupDetail.class,
                    group,
                    Person.me()
            );
        });
        Log.w(TAG, "initView: " + targetId + ":" + conversationType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the group-detail request (code 0x100, which is 256) closes
        // this screen.
        if (requestCode == REQUEST_CODE_GROUP_DETAILS && resultCode == RESULT_OK) {
            finish();
        }
    }

}
