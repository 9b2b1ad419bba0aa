/*
 * Serializable pair of a progress percentage and a colour int, both public mutable fields.
 */
package com.elvalix.android.app.pojo;

import java.io.Serializable;

public class ProgressItem implements Serializable {
    public double progressItemPercentage;
    public int color;
}
