/*
 * Stand-in for the IM service's client (RongIM): the real SDK and its service can't be had here.
 * It keeps conversations in memory in this process; members the app calls, plus receiveMessage and
 * getMessages, which play the service's side (a customer's message arriving, what was delivered).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static UserInfoProvider userInfoProvider;

    private String token;
    private UserInfo currentUserInfo;
    /** targetId -> that private conversation's messages */
    private final HashMap<String, List<Message>> conversations = new HashMap<String, List<Message>>();

    /**
     * This stub calls the callback at once on the caller's thread and never calls onError, whereas
     * the real client connects to the service asynchronously.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            instance.token = token;
            callback.onSuccess(token);
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * isCacheUserInfo is ignored here; the real client uses it to decide whether to cache the user
     * info it is given.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * pushContent and pushData are ignored here, whereas the real client uses them for the push
     * notification.
     */
    public synchronized void sendMessage(Message message, String pushContent, String pushData,
                                         IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserInfo != null ? currentUserInfo.getUserId() : token);
        message.setRead(true);
        conversation(message.getTargetId()).add(message);
        callback.onAttached(message);
        callback.onSuccess(message);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        for (Message message : conversation(targetId)) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        synchronized (this) {
            for (Message message : conversation(targetId)) {
                message.setRead(true);
            }
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private")
                .buildUpon().appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The service's side: a message from targetId arrives, unread, and goes to the listener. */
    public void receiveMessage(Message message) {
        synchronized (this) {
            message.setSenderUserId(message.getTargetId());
            conversation(message.getTargetId()).add(message);
        }
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    /** The service's side: the messages of the private conversation with targetId. */
    public synchronized List<Message> getMessages(String targetId) {
        return new ArrayList<Message>(conversation(targetId));
    }

    private List<Message> conversation(String targetId) {
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<Message>();
            conversations.put(targetId, messages);
        }
        return messages;
    }
}
