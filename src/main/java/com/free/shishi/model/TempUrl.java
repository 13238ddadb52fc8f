/*
 * Carries five URL strings, one each for img, sound, file, vadio and work, each read and written
 * through its own getter and setter with no checks; any URL not set stays null.
 */
package com.free.shishi.model;

public class TempUrl {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVadioUrl() {
        return vadioUrl;
    }

    public void setVadioUrl(String vadioUrl) {
        this.vadioUrl = vadioUrl;
    }

    public String getWorkUrl() {
        return workUrl;
    }

    public void setWorkUrl(String workUrl) {
        this.workUrl = workUrl;
    }

    /**
     * These backing fields come after the accessors, which Java permits; all start null.
     */
    private String soundUrl;
    private String fileUrl;
    private String vadioUrl;
    private String workUrl;
}
