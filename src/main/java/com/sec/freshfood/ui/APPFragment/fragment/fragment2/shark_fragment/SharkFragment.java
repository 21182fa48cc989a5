/*
 * Runs a shake-to-win screen. The accelerometer detects a strong shake, and a worker thread then
 * paces three handler messages that vibrate, play a sound and swing the three images. The last
 * message asks the server for a lottery result, which is shown in a dialog. All server traffic
 * goes through one OKhttpManager whose replies come back to onSuccess or onError tagged with an
 * integer flag: 1 loads the remaining shake count, 2 draws a prize, 3 lists the user's gifts in a
 * bottom popup, 4 claims a gift. The fields count, httpboolean and isShake are shared between the
 * sensor callback and the reply handler, and they decide whether a shake is ignored, refused or
 * sent. Claiming a goods gift leaves for an address page and finishes in onResume, through
 * GetGiftClick and the shared Declare.listItemClick and Declare.Select_address_id values.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.shark_fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.SharkBean;
import com.sec.freshfood.Bean.SharkGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.annotation.ModelPanel;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.CommonPopupWindow;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.CommonUtil;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.MyOnclickListener;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.PopupAdapter;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.CxxLogUtil;
import com.sec.freshfood.utils.GlideUtils;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Plays three roles for one screen: sensor listener for shake detection, view builder for the gift
 * popup through getChildView, and receiver of every HTTP reply, which onSuccess and onError tell
 * apart only by the integer flag passed to doPostAsync.
 */
@ModelPanel(needLogin = true)
public class SharkFragment extends Fragment implements SensorEventListener, CommonPopupWindow.ViewInterface, OKhttpManager.HttpCallback {
    /**
     * The three codes are posted in the order START, AGAIN, END, 500 ms apart, by the worker
     * started in onSensorChanged; their values only need to differ from one another.
     */
    private static final int START_SHAKE = 0X11;  //开始摇动手机的标识值
    private static final int END_SHAKE = 0X33;    //摇动手机结束的标识值
    private static final int AGAIN_SHAKE = 0X22;  //再次摇动手机的标识值
    private TextView tvGift, tvRule, tvCount, tvShark;
    private ImageView ivBox, ivDate, ivEgg, ivOverlay, bottomIvCloud, topIvCloud;

    private SensorManager mSensorManager;
    /**
     * Built in initService with room for one stream at a time; it plays the start sound on the
     * first handler message and the end sound when a lottery reply succeeds.
     */
    private SoundPool mSoundPool;
    /**
     * Sound IDs returned by SoundPool.load and handed back to play; they are not stream IDs.
     */
    private int mWeiChatStartAudio, mWeiChatEndAudio;
    /**
     * Created on the UI thread in initService, so messages the shake worker posts from its
     * background thread are handled on the UI thread, where views may be touched.
     */
    private MyHandler mHandler;
    private Vibrator mVibrator;  //控制震动的类
    /**
     * Guard shared by onSensorChanged, onSuccess and onError; it starts false, so the first strong
     * shake is accepted.
     */
    private boolean isShake = false;
    private Sensor mAccelerometerSensor;
    /**
     * Starts at 0 and is replaced by the server value in the flag 1 and flag 2 replies;
     * onSensorChanged compares it against zero.
     */
    private int count;  //用户剩余的摇一摇次数

    /**
     * Bottom popup listing the user's gifts, rebuilt on a flag 3 reply when none is showing; an
     * accepted shake or a gift claim dismisses it.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Only ever raised from 0 to 1, so the out-of-tries dialog appears once per fragment instance.
     */
    private int dialogcount = 0;  //dialog出现的标记标识符
    private OKhttpManager mOKhttpManager;  //声明网络请求类的对象
    /**
     * Last gift list from the flag 3 reply; getChildView and its item click listener read entries
     * from it by position.
     */
    private SharkGiftBean giftBean;

    private String shakeGiftId = "";   //摇一摇接口里的参数

    /**
     * Together with shakeGiftId, recorded when a gift is clicked in the popup and sent in the
     * claim request; onResume reuses both after the address page.
     */
    private int shakeProdId;   //摇一摇接口里的参数

    /**
     * Holds the latest prize dialog from createDialog, so the next accepted shake can dismiss it
     * before drawing again.
     */
    private CustomDialog dialog;  //自定义的Dialog对象

    private boolean httpboolean = false;  //是否已成功获取摇一摇次数
    /**
     * Set when the user is about to claim a goods gift through the address page; onResume consumes
     * it and clears it.
     */
    private boolean GetGiftClick = false;
    private AnimatorSet animatorSet;  //云朵的动画，视图销毁时取消


    /**
     * Order matters: initWidget fills the view fields that initWidgetlocation and initBgAnimation
     * use, and initService creates mHandler before any shake can post to it; the count request
     * goes out last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //全屏显示
        smoothSwitchScreen();
        View view = inflater.inflate(R.layout.layout_shark_fragment, null);
        // One manager serves all four requests; passing this routes every reply to onSuccess or
        // onError.
        mOKhttpManager = new OKhttpManager(this);
        initWidget(view);
        initWidgetlocation();
        initService();
        initBgAnimation();

        doHttpRequest();
        return view;
    }

    /**
     * method desc：请求剩余的摇一摇次数
     */
    private void doHttpRequest() {
        // Flag 1 sends an empty JSON body; the reply's respBody carries the remaining count under
        // time.
        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxshake/time", new JSONObject(), 1);
    }

    /**
     * method desc:山摇一摇界面云朵的动画特效
     */
    private void initBgAnimation() {
        //获取云朵的宽度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED with size 0 lets each cloud report its natural width before any layout pass,
        // since the view has only just been inflated and is not attached yet.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        topIvCloud.measure(w, h);
        bottomIvCloud.measure(w, h);
        int topIvWidth = topIvCloud.getMeasuredWidth();
        int bottomIvWidth = bottomIvCloud.getMeasuredWidth();
        //获取屏幕的宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        //使用属性动画，实现云朵的位移特效
        ObjectAnimator translationTopAnim = ObjectAnimator.ofFloat(topIvCloud, "translationX", topIvWidth, -width);
        ObjectAnimator translationBottomAnim = ObjectAnimator.ofFloat(bottomIvCloud, "translationX", bottomIvWidth, -width);

        // The durations differ (15 s top, 20 s bottom), so the clouds move at different speeds;
        // with the example above, the top cloud travels about 92 px per second.
        translationTopAnim.setDuration(15000);
        translationTopAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationTopAnim.setRepeatMode(ValueAnimator.RESTART);

        translationBottomAnim.setDuration(20000);
        translationBottomAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationBottomAnim.setRepeatMode(ValueAnimator.RESTART);

        // Kept in a field so onDestroyView can cancel it, because with INFINITE repeats the
        // animators never end on their own.
        animatorSet = new AnimatorSet();
        animatorSet.play(translationTopAnim).with(translationBottomAnim);
        animatorSet.start();
    }

    /**
     * 初始化音乐文件以及摇动手机产生的震动
     */
    private void initService() {
        // At most one stream plays at a time, on the system audio stream.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        //将音频加载到SoundPool中
        mWeiChatStartAudio = mSoundPool.load(getActivity(), R.raw.weichat_start_audio, 1);
        mWeiChatEndAudio = mSoundPool.load(getActivity(), R.raw.weichat_end_audio, 1);
        mHandler = new MyHandler(this);
        // Used by MyHandler for the two 300 ms buzzes of each shake.
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 初始化相关控件
     */
    private void initWidget(View view) {
        tvRule = (TextView) view.findViewById(R.id.tvRule);
        // Opens the rule page in Public_Activity, selected by Activity_Type 1 and titled through
        // the title extra.
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Public_Activity.class);
                intent.putExtra("title", "活动规则");
                intent.putExtra("Activity_Type", 1);
                startActivity(intent);
            }
        });
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        ivBox = (ImageView) view.findViewById(R.id.ivBox);
        ivDate = (ImageView) view.findViewById(R.id.ivDate);
        ivOverlay = (ImageView) view.findViewById(R.id.ivOverlay);
        ivEgg = (ImageView) view.findViewById(R.id.ivEgg);
        tvGift = (TextView) view.findViewById(R.id.tvGift);
        tvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 3 fetches the user's gifts; its reply opens the popup in onSuccess.
                mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxshake/mygift", new JSONObject(), 3);
            }
        });

        tvShark = (TextView) view.findViewById(R.id.tvShark);
        tvShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        bottomIvCloud = (ImageView) view.findViewById(R.id.bottomIvCloud);
        topIvCloud = (ImageView) view.findViewById(R.id.topIvCloud);
        // count is still 0 at this point; the flag 1 reply overwrites this text.
        tvCount.setText(count + "");
    }

    /**
     * 对相关控件的位置进行设置
     */
    private void initWidgetlocation() {
        //对扔鸡蛋区域的布局进行初始化
        RelativeLayout.LayoutParams ivEggParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The egg is placed by fixed margins of 180 and 45 passed through dip2px; the other three
        // images are chained below it through BELOW rules.
        ivEggParams.topMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 180);
        ivEggParams.leftMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 45);
        ivEgg.setLayoutParams(ivEggParams);

        //将盖于扔鸡蛋区域上面的图标进行设置
        RelativeLayout.LayoutParams ivOverlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The overlay sits under the egg with a margin of -10, so it overlaps the egg's bottom
        // edge by that amount.
        ivOverlayParams.addRule(RelativeLayout.BELOW, R.id.ivEgg);
        ivOverlayParams.topMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), -10);
        ivOverlayParams.leftMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 28);  //图标与鸡蛋的偏移量
        ivOverlay.setLayoutParams(ivOverlayParams);

        //对约会区域的布局进行初始化设置
        RelativeLayout.LayoutParams ivDateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Date and box both hang below the overlay at nearly the same depth (111 and 107) and sit
        // side by side through left margins of 25 and 180.
        ivDateParams.addRule(RelativeLayout.BELOW, R.id.ivOverlay);
        ivDateParams.topMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 111);
        ivDateParams.leftMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 25);
        ivDate.setLayoutParams(ivDateParams);

        //对盒子区域的布局进行初始化设置
        RelativeLayout.LayoutParams ivBoxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivBoxParams.addRule(RelativeLayout.BELOW, R.id.ivOverlay);
        ivBoxParams.topMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 107);
        ivBoxParams.leftMargin = OtherUtils.dip2px(getActivity().getApplicationContext(), 180);
        ivBox.setLayoutParams(ivBoxParams);
    }

    /**
     * method desc：控制全屏显示，为状态栏留出高度
     */
    public void smoothSwitchScreen() {
        // Applies only for SDK levels above LOLLIPOP, so API 22 and up; on older devices the
        // layout stays as the activity set it.
        int currentapiVersion = Build.VERSION.SDK_INT;
        //注意版本区分
        if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup root = (ViewGroup) getActivity().findViewById(android.R.id.content);
            // Reads the platform's status bar height resource and pads the activity's content root
            // by it, so content laid out under the status bar by the two window flags below still
            // starts beneath it.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int mStatusBarHeight = getResources().getDimensionPixelSize(id);
            root.setPadding(0, mStatusBarHeight, 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 传感器回调方法
     *
     * @param event 回调的封装对象，包含了传感器相关的信息
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Out-of-tries branch. It needs a count at or below zero plus httpboolean, which the flag
        // 1 reply sets whatever its result code. Any sensor event in this state lands here,
        // without checking the shake threshold.
        if (count <= 0 && httpboolean) {
            if (dialogcount == 0) {
                final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.single_dialog);
                dialog.show();
                TextView tvOk = (TextView) dialog.findViewById(R.id.tv_single_ok);
                TextView tv_content = (TextView) dialog.findViewById(R.id.tv_single_content);
                tv_content.setText("亲爱的用户\n \n您的次数已用完，请明天再来吧！");
                tv_content.setTextColor(getResources().getColorStateList(R.color.color_666666));
                tvOk.setText("确定");
                tvOk.setTextColor(getResources().getColorStateList(R.color.black));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Later events in this state do nothing, because dialogcount is already 1.
                dialogcount++;
            }
        } else {
            // Only the accelerometer is registered in onStart, but the type is still checked
            // before the values are read.
            int sersorType = event.sensor.getType();  //获取当前传感器的类型
            if (sersorType == Sensor.TYPE_ACCELEROMETER) {
                float[] value = event.values;
                // Indices 0, 1 and 2 hold the x, y and z accelerations.
                float valueX = value[0], valueY = value[1], valueZ = value[2];
                //定义一个阀值
                final int level = 18;
                // The accelerometer reports m/s² including gravity, about 9.8 on the vertical axis
                // at rest. A reading above 18 on any single axis therefore needs a jolt of nearly
                // twice gravity. isShake blocks further triggers until the lottery request (flag 2)
                // answers, in onSuccess or onError, which both clear it.
                if ((Math.abs(valueX) > level || Math.abs(valueY) > level || Math.abs(valueZ) > level) && !isShake) {
                    isShake = true;

                    //如果摇一摇自定义popupWindow打开，则关闭
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    //关闭任何自定义的dialog
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    //隔一段时间再执行相关的操作，
                    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                    cachedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mHandler.obtainMessage(START_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(END_SHAKE).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 传感器精度改变回调方法
     *
     * @param sensor   事件的传感器对象
     * @param accuracy 传感器当前的精度
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * activity部分的一些可见声明周期的回调
     */
    @Override
    public void onStart() {
        // The listener is registered here and removed in onStop, so shakes are read only while the
        // fragment is started; a device without an accelerometer never receives events.
        super.onStart();
        //常用代码将sensor与sersorManager连接与绑定
        mSensorManager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                // SENSOR_DELAY_UI gives a moderate sampling rate that still catches a short jolt.
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onStop() {
        //fragment退出后，解除传感器监听事件
        if (mSensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // animatorSet is created in onCreateView, so it is set whenever a view exists to destroy.
        animatorSet.cancel();
        super.onDestroyView();
    }

    /**
     * 相关的动画的特效设置
     */
    private void startAnimation() {
        //扔鸡蛋区域的旋转动画
        RotateAnimation rotateEggAnim = new RotateAnimation(-30, 30, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1);
        // The egg swings between -30 and 30 degrees about the middle of its bottom edge (pivot x
        // 0.5, y 1); REVERSE with INFINITE repeats rocks it back and forth, each sweep taking 1.5
        // s.
        rotateEggAnim.setDuration(1500);
        rotateEggAnim.setRepeatCount(Animation.INFINITE);
        rotateEggAnim.setRepeatMode(Animation.REVERSE);
        ivEgg.startAnimation(rotateEggAnim);

        //约会区域的旋转动画
        RotateAnimation rotateDateAnim = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0);
        // Date and box swing between -20 and 20 degrees about the middle of their top edge (pivot
        // y 0), like pendulums; each accepted shake restarts all three, since startAnimation
        // replaces a view's running animation.
        rotateDateAnim.setDuration(1500);
        rotateDateAnim.setRepeatCount(Animation.INFINITE);
        rotateDateAnim.setRepeatMode(Animation.REVERSE);
        ivDate.startAnimation(rotateDateAnim);

        //盒子区域的旋转动画
        RotateAnimation rotateBoxAnim = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0);
        rotateBoxAnim.setDuration(1500);
        rotateBoxAnim.setRepeatCount(Animation.INFINITE);
        rotateBoxAnim.setRepeatMode(Animation.REVERSE);
        ivBox.startAnimation(rotateBoxAnim);

    }

    /**
     * method desc: 从收货地址页面返回后，根据是否选择了地址领取礼品
     */
    @Override
    public void onResume() {
        // Runs on every resume but acts only after a goods claim was started (GetGiftClick); the
        // flag is cleared in both branches, so one confirmation sends at most one claim.
        super.onResume();
        if (GetGiftClick) {
            // Declare.listItemClick was set true before leaving for the address page. Finding it
            // false is taken to mean an address was chosen, and the claim is then sent under flag
            // 4 with Declare.Select_address_id as addrId.
            if (!Declare.listItemClick) {
                GetGiftClick = false;
                JSON_Tool.jsonPutBuild jsonPutBuild = new JSON_Tool.jsonPutBuild();
                jsonPutBuild.put("shakeProdId", shakeProdId).put("shakeGiftId", shakeGiftId).put("addrId", Declare.Select_address_id);
                mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxshake/onreceive", jsonPutBuild.getJson(), 4);
                // popupWindow is the gift popup from the flag 3 reply, which was open when the
                // claim began.
                popupWindow.dismiss();
            } else {
                GetGiftClick = false;
                ToastFactory.showShort(getActivity().getApplicationContext(), "您已取消礼品的领取");
            }
        }
    }

    /**
     * method desc:摇一摇之后，根据摇出东西的种类创建不同的dialog提醒
     */
    private void createDialog(SharkBean bean) {
        dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.layout_shark_gift_dialog);
        dialog.show();
        //找到改布局当中的控件控件
        SimpleDraweeView dialog_img = (SimpleDraweeView) dialog.findViewById(R.id.dialog_img);
        TextView tvFirstLine = (TextView) dialog.findViewById(R.id.tvFirstLine);
        TextView tvSecondLine = (TextView) dialog.findViewById(R.id.tvSecondLine);
        TextView tvThridLine = (TextView) dialog.findViewById(R.id.tvThridLine);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        // shakeType picks the artwork and label: 1 is goods, with the server image drawn as a
        // circle; 2 is points; 3 is a coupon, with a green close icon. Any other value is a miss,
        // which shows desc and leaves the first and third lines as the layout has them.
        switch (bean.getRespBody().getShakeType()) {
            case 1:
                GlideUtils.loadCircleImageView(getActivity(), bean.getRespBody().getImgUrl(), dialog_img);
                ivClose.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_close_yellow));
                tvFirstLine.setText("恭喜您摇到");
                tvSecondLine.setText(bean.getRespBody().getPrizeName());
                tvThridLine.setText("商品");
                break;

            case 2:
                dialog_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_integral));
                ivClose.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_close_yellow));
                tvFirstLine.setText("恭喜您摇到");
                tvSecondLine.setText(bean.getRespBody().getPrizeName());
                tvThridLine.setText("积分");
                break;

            case 3:
                dialog_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_coupon));
                ivClose.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_close_green));
                tvFirstLine.setText("恭喜您摇到");
                tvSecondLine.setText(bean.getRespBody().getPrizeName());
                tvThridLine.setText("优惠券");
                break;

            default:
                dialog_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_null));
                ivClose.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_close_yellow));
                tvSecondLine.setText(bean.getRespBody().getDesc());
                break;
        }

        // The close icon only dismisses the dialog; the prize itself is claimed later from the
        // gift popup.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * method desc：网络请求成功的回调
     */
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // flag is the last argument given to doPostAsync: 1 count, 2 lottery, 3 gift list, 4
        // claim.
        switch (flag) {
            case 1:
                String resp_header = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                String resp_body = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
                String resultCode = JSON_Tool.GetJsonString(resp_header, "resultCode");

                // Set before the result code check, so even a failed count reply enables the
                // out-of-tries branch in onSensorChanged, with count still at its old value.
                httpboolean = true;
                if ("0".equals(resultCode) && !TextUtils.isEmpty(resp_body)) {  //如果服务器网络请求成功
                    // This local count shadows the field, which is updated only after the text;
                    // for example, a body with time 3 shows 3 in tvCount.
                    int count = JSON_Tool.GetJsonInteger(resp_body, "time");
                    //count为剩余的摇一摇次数
                    tvCount.setText(String.valueOf(count));
                    this.count = count;   //初始化
                }
                break;
            case 2:
                // Gson maps the reply onto SharkBean; the result code is compared as a number
                // here, while flags 1 and 4 compare it as the string 0.
                SharkBean sharkBean = GsonUtil.GsonToBean(info.getRetDetail(), SharkBean.class);
                // Cleared before the result code is checked, so a rejected draw still lets shaking
                // resume.
                isShake = false;
                if (sharkBean.getRespHeader().getResultCode() == 0) {
                    // The server returns the new remaining count with the prize; count is never
                    // decremented locally.
                    this.count = sharkBean.getRespBody().getTime();
                    tvCount.setText(String.valueOf(sharkBean.getRespBody().getTime()));
                    mSoundPool.play(mWeiChatEndAudio, 1, 1, 0, 0, 1);

                    createDialog(sharkBean);
                }
                break;
            case 3:
                CxxLogUtil.d(info.getRetDetail());
                // Kept in giftBean because getChildView and the item clicks read the list later.
                giftBean = GsonUtil.GsonToBean(info.getRetDetail(), SharkGiftBean.class);
                if (giftBean.getRespHeader().getResultCode() == 0) {
                    // A popup is built only when none is showing, so tapping the gift text twice
                    // does not stack popups.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_shark, null);
                        // The popup layout is inflated once just to measure its height; the popup
                        // then uses that height with full screen width.
                        CommonUtil.measureWidthAndHeight(upView);
                        popupWindow = new CommonPopupWindow.Builder(getActivity())
                                .setView(R.layout.layout_pop_shark)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                                .setBackGroundLevel(0.5f) //取值范围0.0f-1.0f 值越小越暗
                                .setAnimationStyle(R.style.AnimUp)
                                .setViewOnclickListener(this)
                                .create();
                        // Shown at the bottom edge of the activity's content root.
                        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case 4:                                  //领取礼品的网络请求回掉
                String giftRespHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                String giftRespBody = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
                String giftResultCode = JSON_Tool.GetJsonString(giftRespHeader, "resultCode");
                // status in the body selects the toast: 1 goods, 2 points, 3 coupon, 4 already
                // claimed, anything else failure. A non-zero result code or an empty body shows
                // nothing.
                if ("0".equals(giftResultCode) && !TextUtils.isEmpty(giftRespBody)) {
                    int ret_msg = JSON_Tool.GetJsonInteger(giftRespBody, "status");
                    switch (ret_msg) {
                        case 1:
                            ToastFactory.showShort(getActivity().getApplicationContext(), "商品成功领取");
                            break;
                        case 2:
                            ToastFactory.showShort(getActivity().getApplicationContext(), "积分成功领取");
                            break;
                        case 3:
                            ToastFactory.showShort(getActivity().getApplicationContext(), "优惠券成功领取");
                            break;
                        case 4:
                            ToastFactory.showShort(getActivity().getApplicationContext(), "已经领取过一次了");
                            break;
                        default:
                            ToastFactory.showShort(getActivity().getApplicationContext(), "领取失败");
                            break;
                    }
                }
                break;
        }
    }

    /**
     * method desc:网络请求的失败的回调
     */
    @Override
    public void onError(HttpInfo info, int flag) {
        // Errors are only logged; for flag 2 isShake must also be cleared, or no later shake would
        // be accepted.
        Log.d("cxxtest", info.getRetDetail());
        if (flag == 2) {
            isShake = false;
        }
    }

    /**
     * method desc:自定义接口弹出框的实现
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Called with the inflated popup view; only the gift popup layout is handled.
        switch (layoutResId) {
            case R.layout.layout_pop_shark:
                RecyclerView recycle_view = (RecyclerView) view.findViewById(R.id.rv_gift);
                ImageView ivColse = (ImageView) view.findViewById(R.id.ivColse);
                recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                PopupAdapter mAdapter = new PopupAdapter(getActivity());
                mAdapter.removeAll();
                mAdapter.addAll(giftBean.getRespBody().getMyGift());
                // Scans for any gift whose getString1 is 1 and marks the adapter with
                // setCountrol(true); setting countrol to the size ends the loop after the first
                // match. An empty list leaves the adapter unmarked.
                for (int countrol = 0; countrol < giftBean.getRespBody().getMyGift().size(); countrol++) {
                    if (giftBean.getRespBody().getMyGift().get(countrol).getString1().equals("1")) {
                        mAdapter.setCountrol(true);
                        countrol = giftBean.getRespBody().getMyGift().size();
                    }
                }
                recycle_view.setAdapter(mAdapter);


                ivColse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

                // A click records the gift's id and getString2 for the claim. The claim then goes
                // ahead only if that gift's getString1 is 0 and no gift in the list has getString1
                // equal to 1.
                mAdapter.setOnItemClickListener(new MyOnclickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (popupWindow != null) {
                            shakeProdId = giftBean.getRespBody().getMyGift().get(position).getId();
                            shakeGiftId = giftBean.getRespBody().getMyGift().get(position).getString2();

                            final Intent intent = new Intent(getActivity(), Public_Activity.class);
                            intent.putExtra("title", "我的收货地址");
                            if (giftBean.getRespBody().getMyGift().get(position).getString1().equals("0")) {
                                // The else branch acts only at the last index, so the claim dialog
                                // opens after every item was checked, and a single item with 1
                                // shows the toast and stops. For example, values 0,0,1 reach index
                                // 2 and toast; values 0,0,0 reach index 2 and open the dialog.
                                for (int i = 0; i < giftBean.getRespBody().getMyGift().size(); i++) {
                                    if (giftBean.getRespBody().getMyGift().get(i).getString1().equals("1")) {
                                        ToastFactory.showShort(getActivity().getApplication(), "您已经领取过礼品了");
                                        break;
                                    } else {
                                        if (i == giftBean.getRespBody().getMyGift().size() - 1) {
                                            String RespBodyName = giftBean.getRespBody().getMyGift().get(position).getName();
                                            // Gifts other than goods (shakeType not 1) are claimed
                                            // directly, with no address.
                                            if (giftBean.getRespBody().getMyGift().get(position).getShakeType() != 1) {  //如果是摇一摇获得的是否是商品，不是则区别对待
                                                final CustomDialog Giftdialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
                                                Giftdialog.show();
                                                TextView tvCancel = (TextView) Giftdialog.findViewById(R.id.tv_cancel);
                                                TextView tvOk = (TextView) Giftdialog.findViewById(R.id.tv_ok);
                                                TextView tv_content = (TextView) Giftdialog.findViewById(R.id.tv_content);

                                                tv_content.setText("您是否确认领取该礼品");
                                                tv_content.setTextColor(getResources().getColor(R.color.black));
                                                tvOk.setText("领取");
                                                tvOk.setTextSize(20);
                                                tvOk.setTextColor(getResources().getColor(R.color.settleAccounts));
                                                tvCancel.setText("放弃");
                                                tvCancel.setTextSize(20);
                                                tvCancel.setTextColor(getResources().getColor(R.color.color_999999));
                                                tvOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Flag 4 with only the two ids; the popup and this
                                                        // dialog both close without waiting for the reply.
                                                        JSON_Tool.jsonPutBuild build = new JSON_Tool.jsonPutBuild();
                                                        build.put("shakeProdId", shakeProdId).put("shakeGiftId", shakeGiftId);
                                                        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxshake/onreceive", build.getJson(), 4);
                                                        popupWindow.dismiss();
                                                        Giftdialog.dismiss();
                                                    }
                                                });

                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Giftdialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                //跳转到选择收货地址页面的提示框

                                                Declare.listItemClick = true;
                                                // Both flags are set before the user picks a button;
                                                // if the address page is never opened, the next
                                                // onResume finds listItemClick still true and shows
                                                // the cancellation toast.
                                                GetGiftClick = true;
                                                final CustomDialog Giftdialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
                                                Giftdialog.show();
                                                TextView tvCancel = (TextView) Giftdialog.findViewById(R.id.tv_cancel);
                                                TextView tvOk = (TextView) Giftdialog.findViewById(R.id.tv_ok);
                                                TextView tv_content = (TextView) Giftdialog.findViewById(R.id.tv_content);
                                                tv_content.setText("即将前往选择礼品收货地址页面，\n\n您是否确认领取该礼品");
                                                tv_content.setTextColor(getResources().getColor(R.color.black));
                                                tvOk.setText("领取");
                                                tvOk.setTextSize(20);
                                                tvOk.setTextColor(getResources().getColor(R.color.settleAccounts));
                                                tvCancel.setText("放弃");
                                                tvCancel.setTextSize(20);
                                                tvCancel.setTextColor(getResources().getColor(R.color.color_999999));
                                                tvOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Leaves for the address page; the claim itself is
                                                        // sent from onResume on return.
                                                        startActivity(intent);
                                                        Giftdialog.dismiss();
                                                    }
                                                });

                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Giftdialog.dismiss();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 处理摇一摇各阶段消息的Handler
     */
    private static class MyHandler extends Handler {
        /**
         * handleMessage works through mSharkFragment, which the constructor reads from this
         * reference.
         */
        private WeakReference<SharkFragment> mReference;
        private SharkFragment mSharkFragment;

        public MyHandler(SharkFragment sharkFragment) {
            mReference = new WeakReference<SharkFragment>(sharkFragment);
            if (mReference != null) {
                mSharkFragment = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // START_SHAKE buzzes for 300 ms, plays the start sound and starts the swing
            // animations; AGAIN_SHAKE buzzes once more; END_SHAKE sends the lottery request.
            switch (msg.what) {
                case START_SHAKE:
                    //开启震动
                    mSharkFragment.mVibrator.vibrate(300);
                    //mSoundPool.play()方法中的参数分别是：声音ID、左声道音量、右声道音量、优先级、循环、播放速率
                    mSharkFragment.mSoundPool.play(mSharkFragment.mWeiChatStartAudio, 1, 1, 0, 0, 1);
                    //开启摇一摇相关的动画
                    mSharkFragment.startAnimation();
                    break;
                case AGAIN_SHAKE:
                    //开启震动
                    mSharkFragment.mVibrator.vibrate(300);
                    break;

                case END_SHAKE:
                    // Flag 2 with an empty body; its reply carries the prize and the new count,
                    // and either reply clears isShake.
                    mSharkFragment.mOKhttpManager.doPostAsync(mSharkFragment.getActivity(), Declare.Production_Service + "/app/cxxshake/onlotto", new JSONObject(), 2);
                    break;

            }
        }
    }


}
