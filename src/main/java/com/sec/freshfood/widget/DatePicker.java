/*
 * Draws a sign-in calendar: a header row with the month title, a middle title and a sign-in
 * button, then a row of week titles, then MonthView's 6-by-7 grid built from
 * DPCManager.obtainDPInfo(year, month). MonthView reads the outer fields for year, month, display
 * flags, mode, selection and decor. Each setter that affects drawing stores its value and
 * invalidates the grid. On the grid, a horizontal swipe turns the month through setDate. A tap
 * updates the selection according to the mode, and a tap on today calls requestSignIn, which
 * reaches the callback only while not signed in.
 */
package com.sec.freshfood.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.utils.sign_in_utils.DPCManager;
import com.sec.freshfood.utils.sign_in_utils.DPCNTheme;
import com.sec.freshfood.utils.sign_in_utils.DPDecor;
import com.sec.freshfood.utils.sign_in_utils.DPInfo;
import com.sec.freshfood.utils.sign_in_utils.DPLManager;
import com.sec.freshfood.utils.sign_in_utils.DPMode;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Sign-in calendar: a month title, the middle title (e.g. the sign-in streak), a sign-in button,
 * the week row and a month grid whose decorated days (DPCManager.setDecorBG) are drawn by the
 * DPDecor. The button, or a tap on today, asks the OnClickSignIn to sign in until setIsSignIn(true).
 */
public class DatePicker extends LinearLayout {

    /**
     * Called by requestSignIn, from the header button or a tap on today's cell.
     */
    public interface OnClickSignIn {
        void signIn();
    }

    private final DPCNTheme theme = new DPCNTheme();
    private final TextView tvMonth;
    private final TextView tvMiddle;
    private final TextView tvSignIn;
    private final MonthView monthView;

    private int year;
    private int month;
    /**
     * With NONE, taps leave the selection unchanged; only SINGLE and MULTIPLE change it.
     */
    private DPMode mode = DPMode.NONE;
    private boolean festivalDisplay = true;
    private boolean todayDisplay = true;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;
    private boolean isScroll = true;
    private boolean selChangeColor;
    private int selColor;
    private boolean signedIn;
    private OnClickSignIn onClickSignIn;
    private DPDecor decor;
    /**
     * Holds keys built by key(): year, month and the day's strG joined by hyphens. Selections from
     * other months stay here and match only when that month is shown again; only setMode clears
     * the set.
     */
    private final Set<String> selected = new HashSet<>();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(theme.colorBG());
        float density = getResources().getDisplayMetrics().density;
        // Ten density-independent pixels, e.g. 20 px at density 2.
        int pad = (int) (10 * density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(theme.colorTitleBG());
        tvMonth = text(context, 16, theme.colorTitle());
        tvMiddle = text(context, 14, theme.colorTitle());
        tvMiddle.setGravity(Gravity.CENTER);
        tvSignIn = text(context, 14, Color.WHITE);
        tvSignIn.setPadding(pad, pad / 2, pad, pad / 2);
        tvSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignIn();
            }
        });
        header.addView(tvMonth);
        // Width 0 with weight 1 gives the middle title all the space left between the month and
        // the button.
        header.addView(tvMiddle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tvSignIn);
        addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String title : DPLManager.getInstance().titleWeek()) {
            TextView tv = text(context, 14, theme.colorG());
            tv.setGravity(Gravity.CENTER);
            // Equal weights give each week title one seventh of the width, lining up with the
            // grid's columns.
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tv.setText(title);
        }
        addView(week);

        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the 1-based month setDate expects.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Sets the button's initial text, color and enabled state.
        setIsSignIn(false);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    private void requestSignIn() {
        if (!signedIn && onClickSignIn != null) {
            onClickSignIn.signIn();
        }
    }

    /** month is 1-based. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        // month must be 1 to 12 to index titleMonth.
        tvMonth.setText(year + " " + DPLManager.getInstance().titleMonth()[month - 1]);
        monthView.invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
        // Cleared so that a switch from MULTIPLE to SINGLE never leaves several days selected.
        selected.clear();
        monthView.invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        monthView.invalidate();
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        monthView.invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        monthView.invalidate();
    }

    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        monthView.invalidate();
    }

    /** Whether a horizontal swipe on the grid turns the month. */
    public void setIsScroll(boolean isScroll) {
        // No redraw, because only touch handling reads this flag.
        this.isScroll = isScroll;
    }

    /** Selected days are drawn in color when on. */
    public void setIsSelChangeColor(boolean on, int color) {
        selChangeColor = on;
        selColor = color;
        monthView.invalidate();
    }

    public void setIsSignIn(boolean signedIn) {
        this.signedIn = signedIn;
        tvSignIn.setText(signedIn ? "已签到" : "签到");
        tvSignIn.setBackgroundColor(signedIn ? theme.colorBGCircle() : theme.colorWeekend());
        // Disabling stops button clicks once signed in; requestSignIn checks signedIn for taps on
        // today.
        tvSignIn.setEnabled(!signedIn);
    }

    public void setOnClickSignIn(OnClickSignIn onClickSignIn) {
        this.onClickSignIn = onClickSignIn;
    }

    public void setMiddleTitle(String title) {
        tvMiddle.setText(title);
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        monthView.invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // setBackgroundColor in the constructor can invalidate before monthView is assigned, hence
        // the null check.
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    private class MonthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect cell = new Rect();
        private float downX;
        private float downY;

        MonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            decorPaint.setColor(theme.colorBGCircle());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Divides before multiplying so rows match the 7 columns: width 1080 gives 154 × 6 =
            // 924.
            setMeasuredDimension(width, width / 7 * 6);
        }

        private int cellSize() {
            // At least 1, so tap never divides by zero before layout.
            return Math.max(1, getWidth() / 7);
        }

        private void cellRect(int row, int col) {
            int size = cellSize();
            int h = getHeight() / 6;
            cell.set(col * size, row * h, (col + 1) * size, (row + 1) * h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The grid is fetched on each draw; null cells are left blank.
            DPInfo[][] grid = DPCManager.getInstance().obtainDPInfo(year, month);
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    DPInfo info = grid[row][col];
                    if (info == null) {
                        continue;
                    }
                    cellRect(row, col);
                    drawDay(canvas, info);
                }
            }
        }

        private void drawDay(Canvas canvas, DPInfo info) {
            // 80% of half the smaller cell side: a 154 × 154 cell gives a radius of 61.6.
            float r = Math.min(cell.width(), cell.height()) / 2f * 0.8f;
            // The today, holiday and deferred circles are drawn in this order, so a later one
            // covers an earlier one.
            if (todayDisplay && info.isToday) {
                paint.setColor(theme.colorToday());
                canvas.drawCircle(cell.centerX(), cell.centerY(), r, paint);
            }
            if (holidayDisplay && info.isHoliday) {
                paint.setColor(theme.colorHoliday());
                canvas.drawCircle(cell.centerX(), cell.centerY(), r, paint);
            }
            if (deferredDisplay && info.isDeferred) {
                paint.setColor(theme.colorDeferred());
                canvas.drawCircle(cell.centerX(), cell.centerY(), r, paint);
            }
            if (info.isDecorBG && decor != null) {
                // Given a copy so the decor cannot change the cell shared by later cells.
                decor.drawDecorBG(canvas, new Rect(cell), decorPaint);
            }
            boolean isSelected = selected.contains(key(info));
            int color = info.isWeekend ? theme.colorWeekend() : theme.colorG();
            // Without selChangeColor, a selected day is marked only by bold text.
            paint.setColor(isSelected && selChangeColor ? selColor : color);
            paint.setTextSize(cell.height() / 3f);
            paint.setFakeBoldText(isSelected);
            // Moves the baseline so the text is vertically centered; ascent is negative.
            float y = cell.centerY() - (paint.descent() + paint.ascent()) / 2;
            // With festival text, the day number moves up a sixth of the cell and the smaller
            // festival text sits a fifth below center.
            if (festivalDisplay && info.strF != null) {
                canvas.drawText(info.strG, cell.centerX(), y - cell.height() / 6f, paint);
                paint.setColor(theme.colorF());
                paint.setTextSize(cell.height() / 5f);
                canvas.drawText(info.strF, cell.centerX(), y + cell.height() / 5f, paint);
            } else {
                canvas.drawText(info.strG, cell.centerX(), y, paint);
            }
            // Reset because the same paint draws every cell.
            paint.setFakeBoldText(false);
        }

        private String key(DPInfo info) {
            return year + "-" + month + "-" + info.strG;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Returning true on DOWN makes the view receive the matching UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    // A swipe must cover more than one cell width and be more horizontal than
                    // vertical. With a cell of 154, dx −200 and dy 30 turn to the next month,
                    // because a leftward swipe steps forward.
                    if (isScroll && Math.abs(dx) > cellSize() && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                        turnMonth(dx < 0 ? 1 : -1);
                    } else if (Math.abs(dx) < cellSize() / 2f) {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void turnMonth(int step) {
            int m = month + step;
            int y = year;
            // Stepping back from January gives December of the previous year, and stepping forward
            // from December gives January of the next.
            if (m < 1) {
                m = 12;
                y--;
            } else if (m > 12) {
                m = 1;
                y++;
            }
            setDate(y, m);
        }

        private void tap(float x, float y) {
            int col = (int) (x / cellSize());
            int row = (int) (y / (getHeight() / 6f));
            // An UP can land outside the view, giving a column or row off the grid.
            if (col < 0 || col > 6 || row < 0 || row > 5) {
                return;
            }
            DPInfo info = DPCManager.getInstance().obtainDPInfo(year, month)[row][col];
            if (info == null) {
                return;
            }
            String key = key(info);
            if (mode == DPMode.SINGLE) {
                selected.clear();
                selected.add(key);
            } else if (mode == DPMode.MULTIPLE && !selected.remove(key)) {
                selected.add(key);
            }
            // A tap on today's cell requests sign-in in every mode.
            if (info.isToday) {
                requestSignIn();
            }
            // Refers to MonthView's own invalidate, so only the grid is redrawn.
            invalidate();
        }
    }
}
