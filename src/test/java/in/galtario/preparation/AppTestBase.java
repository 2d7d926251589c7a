/*
 * Shared base for Robolectric tests that drive the app's screens against a local server. Before
 * each test it starts a server on a free port and puts its URL in the "server.url" system
 * property; after each test it stops the server and clears the property. The helpers act on views
 * by id or by shown text, and follow started intents into new activities. waitFor idles the main
 * looper until a condition holds, so calling it with an always-true condition runs one pass of
 * pending main-thread work. signIn chains launch, typing, clickText and next, so most tests begin
 * on the home screen it returns.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;
import standin.server.StandInServer;

/**
 * Runs each test against a fresh stand-in server on this machine, with the app pointed at it (server.url).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Sign-in only reaches home if the server accepts these phone and password pairs, so tests
     * depend on the server knowing both accounts.
     */
    public static final String PHONE_A = "9876543210", PASSWORD_A = "secret123";
    public static final String PHONE_B = "9123456780", PASSWORD_B = "secret456";

    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so the URL is read from the running server
        // rather than fixed.
        server = StandInServer.start(0);
        // The property is set before the test builds any activity, so requests made during the
        // test can see this run's URL.
        System.setProperty("server.url", server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the stopped server's URL from being seen after this test.
        System.clearProperty("server.url");
    }

    /** Idles the main looper until the condition holds, while background tasks talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, because background tasks run on real
        // threads and the loop sleeps between checks.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs results that background work has posted to the main
            // thread. A condition that is already true therefore returns after exactly one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The latest toast is included so a timeout shows what the app last told the user.
                throw new AssertionError("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, checks its class and launches it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so it has to be kept on the first non-null poll.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Only the target class name is checked; the intent's extras are passed on unchanged to
        // the new activity.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup drives the new activity through create, start and resume, with the captured intent
        // as its launch intent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Clicks the view that shows the text, as a user would (android:onClick views have no id). */
    public static void clickText(Activity activity, String text) {
        // The search starts at the decor view, so toolbar and content views are both covered.
        // Passing true skips a plain label that shows the same text as the clickable view.
        View view = findText(activity.getWindow().getDecorView(), text, true);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    public static View findText(View view, String text, boolean clickable) {
        // A view matches when its text is equal, it is shown, and, if clickable was requested, it
        // is clickable. The search is depth-first over children in order, so when several views
        // match, the first one in tree order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
                && (view.isClickable() || !clickable)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the activity that the manifest names as launcher, as the host does. */
    public Activity launch() {
        // The launch intent comes from the manifest's launcher entry, so this follows whatever
        // activity the manifest names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the launcher's form and returns the home screen it opens. */
    public NavigationDrawerActivity signIn(String phone, String password) {
        Activity login = launch();
        type(login, R.id.ed_login_phone, phone);
        type(login, R.id.ed_login_password, password);
        clickText(login, "Login");
        return next(login, NavigationDrawerActivity.class);
    }

    public SharedPreferences prefs() {
        // Tests read and seed keys in this file, such as secret_key, container_al, video_al and
        // trial_box_flag.
        return context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    /** The last OTP that the stand-in's SMS outbox holds for the number. */
    public static String lastOtp(String phone) throws Exception {
        // The outbox path comes from the otp.outbox property and defaults to
        // target/otp-outbox.txt. Each line is the phone number, a space, then the code.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("otp.outbox", "target/otp-outbox.txt")), StandardCharsets.UTF_8);
        // Scanning from the end returns the newest code. The space added to the prefix stops one
        // number from matching lines of a longer number that starts with it.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(phone + " ")) {
                return lines.get(i).substring(phone.length() + 1);
            }
        }
        throw new AssertionError("no OTP sent to " + phone);
    }
}
