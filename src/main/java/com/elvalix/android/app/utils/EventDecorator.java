/*
 * Marks one calendar day with up to three colored spans, one per color in colorList, each given
 * its own horizontal offset.
 */
package com.elvalix.android.app.utils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.elvalix.android.app.views.CustomSpan;

import java.util.ArrayList;

public class EventDecorator implements DayViewDecorator {

    private CalendarDay day;
    private ArrayList<Integer> colorList;

    /**
     * Offsets for one or three colors; two colors use the narrower xOffsetsTwo pair.
     */
    private static final int[] xOffsets = {-15, 15, 0};
    private static final int[] xOffsetsTwo = {-7, 7, 0};

    public EventDecorator(CalendarDay day, ArrayList<Integer> colorList) {
        this.colorList = colorList;
        this.day = day;
    }

    /**
     * Compares the date only, against the single day given to the constructor.
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return this.day.getDate().isEqual(day.getDate());
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Colors past the third are ignored and an empty list adds nothing. Example: one color
        // gets offset 0, two get -7 and 7, three get -15, 15 and 0.
        int size = colorList.size() > 3 ? 3 : colorList.size();
        if(size == 1) {
            view.addSpan(new CustomSpan(colorList.get(0), xOffsets[2]));
        }
        else if(size == 2) {
            view.addSpan(new CustomSpan(colorList.get(0), xOffsetsTwo[0]));
            view.addSpan(new CustomSpan(colorList.get(1), xOffsetsTwo[1]));
        }
        else if(size == 3) {
            view.addSpan(new CustomSpan(colorList.get(0), xOffsets[0]));
            view.addSpan(new CustomSpan(colorList.get(1), xOffsets[1]));
            view.addSpan(new CustomSpan(colorList.get(2), xOffsets[2]));
        }
    }
}
