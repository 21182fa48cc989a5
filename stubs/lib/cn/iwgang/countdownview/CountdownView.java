// Stand-in for the CountdownView library's CountdownView: shows the time left as hh:mm:ss and ticks it down each second.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                allShowZero();
                return;
            }
            show(left);
            // next tick when the shown second changes
            postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /** Counts down from millis; nothing happens when millis is 0 or less. */
    public void start(long millis) {
        if (millis <= 0) {
            return;
        }
        stop();
        endAt = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    /** Holds the time shown. */
    public void stop() {
        removeCallbacks(tick);
    }

    /** Stops and shows 00:00:00. */
    public void allShowZero() {
        stop();
        show(0);
    }

    /** Whole seconds, rounded up so the last second shows 00:00:01; days count as hours. */
    private void show(long millis) {
        long s = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
