/*
 * Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view-binding runtime, not served
 * by the registries here): the one interface that the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** Returns the outermost view of the layout. */
    @NonNull
    View getRoot();
}
