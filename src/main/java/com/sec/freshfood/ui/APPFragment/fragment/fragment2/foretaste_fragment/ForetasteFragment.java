/*
 * Hosts the "current" and "history" tasting lists as two ViewPager pages under two clickable title
 * tabs, and keeps the tabs and pages in step both ways. A tab click first resets both titles to
 * the unselected style, then moves the pager and highlights that tab. A page change performs a
 * click on the matching tab, so every selection goes through the same listener. Before inflating,
 * it pads the activity content for the status bar and lets the window extend over it.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.annotation.ModelPanel;

import java.util.ArrayList;
import java.util.List;

@ModelPanel(needLogin = true)
public class ForetasteFragment extends Fragment {
    private View view = null;
    private TextView historyForetasteLine, currentForetasteLine, historyForetasteText, currentForetasteText;
    private LinearLayout LLHistoryForetaste, LLCurrentForetaste;
    private ViewPager pager;
    private HistoryForetasteFragment mHistoryFragment = null;
    private CurrentForetasteFragment mCurrentFragment = null;
    /**
     * The list order is the page index: 0 holds the current list and 1 holds the history list. The
     * adapter and the tab listener both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter fragmentAdapter;

    /* 标题点击监听事件 OnClickListener*/
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hint();
            switch (v.getId()) {
                case R.id.currentForetaste://当前试吃
                    pager.setCurrentItem(0);
                    currentForetasteText.setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.green));
                    currentForetasteLine.setVisibility(View.VISIBLE);
                    break;
                case R.id.historyForetaste://历史试吃
                    pager.setCurrentItem(1);
                    historyForetasteText.setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.green));
                    historyForetasteLine.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before inflation and reaches into getActivity(), so the fragment must already be
        // attached.
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.layout_foretaste_main, null);
        initWidget();
        initUI();

        return view;
    }

    private void initWidget() {

        mCurrentFragment = new CurrentForetasteFragment();
        mHistoryFragment = new HistoryForetasteFragment();
        // Cleared so that a recreated view does not leave older instances in the list. Each new
        // view gets fresh page fragments.
        fragments.clear();
        fragments.add(mCurrentFragment);
        fragments.add(mHistoryFragment);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());

        LLCurrentForetaste = (LinearLayout) view.findViewById(R.id.currentForetaste);
        LLHistoryForetaste = (LinearLayout) view.findViewById(R.id.historyForetaste);
        historyForetasteText = (TextView) view.findViewById(R.id.historyForetasteText);
        currentForetasteText = (TextView) view.findViewById(R.id.currentForetasteText);
        currentForetasteLine = (TextView) view.findViewById(R.id.currentForetasteLine);
        historyForetasteLine = (TextView) view.findViewById(R.id.historyForetasteLine);
        pager = (ViewPager) view.findViewById(R.id.foretaste_viewpager);

    }

    private void initUI() {
        LLCurrentForetaste.setOnClickListener(OnClickListener);
        LLHistoryForetaste.setOnClickListener(OnClickListener);
        // Sets the current-tab styling before the adapter is attached. The pager's starting page
        // is index 0, so the styling matches that page.
        LLCurrentForetaste.performClick();
        pager.setAdapter(fragmentAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position < 0) {
                    selectTitle(1);
                }
                if (position > 1) {
                    selectTitle(0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only indexes 0 and 1 map to a tab. The mapping goes through selectTitle, so
                // styling and paging stay in the listener.
                if (position > -1 && position < 2) {
                    selectTitle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
    }

    /**
     * Any index other than 0 or 1 does nothing.
     */
    private void selectTitle(int i) {
        switch (i) {
            case 0:
                LLCurrentForetaste.performClick();
                break;
            case 1:
                LLHistoryForetaste.performClick();
                break;
        }
    }

    /* 标题点击时先全部恢复未选中状态*/
    private void hint() {
        currentForetasteLine.setVisibility(View.INVISIBLE);
        currentForetasteText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        historyForetasteLine.setVisibility(View.INVISIBLE);
        historyForetasteText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
    }


    /* 为状态栏留出顶部间距，并让窗口布局延伸到整个屏幕*/
    public void smoothSwitchScreen() {
        // Runs only above LOLLIPOP (API 21). It reads the platform "status_bar_height" dimension
        // and pads the content root's top by that amount. The window flags then let layout extend
        // under the status bar, with the padding keeping content below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Serves pages straight from the fragments list, so its count and positions follow that list.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentAdapter(FragmentManager fm) {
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

}
