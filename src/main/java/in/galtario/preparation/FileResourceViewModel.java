/*
 * Plain data holder for one file resource: five string fields with a getter and a setter each, all
 * null until set and never checked.
 */
package in.galtario.preparation;

import java.io.Serializable;

/**
 * A file resource. Serializable because it travels inside ResourcesViewModel in a Bundle.
 */
public class FileResourceViewModel implements Serializable {
    /**
     * The fields are package-private, so code in this package can read or set them without going
     * through the accessors.
     */
    String fileId;
    String fileName;
    String fileTitle;
    String fileLink;
    /**
     * Kept as the raw string it was given; nothing here interprets the format.
     */
    String fileFormatType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileFormatType() {
        return fileFormatType;
    }

    public void setFileFormatType(String fileFormatType) {
        this.fileFormatType = fileFormatType;
    }
}
