/*
 * Holds one lesson page block as plain private fields, each with a getter and a setter and no
 * logic of its own, so every value is returned exactly as it was set. Every field is a primitive
 * or a String, so the whole object can go through Java serialization without needing any other
 * type to be serializable. Until a setter runs, numbers read 0, flags read false and text reads
 * null. The two public flags at the end can be written either directly or through their accessors,
 * with the same effect.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One block of a lesson page (text, heading, image, video, audio, file, link, iframe or LTI tool)
 * with its layout on the page grid and what is needed to show or download it.
 */
public class LessonPageModel implements Serializable {

    /**
     * lessonPageId and classroomId are held as text while fid and ltiId are ints, so comparing
     * them with numeric ids needs a conversion first.
     */
    private String lessonPageId;
    private String classroomId;
    private String title;
    private String description;
    /**
     * type, contentType and viewType are separate fields with no link kept between them: setting
     * one never updates the others, so code that changes a block's kind must set each field it
     * relies on.
     */
    private String type;
    private String contentType;
    private int viewType;
    private String mediaType;
    private String mediaName;
    private String mimeType;
    private String documentType;
    /**
     * fid is a primitive int that reads 0 when never set, so here a 0 cannot be told apart from a
     * missing file id.
     */
    private int fid;
    /**
     * The size is stored as given; the class does no unit conversion.
     */
    private double fileSize;
    /**
     * url, href, previewUrl, downloadUrl and audioDownloadUrl are independent: none of them falls
     * back to another when it is null.
     */
    private String url;
    private String href;
    private String previewUrl;
    private String downloadUrl;
    private String audioDownloadUrl;
    private String filePath;
    private String linkImage;
    private String iframe;
    private int ltiId;
    private String ltiType;
    private String ltiUrl;
    private String launchUrl;
    private String launchParam;
    /**
     * The position and size on the grid are ints with no range check, so zero or negative values
     * are stored unchanged.
     */
    private int dimensionLeft;
    private int dimensionTop;
    private int height;
    private int width;
    /**
     * Both hidden flags start false, meaning not hidden, until a setter changes them.
     */
    private boolean titleHidden;
    private boolean descriptionHidden;
    private String theme;
    private boolean isIframe;
    /**
     * Whether the page leaves space between its blocks; shared by all blocks of a page.
     */
    public boolean showSpacing;
    /**
     * Whether this web block directly follows another one.
     */
    public boolean consequtiveWebview;

    public String getLessonPageId() {
        return lessonPageId;
    }

    public void setLessonPageId(String lessonPageId) {
        this.lessonPageId = lessonPageId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the block type (textbox, heading, media, h5p ...) or, for media, the media type.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the block type as the page gives it.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the row type the page adapter shows the block with.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAudioDownloadUrl() {
        return audioDownloadUrl;
    }

    public void setAudioDownloadUrl(String audioDownloadUrl) {
        this.audioDownloadUrl = audioDownloadUrl;
    }

    /**
     * Returns the local file of a downloaded block.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    /**
     * Returns the embed code of an iframe block.
     */
    public String getIframe() {
        return iframe;
    }

    /**
     * Takes the embed code text; the boolean overload further down sets the flag instead.
     */
    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public int getLtiId() {
        return ltiId;
    }

    public void setLtiId(int ltiId) {
        this.ltiId = ltiId;
    }

    public String getLtiType() {
        return ltiType;
    }

    public void setLtiType(String ltiType) {
        this.ltiType = ltiType;
    }

    public String getLtiUrl() {
        return ltiUrl;
    }

    public void setLtiUrl(String ltiUrl) {
        this.ltiUrl = ltiUrl;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    /**
     * Returns the LTI launch parameters as JSON text.
     */
    public String getLaunchParam() {
        return launchParam;
    }

    public void setLaunchParam(String launchParam) {
        this.launchParam = launchParam;
    }

    public int getDimensionLeft() {
        return dimensionLeft;
    }

    public void setDimensionLeft(int dimensionLeft) {
        this.dimensionLeft = dimensionLeft;
    }

    public int getDimensionTop() {
        return dimensionTop;
    }

    public void setDimensionTop(int dimensionTop) {
        this.dimensionTop = dimensionTop;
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

    public boolean isTitleHidden() {
        return titleHidden;
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public boolean isDescriptionHidden() {
        return descriptionHidden;
    }

    public void setDescriptionHidden(boolean descriptionHidden) {
        this.descriptionHidden = descriptionHidden;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Returns whether the block is shown as an embedded iframe.
     */
    public boolean isIframe() {
        return isIframe;
    }

    /**
     * This overload shares its name with setIframe(String): a boolean argument lands here and sets
     * only the isIframe flag, while a String sets only the embed code. For example,
     * setIframe(null) resolves to the String version, because null cannot be passed as a primitive
     * boolean, so it clears the embed code and leaves the flag as it was.
     */
    public void setIframe(boolean isIframe) {
        this.isIframe = isIframe;
    }

    /**
     * Reads the same public field that callers may also write directly, so a value set either way
     * is seen here.
     */
    public boolean isShowSpacing() {
        return showSpacing;
    }

    public void setShowSpacing(boolean showSpacing) {
        this.showSpacing = showSpacing;
    }

    public boolean isConsequtiveWebview() {
        // Like showSpacing, the public field and this getter read one and the same value.
        return consequtiveWebview;
    }

    public void setConsequtiveWebview(boolean consequtiveWebview) {
        this.consequtiveWebview = consequtiveWebview;
    }
}
