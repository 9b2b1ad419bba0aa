/*
 * Marks a page's role, which picks its theme and decides whether it gets a click listener.
 */
package com.elvalix.android.app.coachmarks;

public enum Type
{
    START,
    NORMAL,
    END;
}
