/*
 * Holds the details of one online meeting resource as plain fields, with a getter and setter for
 * each. The fields cover ids, name, title, link, meeting id and password, start and end date and
 * time, button text, three Boolean flags and a millisecond value. Nothing is validated or
 * converted: dates and times stay strings, and setters store whatever they receive, including
 * null. Implementing Serializable with only String, Boolean and Integer fields lets a whole
 * instance be put into a Bundle or Intent extra.
 */
package in.galtario.preparation.YoutubeApp;

import java.io.Serializable;

public class OnlineMeetingViewModel implements Serializable {

    /**
     * Plain string id; no format or uniqueness is enforced here.
     */
    private String onlineMeetingResourceId;
    private String onlineMeetingResourceName;
    private String onlineMeetingResourceTitle;
    /**
     * Kept as the raw string received; nothing here parses or checks it as a URI.
     */
    private String onlineMeetingResourceLink;
    private String onlineMeetingResourceMeetingId;
    private String onlineMeetingResourceMeetingPassword;
    /**
     * Dates and times are separate strings in whatever format the data source uses, and no method
     * combines or compares them.
     */
    private String onlineMeetingStartDate;
    private String onlineMeetingStartTime;
    private String onlineMeetingEndDate;
    private String onlineMeetingEndTime;
    private String onlineMeetingButtonText;
    /**
     * The three flags are boxed Booleans that stay null until set. Callers must check for null
     * before using one as a condition.
     */
    private Boolean liveVideoPreStartFlag;
    private Boolean liveVideoBetweenStartEndFlag;
    private Boolean liveVideoPostEndFlag;
    /**
     * Boxed Integer, null until set. Its largest value, 2,147,483,647 ms, is about 24.8 days.
     */
    private Integer onlineMeetingLowerMillis;

    /**
     * Can return null, so assigning the result to an int throws if the value was never set.
     */
    public Integer getOnlineMeetingLowerMillis() {
        return onlineMeetingLowerMillis;
    }

    public void setOnlineMeetingLowerMillis(Integer onlineMeetingLowerMillis) {
        this.onlineMeetingLowerMillis = onlineMeetingLowerMillis;
    }

    public String getOnlineMeetingResourceId() {
        return onlineMeetingResourceId;
    }

    public void setOnlineMeetingResourceId(String onlineMeetingResourceId) {
        this.onlineMeetingResourceId = onlineMeetingResourceId;
    }

    public String getOnlineMeetingResourceName() {
        return onlineMeetingResourceName;
    }

    public void setOnlineMeetingResourceName(String onlineMeetingResourceName) {
        this.onlineMeetingResourceName = onlineMeetingResourceName;
    }

    public String getOnlineMeetingResourceTitle() {
        return onlineMeetingResourceTitle;
    }

    public void setOnlineMeetingResourceTitle(String onlineMeetingResourceTitle) {
        this.onlineMeetingResourceTitle = onlineMeetingResourceTitle;
    }

    public String getOnlineMeetingResourceLink() {
        return onlineMeetingResourceLink;
    }

    public void setOnlineMeetingResourceLink(String onlineMeetingResourceLink) {
        this.onlineMeetingResourceLink = onlineMeetingResourceLink;
    }

    public String getOnlineMeetingResourceMeetingId() {
        return onlineMeetingResourceMeetingId;
    }

    public void setOnlineMeetingResourceMeetingId(String onlineMeetingResourceMeetingId) {
        this.onlineMeetingResourceMeetingId = onlineMeetingResourceMeetingId;
    }

    public String getOnlineMeetingResourceMeetingPassword() {
        return onlineMeetingResourceMeetingPassword;
    }

    public void setOnlineMeetingResourceMeetingPassword(String onlineMeetingResourceMeetingPassword) {
        this.onlineMeetingResourceMeetingPassword = onlineMeetingResourceMeetingPassword;
    }

    public String getOnlineMeetingStartDate() {
        return onlineMeetingStartDate;
    }

    public void setOnlineMeetingStartDate(String onlineMeetingStartDate) {
        this.onlineMeetingStartDate = onlineMeetingStartDate;
    }

    public String getOnlineMeetingStartTime() {
        return onlineMeetingStartTime;
    }

    public void setOnlineMeetingStartTime(String onlineMeetingStartTime) {
        this.onlineMeetingStartTime = onlineMeetingStartTime;
    }

    public String getOnlineMeetingEndDate() {
        return onlineMeetingEndDate;
    }

    public void setOnlineMeetingEndDate(String onlineMeetingEndDate) {
        this.onlineMeetingEndDate = onlineMeetingEndDate;
    }

    public String getOnlineMeetingEndTime() {
        return onlineMeetingEndTime;
    }

    public void setOnlineMeetingEndTime(String onlineMeetingEndTime) {
        this.onlineMeetingEndTime = onlineMeetingEndTime;
    }

    public String getOnlineMeetingButtonText() {
        return onlineMeetingButtonText;
    }

    public void setOnlineMeetingButtonText(String onlineMeetingButtonText) {
        this.onlineMeetingButtonText = onlineMeetingButtonText;
    }

    public Boolean getLiveVideoPreStartFlag() {
        return liveVideoPreStartFlag;
    }

    public void setLiveVideoPreStartFlag(Boolean liveVideoPreStartFlag) {
        this.liveVideoPreStartFlag = liveVideoPreStartFlag;
    }

    public Boolean getLiveVideoBetweenStartEndFlag() {
        return liveVideoBetweenStartEndFlag;
    }

    public void setLiveVideoBetweenStartEndFlag(Boolean liveVideoBetweenStartEndFlag) {
        this.liveVideoBetweenStartEndFlag = liveVideoBetweenStartEndFlag;
    }

    public Boolean getLiveVideoPostEndFlag() {
        return liveVideoPostEndFlag;
    }

    public void setLiveVideoPostEndFlag(Boolean liveVideoPostEndFlag) {
        this.liveVideoPostEndFlag = liveVideoPostEndFlag;
    }

    @Override
    public String toString() {
        // Builds a short debug string from only three fields: the resource id, title and meeting
        // password, printed under the labels videoId, title and duration.
        return "YoutubeVideoModel{" +
                "videoId='" + onlineMeetingResourceId + '\'' +
                ", title='" + onlineMeetingResourceTitle + '\'' +
                ", duration='" + onlineMeetingResourceMeetingPassword + '\'' +
                '}';
    }
}
