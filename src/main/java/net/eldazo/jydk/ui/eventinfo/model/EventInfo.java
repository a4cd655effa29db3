/*
 * A plain data holder for one event entry. EventInfoAdapter reads the name, time and image URL to
 * fill a row. forwardUrl can be set but has no getter here.
 */
package net.eldazo.jydk.ui.eventinfo.model;

/**
 * 活动信息
 */
public class EventInfo {
    private String eventName; //活动标题
    private String eventTime; //截止时间
    private String eventImageUrl; //活动图片地址
    private String forwardUrl; //活动页面地址

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The deadline string is shown as-is by EventInfoAdapter, with no parsing or formatting.
     */
    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventImageUrl() {
        return eventImageUrl;
    }

    public void setEventImageUrl(String eventImageUrl) {
        this.eventImageUrl = eventImageUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
}
