/*
 * A plain holder for one coachmark page, where a null field means no title, no text or no target
 * view.
 */
package com.elvalix.android.app.coachmarks;

public class Page
{
    public Type type = Type.NORMAL;
    public Integer titleRes = null;
    public Integer textRes = null;
    public Integer targetViewId = null;
}
