/*
 * Collects the question body and posts it together with the title, tag and category from the
 * starting intent and the stored login key. The reply comes through BaseActivity.postMap on
 * OkHttp's thread, so OnChildResponse and OnChildFailure only send message codes to handler.
 * handler then shows the toast and closes screens on the main thread. On success it also refreshes
 * the knowledge list and finishes both this screen and AddProblemActivity through their static
 * instances.
 */
package com.weltetec.server.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.fragment.KnowledgeFragment;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;

import java.util.HashMap;

/**
 * Second step of asking a question: the body, posted together with the title, tag and category
 * from AddProblemActivity.
 */
public class WordPressActivity extends BaseActivity {
    EditText et_content;
    TextView tv_commit;
    String title, tag, classify;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Message 1 stands for State "1" from the server; message 2 stands for any other state or a
     * network failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://提交成功
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    // Relies on both static instances being set when a success arrives. Finishing
                    // the first step as well takes the user back past both screens.
                    KnowledgeFragment.knowledgeFragment.getList();
                    AddProblemActivity.addProblemActivity.finish();
                    finish();
                    break;
                case 2://提交失败
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordpress);
        init();
    }

    @Override
    protected void init() {
        context = this;
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        classify = getIntent().getStringExtra("classify");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(l);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(l);
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_commit:
                    String content = et_content.getText().toString();
                    // TextUtils.isEmpty rejects only a null or zero-length body; a body of spaces
                    // is still posted.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", ShareUtils.getString(context, "login"));
                    // A null value here, as a missing intent extra would give, is left out of the
                    // form by OkhttpUtil.postMap rather than sent.
                    map.put("Title", title);
                    map.put("Tag", tag);
                    map.put("ClassifyID", classify);
                    map.put("Remark", content);
                    LogUtil.i("AddAdvisory", map.toString());
                    // The tab "AddAdvisory" is how OnChildResponse recognises this reply.
                    postMap("/AdvisoryAndApi/AddAdvisory", map, "AddAdvisory");
                    break;
            }
        }
    };

    @Override
    protected void OnChildResponse(String tab, String json) {
        if (tab.equals("AddAdvisory")) {
            // Comparing from the literal side means a missing State, where getString gives null,
            // counts as a failure instead of throwing.
            if ("1".equals(JsonUtil.getString(json, "State"))) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected void OnChildFailure(String tab) {
        // Every failed request from this screen is reported as a failed submit, whatever its tab.
        handler.sendEmptyMessage(2);
    }
}
