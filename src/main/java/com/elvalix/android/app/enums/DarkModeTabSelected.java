/*
 * Two constants marking a tab as selected or unselected, with no data attached.
 */
package com.elvalix.android.app.enums;

public enum DarkModeTabSelected {

    TAB_SELECTED,
    TAB_UNSELECTED

}
