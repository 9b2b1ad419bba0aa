/*
 * Serializable holder for one post attachment: an int type code, a list of image entries, a single
 * InstructionModel entry and a flag saying whether the file has been downloaded. The flag starts
 * false, and the list stays null until set.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;
import java.util.List;

public class PostAttachmentModel implements Serializable {
    private int attachmentType;
    /**
     * Java serialization of this object also requires InstructionModel, and every element in the
     * list, to be Serializable.
     */
    private List<InstructionModel> images;
    private InstructionModel instructionModel;
    private boolean isFileDownloaded;

    public boolean isFileDownloaded() {
        return isFileDownloaded;
    }

    public void setFileDownloaded(boolean fileDownloaded) {
        isFileDownloaded = fileDownloaded;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public List<InstructionModel> getImages() {
        return images;
    }

    public void setImages(List<InstructionModel> images) {
        this.images = images;
    }

    public InstructionModel getInstructionModel() {
        return instructionModel;
    }

    public void setInstructionModel(InstructionModel instructionModel) {
        this.instructionModel = instructionModel;
    }
}
