/*
 * Holds one transcoding status record in mutable fields with getter and setter pairs, and does no
 * parsing, checking or conversion. With no declared constructor, a new instance has every String
 * null and transcodingCompleted at 0 until the setters run.
 */
package com.elvalix.android.app.architecture.entity;

public class AudioTranscodingStatusEntity {

    /**
     * A public static final String is a compile-time constant, so compiled callers hold a copy of
     * its value and must be rebuilt if it changes.
     */
    public static final String TABLE_NAME = "audio_transcoding";
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without the setters.
     */
    String downloadId;
    String id;
    String fileTranscodingStatusType;
    /**
     * This is an int, not a boolean, and its setter stores any int it is given.
     */
    int transcodingCompleted;
    String fileTranscodingStatustypeProgress;
    String playableFile;
    String startTime;
    String endTime;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileTranscodingStatusType() {
        return fileTranscodingStatusType;
    }

    public void setFileTranscodingStatusType(String fileTranscodingStatusType) {
        this.fileTranscodingStatusType = fileTranscodingStatusType;
    }

    public String getFileTranscodingStatustypeProgress() {
        return fileTranscodingStatustypeProgress;
    }

    public void setFileTranscodingStatustypeProgress(String fileTranscodingStatustypeProgress) {
        this.fileTranscodingStatustypeProgress = fileTranscodingStatustypeProgress;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlayableFile() {
        return playableFile;
    }

    public void setPlayableFile(String playableFile) {
        this.playableFile = playableFile;
    }

    public int getTranscodingCompleted() {
        return transcodingCompleted;
    }

    public void setTranscodingCompleted(int transcodingCompleted) {
        this.transcodingCompleted = transcodingCompleted;
    }
}
