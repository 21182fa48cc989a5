/*
 * Shows the user's orders under five status tabs, each a child fragment in a ViewPager, with one
 * loading animation shared by all of them. onCreateView first pads the activity below the status
 * bar and opens the "Order" preferences. init then binds the views and builds the five pages, and
 * SetUI wires them: every page gets the same OnHttpListener, tab taps go to TextOnClick, and
 * swipes become tab clicks through SelectTitle_Check. The starting tab comes from the stored
 * "Orderlabel" value. TextOnClick is the one place that recolors the tabs, shows a single
 * underline and moves the pager.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment2;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment3;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment4;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment5;
import com.sec.freshfood.utils.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class My_Order_Activity extends Fragment {

    private View view = null;

// ---------------------------------------------  widget  ------------------------------------------

    // 全部
    private TextView All_Text = null;

    // 待支付
    private TextView Payment_Text = null;

    // 待发货
    private TextView Send_Goods_Text = null;

    // 待收货
    private TextView Get_goods_Text = null;

    // 退货
    private TextView Return_goods_Text = null;


    // 全部标题线
    private TextView title_Button_text = null;
    // 待支付标题线
    private TextView title_Button_text2 = null;
    // 待发货标题线
    private TextView title_Button_text3 = null;
    // 待收货标题线
    private TextView title_Button_text4 = null;
    // 退货标题线
    private TextView title_Button_text5 = null;

    private TextView NotEvaluation_Tv = null;

    // ---------------------------------------------  widget  ------------------------------------------

// -----------------------------------  Fragment  ------------------------------------------------------

    // vp
    private ViewPager pager = null;

    private List<Fragment> fragments = null;

    private Fragment1 fragment1 = null;
    private Fragment2 fragment2 = null;
    private Fragment3 fragment3 = null;
    private Fragment4 fragment4 = null;
    private Fragment5 fragment5 = null;

// -----------------------------------  Fragment END ------------------------------------------------------

// -----------------------------------  动画 ------------------------------------------------------

    // 动画
    private ImageView lod_image = null;

    private FragmentAdapter adapater = null;

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

// -----------------------------------  动画 ------------------------------------------------------

// ----------------------------- SharedPrefernce -------------------------------------------

    // 取值 时间段以及label  - All全部     - Payment待支付    - Send_Goods待发货      - Get_goods待收货
    private SharedPreferences Order_SomeDate = null;

// ------------------------------ SharedPrefernce -------------------------------------------

    private AnimationDrawable animationDrawable;

    // 回掉动画
    private OnHttpListener httpListener = new OnHttpListener() {
        // All five pages share this one listener, so a request from any page drives the same
        // loading animation. Every start shows it and every stop hides it.
        @Override
        public void start() {

            StartAnim();

        }

        @Override
        public void stop() {

            StopAnim();

        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs before inflating, and changes the host activity's root padding and window flags,
        // not just this fragment.
        smoothSwitchScreen();

        view = inflater.inflate(R.layout.my_order_activity, null);

        // 拿到 SharedPreferences
        Order_SomeDate = getActivity().getSharedPreferences("Order", Context.MODE_PRIVATE);

        // init ends by choosing the starting tab from Order_SomeDate, so both the view and the
        // preferences must exist before it runs.
        init();

        return view;
    }

    // 初始化方法
    private void init() {

        All_Text = view.findViewById(R.id.my_order_activity_all_TextView);
        Payment_Text = view.findViewById(R.id.my_order_activity_payment_TextView);
        Send_Goods_Text = view.findViewById(R.id.my_order_activity_send_the_goods_TextView);
        Get_goods_Text = view.findViewById(R.id.my_order_activity_goods_TextView);
        Return_goods_Text = view.findViewById(R.id.my_order_activity_Return_goods_TextView);

        title_Button_text = view.findViewById(R.id.my_order_activity_title_bottom_textview);
        title_Button_text2 = view.findViewById(R.id.my_order_activity_title_bottom_textview2);
        title_Button_text3 = view.findViewById(R.id.my_order_activity_title_bottom_textview3);
        title_Button_text4 = view.findViewById(R.id.my_order_activity_title_bottom_textview4);
        title_Button_text5 = view.findViewById(R.id.my_order_activity_title_bottom_textview5);

        NotEvaluation_Tv = view.findViewById(R.id.my_order_activity_not_evaluation_Tv);

        // 加载动画
        lod_image = view.findViewById(R.id.order_image);
        lod_image.setImageResource(R.drawable.lode_anim);
        // The cast needs lode_anim to be an animation-list drawable. StartAnim and StopAnim both
        // work through this reference.
        animationDrawable = (AnimationDrawable) lod_image.getDrawable();

        // viewpager
        pager = view.findViewById(R.id.my_order_activity_viewpager);
        // A limit of 5 covers the other four pages, so once a page is created it is not destroyed
        // when switching tabs.
        pager.setOffscreenPageLimit(5);

        // A new list and new page instances are made each time the view is built.
        fragments = new ArrayList<>();
        fragment1 = new Fragment1();
        fragment2 = new Fragment2();
        fragment3 = new Fragment3();
        fragment4 = new Fragment4();
        fragment5 = new Fragment5();

        // Created here but attached in SetUI only after the list is filled, because getCount reads
        // fragments.
        adapater = new FragmentAdapter(getChildFragmentManager());

        SetUI();

    }

    // 添加ifragment
    private void SetUI() {

        // The order of adds fixes the page index used by TextOnClick and SelectTitle_Check: 0 all,
        // 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 the fifth tab.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);

        fragment1.setHttpListener(httpListener);
        fragment2.setHttpListener(httpListener);
        fragment3.setHttpListener(httpListener);
        fragment4.setHttpListener(httpListener);
        fragment5.setHttpListener(httpListener);

        // Only the first and fourth pages are handed the fifth tab's text view.
        fragment1.GetFragment5(Return_goods_Text);
        fragment4.GetFragment5(Return_goods_Text);

        All_Text.setOnClickListener(TextOnClick);
        Payment_Text.setOnClickListener(TextOnClick);
        Send_Goods_Text.setOnClickListener(TextOnClick);
        Get_goods_Text.setOnClickListener(TextOnClick);
        Return_goods_Text.setOnClickListener(TextOnClick);

        // Must be set before SelectTitle, because the tab click it triggers calls setCurrentItem.
        pager.setAdapter(adapater);

        // 选中的标题
        SelectTitle();

        // Registered after the starting tab is chosen, so that first selection goes through the
        // tab click alone.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                if (position < 0) {

                    SelectTitle_Check(4);

                }
                if (position > 5) {

                    SelectTitle_Check(0);

                }

            }

            @Override
            public void onPageSelected(int position) {

                // Turns a swipe into a click on the matching tab, so swipes and taps share
                // TextOnClick. Its setCurrentItem then targets the page already shown, which
                // ViewPager does not report again.
                if (position > -1 && position < 5) {

                    SelectTitle_Check(position);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    // 选中的title
    private void SelectTitle() {

        // 拿到 label
        String label = Order_SomeDate.getString("Orderlabel", "");


        // Labels are matched exactly, and 待评价 picks the fifth tab at index 4. A missing or
        // unmatched label selects no tab: nothing is highlighted by this code, and the pager stays
        // on page 0.
        if (label.equals("全部")) {

            SelectTitle_Check(0);

        } else if (label.equals("待支付")) {
            SelectTitle_Check(1);

        } else if (label.equals("待发货")) {

            SelectTitle_Check(2);

        } else if (label.equals("待收货")) {

            SelectTitle_Check(3);

        } else if (label.equals("待评价")){

            SelectTitle_Check(4);

        }

    }

    /**
     * Clicks the tab for index i rather than styling it directly, so TextOnClick stays the only
     * code that changes the tab look and the pager position. Other values do nothing.
     */
    private void SelectTitle_Check(int i) {

        switch (i) {
            case 0:
                All_Text.performClick();
                break;

            case 1:
                Payment_Text.performClick();
                break;

            case 2:
                Send_Goods_Text.performClick();
                break;
            case 3:
                Get_goods_Text.performClick();
                break;
            case 4:
                Return_goods_Text.performClick();
                break;

        }

    }

    // 点击选择对应的控件
    private View.OnClickListener TextOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 设置颜色
            SetTextColor();

            // 选择
            switch (v.getId()) {

                // 全部
                case R.id.my_order_activity_all_TextView:
                    // Each case highlights one tab and its underline, then moves the pager. The
                    // reset just above has already cleared the others.
                    All_Text.setTextColor(getResources().getColor(R.color.grean2));
                    title_Button_text.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(0);

                    break;
                // 待支付
                case R.id.my_order_activity_payment_TextView:
                    Payment_Text.setTextColor(getResources().getColor(R.color.grean2));
                    title_Button_text2.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(1);

                    break;
                // 待发货
                case R.id.my_order_activity_send_the_goods_TextView:
                    Send_Goods_Text.setTextColor(getResources().getColor(R.color.grean2));
                    title_Button_text3.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(2);

                    break;
                // 待收货
                case R.id.my_order_activity_goods_TextView:
                    Get_goods_Text.setTextColor(getResources().getColor(R.color.grean2));
                    title_Button_text4.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(3);

                    break;

                // 退货
                case R.id.my_order_activity_Return_goods_TextView:
                    Return_goods_Text.setTextColor(getResources().getColor(R.color.grean2));
                    title_Button_text5.setVisibility(View.VISIBLE);
                    pager.setCurrentItem(4);

                    // Selecting this tab reloads fragment5 from its first page, but only while
                    // isInitialized() is true.
                    if (fragment5.isInitialized()){

                        fragment5.setpage(1);
                        fragment5.http();

                    }


                    break;
            }
        }
    };

    // 设置默认颜色
    private void SetTextColor() {

        // Sets every tab to appColor2 and every underline to GONE, so at most one underline shows
        // after a click's case runs. Unlike INVISIBLE, GONE also frees the underline's space.
        All_Text.setTextColor(getResources().getColor(R.color.appColor2));
        Payment_Text.setTextColor(getResources().getColor(R.color.appColor2));
        Send_Goods_Text.setTextColor(getResources().getColor(R.color.appColor2));
        Get_goods_Text.setTextColor(getResources().getColor(R.color.appColor2));
        Return_goods_Text.setTextColor(getResources().getColor(R.color.appColor2));

        title_Button_text.setVisibility(View.GONE);
        title_Button_text2.setVisibility(View.GONE);
        title_Button_text3.setVisibility(View.GONE);
        title_Button_text4.setVisibility(View.GONE);
        title_Button_text5.setVisibility(View.GONE);

    }

    /**
     * Reached through httpListener when a page starts a request. It shows the image, then runs its
     * frames.
     */
    public void StartAnim() {
        lod_image.setVisibility(View.VISIBLE);
        animationDrawable.start();

    }

    /**
     * Hides the image first, so it disappears even if stopping the animation throws. Any such
     * exception is printed and dropped.
     */
    public void StopAnim() {

        lod_image.setVisibility(View.GONE);
        try{

            animationDrawable.stop() ;

        }catch (Exception e){

            e.printStackTrace();

        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the page list, so the adapter reports no pages after this fragment is destroyed.
        fragments.clear();
    }

    // 不挡住标题
    public void smoothSwitchScreen() {
        // Build.VERSION_CODES.LOLLIPOP is API 21, so the test below holds from API 22 up. On API
        // 21 and below nothing changes.
        int sdkVersion = Build.VERSION.SDK_INT;
        // Pad the content by the status bar height and lay out under it
        if (sdkVersion > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) (getActivity().findViewById(android.R.id.content));
            int resourceId=getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Uses the platform's own status bar dimension, in pixels. For example, 24dp on a 3x
            // density screen gives 72 px of top padding.
            int statusBarHeight= getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0,statusBarHeight,0,0);
            // These flags let the window extend under the status bar, which is why the content is
            // padded by that bar's height above.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
