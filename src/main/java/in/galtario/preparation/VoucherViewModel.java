/*
 * Holds one voucher as plain getter and setter pairs over eight String fields, with no checks or
 * conversion. Whatever the setters receive is returned unchanged, nulls included. Any numeric or
 * date use of a voucher has to parse these strings itself.
 */
package in.galtario.preparation;

/**
 * One voucher of the coupons list. Every value is kept as the text the server sent.
 */
public class VoucherViewModel {
    String voucherId;
    String voucherCode;
    String voucherType;
    /**
     * Kept as text, so any arithmetic on the value needs parsing first.
     */
    String voucherValue;
    /**
     * A date as text. Comparing two of these as strings is not a date comparison.
     */
    String voucherExpiryDate;
    /**
     * Free text. Nothing here restricts it to a fixed set of values.
     */
    String voucherStatus;
    String headerText;
    String paraText;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

    public String getVoucherExpiryDate() {
        return voucherExpiryDate;
    }

    public void setVoucherExpiryDate(String voucherExpiryDate) {
        this.voucherExpiryDate = voucherExpiryDate;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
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
