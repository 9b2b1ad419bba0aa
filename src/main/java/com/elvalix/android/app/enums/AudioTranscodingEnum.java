package com.elvalix.android.app.enums;

/**
 * Transcoding states of an uploaded audio file, as the server's transcoding status_int reports
 * them. OLD_AUDIO marks a file that was uploaded before transcoding existed and has no status.
 */
public enum AudioTranscodingEnum {

    INQUEUE(0),
    ACTIVE(1),
    COMPLETED(2),
    FAILED(3),
    OLD_AUDIO(4);

    private int id;

    AudioTranscodingEnum(int id) {
        this.id = id;
    }

    /**
     * Returns the status_int value of this state.
     */
    public int getId() {
        return id;
    }

}
