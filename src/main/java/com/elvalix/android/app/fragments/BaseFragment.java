package com.elvalix.android.app.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's plain screen fragments. It adds nothing to {@link Fragment} yet, so
 * every screen fragment can be reached through one type.
 */
public class BaseFragment extends Fragment {

    /**
     * Creates the fragment with no arguments; subclasses read theirs in their own lifecycle.
     */
    public BaseFragment() {
        super();
    }
}
