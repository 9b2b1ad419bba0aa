package com.elvalix.android.app.views.editor.spans;

import android.text.style.URLSpan;
import android.view.View;

import com.elvalix.android.app.Contract;

import de.greenrobot.event.EventBus;

/**
 * A link in the editor; written as {@code <a href="...">}. Tapped where it is shown, it posts
 * {@link Contract.Event#APP_LINK_CLICK} with its URL, so the app opens it.
 */
public class AreUrlSpan extends URLSpan {

    public AreUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new Contract.ClickEvent(Contract.Event.APP_LINK_CLICK, getURL()));
    }
}
