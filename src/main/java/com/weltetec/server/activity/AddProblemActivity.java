/*
 * Runs the first step of posting a question: the user enters a title and an optional tag, picks a
 * category from a two-column popup, and Next opens WordPressActivity with the title, tag and
 * category ID. Each time the popup opens it requests the category tree with tab
 * "advisoryTpeManager". OnChildResponse parses the reply, addAll builds one child list per
 * top-level category, and handler message 1 binds both lists with the first category selected.
 * Tapping a left-hand category swaps the right-hand list, and tapping a right-hand entry sets
 * classifyId and the label, then closes the popup.
 */
package com.weltetec.server.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.adapter.ChildrenAdapter;
import com.weltetec.server.adapter.ClassifyAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.bean.ChildrenEntity;
import com.weltetec.server.bean.ClassifyInfo;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddProblemActivity extends BaseActivity {
    RelativeLayout rl_classify, rl_head;
    TextView tv_classify, tv_next;
    EditText et_title, et_tag;
    Button bt_next;

    Button bt_cancle;
    PopupWindow popupWindow;
    ListView lv_classify1, lv_classify2;

    ClassifyAdapter classifyAdapter;
    ArrayList<ClassifyInfo> classifyInfos;
    /**
     * Holds one child list per entry of classifyInfos, in the same order, each ending with a "全部"
     * entry that carries the parent's ID.
     */
    ArrayList<List<ChildrenEntity>> childrenEntitys = new ArrayList<>();
    /**
     * Points at the most recently initialized instance.
     */
    public static AddProblemActivity addProblemActivity;
    /**
     * The category ID sent as "classify"; it stays 0 until an entry is picked.
     */
    int classifyId;
    /**
     * Index of the left-hand category whose children are shown, which icl1 uses to look up the
     * tapped entry.
     */
    int selectposition;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    classifyAdapter = new ClassifyAdapter(context, classifyInfos);
                    lv_classify1.setAdapter(classifyAdapter);

                    // Starts the right-hand list on the first category's children, so the reply
                    // must hold at least one category.
                    ChildrenAdapter childrenAdapter = new ChildrenAdapter(context, childrenEntitys.get(0));
                    lv_classify2.setAdapter(childrenAdapter);
                    classifyAdapter.setSelectPosition(0);
                    selectposition = 0;
                    classifyAdapter.notifyDataSetChanged();
                    lv_classify2.setOnItemClickListener(icl1);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproblem);
        init();
    }

    @Override
    protected void init() {
        context = this;
        addProblemActivity = this;
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(l);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(l);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(l);
        rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
        rl_classify.setOnClickListener(l);
        et_title = (EditText) findViewById(R.id.et_title);
        et_tag = (EditText) findViewById(R.id.et_tag);
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_classify:
                    showPopupWindow(rl_head);
                    break;
                case R.id.tv_next:
                case R.id.bt_next:
                    // Only an empty title is refused; a title made of spaces passes, since nothing
                    // trims it.
                    if (et_title.getText().toString() != null && !TextUtils.isEmpty(et_title.getText().toString())) {
                        Intent i = new Intent(context, WordPressActivity.class);
                        i.putExtra("title", et_title.getText().toString());
                        if (et_tag.getText().toString() == null) {
                            i.putExtra("tag", "");
                        } else {
                            i.putExtra("tag", et_tag.getText().toString());
                        }

                        // Sent as text; for example, "0" when no category was chosen.
                        i.putExtra("classify", classifyId + "");
                        startActivity(i);
                    } else {
                        Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.v_back:
                case R.id.bt_cancle:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void OnChildResponse(String tab, String json) {
        if (tab.equals("advisoryTpeManager")) {

            classifyInfos = JsonUtil.getClassifyInfo(json);
            LogUtil.i("classifyInfos", classifyInfos.size() + "");
            addAll();

            handler.sendEmptyMessage(1);

        }
    }

    void addAll() {
        // Cleared first because every popup opening reloads the tree, and without this the lists
        // would pile up as duplicates.
        if (childrenEntitys != null)
            childrenEntitys.clear();
        for (int i = 0; i < classifyInfos.size(); i++) {
            List<ChildrenEntity> temp = new ArrayList<>();
            temp.addAll(classifyInfos.get(i).getChildren());
            ChildrenEntity childrenEntity = new ChildrenEntity();
            childrenEntity.setText("全部");
            // The appended "全部" entry takes the parent's ID, so picking it selects the whole
            // category.
            childrenEntity.setID(classifyInfos.get(i).getID());
            temp.add(childrenEntity);
            childrenEntitys.add(temp);
            LogUtil.i("ClassifyID", "" + childrenEntitys.size());
        }
    }

    @Override
    protected void OnChildFailure(String tab) {
    }

    /**
     * Each call inflates a fresh popup and rebinds its lists and listeners; both lists stay empty
     * until OnChildResponse delivers the categories and message 1 binds them.
     */
    public void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_classify, null);
        lv_classify1 = (ListView) contentView.findViewById(R.id.lv_classify1);
        lv_classify2 = (ListView) contentView.findViewById(R.id.lv_classify2);
        lv_classify1.setOnItemClickListener(icl);

        bt_cancle = (Button) contentView.findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(l);
        View v_back = contentView.findViewById(R.id.v_back);
        v_back.setOnClickListener(l);
        // The tab string must match the one OnChildResponse checks, or the reply is ignored.
        postMap("/AdvisoryAndApi/advisoryTpeManager", "advisoryTpeManager");
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    AdapterView.OnItemClickListener icl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

            // Relies on classifyAdapter, which exists only after message 1 has bound the data.
            ChildrenAdapter childrenAdapter = new ChildrenAdapter(context, childrenEntitys.get(index));
            lv_classify2.setAdapter(childrenAdapter);

            classifyAdapter.setSelectPosition(index);
            selectposition = index;
            classifyAdapter.notifyDataSetChanged();

            lv_classify2.setOnItemClickListener(icl1);

        }
    };
    AdapterView.OnItemClickListener icl1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            popupWindow.dismiss();
            // The last index is the "全部" entry added by addAll; for example, a category with 3
            // children has a list of size 4, so index 3 selects the parent's text and ID.
            if (childrenEntitys.get(selectposition).size() - 1 == index) {
                tv_classify.setText(classifyInfos.get(selectposition).getText());
                classifyId = classifyInfos.get(selectposition).getID();
            } else {
                tv_classify.setText(childrenEntitys.get(selectposition).get(index).getText());
                classifyId = childrenEntitys.get(selectposition).get(index).getID();
            }

        }
    };


}
