package com.sec.freshfood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test helper: screens the app starts, and what they show. */
public final class Screens {
    private Screens() {
    }

    /** Waits for the next activity this one starts and returns its intent. */
    public static Intent next(final Activity from) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the activity of this intent as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** All texts shown under this view, one per line. */
    public static String text(View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The first text view under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The amount in the same row as the label with this text, or null unless both are shown. */
    public static String beside(View root, String label, int amount) {
        TextView l = find(root, label), m = (TextView) root.findViewById(amount);
        return l != null && l.isShown() && m.isShown() && l.getParent() == m.getParent() ? m.getText().toString() : null;
    }

    /** Waits until some text under root contains this text. */
    public static void waitText(final View root, final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root).contains(text);
            }
        });
    }

    /** Waits for a toast with this text. */
    public static void waitToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits for a shown dialog whose texts contain this text, and returns it. */
    public static Dialog waitDialog(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the list has this many rows (at least) and returns the row view at position, laid out. */
    public static View row(final RecyclerView list, final int count, int position) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Tells the pull container's listener that the list was pulled up past its end and let go. */
    public static void loadMore(SpringView spring) throws Exception {
        Field listener = SpringView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((SpringView.OnFreshListener) listener.get(spring)).onLoadmore();
    }

    /** Destroys the view of the page's fragment of this type and creates it again, as a return from the back stack does. */
    public static <T extends android.support.v4.app.Fragment> T recreateView(android.support.v4.app.FragmentActivity page, Class<T> type) {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                page.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                page.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A pull-to-refresh on the fragment's list; returns its refresh layout once it is answered. */
    public static SwipeRefreshLayout refresh(android.support.v4.app.Fragment list, int swipeLayout) throws Exception {
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getView().findViewById(swipeLayout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        return swipe;
    }
}
