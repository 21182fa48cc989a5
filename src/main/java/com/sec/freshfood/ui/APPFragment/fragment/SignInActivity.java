/*
 * Shows a monthly sign-in calendar, lets the user sign in for the day and lists any coupons that
 * sign-in awards. Each onResume resets the DatePicker to an empty month and requests the sign-in
 * status. onSuccess parses that reply into the bean field, and getSignInRecode then marks the
 * signed days, sets today's sign-in state and lists the rule text. When the user taps sign-in, the
 * DatePicker calls signIn. Its reply goes through initSignInLater, which adds today to the bean's
 * history and redraws, and then to makeDialog when coupons came back. Both requests share one
 * HttpCallback and are told apart by the SignIn flags.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.ClickSignInBean;
import com.sec.freshfood.Bean.SignInRecodeBean;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.SpanUtils;
import com.sec.freshfood.utils.sign_in_utils.DPCManager;
import com.sec.freshfood.utils.sign_in_utils.DPDecor;
import com.sec.freshfood.utils.sign_in_utils.DPMode;
import com.sec.freshfood.widget.CustomDialog;
import com.sec.freshfood.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as both the DatePicker's sign-in listener and the HTTP callback, so the picker's tap and
 * both network replies all land on this one instance.
 */
public class SignInActivity extends BaseActivity implements DatePicker.OnClickSignIn, OKhttpManager.HttpCallback{

    private ImageView ivSignInBack;
    private DatePicker myDatepicker;
    private OKhttpManager oKhttpManager;
    /**
     * Holds the most recent scaled copy of the decoration image drawn by a DPDecor; onDestroy
     * recycles whatever it holds at that point.
     */
    private Bitmap bitmap;
    /**
     * The instance comes from DPCManager.getInstance, and its decoration date list decides which
     * days get the DPDecor background; it is set on every resume before either reply can use it.
     */
    private DPCManager dpcManager;
    private LinearLayout llSignInItem;
    /**
     * The last parsed status reply, which initSignInLater reads. It is assigned before the result
     * code is checked, so it is non-null after any successful status response, even one with a
     * non-zero code.
     */
    private SignInRecodeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_in);
        // Built once per activity; each doGetAsync below also passes this activity, and replies
        // come back through onSuccess or onError with the flag the request was sent with.
        oKhttpManager = new OKhttpManager(this);
        initWidget();
    }

    /**
     * Routes a reply by its flag. A result code other than 0 leaves the calendar in whatever state
     * it already had.
     */
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag){
            case SignIn.SIGN_REQUEST_STATUS:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), SignInRecodeBean.class);
                if (bean.getRespHeader().getResultCode() == 0){
                    getSignInRecode(bean);
                }
                break;

            case SignIn.SIGN_IN:
                // The sign-in reply carries the new streak text and the coupons it awards; the
                // dialog opens only when that list has at least one entry.
                ClickSignInBean clickBean = GsonUtil.GsonToBean(info.getRetDetail(), ClickSignInBean.class);
                if (clickBean.getRespHeader().getResultCode() == 0){
                    initSignInLater(clickBean.getRespBody().getContinueStatus());
                    if (clickBean.getRespBody().getCouponRuleList().size() > 0){
                        makeDialog(clickBean.getRespBody().getCouponRuleList());
                    }
                }

                break;
        }
    }

    /**
     * Failures of either request are ignored. After a failed status fetch the calendar keeps the
     * blank month and the zero-day title set in initDatepicker.
     */
    @Override
    public void onError(HttpInfo info, int flag) {

    }

    /**
     * Request tags passed to doGetAsync and matched in onSuccess; they only need to differ from
     * each other.
     */
    class SignIn{
        static final int SIGN_IN = 463121;
        static final int SIGN_REQUEST_STATUS = 458752;
    }

    /**
     * Called by the DatePicker through OnClickSignIn; the reply arrives in onSuccess under
     * SIGN_IN.
     */
    @Override
    public void signIn() {
        oKhttpManager.doGetAsync(this, Declare.Production_Service + "/cxxact/clickregister", SignIn.SIGN_IN);
    }

    private void getSignInState() {
        oKhttpManager.doGetAsync(this, Declare.Production_Service + "/cxxact/register", SignIn.SIGN_REQUEST_STATUS);
    }

    /**
     * Looks up the views once per creation; myDatepicker and llSignInItem are reconfigured later
     * on each resume and on each reply.
     */
    private void initWidget() {
        myDatepicker = (DatePicker) findViewById(R.id.my_datepicker);
        ivSignInBack = (ImageView) findViewById(R.id.tvSignInBack);
        llSignInItem = (LinearLayout) findViewById(R.id.llSignInItem);

        ivSignInBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The order matters here. The calendar is reset to a blank month before the status request
     * goes out, so the reply's getSignInRecode overwrites that blank state rather than the other
     * way round. Returning to the screen always fetches the status again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initStateBar();
        initDatepicker();
        getSignInState();
    }

    /**
     * Puts the calendar into a neutral state: the current month, no marked days, no scrolling and
     * a zero-day title. This state is shown until a status reply replaces it.
     */
    private void initDatepicker() {
        dpcManager = DPCManager.getInstance();
        // Clears marks left from an earlier visit, since getInstance hands back the same
        // DPCManager each time.
        dpcManager.clearnDATE_CACHE();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give a 1-based month; an index of 0
        // becomes 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        List<String> tmp = new ArrayList<>();
        // An empty list means no day gets the decoration background.
        dpcManager.setDecorBG(tmp);
        myDatepicker.setDate(year, month);
        myDatepicker.setMode(DPMode.NONE);
        myDatepicker.setFestivalDisplay(false);
        myDatepicker.setTodayDisplay(true);
        myDatepicker.setHolidayDisplay(false);
        myDatepicker.setDeferredDisplay(false);
        myDatepicker.setIsScroll(false);
        myDatepicker.setIsSelChangeColor(true, getResources().getColor(R.color.black));
        myDatepicker.setIsSignIn(false);
        myDatepicker.setOnClickSignIn(this);
        myDatepicker.setMiddleTitle("已经连续签到0天");

        //此接口与上个接口，一定要配套使用，也就是说当设置DecorBG setDecorBG();那么也要设置自定义的绘制接口
        //当然也可以不这样子，但是这样子绘制的，为了比较方便
        myDatepicker.setDPDecor(new DPDecor() {
            // Runs for each decorated cell on every draw. The image is decoded again, enlarged 1.3
            // times on both axes and drawn offset by dip2px of 8 and 11 from the cell's top-left
            // corner. A 40-pixel-wide image comes out 52 pixels wide.
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_in_layer);
                Matrix matrix = new Matrix();
                matrix.postScale(1.3f, 1.3f);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                canvas.drawBitmap(bitmap, rect.left + OtherUtils.dip2px(SignInActivity.this, 8),
                        rect.top + OtherUtils.dip2px(SignInActivity.this, 11), paint);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only the bitmap the field holds at this moment; setting the field to null marks
        // it as released.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 设置状态栏
     */
    private void initStateBar() {
        // From API 21 on, lays the content under hidden status and navigation bars in sticky
        // immersive mode, with a transparent status bar; older versions keep the default window.
        // The method runs on every resume, so these flags are set again each time the screen
        // returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Applies a status reply. It marks each day in the history, sets today's sign-in state, shows
     * the streak text and lists the rules.
     */
    private void getSignInRecode(SignInRecodeBean bean){
        dpcManager = DPCManager.getInstance();
        dpcManager.clearnDATE_CACHE();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        List<String> tmp = new ArrayList<>();
        List<String> signHisList = bean.getRespBody().getSignHis();
        for(int i = 0; i < signHisList.size(); i++) {
            // History entries are day numbers of the current month, turned into unpadded
            // year-month-day keys; entries 3 and 12 give keys ending in -3 and -12.
            tmp.add(year + "-" + month + "-" + signHisList.get(i));
        }
        dpcManager.setDecorBG(tmp);
        myDatepicker.setDate(year, month);
        myDatepicker.setMode(DPMode.NONE);
        myDatepicker.setFestivalDisplay(false);
        // A todaySign of 0 turns the picker's today display off and its IsSignIn flag on; any
        // other value does the opposite.
        if (bean.getRespBody().getTodaySign() == 0){
            myDatepicker.setTodayDisplay(false);
            myDatepicker.setIsSignIn(true);
        } else {
            myDatepicker.setTodayDisplay(true);
            myDatepicker.setIsSignIn(false);
        }
        myDatepicker.setHolidayDisplay(false);
        myDatepicker.setDeferredDisplay(false);
        myDatepicker.setIsScroll(false);
        myDatepicker.setIsSelChangeColor(true, getResources().getColor(R.color.black));
        myDatepicker.setOnClickSignIn(this);
        myDatepicker.setMiddleTitle(bean.getRespBody().getContinueStatus());

        //此接口与上个接口，一定要配套使用，也就是说当设置DecorBG setDecorBG();那么也要设置自定义的绘制接口
        //当然也可以不这样子，但是这样子绘制的，为了比较方便
        myDatepicker.setDPDecor(new DPDecor() {
            // Same drawing as the decoration in initDatepicker; it is set again here together with
            // the new decoration list.
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_in_layer);
                Matrix matrix = new Matrix();
                matrix.postScale(1.3f, 1.3f);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                canvas.drawBitmap(bitmap, rect.left + OtherUtils.dip2px(SignInActivity.this, 8),
                        rect.top + OtherUtils.dip2px(SignInActivity.this, 11), paint);
            }
        });

        // When the rule text is empty, the rule area keeps whatever visibility and rows it already
        // had.
        if (!TextUtils.isEmpty(bean.getRespBody().getRule())){
            llSignInItem.setVisibility(View.VISIBLE);
            // The status is fetched on every resume, so the rows of the last fetch go first.
            llSignInItem.removeAllViews();
            // The rules come as one string separated by semicolons, and each becomes its own row
            // ending in a full stop; the text a;b gives the two rows a。 and b。. The 20 top margin
            // is in raw pixels.
            String[] signInRule = bean.getRespBody().getRule().split(";");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            TextView mTextView;
            for (int i=0; i<signInRule.length; i++) {
                mTextView = new TextView(this);
                mTextView.setLayoutParams(params);
                mTextView.setText(signInRule[i] + "。");
                mTextView.setTextSize(16);
                mTextView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                llSignInItem.addView(mTextView);
            }

        }
    }

    /**
     * Updates the calendar after a successful sign-in without a new status request. Today's day is
     * added to the history from the last status reply, and the streak text comes from the sign-in
     * reply. It relies on dpcManager as set on resume.
     */
    private void initSignInLater(String continueStatus) {
        dpcManager.clearnDATE_CACHE();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        List<String> temp = new ArrayList<>();
        if (bean != null){
            List<String> signHisList = bean.getRespBody().getSignHis();
            // This appends to the list inside bean itself, so the stored history now includes
            // today. When no status reply has been parsed, bean is null, the decoration list stays
            // empty and no day is marked.
            signHisList.add(String.valueOf(day));
            for(int i = 0; i < signHisList.size(); i++) {
                temp.add(year + "-" + month + "-" + signHisList.get(i));
            }
        }

        dpcManager.setDecorBG(temp);
        myDatepicker.setDate(year, month);
        myDatepicker.setIsSignIn(true);
        myDatepicker.setTodayDisplay(false);
        myDatepicker.setMiddleTitle(continueStatus);

        //此接口与上个接口，一定要配套使用，也就是说当设置DecorBG setDecorBG();那么也要设置自定义的绘制接口
        //当然也可以不这样子，但是这样子绘制的，为了比较方便
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_in_layer);
                Matrix matrix = new Matrix();
                matrix.postScale(1.3f, 1.3f);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                canvas.drawBitmap(bitmap, rect.left + OtherUtils.dip2px(SignInActivity.this, 8),
                        rect.top + OtherUtils.dip2px(SignInActivity.this, 11), paint);
            }
        });
        // Requests a redraw so the new marks and title are painted.
        myDatepicker.invalidate();
    }

    /**
     * Shows a coupon dialog with one row per coupon. The amount sits on the left, and a column
     * beside it holds a fixed scope label, the condition text and the expiry.
     */
    private void makeDialog(List<ClickSignInBean.RespBodyBean.CouponRuleListBean> list){

        CustomDialog dialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_coupon);
        // Touching outside the dialog does not close it; the two buttons wired at the end dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LinearLayout llCoupons = (LinearLayout) dialog.findViewById(R.id.ll_coupons);
        TextView goToUse = (TextView) dialog.findViewById(R.id.goToUse);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        for (int i = 0; i < list.size(); i++){

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, while the amount's left margin and the column's right
            // margin go through dip2px.
            layout.setBackground(ContextCompat.getDrawable(this, R.drawable.coupon_bai));
            params.setMargins(10, 10, 10, 0);
            layout.setLayoutParams(params);

            TextView tvMoney = new TextView(this);
            LinearLayout.LayoutParams tvMoneyparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvMoneyparams.leftMargin = OtherUtils.dip2px(this, 50);
            tvMoneyparams.gravity = Gravity.CENTER_VERTICAL;
            tvMoney.setTextColor(ContextCompat.getColor(this, R.color.coupons_money_color_yellow));
            tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvMoney.setLayoutParams(tvMoneyparams);
            layout.addView(tvMoney);

            LinearLayout childLayout = new LinearLayout(this);
            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            childLayout.setOrientation(LinearLayout.VERTICAL);
            childLayout.setGravity(Gravity.CENTER_VERTICAL);
            childLayoutParams.leftMargin = 20;
            childLayoutParams.rightMargin = OtherUtils.dip2px(this, 40);
            childLayout.setLayoutParams(childLayoutParams);
            layout.addView(childLayout);

            TextView tvAll = new TextView(this);
            LinearLayout.LayoutParams tvAllParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvAll.setText("全场通用");
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvAll.setMaxLines(1);
            tvAll.setEllipsize(TextUtils.TruncateAt.END);
            tvAll.setLayoutParams(tvAllParams);
            childLayout.addView(tvAll);

            TextView tvIntroduce = new TextView(this);
            LinearLayout.LayoutParams tvIntroduceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvIntroduceParams.topMargin = 10;
            tvIntroduceParams.bottomMargin = 10;
            tvIntroduceParams.rightMargin = 40;
            tvIntroduce.setBackground(ContextCompat.getDrawable(this, R.color.coupons_money_color_yellow));
            tvIntroduce.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvIntroduce.setEllipsize(TextUtils.TruncateAt.END);
            tvIntroduce.setMaxLines(1);
            tvIntroduce.setLayoutParams(tvIntroduceParams);
            childLayout.addView(tvIntroduce);

            TextView tvValidity = new TextView(this);
            LinearLayout.LayoutParams tvValidityParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvValidity.setTextColor(ContextCompat.getColor(this, R.color.user_input_bg));
            tvValidity.setTextSize(12);
            tvValidity.setEllipsize(TextUtils.TruncateAt.END);
            tvValidity.setMaxLines(1);
            tvValidity.setLayoutParams(tvValidityParams);
            childLayout.addView(tvValidity);

            // The row is added before its texts are filled. A threshold coupon whose reduce amount
            // is 0.0 therefore still shows as a row with empty amount, condition and expiry.
            llCoupons.addView(layout);

            //1 无门槛 0 有门槛
            if (list.get(i).getCouponType() == 0){
                // The amount is split at the decimal point of its double text. 5.0 gives 5 and 0
                // and shows ¥ 5, while 5.5 gives 5 and 5 and shows ¥ 5.5 with the integer part in
                // the larger size.
                if (list.get(i).getReduceMoney() != 0.0){
                    String reduceMoney = String.valueOf(list.get(i).getReduceMoney());
                    String[] tempMoney = reduceMoney.split("\\.");
                    if ("0".equals(tempMoney[1])){
                        tvMoney.setText(new SpanUtils().append("¥ ")
                                .setFontSize(30, true)
                                .append(tempMoney[0])
                                .setFontSize(50, true)
                                .create());
                    } else {
                        tvMoney.setText(new SpanUtils().append("¥ ")
                                .setFontSize(30, true)
                                .append(tempMoney[0])
                                .setFontSize(50, true)
                                .append(".")
                                .setFontSize(30, true)
                                .append(tempMoney[1])
                                .setFontSize(30, true)
                                .create());
                    }
                    tvIntroduce.setText("满" + list.get(i).getReachMoney() + "元可使用");
                    tvValidity.setText("有效期至 " +
                            OtherUtils.getCouponsDate(list.get(i).getExpirationTime()));
                }
            } else {
                // Any type other than 0 shows a fixed amount of 3 and a freight condition,
                // whatever the coupon's own amounts are.
                tvMoney.setText(new SpanUtils().append("¥ ")
                        .setFontSize(30, true)
                        .append("3")
                        .setFontSize(50, true)
                        .create());
                tvIntroduce.setText("有运费时可使用");
                tvValidity.setText("有效期至 " +
                        OtherUtils.getCouponsDate(list.get(i).getExpirationTime()));
            }

        }

        // Both buttons only dismiss the dialog.
        goToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
