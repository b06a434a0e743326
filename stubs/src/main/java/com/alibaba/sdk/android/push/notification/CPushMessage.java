// Stand-in for the Aliyun push SDK (not served by the registry): one pushed message (not shown
// as a notification) as the app's MessageReceiver gets it.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String messageId, title, content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() { return messageId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    /** The stand-in doesn't trace deliveries. */
    public String getTraceInfo() { return null; }
}
