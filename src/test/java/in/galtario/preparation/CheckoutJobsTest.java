/*
 * Tests checkout and enrolment end to end against the server, after signing in as one of the base
 * class's accounts. Helpers find home rows by their text, open checkout from a subscription row,
 * and apply coupons. pay completes the payment step without a real page load: it fetches the URL
 * the WebView asked for from the server, then passes the final URL to the WebView's client. The
 * tall screen qualifier is there so that list positions get laid out and their view holders can be
 * found.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.galtario.preparation.PaymentActivity.CheckoutPaymentActivity;
import in.galtario.preparation.PaymentActivity.InstamojoPaymentActivity;
import in.galtario.preparation.PaymentActivity.ThankYouActivity;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

/** Checkout, coupons, enrolment and payment, available coupons and batch registration. */
@Config(qualifiers = "w360dp-h2400dp")
public class CheckoutJobsTest extends AppTestBase {

    /** The home list's row showing the text, once the feed has loaded. */
    static View row(Activity home, String text) {
        // The loop climbs from the matching label to the direct child of the RecyclerView, which
        // is the row's item view. findViewById on that view then finds only this row's buttons.
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(home.getWindow().getDecorView(), text, false)) != null);
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens checkout with the home subscription row's button. */
    static CheckoutPaymentActivity checkout(Activity home, String subscription) {
        row(home, subscription).findViewById(R.id.get_subscription_button).performClick();
        return next(home, CheckoutPaymentActivity.class);
    }

    static View item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // A holder exists only after the adapter has data and a layout pass has placed that
        // position, so the wait covers both the server's answer and layout.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void applyCoupon(Activity c, String code) {
        type(c, R.id.couponTextInput, code);
        click(c, R.id.couponApplySubmit);
        // Both a success ("SAVE20 Applied! ...") and a refusal ("OLD50 has expired") start with
        // the code. This waits for the server's answer whatever it is, and callers assert which
        // answer came.
        waitFor(() -> text(c, R.id.couponAppliedTextView).startsWith(code));
    }

    /** URL the app asked for, on the stand-in's host. */
    String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace(" ", "%20").replaceFirst("https://[^/]+", server.url())).openConnection();
        c.getResponseCode();
        return c.getURL().toString();
    }

    /** Loads the payment page from the stand-in and hands its final URL to the WebViewClient. */
    ThankYouActivity pay(InstamojoPaymentActivity p, String page) throws Exception {
        WebView web = p.findViewById(R.id.paymentWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page name in the loaded URL shows which flow the app chose: free_course.php,
        // free_trial_course.php or instamojo_payment_android.php.
        assertTrue(url, url.contains("/" + page + "?"));
        // Only onPageFinished is invoked, with the final URL, so the app's client sees the page
        // the server ended on.
        shadowOf(web).getWebViewClient().onPageFinished(web, fetch(url));
        return next(p, ThankYouActivity.class);
    }

    @Test
    public void checkoutShowsTheSubscriptionAndAPlanSetsThePrice() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        CheckoutPaymentActivity c = checkout(home, "UPSC Prelims Complete");
        assertEquals("UPSC Prelims Complete Subscription", text(c, R.id.checkoutHeaderText));
        assertEquals("Validity: 12 Months", text(c, R.id.checkoutValidityHeaderText));
        assertEquals("Proceed to pay Rs 4999", text(c, R.id.getStartedWithCourse));
        assertTrue(findText(item(c, R.id.recyclerViewCheckoutActivity, 2), "Mock tests", false) != null);
        assertTrue(findText(item(c, R.id.recyclerViewAvailableBatches, 0), "Prelims Weekend Batch", false) != null);
        View yearly = item(c, R.id.recyclerViewSubPlanCheckoutActivity, 0);
        // The selected plan's row is painted in the theme colour.
        assertEquals(c.getColor(R.color.primaryThemeColor), ((ColorDrawable) yearly.getBackground()).getColor());
        item(c, R.id.recyclerViewSubPlanCheckoutActivity, 1).performClick();
        assertEquals("Proceed to pay Rs 2999", text(c, R.id.getStartedWithCourse));
        assertEquals("Validity: 6 Months", text(c, R.id.checkoutValidityHeaderText));
        assertEquals("Price: Rs 2999", text(c, R.id.checkoutPriceHeader));
        // The old selection turns white only when its row is rebound, which can come after a later
        // layout pass, hence the wait.
        waitFor(() -> ((ColorDrawable) item(c, R.id.recyclerViewSubPlanCheckoutActivity, 0).getBackground()).getColor() == Color.WHITE);

        // The renew notice, and the batch row's renew link, open the subscription's checkout.
        findText(row(home, "UPSC Prelims Complete"), "Click to Renew Subscription Now", false).performClick();
        assertEquals("UPSC Prelims Complete Subscription", text(next(home, CheckoutPaymentActivity.class), R.id.checkoutHeaderText));
        row(home, "Prelims Morning Batch").findViewById(R.id.batchRenewTextView).performClick();
        assertEquals("UPSC Prelims Complete Subscription", text(next(home, CheckoutPaymentActivity.class), R.id.checkoutHeaderText));
    }

    @Test
    public void couponIsAppliedRefusedAndRemoved() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        CheckoutPaymentActivity c = checkout(home, "UPSC Prelims Complete");
        click(c, R.id.haveCouponLinearLayout);
        assertTrue(c.findViewById(R.id.couponTextInput).isShown());
        click(c, R.id.couponApplySubmit);
        // The empty-field check gives its toast at once, with no request and no wait.
        assertEquals("Coupon Field cannot be empty", ShadowToast.getTextOfLatestToast());
        applyCoupon(c, "SAVE20");
        // 20% of 4999 is 999.8, which rounds to a saving of 1000, leaving 4999 - 1000 = 3999.
        assertEquals("SAVE20 Applied! You saved Rs 1000", text(c, R.id.couponAppliedTextView));
        assertEquals("Proceed to pay Rs 3999", text(c, R.id.getStartedWithCourse));
        // Removing the coupon restores the plan's full price.
        click(c, R.id.closeCouponBoxImageView2);
        assertEquals("Proceed to pay Rs 4999", text(c, R.id.getStartedWithCourse));
        applyCoupon(c, "OLD50");
        assertEquals("OLD50 has expired", text(c, R.id.couponAppliedTextView));
        // A refused coupon is shown in red and leaves the price unchanged.
        assertEquals(Color.RED, ((TextView) c.findViewById(R.id.couponAppliedTextView)).getCurrentTextColor());
        assertEquals("Proceed to pay Rs 4999", text(c, R.id.getStartedWithCourse));

        // CSAT Booster applies WELCOME10 on open.
        CheckoutPaymentActivity csat = checkout(home, "CSAT Booster");
        // 10% of 1999 is 199.9, which rounds to a saving of 200 and a price of 1799.
        waitFor(() -> text(csat, R.id.couponAppliedTextView).equals("WELCOME10 Applied! You saved Rs 200"));
        assertEquals("Proceed to pay Rs 1799", text(csat, R.id.getStartedWithCourse));
    }

    @Test
    public void couponArithmeticFollowsThePlan() {
        CheckoutPaymentActivity c = checkout(signIn(PHONE_A, PASSWORD_A), "UPSC Prelims Complete");
        click(c, R.id.haveCouponLinearLayout);
        item(c, R.id.recyclerViewSubPlanCheckoutActivity, 1).performClick();
        // 20% of 2999 is 599.8, rounded to 600 on the chosen plan's price.
        applyCoupon(c, "SAVE20");
        assertEquals("SAVE20 Applied! You saved Rs 600", text(c, R.id.couponAppliedTextView));
        assertEquals("Proceed to pay Rs 2399", text(c, R.id.getStartedWithCourse));
        // Changing plan with the coupon applied recomputes it on the new price.
        item(c, R.id.recyclerViewSubPlanCheckoutActivity, 0).performClick();
        // Back on the yearly plan, 20% of 4999 is 999.8, rounded to a saving of 1000, so the price
        // is 3999.
        assertEquals("SAVE20 Applied! You saved Rs 1000", text(c, R.id.couponAppliedTextView));
        assertEquals("Proceed to pay Rs 3999", text(c, R.id.getStartedWithCourse));
        click(c, R.id.closeCouponBoxImageView);
        item(c, R.id.recyclerViewSubPlanCheckoutActivity, 1).performClick();
        assertEquals("Proceed to pay Rs 2999", text(c, R.id.getStartedWithCourse));
        // A flat coupon takes off its rupees, and its validity replaces the plan's.
        click(c, R.id.haveCouponLinearLayout);
        applyCoupon(c, "FLAT500");
        assertEquals("FLAT500 Applied! You saved Rs 500", text(c, R.id.couponAppliedTextView));
        // 2999 - 500 = 2499.
        assertEquals("Proceed to pay Rs 2499", text(c, R.id.getStartedWithCourse));
        assertEquals("Validity: 400 Days", text(c, R.id.checkoutValidityHeaderText));
    }

    @Test
    public void aPriceUnderTenEnrolsForFree() throws Exception {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        // This subscription's price is already under ten, so the button offers free enrolment with
        // no coupon.
        assertEquals("Enroll for Free", text(checkout(home, "Current Affairs Starter"), R.id.getStartedWithCourse));
        CheckoutPaymentActivity c = checkout(home, "CSAT Booster");
        // The coupon applied on open has to arrive before it is removed, or its late answer could
        // show it again after removal.
        waitFor(() -> text(c, R.id.couponAppliedTextView).startsWith("WELCOME10"));
        click(c, R.id.closeCouponBoxImageView2);
        // FREEPASS brings the price under ten, so the button turns into free enrolment.
        applyCoupon(c, "FREEPASS");
        assertEquals("Enroll for Free", text(c, R.id.getStartedWithCourse));
        click(c, R.id.getStartedWithCourse);
        // Free enrolment still passes through the payment screen, but with the free_course.php
        // page.
        ThankYouActivity thanks = pay(next(c, InstamojoPaymentActivity.class), "free_course.php");
        assertEquals("Thank You!", text(thanks, R.id.textViewThankYou));
        // Home is built anew so it loads the subscriptions again and shows the new one as active.
        home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        assertEquals("Subscription Active", ((TextView) row(home, "CSAT Booster").findViewById(R.id.priceTextView)).getText().toString());
    }

    @Test
    public void freeTrialEnrolsAndTheGatewayAnswersUnpaid() throws Exception {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        CheckoutPaymentActivity c = checkout(home, "CSAT Booster");
        assertEquals("Start 3-Day Free Trial", text(c, R.id.startFreeTrialButton));
        click(c, R.id.startFreeTrialButton);
        // A free trial also passes through the payment screen, using the free_trial_course.php
        // page.
        ThankYouActivity thanks = pay(next(c, InstamojoPaymentActivity.class), "free_trial_course.php");
        assertEquals("You have been successfully enrolled!", text(thanks, R.id.textViewPaymentSuccessDescription));
        click(thanks, R.id.proceedToCourseThankYou);
        home = next(thanks, NavigationDrawerActivity.class);
        // The trial label keeps a trailing comma and space, matched exactly here.
        assertEquals("3 day(s) left of Free Trial, ", ((TextView) row(home, "CSAT Booster").findViewById(R.id.freeTrialText1)).getText().toString());

        c = checkout(home, "UPSC Prelims Complete");
        click(c, R.id.getStartedWithCourse);
        // The server answers this payment as unpaid, so the thank-you screen reports failure.
        // Proceeding from it then returns to checkout instead of home.
        thanks = pay(next(c, InstamojoPaymentActivity.class), "instamojo_payment_android.php");
        assertEquals("Payment Failed", text(thanks, R.id.textViewThankYou));
        click(thanks, R.id.proceedToCourseThankYou);
        next(thanks, CheckoutPaymentActivity.class);
    }

    @Test
    public void availableCouponsCopyCodesAndRevealAVoucher() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_available_coupons, 0);
        AvailableCouponsActivity coupons = next(home, AvailableCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.available_coupons_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        String[] heads = {"20% off any course", "Rs 500 off and 400 days", "10% welcome discount", "CSAT Booster free for 30 days",
                "Referral reward of Rs 100", "Referral reward of Rs 150"};
        // The list must hold exactly these six rows, in this order.
        assertEquals(heads.length, list.getAdapter().getItemCount());
        for (int i = 0; i < heads.length; i++) {
            assertTrue(heads[i], findText(item(coupons, R.id.available_coupons_recycler_view, i), heads[i], false) != null);
        }
        // Clicking row 1 copies its code, FLAT500, and shows a toast.
        item(coupons, R.id.available_coupons_recycler_view, 1).performClick();
        assertEquals("Coupon Code Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FLAT500", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View voucher = item(coupons, R.id.available_coupons_recycler_view, 5);
        // A voucher's lower section, which holds its code, stays hidden until the code is
        // revealed.
        assertFalse(voucher.findViewById(R.id.available_vouchers_lower_linear_layout).isShown());
        voucher.findViewById(R.id.voucher_view_code_button).performClick();
        // The wait ends when position 5 is held by a different view object, meaning the list was
        // rebound after the reveal.
        waitFor(() -> list.getAdapter() != null && item(coupons, R.id.available_coupons_recycler_view, 5) != voucher);
        View used = item(coupons, R.id.available_coupons_recycler_view, 5);
        assertFalse(used.findViewById(R.id.voucher_view_code_button).isShown());
        assertEquals("Voucher Code: REFRAVI150", ((TextView) used.findViewById(R.id.available_voucher_code_text_view)).getText().toString());
        // The copy button puts the revealed code on the clipboard.
        used.findViewById(R.id.available_vouchers_copy_button_relative_layout).performClick();
        assertEquals("REFRAVI150", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSubscriberJoinsAnAvailableBatch() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        // Account A's subscription covers this batch, so clicking it opens registration.
        row(home, "Prelims Weekend Batch").performClick();
        BatchRegistrationActivity reg = next(home, BatchRegistrationActivity.class);
        assertEquals("Prelims Weekend Batch", text(reg, R.id.batch_header_text_batch_registration));
        assertTrue(text(reg, R.id.batch_registration_date_text_view).startsWith("Starts on "));
        // The date range reads like "Mar 05 - Jun 28": a three-letter month and two-digit day on
        // each side.
        assertTrue(text(reg, R.id.batch_registration_start_end_date_text_view).matches("\\w{3} \\d\\d - \\w{3} \\d\\d"));
        assertEquals("80 lessons, 30 quizzes", text(reg, R.id.batch_registration_lesson_text_view));
        assertEquals("4.6 ratings", text(reg, R.id.batchRatings));
        assertEquals("200 hours", text(reg, R.id.batchDuration));
        assertTrue(findText(item(reg, R.id.batch_schedule_recycler_view, 0), "Geography", false) != null);
        // A subscriber gets no subscription offer, only the join button.
        assertFalse(reg.findViewById(R.id.get_subscription_linear_layout).isShown());
        click(reg, R.id.joinCourseButton);
        // Joining goes straight to the thank-you screen, with no payment step.
        ThankYouActivity thanks = next(reg, ThankYouActivity.class);
        assertEquals("Thank You!", text(thanks, R.id.textViewThankYou));
        click(thanks, R.id.proceedToCourseThankYou);
        View joined = row(next(thanks, NavigationDrawerActivity.class), "Prelims Weekend Batch");
        // The joined batch's row now has a renew link.
        assertTrue(joined.findViewById(R.id.batchRenewTextView) != null);
    }

    @Test
    public void joiningSurvivesARotationWhileTheRequestRuns() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        row(home, "Prelims Weekend Batch").performClick();
        // The intent is taken directly instead of through next, so the test keeps the
        // ActivityController and can recreate the activity.
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<BatchRegistrationActivity> reg = Robolectric.buildActivity(BatchRegistrationActivity.class, open).setup();
        // The join request is held until the screen has been rebuilt.
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the join request waits until it is
        // released.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(reg.get(), R.id.joinCourseButton);
        // recreate destroys the screen and builds a new one while the request is still held.
        reg.recreate();
        // The default executor is restored before the held tasks run, so any work they start runs
        // normally.
        ShadowPausedAsyncTask.reset();
        held.forEach(Runnable::run);
        // One pass of the looper delivers the finished task's result to the main thread.
        waitFor(() -> true);
        assertFalse(reg.get().isFinishing());
        home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        // A freshly built home shows the renew link, so the join still reached the server.
        assertTrue(row(home, "Prelims Weekend Batch").findViewById(R.id.batchRenewTextView) != null);
    }

    @Test
    public void registrationOffersJoinOrSubscriptionBySubscription() throws Exception {
        NavigationDrawerActivity home = signIn(PHONE_B, PASSWORD_B);
        HashMap<String, String> goal = new HashMap<>();
        goal.put("numeric_user_id", "1002");
        // Sign-in left secret_key in the preferences; this sends it with user id 1002 and goal 1
        // so the request is accepted.
        goal.put("secret_key", prefs().getString("secret_key", ""));
        goal.put("goal_id", "1");
        new RequestHandler().sendPostRequest("https://backend.example/app/v8/goal_updation.php", goal);
        // Home is rebuilt so it lists the batches of the goal just set.
        home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        row(home, "Prelims Weekend Batch").performClick();
        BatchRegistrationActivity reg = next(home, BatchRegistrationActivity.class);
        // Not subscribed: only the subscription is offered.
        assertTrue(reg.findViewById(R.id.getSubsriptionBtn).isShown());
        assertFalse(reg.findViewById(R.id.joinCourseButton).isShown());

        // These start trials of subscriptions 101 and 102 for user 1002 by calling the server
        // directly, skipping the checkout screens.
        fetch(server.url() + "/app/v8/free_trial_course.php?subscription_id=101&numeric_user_id=1002&applied_coupon_id=401&plan_id=1011");
        fetch(server.url() + "/app/v8/free_trial_course.php?subscription_id=102&numeric_user_id=1002&applied_coupon_id=402&plan_id=1021");
        home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        // A free trial joins only batches open to free-trial learners.
        row(home, "CSAT Crash Course").performClick();
        reg = next(home, BatchRegistrationActivity.class);
        assertTrue(reg.findViewById(R.id.joinCourseButton).isShown());
        assertFalse(reg.findViewById(R.id.getSubsriptionBtn).isShown());
        row(home, "Prelims Weekend Batch").performClick();
        BatchRegistrationActivity paidOnly = next(home, BatchRegistrationActivity.class);
        click(paidOnly, R.id.joinCourseButton);
        // The trial of subscription 101 does not cover this paid-only batch, so joining shows a
        // toast and stays on the screen.
        assertEquals("Course available for Paid Subscriptions Only", ShadowToast.getTextOfLatestToast());
        assertEquals("Get Paid Subscription", text(paidOnly, R.id.getSubsriptionBtn));
        click(paidOnly, R.id.getSubsriptionBtn);
        // Checkout shows inside the registration screen itself rather than in a new activity, so
        // the wait polls paidOnly for the header.
        waitFor(() -> paidOnly.findViewById(R.id.checkoutHeaderText) != null);
        assertEquals("UPSC Prelims Complete Subscription", text(paidOnly, R.id.checkoutHeaderText));
    }
}
