// Stand-in for the SpringView library's DefaultHeader: a spinner and a text line above the content.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultHeader implements SpringView.DragHander {
    private final Context context;
    private final String pull, release, working;
    private ProgressBar progress;
    private TextView text;

    public DefaultHeader(Context context) {
        this(context, "下拉刷新", "松开刷新数据", "正在刷新");
    }

    DefaultHeader(Context context, String pull, String release, String working) {
        this.context = context;
        this.pull = pull;
        this.release = release;
        this.working = working;
    }

    /**
     * Builds a spinner and a text line only, unlike the library's header, which inflates a layout
     * that also has an arrow turned as the pull crosses the limit.
     */
    @Override
    public View getView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        text = new TextView(context);
        text.setText(pull);
        text.setPadding(pad / 2, 0, 0, 0);
        row.addView(progress);
        row.addView(text);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void onLimitDes(boolean past) {
        text.setText(past ? release : pull);
    }

    @Override
    public void onStartAnim() {
        text.setText(working);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        text.setText(pull);
        progress.setVisibility(View.GONE);
    }
}
