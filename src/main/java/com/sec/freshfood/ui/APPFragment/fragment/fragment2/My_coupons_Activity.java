/*
 * Shows coupons on three pages, with a tab header above them that tracks the current page.
 * onCreateView pads the host window below the status bar, inflates the layout, and has init build
 * the three child pages into the shared fragments list, which FragmentAdapter serves to the
 * ViewPager. Tapping a header and swiping a page both end in llClic. It resets every header
 * through hint(), then turns the chosen header green with its underline shown and moves the pager
 * to that page. A swipe reaches llClic through SelectTitle_Check, which performs a click on the
 * matching header, so both paths highlight headers the same way.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment.coupons_Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment.coupons_Fragment2;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment.coupons_Fragment3;

import java.util.ArrayList;
import java.util.List;

public class My_coupons_Activity  extends Fragment {
    private View view=null;
    private coupons_Fragment1 fragment1=null;
    private coupons_Fragment2 fragment2=null;
    private coupons_Fragment3 fragment3=null;
    /**
     * Holds the three pages in tab order 0, 1, 2. The adapter reads both its size and its items
     * from this list, so the order must match the indexes used in llClic and SelectTitle_Check.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private LinearLayout not_use_LL=null;//未使用
    private  LinearLayout use_LL=null;//已使用
    private LinearLayout overdue_ll=null;//已过期
    private TextView not_use_name=null;
    private TextView use_name=null;
    private TextView overdue_name=null;
    private TextView not_use_line=null;
    private TextView use_line=null;
    private TextView overdue_line=null;
    private ViewPager pager=null;
    private FragmentAdapter fragmentAdapter=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflating so the host window is already padded. It uses getActivity(), which
        // is set by the time onCreateView is called.
        smoothSwitchScreen();
        view=inflater.inflate(R.layout.my_coupons_activity,null);
        init();
        return view;
    }
    private void init(){
        fragment1=new coupons_Fragment1();
        fragment2=new coupons_Fragment2();
        fragment3=new coupons_Fragment3();
        // A recreated view builds the pages again; the old ones must not stay in the list.
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // Built on the child fragment manager because the pages live inside this fragment, not
        // directly in the activity.
        fragmentAdapter=new FragmentAdapter(getChildFragmentManager());
        not_use_LL=(LinearLayout)view.findViewById(R.id.coupons_not_use_LL);
        use_LL=(LinearLayout)view.findViewById(R.id.coupons_use_ll);
        overdue_ll=(LinearLayout) view.findViewById(R.id.coupons_overdue_ll);
        not_use_name=(TextView)view.findViewById(R.id.coupons_not_use_text);
        not_use_line=(TextView)view.findViewById(R.id.coupons_not_use_line);
        use_name=(TextView)view.findViewById(R.id.coupons_use_text);
        use_line=(TextView)view.findViewById(R.id.coupons_use_line);
        overdue_name=(TextView)view.findViewById(R.id.coupons_overdue_text);
        overdue_line=(TextView)view.findViewById(R.id.coupons_overdue_line);
        pager=(ViewPager)view.findViewById(R.id.coupons_activity_viewpager);
        SetUI();
    }
    /**
     * One handler serves all three headers. hint() first resets all of them, then the clicked one
     * turns green, shows its underline, and moves the pager to its index (0, 1 or 2). An id other
     * than these three leaves every header in its reset state.
     */
    private View.OnClickListener llClic=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hint();
            switch (v.getId()){
                case R.id.coupons_not_use_LL:
                    pager.setCurrentItem(0);
                    not_use_name.setTextColor(getResources().getColor(R.color.green));
                    not_use_line.setVisibility(View.VISIBLE);
                    break;
                case R.id.coupons_use_ll:
                    pager.setCurrentItem(1);
                    use_name.setTextColor(getResources().getColor(R.color.green));
                    use_line.setVisibility(View.VISIBLE);
                    break;
                case R.id.coupons_overdue_ll:
                    pager.setCurrentItem(2);
                    overdue_name.setTextColor(getResources().getColor(R.color.green));
                    overdue_line.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private void SetUI(){
        not_use_LL.setOnClickListener(llClic);
        use_LL.setOnClickListener(llClic);
        overdue_ll.setOnClickListener(llClic);
        // Highlights the first header as the initial state. This click runs before the adapter is
        // attached to the pager.
        not_use_LL.performClick();
        pager.setAdapter(fragmentAdapter);
        // Swipes reach the headers through this listener. onPageSelected passes the index to
        // SelectTitle_Check, which performs a header click. That click calls setCurrentItem on the
        // page already shown. ViewPager reports a selection only when the item changes, so the
        // chain stops there instead of looping.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions below 0 map to the last header and positions above 2 map to the first.
                if (position<0){
                    SelectTitle_Check(2);
                }
                if (position>2){
                    SelectTitle_Check(0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only indexes 0 to 2 have a header to highlight.
                if (position>-1 && position<3) {
                    SelectTitle_Check(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Turns a page index into a click on its header, so highlighting always goes through llClic.
     * Indexes other than 0, 1 and 2 do nothing.
     */
    private void SelectTitle_Check(int i){
        switch (i){
            case 0:
                not_use_LL.performClick();
                break;
            case 1:
                use_LL.performClick();
                break;
            case 2:
                overdue_ll.performClick();
                break;
        }
    }
    /**
     * Sets every header to black text with its underline INVISIBLE rather than GONE, so the
     * underline keeps its space and the header row does not shift when one is highlighted.
     */
    private void hint(){
        overdue_line.setVisibility(View.INVISIBLE);
        overdue_name.setTextColor(getResources().getColor(R.color.black));
        not_use_line.setVisibility(View.INVISIBLE);
        not_use_name.setTextColor(getResources().getColor(R.color.black));
        use_line.setVisibility(View.INVISIBLE);
        use_name.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Serves the pages already built in fragments instead of creating new ones.
     * FragmentPagerAdapter calls getItem only for a position whose fragment the manager does not
     * already hold.
     */
    class FragmentAdapter extends FragmentPagerAdapter{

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
    /**
     * On API levels above LOLLIPOP, the window may draw behind the status bar, and the activity's
     * content root gets top padding equal to the status bar height, so views still start below it.
     * For example, a 72 px status bar gives 72 px of top padding on the content view.
     */
    public void smoothSwitchScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) (getActivity()).findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

}
