/*
 * Describes one entry of the local file picker by its path, display name, type and size, all held
 * as strings.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * A local file or folder in the file picker.
 */
public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The full path; fileName is stored separately for display.
     */
    private String filePath;
    private String fileName;
    private String fileType; // Constants.FileType
    /**
     * The size is a String, so any unit or formatting is left to whoever fills it.
     */
    private String fileSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
