/*
 * Tagged wrapper for one row of the coupons list: type holds COUPON_TYPE (0) or VOUCHER_TYPE (1)
 * and tells a reader which payload field to use. The setters don't tie type to either payload, so
 * both payloads or neither may be set.
 */
package in.galtario.preparation;

import in.galtario.preparation.PaymentActivity.CouponViewModel;

public class AvailableCouponViewModel {
    public static final int COUPON_TYPE = 0;
    public static final int VOUCHER_TYPE = 1;

    /**
     * A boxed Integer that stays null until setType is called.
     */
    Integer type;
    private CouponViewModel couponViewModel;
    private VoucherViewModel voucherViewModel;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public CouponViewModel getCouponViewModel() {
        return couponViewModel;
    }

    public void setCouponViewModel(CouponViewModel couponViewModel) {
        this.couponViewModel = couponViewModel;
    }

    public VoucherViewModel getVoucherViewModel() {
        return voucherViewModel;
    }

    public void setVoucherViewModel(VoucherViewModel voucherViewModel) {
        this.voucherViewModel = voucherViewModel;
    }
}
