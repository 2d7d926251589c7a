/*
 * Serializable holder for one video's metadata, created empty and filled through setters, then
 * read by the adapter that lays out video rows. Its type, duration, and start and end date and
 * time fields together decide how a video is shown: the adapter joins each date with its time to
 * tell scheduled, live and already streamed videos apart, and shows the duration text for recorded
 * ones.
 */
package in.galtario.preparation.YoutubeApp;

import java.io.Serializable;

/**
 * Implementing Serializable means every field must itself be serializable; String and Boolean both
 * are.
 */
public class ResourceVideoModel implements Serializable {

    private String videoId;
    private String videoTitle;
    /**
     * For a live video, null here makes the adapter show the schedule or live status instead of a
     * duration.
     */
    private String videoDuration;
    private String videoUrl;
    /**
     * Passed to YouTubeThumbnailLoader.setVideo, which takes a video id, so this must hold a value
     * the loader accepts as one.
     */
    private String videoShortUrl;
    private String videoHrs;
    private String videoMins;
    private String videoSeconds;
    /**
     * The adapter joins this with videoStartTime by a space and parses the result as yyyy-MM-dd
     * HH:mm:ss, so the time must include seconds, like 18:00:00; the end pair follows the same
     * rule.
     */
    private String videoStartDate;
    private String videoStartTime;
    private String videoEndDate;
    private String videoEndTime;
    /**
     * Compared with equals against live and recorded, so it must be non-null when the adapter
     * binds the video.
     */
    private String videoType;
    /**
     * Boxed Booleans start as null, so unboxing one of these flags without a null check throws
     * NullPointerException.
     */
    private Boolean liveVideoPreStartFlag;
    private Boolean liveVideoBetweenStartEndFlag;
    private Boolean liveVideoPostEndFlag;

    /**
     * Leaves every field null; callers fill the object through the setters.
     */
    public ResourceVideoModel() {
    }





    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoShortUrl() {
        return videoShortUrl;
    }

    public void setVideoShortUrl(String videoShortUrl) {
        this.videoShortUrl = videoShortUrl;
    }

    public String getVideoHrs() {
        return videoHrs;
    }

    public void setVideoHrs(String videoHrs) {
        this.videoHrs = videoHrs;
    }

    public String getVideoMins() {
        return videoMins;
    }

    public void setVideoMins(String videoMins) {
        this.videoMins = videoMins;
    }

    public String getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(String videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    public String getVideoStartDate() {
        return videoStartDate;
    }

    public void setVideoStartDate(String videoStartDate) {
        this.videoStartDate = videoStartDate;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getVideoEndDate() {
        return videoEndDate;
    }

    public void setVideoEndDate(String videoEndDate) {
        this.videoEndDate = videoEndDate;
    }

    public String getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(String videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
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

    /**
     * Lists only id, title and duration, under the label written in the literal.
     */
    @Override
    public String toString() {
        return "YoutubeVideoModel{" +
                "videoId='" + videoId + '\'' +
                ", title='" + videoTitle + '\'' +
                ", duration='" + videoDuration + '\'' +
                '}';
    }
}
