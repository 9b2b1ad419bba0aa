/*
 * Four constants naming the left, right, top or bottom side of a drawable.
 */
package com.elvalix.android.app.enums;

public enum DrawablePositionEnum {
    DRAWABLE_LEFT,
    DRAWABLE_RIGHT,
    DRAWABLE_TOP,
    DRAWABLE_BOTTOM
}
