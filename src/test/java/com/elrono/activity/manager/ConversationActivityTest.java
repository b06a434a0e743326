/*
 * Starts a group conversation through RongIM and checks that it resolves to the app's
 * ConversationActivity. It also checks that the screen takes the group name as its title, and that
 * its right-hand button opens the group detail with the group serialized as JSON under data0.
 */
package com.elrono.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elrono.AppTest;
import com.elrono.activity.user.GroupDetail;
import com.elrono.bean.Group;
import com.elrono.util.GsonUtils;
import com.quadanix.mobileapp.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest extends AppTest {

    @Test
    public void aGroupChatOpensHereAndItsDetailsButtonOpensTheGroup() {
        newUser("13800000761");
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), Conversation.ConversationType.GROUP, "g-walk", "Walkers");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the started intent through the package manager checks that group chats are
        // routed to this activity, not merely that some intent was sent.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), resolved.activityInfo.name);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("Walkers", chat.getTitle().toString());
        chat.findViewById(R.id.btn_right).performClick();
        Intent details = started(chat, GroupDetail.class);
        // The id given to startConversation must come through the whole chain into the serialized
        // Group.
        assertEquals("g-walk", GsonUtils.getGson().fromJson(details.getStringExtra("data0"), Group.class).getId());
    }
}
