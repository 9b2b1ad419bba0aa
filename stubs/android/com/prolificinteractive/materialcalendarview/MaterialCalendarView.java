// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import org.threeten.bp.LocalDate;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A calendar showing a month (six week rows) or a single week, Sunday first, with a title bar,
 * weekday names and a tappable day grid. Swiping sideways, or the title bar's arrows, move to the
 * next or previous month (week). Decorators change how matching days look.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int ROWS = 6;

    private final LinearLayout topBar;
    private final TextView title;
    private final LinearLayout weekDays;
    private final TextView[][] cells = new TextView[ROWS][7];
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final GestureDetector swipe;
    private CalendarMode mode = CalendarMode.MONTHS;
    private LocalDate pageStart;
    private CalendarDay selectedDate;
    private int selectionColor = Color.GRAY;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    /**
     * @param context the context
     */
    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        topBar = new LinearLayout(context);
        TextView previous = arrow(context, "\u2039");
        previous.setOnClickListener(v -> page(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = arrow(context, "\u203a");
        next.setOnClickListener(v -> page(1));
        topBar.addView(previous, new LayoutParams(cellHeight, cellHeight));
        topBar.addView(title, new LayoutParams(0, cellHeight, 1f));
        topBar.addView(next, new LayoutParams(cellHeight, cellHeight));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[i]);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cells[r][c] = cell;
                rows[r].addView(cell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(rows[r], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                page(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        pageStart = pageStartFor(CalendarDay.today().getDate());
        refresh();
    }

    private static TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setGravity(Gravity.CENTER);
        arrow.setText(text);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return arrow;
    }

    private LocalDate pageStartFor(LocalDate date) {
        if (mode == CalendarMode.MONTHS) {
            return date.withDayOfMonth(1);
        }
        return date.minusDays(date.getDayOfWeek().getValue() % 7);
    }

    private LocalDate gridStart() {
        return pageStart.minusDays(pageStart.getDayOfWeek().getValue() % 7);
    }

    private boolean onPage(LocalDate date) {
        if (mode == CalendarMode.MONTHS) {
            return date.getYear() == pageStart.getYear() && date.getMonth() == pageStart.getMonth();
        }
        return !date.isBefore(pageStart) && date.isBefore(pageStart.plusDays(7));
    }

    private void page(int direction) {
        pageStart = mode == CalendarMode.MONTHS ? pageStart.plusMonths(direction) : pageStart.plusWeeks(direction);
        refresh();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(pageStart));
        }
    }

    private void refresh() {
        String[] months = new DateFormatSymbols().getMonths();
        title.setText(months[pageStart.getMonthValue() - 1] + " " + pageStart.getYear());
        LocalDate day = gridStart();
        for (int r = 0; r < ROWS; r++) {
            rows[r].setVisibility(mode == CalendarMode.WEEKS && r > 0 ? GONE : VISIBLE);
            for (int c = 0; c < 7; c++) {
                bind(cells[r][c], day);
                day = day.plusDays(1);
            }
        }
    }

    private void bind(TextView cell, final LocalDate date) {
        if (!onPage(date)) {
            cell.setText(null);
            cell.setBackground(null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            return;
        }
        CalendarDay day = CalendarDay.from(date);
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
        for (Object span : facade.getSpans()) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(text);
        if (day.equals(selectedDate)) {
            Drawable selection = facade.getSelectionDrawable();
            if (selection == null) {
                ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                oval.getPaint().setColor(selectionColor);
                selection = oval;
            }
            cell.setBackground(selection);
        } else {
            cell.setBackground(facade.getBackgroundDrawable());
        }
        cell.setOnClickListener(v -> {
            selectedDate = day;
            refresh();
            if (dateListener != null) {
                dateListener.onDateSelected(this, day, true);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Selects a day, and shows it if it is not on the current page.
     *
     * @param date the day, or null to clear the selection
     */
    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        if (date != null && !onPage(date.getDate())) {
            pageStart = pageStartFor(date.getDate());
        }
        refresh();
    }

    /**
     * @param date the day to select, or null to clear the selection
     */
    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    /**
     * @return the selected day, or null
     */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /**
     * @param visible whether the title bar with its arrows is shown
     */
    public void setTopbarVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param decorators decorators to add
     */
    public void addDecorators(DayViewDecorator... decorators) {
        addDecorators(Arrays.asList(decorators));
    }

    /**
     * @param decorators decorators to add
     */
    public void addDecorators(Collection<? extends DayViewDecorator> decorators) {
        for (DayViewDecorator decorator : decorators) {
            if (decorator != null) {
                this.decorators.add(decorator);
            }
        }
        refresh();
    }

    /**
     * @param decorator a decorator to remove
     */
    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        refresh();
    }

    /**
     * Removes all decorators.
     */
    public void removeDecorators() {
        decorators.clear();
        refresh();
    }

    /**
     * Applies the decorators again, after their state changed.
     */
    public void invalidateDecorators() {
        refresh();
    }

    /**
     * @param resId text appearance of the day numbers
     */
    public void setDateTextAppearance(int resId) {
        for (TextView[] row : cells) {
            for (TextView cell : row) {
                TextViewCompat.setTextAppearance(cell, resId);
            }
        }
    }

    /**
     * @param resId text appearance of the title
     */
    public void setHeaderTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(title, resId);
    }

    /**
     * @param resId text appearance of the weekday names
     */
    public void setWeekDayTextAppearance(int resId) {
        for (int i = 0; i < weekDays.getChildCount(); i++) {
            TextViewCompat.setTextAppearance((TextView) weekDays.getChildAt(i), resId);
        }
    }

    /**
     * @param color colour of the selected day's circle
     */
    public void setSelectionColor(int color) {
        this.selectionColor = color;
        refresh();
    }

    /**
     * @param listener hears days being picked
     */
    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    /**
     * @param listener hears the shown month (week) change
     */
    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    /**
     * @return whether a month or a week is shown
     */
    public CalendarMode getCalendarMode() {
        return mode;
    }

    /**
     * @return the calendar's settings
     */
    public State state() {
        return new State(mode);
    }

    private void applyMode(CalendarMode newMode) {
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        LocalDate anchor = selectedDate != null && (newMode == CalendarMode.MONTHS || inMonthOfPage(selectedDate.getDate()))
                ? selectedDate.getDate() : pageStart;
        pageStart = pageStartFor(anchor);
        refresh();
        int reports = newMode == CalendarMode.MONTHS ? 1 : 2;
        for (int i = 0; i < reports && monthListener != null; i++) {
            monthListener.onMonthChanged(this, CalendarDay.from(pageStart));
        }
    }

    private boolean inMonthOfPage(LocalDate date) {
        return date.getYear() == pageStart.getYear() && date.getMonth() == pageStart.getMonth();
    }

    /**
     * The calendar's settings.
     */
    public class State {

        private final CalendarMode calendarMode;

        State(CalendarMode calendarMode) {
            this.calendarMode = calendarMode;
        }

        /**
         * @return whether a month or a week is shown
         */
        public CalendarMode getCalendarMode() {
            return calendarMode;
        }

        /**
         * @return a builder of changed settings
         */
        public StateBuilder edit() {
            return new StateBuilder(calendarMode);
        }
    }

    /**
     * Changes the calendar's settings on {@link #commit()}. Switching to months reports one month
     * change, switching to weeks two.
     */
    public class StateBuilder {

        private CalendarMode calendarMode;

        StateBuilder(CalendarMode calendarMode) {
            this.calendarMode = calendarMode;
        }

        /**
         * @param mode months or weeks
         * @return this builder
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.calendarMode = mode;
            return this;
        }

        /**
         * Applies the settings.
         */
        public void commit() {
            applyMode(calendarMode);
        }
    }
}
