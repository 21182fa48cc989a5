/*
 * Shows the user's gifts in three tabs (available, used and expired), each a child fragment in a
 * ViewPager. init binds the tab views, fills the pager, and sends both tab taps and page swipes
 * into SelectButton. SelectButton resets all three tabs through hint, then highlights one and
 * moves the pager to it. onCreateView clicks the first tab once init has run, so the screen opens
 * on the available page with its tab marked.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.Bean.MyGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment.Gift_Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment.Gift_Fragment2;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment.Gift_Fragment3;

import java.util.ArrayList;
import java.util.List;

public class My_Gift_Activity extends Fragment {

    private View view = null;

    //---------------------- Layout Start ---------------------

    private LinearLayout NotUseLL, UseLL, OutDateLL;
    private TextView NotUseTv, UseTv, OutDateTv;
    private TextView Tv1, Tv2, Tv3;
    private ViewPager pager = null;

    //---------------------- Layout End ---------------------

    //---------------------- Fragment Start ---------------------

    private Gift_Fragment1 fragment1 = new Gift_Fragment1();
    private Gift_Fragment2 fragment2 = new Gift_Fragment2();
    private Gift_Fragment3 fragment3 = new Gift_Fragment3();
    private List<MyGiftBean.RespBodyBean.CxxUserGiftListBean> list1 = new ArrayList<>();
    private List<MyGiftBean.RespBodyBean.CxxUserGiftListBean> list2 = new ArrayList<>();
    private List<MyGiftBean.RespBodyBean.CxxUserGiftListBean> list3 = new ArrayList<>();

    /**
     * Serves the pre-built pages from fragments by index. getCount follows the list size, so the
     * list must be filled before setAdapter.
     */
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

    private FragmentAdapter fragmentAdapter = null;
    private List<Fragment> fragments = new ArrayList<>();

    //---------------------- Fragment End ---------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.my_coupons_activity, null);

        init();

        // Must come after init, because the click listeners and the pager are only set up there.
        NotUseLL.performClick();

        return view;
    }

    private void init() {

        NotUseLL = view.findViewById(R.id.coupons_not_use_LL);
        UseLL = view.findViewById(R.id.coupons_use_ll);
        OutDateLL = view.findViewById(R.id.coupons_overdue_ll);
        NotUseTv = view.findViewById(R.id.coupons_not_use_text);
        UseTv = view.findViewById(R.id.coupons_use_text);
        OutDateTv = view.findViewById(R.id.coupons_overdue_text);
        Tv1 = view.findViewById(R.id.coupons_not_use_line);
        Tv2 = view.findViewById(R.id.coupons_use_line);
        Tv3 = view.findViewById(R.id.coupons_overdue_line);
        pager = view.findViewById(R.id.coupons_activity_viewpager);
        pager.setOffscreenPageLimit(0);

        NotUseTv.setText("可使用");
        UseTv.setText("已使用");
        OutDateTv.setText("已过期");

        // The order of adds fixes the page index: 0 unused, 1 used, 2 expired. It has to match the
        // cases in SelectButton. A recreated view adds them again, so the list is emptied first.
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        pager.setAdapter(fragmentAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only indices 0 to 2 have a case in SelectButton.
                if (position > -1 && position < 3) {
                    // SelectButton then calls setCurrentItem for the page already shown. ViewPager
                    // does not report that page again, so the listener and SelectButton do not
                    // loop.
                    SelectButton(position);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        NotUseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tab area passes its own page index: 0 here, and 1 and 2 below.
                SelectButton(0);
            }
        });

        UseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SelectButton(1);
            }
        });

        OutDateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SelectButton(2);
            }
        });

    }

    /**
     * Puts every tab back to the unselected look: plain text color and a hidden underline.
     * INVISIBLE keeps the underline's space, so the row does not shift when another tab is picked.
     */
    private void hint() {

        NotUseTv.setTextColor(getResources().getColorStateList(R.color.text_color));
        UseTv.setTextColor(getResources().getColorStateList(R.color.text_color));
        OutDateTv.setTextColor(getResources().getColorStateList(R.color.text_color));

        Tv1.setVisibility(View.INVISIBLE);
        Tv2.setVisibility(View.INVISIBLE);
        Tv3.setVisibility(View.INVISIBLE);

    }

    private void SelectButton(int i) {

        hint();

        // An index outside 0 to 2 leaves all tabs unselected and the pager where it was.
        switch (i) {

            case 0:

                // When the pager was on another page, this fires onPageSelected, which re-enters
                // SelectButton with the same index before the highlight below is applied. The end
                // state is the same.
                pager.setCurrentItem(0);
                NotUseTv.setTextColor(getResources().getColorStateList(R.color.green));
                Tv1.setVisibility(View.VISIBLE);

                break;

            case 1:

                pager.setCurrentItem(1);
                UseTv.setTextColor(getResources().getColorStateList(R.color.green));
                Tv2.setVisibility(View.VISIBLE);

                break;

            case 2:

                pager.setCurrentItem(2);
                OutDateTv.setTextColor(getResources().getColorStateList(R.color.green));
                Tv3.setVisibility(View.VISIBLE);

                break;

        }

    }

}
