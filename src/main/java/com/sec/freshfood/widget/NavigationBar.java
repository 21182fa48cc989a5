/*
 * Builds a reusable top bar with left, title and right slots plus a search strip, configured first
 * from XML attributes and later from code. The constructor only captures the styled attributes;
 * init, run once the child views are bound, reads them, applies visibility, icons, text and
 * background, then recycles the array. Each slot holds an icon and a text. Every setter given a
 * non-empty value reveals its slot, shows its own element and collapses the other, so the last
 * setter called decides which one shows. Pressing the visible left slot finishes the hosting
 * Activity unless setLeftListener replaces that behavior.
 */
package com.sec.freshfood.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 这是一个自定义的导航控件，主要是为了方便统一布局导航，
 * 如可增减左中右三个控件的显示隐藏，文字和图标背景的样式替换
 */
@EViewGroup(R.layout.navigation_bar)
public class NavigationBar extends LinearLayout {

    @ViewById
    View nav_left_view;
    @ViewById
    View nav_right_view;
    @ViewById
    View nav_title_view;

    @ViewById
    ImageView nav_title_icon;
    @ViewById
    ImageView nav_left_icon;
    @ViewById
    ImageView nav_right_icon;

    @ViewById
    TextView nav_left_text;
    @ViewById
    TextView nav_title_text;
    @ViewById
    TextView nav_right_text;

    @ViewById
    LinearLayout search_ll;

    @ViewById
    LinearLayout nav_ll;

    /**
     * Held from the constructor until init reads it. It is recycled at the end of init, so it must
     * not be read after that.
     */
    TypedArray typedArray;

    /**
     * Flags accepted by showView and hideView; both ignore any other value.
     */
    public static final int LEFT_VIEW = 1;
    public static final int TITLE_VIEW = 2;
    public static final int RIGHT_VIEW = 3;


    /**
     * 在构造方法里面拿到属性，最后在afterView的方法里面执行真正的view和属性的绑定操作。
     *
     * @param context
     * @param attrs
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Child views are not bound yet at this point, so the attributes are only captured here
        // and applied later in init.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
    }

    /**
     * 截获左视图的点击事件，左视图可见时关闭当前Activity
     */
    @Click(R.id.nav_left_view)
    void leftPress() {
        // Finishes only while the left slot is VISIBLE. The cast requires the bar to sit in an
        // Activity context, otherwise it throws ClassCastException.
        int visibility = nav_left_view.getVisibility();
        if (visibility == View.VISIBLE) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Runs after the child views are bound. When an attribute is absent the defaults are: left and
     * title visible, right and search hidden, white background. Missing icons and texts leave the
     * layout's own content untouched.
     */
    @AfterViews
    void init() {

        //控件的显示模式参数获取
        boolean left_visible = typedArray.getBoolean(R.styleable.NavigationBar_nav_leftVisible, true);
        boolean right_visible = typedArray.getBoolean(R.styleable.NavigationBar_nav_rightVisible, false);
        boolean title_visible = typedArray.getBoolean(R.styleable.NavigationBar_nav_titleVisible, true);
        boolean search_visible = typedArray.getBoolean(R.styleable.NavigationBar_nav_searchVisible, false);

        // 样式参数获取
        Drawable title_icon = typedArray.getDrawable(R.styleable.NavigationBar_nav_titleIcon);
        Drawable left_icon = typedArray.getDrawable(R.styleable.NavigationBar_nav_leftIcon);
        Drawable right_icon = typedArray.getDrawable(R.styleable.NavigationBar_nav_rightIcon);

        // 文字获取
        String title = typedArray.getString(R.styleable.NavigationBar_nav_titleText);
        String left = typedArray.getString(R.styleable.NavigationBar_nav_leftText);
        String right = typedArray.getString(R.styleable.NavigationBar_nav_rightText);

        // 颜色获取
        int nav_color = typedArray.getColor(R.styleable.NavigationBar_nav_background, Color.WHITE);

        // Hidden parts use INVISIBLE rather than GONE, so they keep their space in the layout. A
        // title icon or text set just below calls showView, which overrides a false
        // nav_titleVisible.
        nav_title_view.setVisibility(title_visible ? View.VISIBLE : View.INVISIBLE);
        search_ll.setVisibility(search_visible ? View.VISIBLE : View.INVISIBLE);
        setTitleIcon(title_icon);
        // Text is applied after the icon. If both attributes are set, the text ends up shown and
        // the icon collapsed.
        setTitleText(title);

        nav_left_view.setVisibility(left_visible ? View.VISIBLE : View.INVISIBLE);
        setLeftIcon(left_icon);
        setLeftText(left);

        nav_right_view.setVisibility(right_visible ? View.VISIBLE : View.INVISIBLE);
        setRightIcon(right_icon);
        setRightText(right);

        // The array is recycled right after this, so init must not run a second time.
        nav_ll.setBackgroundColor(nav_color);
        //释放资源
        typedArray.recycle();
    }

    /**
     * Replaces the listener that routes clicks to leftPress. After this call the left slot no
     * longer finishes the Activity by itself.
     */
    public void setLeftListener(OnClickListener on) {
        nav_left_view.setOnClickListener(on);
    }

    public void setRightListener(OnClickListener on) {
        nav_right_view.setOnClickListener(on);
    }

    public void showView(int viewFlag) {
        if (viewFlag == LEFT_VIEW)
            nav_left_view.setVisibility(View.VISIBLE);
        else if (viewFlag == TITLE_VIEW)
            nav_title_view.setVisibility(View.VISIBLE);
        else if (viewFlag == RIGHT_VIEW)
            nav_right_view.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE, matching init, so a hidden slot keeps its space.
     */
    public void hideView(int viewFlag) {
        if (viewFlag == LEFT_VIEW)
            nav_left_view.setVisibility(View.INVISIBLE);
        else if (viewFlag == TITLE_VIEW)
            nav_title_view.setVisibility(View.INVISIBLE);
        else if (viewFlag == RIGHT_VIEW)
            nav_right_view.setVisibility(View.INVISIBLE);
    }

    public void setTitleText(int stringResId) {
        // A zero resource id is treated as no text and changes nothing.
        if (stringResId != 0) {
            showView(TITLE_VIEW);
            nav_title_text.setVisibility(View.VISIBLE);
            nav_title_icon.setVisibility(View.GONE);
            nav_title_text.setText(stringResId);
        }
    }

    public void setTitleText(String title) {
        // A null or empty string leaves the slot as it is. A non-empty title reveals the title
        // slot even if it was hidden.
        if (!TextUtils.isEmpty(title)) {
            showView(TITLE_VIEW);
            nav_title_text.setVisibility(View.VISIBLE);
            nav_title_icon.setVisibility(View.GONE);
            nav_title_text.setText(title);
        }
    }

    /**
     * A null drawable is ignored. Otherwise the title switches to icon mode and the text is
     * collapsed with GONE.
     */
    public void setTitleIcon(Drawable iconRes) {
        if (iconRes != null) {
            showView(TITLE_VIEW);
            nav_title_text.setVisibility(View.GONE);
            nav_title_icon.setVisibility(View.VISIBLE);
            nav_title_icon.setImageDrawable(iconRes);
        }
    }


    public void setRightIcon(Drawable iconRes) {
        if (iconRes != null) {
            showView(RIGHT_VIEW);
            nav_right_text.setVisibility(View.GONE);
            nav_right_icon.setVisibility(View.VISIBLE);
            nav_right_icon.setImageDrawable(iconRes);
        }
    }

    public void setRightText(String right) {
        if (!TextUtils.isEmpty(right)) {
            showView(RIGHT_VIEW);
            nav_right_text.setVisibility(View.VISIBLE);
            nav_right_icon.setVisibility(View.GONE);
            nav_right_text.setText(right);
        }
    }

    public void setLeftIcon(Drawable iconRes) {
        if (iconRes != null) {
            showView(LEFT_VIEW);
            nav_left_text.setVisibility(View.GONE);
            nav_left_icon.setVisibility(View.VISIBLE);
            nav_left_icon.setImageDrawable(iconRes);
        }
    }

    public void setLeftText(String left) {
        if (!TextUtils.isEmpty(left)) {
            showView(LEFT_VIEW);
            nav_left_text.setVisibility(View.VISIBLE);
            nav_left_icon.setVisibility(View.GONE);
            nav_left_text.setText(left);
        }
    }

}
