/*
 * Holds the details of an applied coupon and the resulting price as a Serializable bean, which
 * lets it be put into a Bundle or Intent. Every value, prices and percentages included, is stored
 * as a String. The class does no parsing, validation or calculation, so a caller that needs
 * numbers must parse them itself and keep the initial price, discount and final price consistent.
 */
package in.galtario.preparation.PaymentActivity;

import java.io.Serializable;

public class CouponViewModel implements Serializable {
    /**
     * The fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    String appliedCouponCode;
    String appliedCouponId;
    String couponType;
    /**
     * The pricing figures are plain text and are not cross-checked. For example, a discountPercent
     * of "20" is never compared against initialPrice and grossDiscount.
     */
    String initialPrice;
    String grossDiscount;
    String discountPercent;
    String finalSubscriptionPrice;
    String couponExpiryDate;
    String couponSubscriptionValidity;
    String headerText;
    String paraText;


    /**
     * Leaves every field null until a setter or a direct field write fills it.
     */
    public CouponViewModel() {
    }

    public String getAppliedCouponCode() {
        return appliedCouponCode;
    }

    public void setAppliedCouponCode(String appliedCouponCode) {
        this.appliedCouponCode = appliedCouponCode;
    }

    public String getAppliedCouponId() {
        return appliedCouponId;
    }

    public void setAppliedCouponId(String appliedCouponId) {
        this.appliedCouponId = appliedCouponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getInitialPrice() {
        return initialPrice;
    }

    public void setInitialPrice(String initialPrice) {
        this.initialPrice = initialPrice;
    }

    public String getGrossDiscount() {
        return grossDiscount;
    }

    public void setGrossDiscount(String grossDiscount) {
        this.grossDiscount = grossDiscount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getFinalSubscriptionPrice() {
        return finalSubscriptionPrice;
    }

    public void setFinalSubscriptionPrice(String finalSubscriptionPrice) {
        this.finalSubscriptionPrice = finalSubscriptionPrice;
    }

    public String getCouponExpiryDate() {
        return couponExpiryDate;
    }

    public void setCouponExpiryDate(String couponExpiryDate) {
        this.couponExpiryDate = couponExpiryDate;
    }

    public String getCouponSubscriptionValidity() {
        return couponSubscriptionValidity;
    }

    public void setCouponSubscriptionValidity(String couponSubscriptionValidity) {
        this.couponSubscriptionValidity = couponSubscriptionValidity;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getParaText() {
        return paraText;
    }

    public void setParaText(String paraText) {
        this.paraText = paraText;
    }
}
