/*
 * Decorates a single day, the one that is today when the decorator is built. The calendar asks
 * shouldDecorate about each day it shows and applies decorate's spans to the days that match.
 */
package com.elvalix.android.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in a calendar: its number is bold and in the primary colour.
 */
public class OneDayDecorator implements DayViewDecorator {

    private final Context context;
    private final CalendarDay date;

    public OneDayDecorator(Context context) {
        this.context = context;
        // Today is fixed at construction, so a decorator kept past midnight keeps marking the
        // earlier day until it is rebuilt.
        this.date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(context)));
    }
}
