/*
 * Gives subclasses hooks for when the keyboard shows or hides, by comparing the height of
 * messages_root_layout with its root view on every layout pass. A subclass calls
 * attachKeyboardListeners once that layout is on screen and overrides onShowKeyboard and
 * onHideKeyboard. onDestroy removes the listener only if it was attached.
 */
package com.elvalix.android.app.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvalix.android.app.R;

public class MessageBaseActivity extends BaseActivity {
    private ViewGroup rootLayout;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            // A gap of more than 100 pixels counts as an open keyboard; for example, a root of
            // 2000 and a layout of 1300 give onShowKeyboard(700). This runs on every layout pass,
            // so either hook can be called many times in a row.
            if (heightDiff > 100) {
                onShowKeyboard(heightDiff);
            } else {
                onHideKeyboard();
            }
        }
    };
    private boolean keyboardListenersAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_base);
    }

    protected void attachKeyboardListeners() {
        // Guards against adding the same layout listener twice when a subclass calls this more
        // than once.
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = findViewById(R.id.messages_root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }

    }

    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }
}
