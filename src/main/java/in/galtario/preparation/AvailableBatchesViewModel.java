/*
 * Serializable holder for one batch's details: identifiers, texts, registration and run dates and
 * times, capacity figures, classification strings, and a list of ContainerViewModel entries.
 * Values go in and out through plain getter and setter pairs with no validation or conversion, so
 * they stay exactly as the caller supplied them, null included.
 */
package in.galtario.preparation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes containerViewModel and every element of the list, so a
 * non-null ContainerViewModel that is not itself serializable makes the write fail with
 * NotSerializableException.
 */
public class AvailableBatchesViewModel implements Serializable {
    /**
     * Fields are package-private, so classes in in.galtario.preparation can read and write them
     * directly without going through the accessors.
     */
    String batchId;
    String subscriptionId;
    String batchName;
    String batchTitle;
    String batchDuration;
    /**
     * Lesson and quiz counts are kept as text, so arithmetic needs a parse first, and this class
     * accepts non-numeric text without complaint.
     */
    String batchNumberOfLessons;
    String batchNumberOfQuiz;
    String batchDescription;
    String batchImageURL;
    String batchRatings;
    /**
     * Each date and time is a separate string with no format check or combination, so comparing
     * two moments means joining the date and the time first.
     */
    String batchRegistrationStartDate;
    String batchRegistrationStartTime;
    String batchRegistrationEndDate;
    String batchRegistrationEndTime;
    String batchStartDate;
    String batchStartTime;
    String batchEndDate;
    String batchEndTime;
    String batchStatus;
    /**
     * Limit and count are boxed Integer values that stay null until set; unboxing a null into an
     * int throws NullPointerException.
     */
    Integer batchLimit;
    Integer batchCount;
    String batchType;
    String batchEligibility;
    String batchLevel;
    /**
     * containerViewModel has no accessor here, so it can be reached only by direct field access
     * from the same package.
     */
    ContainerViewModel containerViewModel;
    ArrayList<ContainerViewModel> containerViewModelArrayList;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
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

    public String getBatchDuration() {
        return batchDuration;
    }

    public void setBatchDuration(String batchDuration) {
        this.batchDuration = batchDuration;
    }

    public String getBatchNumberOfLessons() {
        return batchNumberOfLessons;
    }

    public void setBatchNumberOfLessons(String batchNumberOfLessons) {
        this.batchNumberOfLessons = batchNumberOfLessons;
    }

    public String getBatchNumberOfQuiz() {
        return batchNumberOfQuiz;
    }

    public void setBatchNumberOfQuiz(String batchNumberOfQuiz) {
        this.batchNumberOfQuiz = batchNumberOfQuiz;
    }

    public String getBatchDescription() {
        return batchDescription;
    }

    public void setBatchDescription(String batchDescription) {
        this.batchDescription = batchDescription;
    }

    public String getBatchImageURL() {
        return batchImageURL;
    }

    public void setBatchImageURL(String batchImageURL) {
        this.batchImageURL = batchImageURL;
    }

    public String getBatchRatings() {
        return batchRatings;
    }

    public void setBatchRatings(String batchRatings) {
        this.batchRatings = batchRatings;
    }

    public String getBatchRegistrationStartDate() {
        return batchRegistrationStartDate;
    }

    public void setBatchRegistrationStartDate(String batchRegistrationStartDate) {
        this.batchRegistrationStartDate = batchRegistrationStartDate;
    }

    public String getBatchRegistrationStartTime() {
        return batchRegistrationStartTime;
    }

    public void setBatchRegistrationStartTime(String batchRegistrationStartTime) {
        this.batchRegistrationStartTime = batchRegistrationStartTime;
    }

    public String getBatchRegistrationEndDate() {
        return batchRegistrationEndDate;
    }

    public void setBatchRegistrationEndDate(String batchRegistrationEndDate) {
        this.batchRegistrationEndDate = batchRegistrationEndDate;
    }

    public String getBatchRegistrationEndTime() {
        return batchRegistrationEndTime;
    }

    public void setBatchRegistrationEndTime(String batchRegistrationEndTime) {
        this.batchRegistrationEndTime = batchRegistrationEndTime;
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

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    /**
     * Returns the boxed value as stored, which is null if setBatchLimit was never called.
     */
    public Integer getBatchLimit() {
        return batchLimit;
    }

    public void setBatchLimit(Integer batchLimit) {
        this.batchLimit = batchLimit;
    }

    public Integer getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(Integer batchCount) {
        this.batchCount = batchCount;
    }

    public String getBatchType() { return batchType; }

    public void setBatchType(String batchType) { this.batchType = batchType; }

    public String getBatchEligibility() { return batchEligibility; }

    public void setBatchEligibility(String batchEligibility) { this.batchEligibility = batchEligibility; }

    public String getBatchLevel() { return batchLevel; }

    public void setBatchLevel(String batchLevel) { this.batchLevel = batchLevel; }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public ArrayList<ContainerViewModel> getContainerViewModelArrayList() {
        return containerViewModelArrayList;
    }

    /**
     * Keeps the caller's reference, so later changes to that list are visible here; null is
     * accepted.
     */
    public void setContainerViewModelArrayList(ArrayList<ContainerViewModel> containerViewModelArrayList) {
        this.containerViewModelArrayList = containerViewModelArrayList;
    }
}
