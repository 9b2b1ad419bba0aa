/*
 * Three recording states with no data: idle, recording and finished.
 */
package com.elvalix.android.app.enums;

public enum MediaRecordingState {
    IDLE,
    RECORDING,
    FINISHED
}
