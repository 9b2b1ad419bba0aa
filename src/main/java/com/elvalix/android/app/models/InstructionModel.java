/*
 * Serializable holder for one instruction attachment: its text, file and link strings, optional
 * drive, preview and mention models, and image size. Instances are filled through setters and
 * compared by equals, which treats two models as the same item when their fid matches or, failing
 * that, when their titles match ignoring case.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes the nested model fields, so their types must
 * be serializable whenever they are set.
 */
public class InstructionModel implements Serializable {

    /**
     * Strings stay null until set; download and fullUri are reached through getDownloadUrl and
     * getUriFull rather than accessors named after the fields.
     */
    private String title, desc, fileType, previewUrl, s3FilePath, thumbnail,
            fileExtension, documentType, href, download, fullUri, fileMime;
    private PreviewLinkModel previewLinkModel;
    /**
     * Boxed Booleans, so each stays null until set, and unboxing an unset one into a boolean
     * throws NullPointerException.
     */
    private Boolean alreadyUploaded, isEmbedded;
    private OneDriveModel oneDriveModel;
    /**
     * Typed Mentions but exposed under the materialModel name by its getter and setter.
     */
    private Mentions materialModel;
    private GoogleDriveModel googleDriveModel;
    /**
     * All default to 0; equals reads fid 0 as no id and falls back to titles.
     */
    private int height, width, fid;
    private String fileSize;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getS3FilePath() {
        return s3FilePath;
    }

    public void setS3FilePath(String s3FilePath) {
        this.s3FilePath = s3FilePath;
    }

    public Boolean getAlreadyUploaded() {
        return alreadyUploaded;
    }

    public void setAlreadyUploaded(Boolean alreadyUploaded) {
        this.alreadyUploaded = alreadyUploaded;
    }

    public Boolean getIsEmbedded() {
        return isEmbedded;
    }

    public void setIsEmbedded(Boolean embedded) {
        isEmbedded = embedded;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public OneDriveModel getOneDriveModel() {
        return oneDriveModel;
    }

    public void setOneDriveModel(OneDriveModel oneDriveModel) {
        this.oneDriveModel = oneDriveModel;
    }

    public Mentions getMaterialModel() {
        return materialModel;
    }

    public void setMaterialModel(Mentions materialModel) {
        this.materialModel = materialModel;
    }

    public GoogleDriveModel getGoogleDriveModel() {
        return googleDriveModel;
    }

    public void setGoogleDriveModel(GoogleDriveModel googleDriveModel) {
        this.googleDriveModel = googleDriveModel;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public PreviewLinkModel getPreviewLinkModel() {
        return previewLinkModel;
    }

    public void setPreviewLinkModel(PreviewLinkModel previewLinkModel) {
        this.previewLinkModel = previewLinkModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * Writes documentType; despite the parameter name, the fileType field is left untouched.
     */
    public void setDocumentType(String fileType) {
        this.documentType = fileType;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDownloadUrl() {
        return download;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.download = downloadUrl;
    }

    public String getUriFull() {
        return fullUri;
    }

    public void setUriFull(String uriFull) {
        this.fullUri = uriFull;
    }

    public String getFileMime() {
        return fileMime;
    }

    public void setFileMime(String fileMime) {
        this.fileMime = fileMime;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * A matching non-zero fid wins first, then a case-insensitive title match. Example: fid 5 and
     * fid 5 are equal whatever the titles; fid 0 titled "Notes" and fid 0 titled "notes" are
     * equal; fid 5 and fid 6 both titled "A" are also equal through the title branch. Any other
     * type, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InstructionModel) {
            if (((InstructionModel) obj).fid != 0 && ((InstructionModel) obj).fid == fid) {
                return true;
            } else if (((InstructionModel) obj).title != null && title != null && ((InstructionModel) obj).title.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Constant, because equals can match on either fid or title, so no hash built from those
     * fields would give equal models the same value.
     */
    @Override
    public int hashCode() {
        return 0;
    }

}
