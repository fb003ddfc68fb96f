/*
 * Shows the signed-in user's profile, a grid of the user's daily work counts, and a button that
 * records a sign-in or sign-out at the current location. Name, nickname and head image come from
 * MyApplication's user info. The counts come from a MyDayCount request; OnChildResponse parses the
 * reply into workInfos and hands it to the handler, which pads the list and installs a MeAdapter.
 * Tapping the sign text starts a single location fix, whose listener posts a Sign request with the
 * current type; a successful reply flips type and the label through the handler. Logging out
 * clears the stored login and returns to LoginActivity.
 */
package com.weltetec.server.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.weltetec.server.R;
import com.weltetec.server.activity.LoginActivity;
import com.weltetec.server.activity.UserInfoActivity;
import com.weltetec.server.adapter.MeAdapter;
import com.weltetec.server.base.BaseFragment;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.bean.WorkInfo;
import com.weltetec.server.util.DialogUtil;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.util.Utils;
import com.weltetec.server.widget.RoundedImageView;
import com.weltetec.server.widget.pulltorefresh.PullToRefreshLayout;
import com.weltetec.server.widget.pulltorefresh.PullableGridView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MeFragment extends BaseFragment {

    RelativeLayout rl_me;
    RoundedImageView iv_me;
    PullableGridView gv_me;
    TextView tv_name2;
    TextView tv_name;
    TextView tv_sign;
    Button bt_logout;

    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Day counts from the last successful MyDayCount reply. OnChildResponse replaces the list
     * before sending message 0, and the handler then pads it in place.
     */
    ArrayList<WorkInfo> workInfos;

    /**
     * The sign action sent with the next Sign request: 1 signs in and 2 signs out. init sets it
     * from the user's isSign flag and each successful Sign reply toggles it, so it matches the
     * action the tv_sign label offers.
     */
    int type = 1;

    @Override
    protected View initRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * Also runs from onResume, so every resume re-reads the user info into the views, re-derives
     * type from isSign and requests the day counts again.
     */
    @Override
    protected void init() {
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.prl);
        pullToRefreshLayout.setOnRefreshListener(new MeRefreshListener());
        rl_me = (RelativeLayout) view.findViewById(R.id.rl_me);
        rl_me.setOnClickListener(l);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
        if (MyApplication.myApplication.getUserInfo().getNickName()!=null)
            tv_name2.setText(MyApplication.myApplication.getUserInfo().getNickName());
        if (MyApplication.myApplication.getUserInfo().getUserName()!=null)
            tv_name.setText(MyApplication.myApplication.getUserInfo().getUserName());
        gv_me = (PullableGridView) view.findViewById(R.id.gv_me);
        iv_me = (RoundedImageView) view.findViewById(R.id.iv_me);
        // The head image path is appended to the server address and a failed load falls back to
        // the userhead drawable; with no path the view is left unchanged.
        if (MyApplication.myApplication.getUserInfo().getHeadImg()!=null)
            Picasso.with(context).load("http://www.server.example//"+MyApplication.myApplication.getUserInfo().getHeadImg()).resize(300,300).error(R.mipmap.userhead).into(iv_me);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(l);
        bt_logout = (Button) view.findViewById(R.id.bt_logout);
        bt_logout.setOnClickListener(l);

        // isSign 1 means the user is already signed in, so the label offers sign-out (签退) and type
        // becomes 2; any other value offers sign-in (签到) with type 1.
        if (MyApplication.myApplication.getUserInfo().getIsSign()==1){
            tv_sign.setText("签退");
            type = 2;
        }else{
            tv_sign.setText("签到");
            type = 1;
        }
        getDayCount();
    }

    /**
     * Posts the stored login key to MyDayCount; OnChildResponse picks up the reply by the
     * "MyDayCount" tag.
     */
    void getDayCount(){
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("key", ShareUtils.getString(context,"login"));
        postMap("/AdminAndApi/MyDayCount",map,"MyDayCount");
    }

    public class MeRefreshListener implements PullToRefreshLayout.OnRefreshListener{
        /**
         * Waits 2 seconds on a Handler bound to the calling thread's looper, then requests the day
         * counts and at once reports the refresh done with code 0; the grid changes later, when
         * the reply arrives.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    getDayCount();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        /**
         * Nothing more is loaded: after 2 seconds the load-more state is simply ended with code 0.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

    }

    /**
     * Applies reply results to the views. Message 0 shows workInfos; 1 and 2 confirm a sign-in or
     * sign-out and store the new isSign value in the shared user info, so the next init shows the
     * matching label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 补齐空白项，使条目数为3的倍数
                    WorkInfo noInfo= new WorkInfo();
                    noInfo.setRemark("no");
                    // Pads the list to a multiple of 3 with entries whose remark is "no". For
                    // example, 4 items get 2 more to make 6, 5 items get 1, and 3 or 6 items get
                    // none. When two are needed, the same placeholder object is added twice.
                    if (workInfos.size()%3==1){
                        workInfos.add(noInfo);
                        workInfos.add(noInfo);
                    }else if (workInfos.size()%3==2){
                        workInfos.add(noInfo);
                    }
                    MeAdapter meAdapter = new MeAdapter(context, workInfos);
                    gv_me.setAdapter(meAdapter);
                    break;
                case 1:
                    tv_sign.setText("签退");
                    Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT).show();
                    MyApplication.myApplication.getUserInfo().setIsSign(1);
                    break;
                case 2:
                    tv_sign.setText("签到");
                    Toast.makeText(context, "签退成功", Toast.LENGTH_SHORT).show();
                    MyApplication.myApplication.getUserInfo().setIsSign(2);
                    break;
            }
        }
    };

    View.OnClickListener l = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_me:
                    Intent i = new Intent(context, UserInfoActivity.class);
                    i.putExtra("userInfo", MyApplication.myApplication.getUserInfo());
                    startActivity(i);
                    break;
                case R.id.tv_sign:
                    getLocation();
                    break;
                case R.id.bt_logout:
                    // The map reads the login key before it is cleared just below, so the
                    // OutSystem request still carries the old key. The app then opens
                    // LoginActivity with modle 1 and finishes the host activity without waiting
                    // for the reply.
                    HashMap<String,String> map=new HashMap<String,String>();
                    map.put("key", ShareUtils.getString(MeFragment.this.context,"login"));
                    postMap("/AdminAndApi/OutSystem",map,"OutSystem");
                    ShareUtils.putString(MeFragment.this.context, "login", "");
                    ShareUtils.putString(MeFragment.this.context, "password", null);
                    Intent intent = new Intent(MeFragment.this.context, LoginActivity.class);
                    intent.putExtra("modle",1);
                    startActivity(intent);
                    getActivity().finish();
                    break;
            }
        }
    };

    //声明定位回调监听器
    AMapLocationListener mLocationListener =  new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Only error code 0 leads to a Sign request.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取定位类型
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    Log.e("AmapError", Utils.getLocationStr(amapLocation));
                    // The Sign request carries the login key, the pending type, and the fix's
                    // latitude, longitude and address as strings. The progress dialog stays up
                    // until OnChildResponse or OnChildFailure closes it.
                    HashMap<String,String> map=new HashMap<String,String>();
                    map.put("key", ShareUtils.getString(MeFragment.this.context,"login"));
                    map.put("type",type+"");
                    map.put("lat",amapLocation.getLatitude()+"");
                    map.put("lng",amapLocation.getLongitude()+"");
                    map.put("address",amapLocation.getAddress());
                    postMap("/AdminAndApi/Sign",map,"Sign");
                    Log.i("Sign",map.toString());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // A failed fix closes the dialog and sends nothing, so type and the label stay
                    // as they were.
                    DialogUtil.closeProgressDialog();
                }
            }
        }
    };

    /**
     * Shows a progress dialog the user cannot dismiss, then builds a fresh client with the
     * application context and starts it with high-accuracy, address-returning, no-mock options.
     */
    void getLocation(){
        DialogUtil.showUnCancleProgressDialog(context,"正在获取你的位置");
        //释放上一次的定位客户端
        if (mLocationClient != null) {
            // The old client is destroyed before it is replaced, so a repeated tap does not leave
            // an earlier client running with the same listener.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // A new options object is built on each call. setOnceLocation is called twice, and the
        // later call with true is the one applied, so each tap asks for a single fix.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //true表示只定位一次。
        mLocationOption.setOnceLocation(false);
        //获取最近精度最高的一次定位结果
        if(mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
        }
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Handles replies by tag, and only a State of "1" counts as success. For Sign the dialog is
     * closed first, whatever the result.
     */
    @Override
    protected void OnChildResponse(String tab, String json) {
        if(tab.equals("MyDayCount")){
            if(JsonUtil.getString(json,"State").equals("1")){
                workInfos= JsonUtil.getWorkInfo(json);
                handler.sendEmptyMessage(0);
            }

        }else if(tab.equals("Sign")){
            DialogUtil.closeProgressDialog();
            if(JsonUtil.getString(json,"State").equals("1")){
                // The message sent matches the action just done. With type 1 (sign-in), type
                // becomes 2 and message 1 relabels the button to sign-out; with type 2 it is the
                // reverse.
                if (type==1){
                    type=2;
                    handler.sendEmptyMessage(1);
                }else if(type==2){
                    type=1;
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    protected void OnChildFailure(String tab) {
        // Any failed request, whatever its tag, only closes the progress dialog; type and the
        // label do not change.
        DialogUtil.closeProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running init rebinds every view and listener and sends a new MyDayCount request.
        init();
    }
}
