/*
 * For each incoming RongIM message, logs the sender id, passes the message's target id to the
 * static AskFragment.askFragment through setCount, and returns false.
 */
package com.weltetec.server.listener;

import com.weltetec.server.fragment.AskFragment;
import com.weltetec.server.util.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left 剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        LogUtil.i("MyReceiveMessageListener",message.getSenderUserId()+"");
        String targetId=message.getTargetId();
        // askFragment must already be set when a message arrives.
        AskFragment.askFragment.setCount(targetId);
        return false;
    }
}
