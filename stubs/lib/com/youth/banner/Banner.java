// Stand-in for the Banner library's Banner: an endlessly paging, auto-playing row of images loaded from URLs.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int DELAY_TIME = 2000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private int count;
    private OnBannerClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        // Only the ViewPager is added as a child, so no page indicator or title is drawn. The
        // library's Banner shows circle indicators by default. The attrs reach only FrameLayout,
        // so no banner attribute from XML, such as the delay time or auto-play switch, is read
        // here, unlike the library's Banner, which reads its own styleable attributes.
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // the copies at both ends hand over to the real page they show
                int current = pager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1 && (current == 0 || current == count + 1)) {
                    pager.setCurrentItem(current == 0 ? count : 1, false);
                }
            }
        });
    }

    /** Shows these image URLs, starting at the first, and starts paging through them. */
    public void setImages(List<?> urls) {
        stopAutoPlay();
        count = urls.size();
        pages.clear();
        if (count == 0) {
            Log.e("banner", "Please set the images data.");
            return;
        }
        // the last image, all images, the first image: paging past either end wraps around
        for (int i = 0; i <= count + 1; i++) {
            final int real = i == 0 ? count : i == count + 1 ? 1 : i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            Glide.with(getContext()).load(String.valueOf(urls.get(real - 1))).into(image);
            pages.add(image);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(1, false);
        startAutoPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY_TIME);
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(next);
    }

    /** A finger on the banner holds the paging until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (count > 1) {
            startAutoPlay();
        }
    }
}
