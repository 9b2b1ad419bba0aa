/*
 * Runs a sequence of ShowcaseView coachmark pages over an activity, one page at a time. start()
 * queues the pages a subclass supplies and shows the first one. Each shown page gets its own
 * handler, whose click callback hides the current page and shows the next one from the shared
 * queue. When a page is hidden without that click, the handler reports the end to the listener.
 * END pages get no click listener, so hiding one always reaches the listener path.
 */
package com.elvalix.android.app.coachmarks;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.elvalix.android.app.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class CoachmarkSlideshow
{
    private Activity activity;
    private CoachmarksListener listener;
    /**
     * A FIFO queue drained by showNextPage. start() appends to it, so calling start() again adds a
     * second copy of the pages behind any that are still waiting.
     */
    private Queue<Page> pages;
    /**
     * Kept so that the handler's onClick can hide this page before the next one is built.
     */
    private ShowcaseView currentPage;

    public CoachmarkSlideshow(Activity activity, CoachmarksListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        this.pages = new LinkedList<>();
    }

    /**
     * An empty list from getPages() shows nothing and never calls the listener.
     */
    public void start()
    {
        this.pages.addAll(getPages());
        showNextPage();
    }

    protected abstract ArrayList<Page> getPages();

    private void showNextPage()
    {
        // poll returns null once the queue is empty. That ends the slideshow quietly: after a
        // click on the last non-END page, the listener is not notified.
        Page toShow = pages.poll();
        if (toShow == null)
        {
            return;
        }

        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity,true);

        if(toShow.targetViewId != null)
        {
            builder.setTarget(new ViewTarget(toShow.targetViewId,activity));
        }
        else
        {
            // Without a view id, the page highlights this fixed point instead of a view.
            builder.setTarget(new PointTarget(0,1000000));
        }

        if(toShow.titleRes != null)
        {
            builder.setContentTitle(toShow.titleRes);
        }

        if(toShow.textRes != null)
        {
            builder.setContentText(toShow.textRes);
        }

        // START and END pages each get their own theme, and every other type falls back to the
        // default theme.
        int style = 0;
        switch (toShow.type)
        {
            case START:
            {
                style = R.style.CustomShowcaseThemeStart;
            }break;

            case END:
            {
                style = R.style.CustomShowcaseThemeFinish;
            }break;

            default:
            {
                style = R.style.CustomShowcaseTheme;
            }
        }

        builder.setStyle(style);

        ShowcaseViewHandler showcaseViewHandler = new ShowcaseViewHandler();
        builder.setShowcaseEventListener(showcaseViewHandler);
        // END pages get no click listener, so wasButtonClicked stays false and hiding them reports
        // onFinished.
        if(toShow.type != Type.END)
        {
            builder.setOnClickListener(showcaseViewHandler);
        }
        builder.hideOnTouchOutside();
        currentPage = builder.build();
    }

    private class ShowcaseViewHandler implements View.OnClickListener, OnShowcaseEventListener
    {
        /**
         * One handler is created per page, so this flag never carries over between pages. It is
         * set before hide() is called, so the hide callback can tell a step forward from a
         * dismissal.
         */
        boolean wasButtonClicked = false;
        @Override
        public void onClick(View view)
        {
            wasButtonClicked = true;
            view.setVisibility(View.GONE);
            currentPage.hide();
            showNextPage();
        }

        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView)
        {
            // Reached when the page is dismissed by a touch outside it, or when an END page is
            // hidden. With a null listener, nobody is told.
            if (!wasButtonClicked && listener != null)
            {
               listener.onFinished(showcaseView);
            }
        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView view){}

        @Override
        public void onShowcaseViewShow(ShowcaseView view){}

        @Override
        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent){}
    }

    public interface CoachmarksListener
    {
        void onFinished(ShowcaseView view);
    }
}
