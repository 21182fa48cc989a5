/*
 * Shows five intro pages the user swipes through, each a fragment inside a ViewPager. onCreate
 * builds the fragments into fragmentList and only then attaches SplashAdapater, which serves pages
 * straight from that list, so the page count and order are the list's.
 */
package com.sec.freshfood.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment1;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment2;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment3;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment4;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment5;

import java.util.ArrayList;
import java.util.List;

public class Splash_screen_Activity extends FragmentActivity {
  private ViewPager viewPager = null;
  /**
   * Shared with the inner adapter; its order is the page order.
   */
  private List<Fragment> fragmentList = new ArrayList<Fragment>();
  private Splash_Fragment1 fragment1 = null;
  private Splash_Fragment2 fragment2 = null;
  private Splash_Fragment3 fragment3 = null;
  private Splash_Fragment4 fragment4 = null;
  private Splash_Fragment5 fragment5 = null;
  private SplashAdapater adapater = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_screen_activity);
    viewPager = (ViewPager) findViewById(R.id.splash_screen_pager);
    fragment1 = new Splash_Fragment1();
    fragment2 = new Splash_Fragment2();
    fragment3 = new Splash_Fragment3();
    fragment4 = new Splash_Fragment4();
    fragment5 = new Splash_Fragment5();
    // The adapter is made before the list is filled, but it reads nothing until setAdapter below.
    adapater = new SplashAdapater(getSupportFragmentManager());
    fragmentList.add(fragment1);
    fragmentList.add(fragment2);
    fragmentList.add(fragment3);
    fragmentList.add(fragment4);
    fragmentList.add(fragment5);
    // Must come after the five adds, since the pager takes its page count from the list through
    // getCount.
    viewPager.setAdapter(adapater);
  }

  /**
   * Inner class so it reads the outer fragmentList; FragmentPagerAdapter keeps each fragment in
   * the manager once made and calls getItem only for positions it does not already hold.
   */
  class SplashAdapater extends FragmentPagerAdapter {
    public SplashAdapater(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {

      // Position runs from 0 to getCount() minus 1, so 0 through 4 map to fragment1 through
      // fragment5.
      return fragmentList.get(position);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }

  }
}
