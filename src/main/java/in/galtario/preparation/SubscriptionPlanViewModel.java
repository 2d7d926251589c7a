/*
 * Serializable record for one subscription plan: id, full price, discounted price, percentage
 * discount, discounted monthly price, validity in days and in months, and a default marker string.
 * Every numeric field is a boxed Integer with Integer getters and setters, so an unset value comes
 * back as null rather than zero. No value is derived from another here; each is stored exactly as
 * set.
 */
package in.galtario.preparation;

import java.io.Serializable;

public class SubscriptionPlanViewModel implements Serializable {

    String subscriptionPlanId;

    public String getSubscriptionPlanId() {
        return subscriptionPlanId;
    }

    public void setSubscriptionPlanId(String subscriptionPlanId) {
        this.subscriptionPlanId = subscriptionPlanId;
    }

    /**
     * Getters return Integer, so this class never unboxes. Callers that assign a price to an int
     * unbox it and throw if it was never set.
     */
    Integer subscriptionPlanPrice;

    public Integer getSubscriptionPlanPrice() {
        return subscriptionPlanPrice;
    }

    public void setSubscriptionPlanPrice(Integer subscriptionPlanPrice) {
        this.subscriptionPlanPrice = subscriptionPlanPrice;
    }

    Integer subscriptionPlanDiscountedPrice;

    public Integer getSubscriptionPlanDiscountedPrice() {
        return subscriptionPlanDiscountedPrice;
    }

    public void setSubscriptionPlanDiscountedPrice(Integer subscriptionPlanDiscountedPrice) {
        this.subscriptionPlanDiscountedPrice = subscriptionPlanDiscountedPrice;
    }

    /**
     * Stored on its own, not computed from the full and discounted prices, so nothing here keeps
     * the three consistent.
     */
    Integer subscriptionPercentageDiscount;

    public Integer getSubscriptionPercentageDiscount() {
        return subscriptionPercentageDiscount;
    }

    public void setSubscriptionPercentageDiscount(Integer subscriptionPercentageDiscount) {
        this.subscriptionPercentageDiscount = subscriptionPercentageDiscount;
    }

    /**
     * Also stored as given. This class never divides the discounted price by the validity months.
     */
    Integer subscriptionMonthlyPriceDiscounted;

    public Integer getSubscriptionMonthlyPriceDiscounted() {
        return subscriptionMonthlyPriceDiscounted;
    }

    public void setSubscriptionMonthlyPriceDiscounted(Integer subscriptionMonthlyPriceDiscounted) {
        this.subscriptionMonthlyPriceDiscounted = subscriptionMonthlyPriceDiscounted;
    }

    /**
     * Days and months are separate fields, and neither is converted into the other here.
     */
    Integer subscriptionPlanValidityDays;

    public Integer getSubscriptionPlanValidityDays() {
        return subscriptionPlanValidityDays;
    }

    public void setSubscriptionPlanValidityDays(Integer subscriptionPlanValidityDays) {
        this.subscriptionPlanValidityDays = subscriptionPlanValidityDays;
    }

    Integer subscriptionPlanValidityMonths;

    public Integer getSubscriptionPlanValidityMonths() {
        return subscriptionPlanValidityMonths;
    }

    public void setSubscriptionPlanValidityMonths(Integer subscriptionPlanValidityMonths) {
        this.subscriptionPlanValidityMonths = subscriptionPlanValidityMonths;
    }

    /**
     * Held as a String, not a Boolean, and its values are not interpreted in this class.
     */
    String subscriptionPlanDefault;

    public String getSubscriptionPlanDefault() {
        return subscriptionPlanDefault;
    }

    public void setSubscriptionPlanDefault(String subscriptionPlanDefault) {
        this.subscriptionPlanDefault = subscriptionPlanDefault;
    }

}
