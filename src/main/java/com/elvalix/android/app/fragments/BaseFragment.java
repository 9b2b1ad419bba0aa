package com.elvalix.android.app.fragments;

import android.util.Log;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Common parent of the app's plain screen fragments. While started, a fragment receives the app's
 * events in its onEventMainThread methods.
 */
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Creates the fragment with no arguments; subclasses read theirs in their own lifecycle.
     */
    public BaseFragment() {
        super();
    }

    /**
     * Subscribes the fragment to the event bus unless it has subscribed itself. A fragment with no
     * event methods is not subscribed; the bus's refusal is only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Ends the subscription, so a stopped fragment gets no events.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
