/*
 * Chat screen for the customer whose name and id are held in Constants. The words link opens a
 * full-screen popup listing canned phrases. Tapping a phrase sends it as a private RongIM text
 * message to the id made from "dbu" plus Constants.customerId, then closes the popup. One click
 * listener serves the back bar, the words link and the popup's backdrop view. Because of that, the
 * v_back case only runs after showPopupWindow has created popupWindow.
 */
package com.weltetec.server.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.adapter.WordsAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.util.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 描述: 聊天界面
 */
public class ConversationActivity extends BaseActivity{
    TextView tv_user;
    RelativeLayout rl_head;
    PopupWindow popupWindow;
    TextView tv_words;
    ListView lv_words;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        init();
    }

    @Override
    protected void init() {
        context = this;
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(l);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_user = (TextView) findViewById(R.id.tv_user);

        // With no customer name set, the title keeps its layout text.
        if (Constants.customerName!=null) {
            tv_user.setText(Constants.customerName);
        }

        tv_words = (TextView) findViewById(R.id.tv_words);
        tv_words.setOnClickListener(l);

    }

    @Override
    protected void OnChildResponse(String tab, String json) {

    }

    @Override
    protected void OnChildFailure(String tab) {

    }

    View.OnClickListener l=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_words:
                    showPopupWindow(rl_head);

                    break;
                case R.id.v_back:
                    popupWindow.dismiss();
                    break;

                default:
                    break;
            }

        }
    };
    AdapterView.OnItemClickListener icl=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The phrase is chosen by list position, so this array must line up row for row with
            // what WordsAdapter shows. Positions must also stay within its two entries.
            String[] words = {"请稍后","你好"};

            //使用默认实现的消息体生成消息。
            TextMessage myTextMessage = TextMessage.obtain(words[position]);
            // The target id is the prefix plus the customer id, e.g. customerId 17 gives "dbu17".
            Message myMessage = Message.obtain("dbu"+ Constants.customerId, Conversation.ConversationType.PRIVATE, myTextMessage);
            // The two nulls are the push content and push data. None of the callbacks below acts
            // on the send result.
            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {
                    //消息本地数据库存储成功的回调
                }

                @Override
                public void onSuccess(Message message) {
                    //消息通过网络发送成功的回调
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    //消息发送失败的回调
                }

            });

            // Dismisses right after handing the message to RongIM, without waiting for attach,
            // success or error.
            popupWindow.dismiss();

        }
    };
    public void showPopupWindow(View v) {
        // Each call inflates a new view, adapter and popup, replacing whatever popupWindow held
        // before.
        View contentView=LayoutInflater.from(context).inflate(R.layout.popup_words, null);
        lv_words= (ListView) contentView.findViewById(R.id.lv_words);
        lv_words.setOnItemClickListener(icl);
        View v_back=contentView.findViewById(R.id.v_back);
        v_back.setOnClickListener(l);
        WordsAdapter wordsAdapter=new WordsAdapter(context);
        lv_words.setAdapter(wordsAdapter);

        // The popup is focusable and fills the parent. The transparent background drawable lets
        // outside touches and the back key dismiss it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the header view passed in.
        popupWindow.showAsDropDown(v);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }
}
