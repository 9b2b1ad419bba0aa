package com.elvalix.android.app.architecture.entity;

/**
 * A feed attachment that was downloaded: the file id, the download manager's id for it, and the
 * local file once it is there.
 */
public class NewsfeedAttachmentEntity {

    public static final String TABLE_NAME = "attachment_container";

    private String id;

    private String downloadId;

    private String fileUri;

    private String fileMimeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }
}
