/*
 * Holds one subscription's data as a Serializable bean with plain getters and setters, and
 * SubscriptionCustomAdapter reads it to draw a card. Prices, validity, day counts and status are
 * kept as strings that the reader parses. Flags are Boolean wrappers that stay null until set, so
 * readers must check for null before unboxing them. Four related lists start empty: three setters
 * replace a list with a shallow copy, while the course-feature setter appends a single item.
 */
package in.galtario.preparation.WelcomeActivity;

import in.galtario.preparation.AvailableBatchesViewModel;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.PaymentActivity.CourseFeatureViewModel;
import in.galtario.preparation.SubscriptionPlanViewModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets an instance go into an Intent or Bundle. For that to succeed at run time, the
 * elements held in its lists must also be Serializable.
 */
public class SubscriptionViewModel implements Serializable {

    private String subscriptionName;
    private String courseDuration;
    private String subscriptionImageURL1;
    private String subscriptionImageURL2;
    private String courseDescription;
    private String subscriptionId;
    private String subscriptionRatings;
    /**
     * Holds a whole-number price as text; the adapter parses it with Integer.valueOf and divides
     * it by subscriptionValidityMonths, so it must hold integer text.
     */
    private String subscriptionPrice;
    /**
     * The adapter calls equals on this value against the text true, so a null value makes that
     * call throw.
     */
    private String subscriptionStatus;
    /**
     * Null means not set; the adapter treats null the same as false.
     */
    private Boolean isFreeTrialSubscription;
    private Boolean freeTrialEnded;
    /**
     * Works together with finalSubscriptionPrice to decide whether a struck-through discounted
     * price is shown.
     */
    private Boolean onLoadApplyCouponFlag;
    private String onLoadApplyCoupon;
    private String subscriptionValidityDays;
    /**
     * Used as the divisor for the monthly price, so it must parse to a nonzero integer.
     */
    private String subscriptionValidityMonths;
    /**
     * May be empty text, which the adapter checks for before parsing; otherwise it is compared
     * with subscriptionDaysLeftThreshold as integers.
     */
    private String subscriptionDaysLeft;
    private String subscriptionDaysLeftThreshold;
    /**
     * Shown verbatim in the trial banner and never parsed.
     */
    private String freeTrialDaysLeft;
    /**
     * A primitive int, unlike the Boolean flags, so it can never be null.
     */
    private int containersToSkip;
    private Boolean liveVideoPreStartFlag;
    private Boolean liveVideoBetweenStartEndFlag;
    private Boolean liveVideoPostEndFlag;
    private Boolean freeTrialEligibility;
    private String freeTrialCouponId;
    private String freeTrialCouponType;
    /**
     * Compared as text with subscriptionPrice; equal text means no discount is shown even when the
     * coupon flag is set.
     */
    private String finalSubscriptionPrice;

    /**
     * The lists start empty, and the copying setters cannot store null because copying a null list
     * throws, so the list getters never return null.
     */
    private ArrayList<CourseFeatureViewModel> courseFeatureViewModelArrayList = new ArrayList<>();
    private ArrayList<ContainerViewModel> containerViewModelArrayList = new ArrayList<>();
    private ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList = new ArrayList<>();
    private ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList = new ArrayList<>();

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public String getSubscriptionImageURL1() {
        return subscriptionImageURL1;
    }

    public void setSubscriptionImageURL1(String subscriptionImageURL1) {
        this.subscriptionImageURL1 = subscriptionImageURL1;
    }

    public String getSubscriptionImageURL2() {
        return subscriptionImageURL2;
    }

    public void setSubscriptionImageURL2(String subscriptionImageURL2) {
        this.subscriptionImageURL2 = subscriptionImageURL2;
    }

    /**
     * 0 until setContainersToSkip is called.
     */
    public int getContainersToSkip() {
        return containersToSkip;
    }

    public void setContainersToSkip(int containersToSkip) {
        this.containersToSkip = containersToSkip;
    }

    public String getCourseDuration() { return courseDuration; }

    public void setCourseDuration(String courseDuration) { this.courseDuration = courseDuration; }

    public String getSubscriptionId() { return subscriptionId; }

    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }

    public String getSubscriptionValidityDays() {
        return subscriptionValidityDays;
    }

    public void setSubscriptionValidityDays(String subscriptionValidityDays) {
        this.subscriptionValidityDays = subscriptionValidityDays;
    }

    public String getSubscriptionValidityMonths() {
        return subscriptionValidityMonths;
    }

    public void setSubscriptionValidityMonths(String subscriptionValidityMonths) {
        this.subscriptionValidityMonths = subscriptionValidityMonths;
    }

    public String getSubscriptionDaysLeft() {
        return subscriptionDaysLeft;
    }

    public void setSubscriptionDaysLeft(String subscriptionDaysLeft) {
        this.subscriptionDaysLeft = subscriptionDaysLeft;
    }

    public String getSubscriptionDaysLeftThreshold() {
        return subscriptionDaysLeftThreshold;
    }

    public void setSubscriptionDaysLeftThreshold(String subscriptionDaysLeftThreshold) {
        this.subscriptionDaysLeftThreshold = subscriptionDaysLeftThreshold;
    }

    public String getSubscriptionPrice() { return subscriptionPrice; }

    public void setSubscriptionPrice(String subscriptionPrice) { this.subscriptionPrice = subscriptionPrice; }

    public String getSubscriptionStatus() { return subscriptionStatus; }

    public void setSubscriptionStatus(String subscriptionStatus) { this.subscriptionStatus = subscriptionStatus; }

    public String getSubscriptionRatings() { return subscriptionRatings; }

    public void setSubscriptionRatings(String subscriptionRatings) { this.subscriptionRatings = subscriptionRatings; }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getFreeTrialCouponId() {
        return freeTrialCouponId;
    }

    public void setFreeTrialCouponId(String freeTrialCouponId) {
        this.freeTrialCouponId = freeTrialCouponId;
    }

    public String getFreeTrialCouponType() {
        return freeTrialCouponType;
    }

    public void setFreeTrialCouponType(String freeTrialCouponType) {
        this.freeTrialCouponType = freeTrialCouponType;
    }

    private String subscriptionFreeTrialValidity;

    public String getSubscriptionFreeTrialValidity() {
        return subscriptionFreeTrialValidity;
    }

    public void setSubscriptionFreeTrialValidity(String subscriptionFreeTrialValidity) {
        this.subscriptionFreeTrialValidity = subscriptionFreeTrialValidity;
    }

    public String getFreeTrialDaysLeft() {
        return freeTrialDaysLeft;
    }

    public void setFreeTrialDaysLeft(String freeTrialDaysLeft) {
        this.freeTrialDaysLeft = freeTrialDaysLeft;
    }

    public Boolean getIsFreeTrialSubscription() {
        return isFreeTrialSubscription;
    }

    public void setIsFreeTrialSubscription(Boolean freeTrialSubscription) {
        isFreeTrialSubscription = freeTrialSubscription;
    }

    public Boolean getFreeTrialEnded() {
        return freeTrialEnded;
    }

    public void setFreeTrialEnded(Boolean freeTrialEnded) {
        this.freeTrialEnded = freeTrialEnded;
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

    public Boolean getFreeTrialEligibility() {
        return freeTrialEligibility;
    }

    public void setFreeTrialEligibility(Boolean freeTrialEligibility) {
        this.freeTrialEligibility = freeTrialEligibility;
    }

    public Boolean getOnLoadApplyCouponFlag() {
        return onLoadApplyCouponFlag;
    }

    public void setOnLoadApplyCouponFlag(Boolean onLoadApplyCouponFlag) {
        this.onLoadApplyCouponFlag = onLoadApplyCouponFlag;
    }

    public String getOnLoadApplyCoupon() {
        return onLoadApplyCoupon;
    }

    public void setOnLoadApplyCoupon(String onLoadApplyCoupon) {
        this.onLoadApplyCoupon = onLoadApplyCoupon;
    }

    public String getFinalSubscriptionPrice() {
        return finalSubscriptionPrice;
    }

    public void setFinalSubscriptionPrice(String finalSubscriptionPrice) {
        this.finalSubscriptionPrice = finalSubscriptionPrice;
    }

    public ArrayList<CourseFeatureViewModel> getCourseFeatureViewModelArrayList() {
        return courseFeatureViewModelArrayList;
    }

    /**
     * Despite its name, this appends one feature to the existing list instead of replacing it, so
     * calling it twice with the same object adds that object twice.
     */
    public void setCourseFeatureViewModelArrayList(CourseFeatureViewModel courseFeatureViewModel) {
        this.courseFeatureViewModelArrayList.add(courseFeatureViewModel);
    }

    /**
     * Returns the stored list rather than a copy, so edits made by callers change this model.
     */
    public ArrayList<ContainerViewModel> getContainerViewModelArrayList() {
        return containerViewModelArrayList;
    }

    /**
     * Copies the given list into a new ArrayList, so later adds or removes on the caller's list do
     * not reach this one, though the elements themselves are shared. A null argument throws
     * NullPointerException from the copy constructor.
     */
    public void setContainerViewModelArrayList(ArrayList<ContainerViewModel> containerViewModelArrayList) {
        this.containerViewModelArrayList = new ArrayList<>(containerViewModelArrayList);
    }

    public ArrayList<SubscriptionPlanViewModel> getSubscriptionPlanViewModelArrayList() {
        return subscriptionPlanViewModelArrayList;
    }

    /**
     * Uses the same shallow copy as the container setter.
     */
    public void setSubscriptionPlanViewModelArrayList(ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList) {
        this.subscriptionPlanViewModelArrayList = new ArrayList<>(subscriptionPlanViewModelArrayList);
    }

    public ArrayList<AvailableBatchesViewModel> getAvailableBatchesViewModelArrayList() {
        return availableBatchesViewModelArrayList;
    }

    /**
     * Uses the same shallow copy as the container setter.
     */
    public void setAvailableBatchesViewModelArrayList(ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList) {
        this.availableBatchesViewModelArrayList = new ArrayList<>(availableBatchesViewModelArrayList);
    }

    /**
     * Includes only the name, id, price and status, so log output leaves out the flags, counts and
     * lists.
     */
    @Override
    public String toString() {
        return "SubscriptionViewModel{" +
                "subscriptionName='" + subscriptionName + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", subscriptionPrice='" + subscriptionPrice + '\'' +
                ", subscriptionStatus='" + subscriptionStatus + '\'' +
                '}';
    }
}
