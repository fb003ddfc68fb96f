/*
 * Main tabbed screen that keeps a four-page ViewPager from MyFragmentPagerAdapter in step with a
 * bottom RadioGroup of four buttons. Checking a button moves the pager to its page. Swiping the
 * pager checks the matching button through setPosition. Both mappings use the same order: me 0,
 * commit 1, ask 2, knowledge 3. Changing one mapping without the other would desync the tabs. A
 * static field exposes the current instance, and connect opens a RongIM connection with a token
 * and only logs the result.
 */
package com.weltetec.server.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weltetec.server.R;
import com.weltetec.server.adapter.MyFragmentPagerAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.util.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 描述:内容Activity--添加底部导航
 */
public class ContentActivity extends BaseActivity{

    public static ContentActivity contentActivity;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioButton rb_commit,rb_ask,rb_me,rb_knowledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        init();

    }

    @Override
    protected void init() {
        context = this;
        contentActivity=this;
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        radioGroup = (RadioGroup) findViewById(R.id.rg_content);
        rb_commit = (RadioButton) findViewById(R.id.rb_commit);
        rb_ask = (RadioButton) findViewById(R.id.rb_ask);
        rb_me= (RadioButton) findViewById(R.id.rb_me);
        rb_knowledge = (RadioButton) findViewById(R.id.rb_knowledge);
        // Checked before the listeners are attached, so no page change is triggered. The pager
        // already starts on page 0, which matches rb_me.
        rb_me.setChecked(true);
        // With four pages, a limit of 3 keeps every fragment alive from any position, so swiping
        // never recreates one.
        viewPager.setOffscreenPageLimit(3);
        //初始化监听
        initListener();
    }

    @Override
    protected void OnChildResponse(String tab, String json) {

    }

    @Override
    protected void OnChildFailure(String tab) {

    }


    /**
     * 初始化监听
     */
    private void initListener() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two listeners call into each other but stop after one round. Setting the
                // pager to its current item does not fire onPageSelected again, and checking an
                // already checked button does not fire onCheckedChanged.
                switch (checkedId) {
                    case R.id.rb_me:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_commit:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_ask:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_knowledge:
                        viewPager.setCurrentItem(3);

                        break;
                }
            }
        });



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Indexes outside 0 to 3 match no case and leave the checked button unchanged.
     */
    public void setPosition(int position) {
        switch (position) {
            case 0:
                rb_me.setChecked(true);
                break;
            case 1:
                rb_commit.setChecked(true);
                break;
            case 2:
                rb_ask.setChecked(true);
                break;
            case 3:
                rb_knowledge.setChecked(true);
                break;

        }
    }
    /**
     * The token is logged before connecting. Each callback below only writes a log line under the
     * LoginActivity tag, so success or failure changes no state in this screen.
     */
    private void connect(String token){
        LogUtil.d("LoginActivity",token);

        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误，可以从下面两点检查
             * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
             * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
                LogUtil.d("LoginActivity","--onTokenIncorrect");
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                LogUtil.d("LoginActivity","--onSuccess" + userid);
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d("LoginActivity","--onError" + errorCode);

            }
        });
    }
}
