/*
 * Holds the share message, header text and voucher amount that ShareAppActivity deserializes with
 * Gson. Gson maps JSON keys to these field names by default, so renaming a field changes which key
 * is read.
 */
package in.galtario.preparation;

public class ShareAppViewModel {
    String shareAppMessage;
    String shareAppHeaderText;

    String shareAppVoucherValue;

    public String getShareAppMessage() {
        return shareAppMessage;
    }

    public void setShareAppMessage(String shareAppMessage) {
        this.shareAppMessage = shareAppMessage;
    }

    public String getShareAppHeaderText() {
        return shareAppHeaderText;
    }

    public void setShareAppHeaderText(String shareAppHeaderText) {
        this.shareAppHeaderText = shareAppHeaderText;
    }

    public String getShareAppVoucherValue() {
        return shareAppVoucherValue;
    }

    public void setShareAppVoucherValue(String shareAppVoucherValue) {
        this.shareAppVoucherValue = shareAppVoucherValue;
    }
}
