/*
 * Holds three independent boolean flags, completed, click and download, each with a plain getter
 * and setter; all start false, and nothing here ties one flag to another.
 */
package com.peltetro.piano.learning.model;

public class TaskData {

    private boolean isCompleted;
    private boolean isClick;
    private boolean isDownload;

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
