/*
 * Holds a message title and content with start and end times. It has no Gson annotations and is
 * built through its constructors.
 */
package com.EldaLio.api.dao;

public class TimedMessageDao {
    private String title;
    private String content;
    private long startTime;
    private long endTime;

    /**
     * Leaves startTime and endTime at 0, so their getters return 0.
     */
    public TimedMessageDao(String title,String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Sets all four fields, storing the two times as given.
     */
    public TimedMessageDao(String title,String content ,long startTime ,long endTime){
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return new Long(startTime).intValue();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEndTime() {
        return new Long(endTime).intValue();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
