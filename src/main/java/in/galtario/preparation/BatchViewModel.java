/*
 * Holds the display data for one batch: descriptive text, start and end dates and times, an image
 * URL, subscription and free-trial details, three live-video flags, a skip count and an ordered
 * list of container view models. Other code fills an instance through the setters and reads it
 * back through the getters; fields declared without a modifier can also be read or written
 * directly by classes in the same package. Implementing Serializable lets an instance be
 * serialized when every value it holds is serializable too.
 */
package in.galtario.preparation;

import java.io.Serializable;
import java.util.ArrayList;

public class BatchViewModel implements Serializable{
String batchId;
String batchName;
String batchTitle;
String batchDescription;
/**
 * Dates and times are kept as plain strings with no format check here, so any comparison or
 * arithmetic on them must parse them first.
 */
String batchStartDate;
String batchEndDate;
String batchStartTime;
String batchEndTime;
String batchImageURL;
    String subscriptionId;
/**
 * Starts as an empty list, so the getter returns an empty list rather than null before any setter
 * call.
 */
private ArrayList<ContainerViewModel> containerViewModelArrayList=new ArrayList<ContainerViewModel>();
    /**
     * Stays null until setContainersToSkip is called.
     */
    private Integer containersToSkip;
    /**
     * These flags are Boolean objects and stay null until set, so callers must check for null
     * before using one as a condition.
     */
    private Boolean liveVideoPreStartFlag;
    private Boolean liveVideoBetweenStartEndFlag;
    private Boolean liveVideoPostEndFlag;
    /**
     * Kept as a string, so numeric use needs parsing first.
     */
    String freeTrialDaysLeft;
    private Boolean isFreeTrialSubscription;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchTitle() {
        return batchTitle;
    }

    public void setBatchTitle(String batchTitle) {
        this.batchTitle = batchTitle;
    }

    public String getBatchDescription() {
        return batchDescription;
    }

    public void setBatchDescription(String batchDescription) {
        this.batchDescription = batchDescription;
    }

    public String getBatchStartDate() {
        return batchStartDate;
    }

    public void setBatchStartDate(String batchStartDate) {
        this.batchStartDate = batchStartDate;
    }

    public String getBatchStartTime() {
        return batchStartTime;
    }

    public void setBatchStartTime(String batchStartTime) {
        this.batchStartTime = batchStartTime;
    }

    public String getBatchEndDate() {
        return batchEndDate;
    }

    public void setBatchEndDate(String batchEndDate) {
        this.batchEndDate = batchEndDate;
    }

    public String getBatchEndTime() {
        return batchEndTime;
    }

    public void setBatchEndTime(String batchEndTime) {
        this.batchEndTime = batchEndTime;
    }

    public ArrayList<ContainerViewModel> getContainerViewModelArrayList() {
        // Returns the held list itself, so adding or removing through it changes this model.
        return containerViewModelArrayList;
    }

    public void setContainerViewModelArrayList(ArrayList<ContainerViewModel> containerViewModelArrayList) {
        // Copies the elements into a new list, so later changes to the caller's list do not reach
        // this model; a null argument makes the ArrayList constructor throw NullPointerException.
        this.containerViewModelArrayList = new ArrayList<ContainerViewModel>(containerViewModelArrayList);
    }

    /**
     * The Integer field is unboxed to int here, so calling this before the setter throws
     * NullPointerException.
     */
    public int getContainersToSkip() {
        return containersToSkip;
    }

    public void setContainersToSkip(int containersToSkip) {
        this.containersToSkip = containersToSkip;
    }

    public String getBatchImageURL() {
        return batchImageURL;
    }

    public void setBatchImageURL(String batchImageURL) {
        this.batchImageURL = batchImageURL;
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

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getFreeTrialDaysLeft() {
        return freeTrialDaysLeft;
    }

    public void setFreeTrialDaysLeft(String freeTrialDaysLeft) {
        this.freeTrialDaysLeft = freeTrialDaysLeft;
    }

    public Boolean getIsFreeTrialSubscription() {
        // Returns the wrapper unchanged, which is null if the setter was never called.
        return isFreeTrialSubscription;
    }

    public void setIsFreeTrialSubscription(Boolean isFreeTrialSubscription) {
        this.isFreeTrialSubscription = isFreeTrialSubscription;
    }
}
