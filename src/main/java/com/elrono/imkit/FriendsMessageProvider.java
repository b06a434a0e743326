/*
 * Shows friend-request messages as a bare TextView that always reads a fixed system-message label.
 * The conversation list gets a fixed add-friend summary, and tapping the item shows a toast.
 */
package com.elrono.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrono.imkit.message.FriendsMessage;
import com.elrono.widget.ToastUtils;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 添加好友消息 provider
 */

public class FriendsMessageProvider extends IContainerItemProvider.MessageProvider<FriendsMessage> {
    @Override
    public Spannable getContentSummary(FriendsMessage data) {
        return new SpannableString("请求添加好友");
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        // No holder is used; bindView casts the view straight to TextView, so it relies on views
        // made here.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, FriendsMessage content, UIMessage message) {

        ((TextView)v).setText("系统消息");
    }

    @Override
    public void onItemClick(View view, int position, FriendsMessage content, UIMessage message) {

        ToastUtils.show("显示好友详细信息");

    }

    @Override
    public void onItemLongClick(View view, int position, FriendsMessage content, UIMessage message) {

    }

}
