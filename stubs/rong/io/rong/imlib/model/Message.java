/* Stand-in for the IM service's client: a message of a conversation (see io.rong.imkit.RongIM). */
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {

    private String targetId;
    private Conversation.ConversationType conversationType;
    private TextMessage content;
    private String senderUserId;
    private boolean read;

    /**
     * Accepts only a TextMessage, whereas the real Message.obtain takes any MessageContent.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, TextMessage content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public TextMessage getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
