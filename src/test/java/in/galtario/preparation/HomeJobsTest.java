/*
 * Robolectric tests of the home screen after sign-in: the feed rows, the goal spinner, the drawer
 * and its items, app-update decisions, the About screen, push notifications and the redirect for a
 * user without goals. Most tests sign in, wait until the feed has an adapter, then act through
 * drawer menu ids or the spinner and check views, SharedPreferences, dialogs, toasts and started
 * intents. The update tests write a changed copy of the catalogue JSON, restart the server on it
 * and reopen home with a chosen installed versionName. The live-flag and duration tests build
 * video and container JSON by hand, with times relative to now, and pass it straight to the
 * activity's parsing methods.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import in.galtario.preparation.AboutApp.AboutAppActivity;
import in.galtario.preparation.ManageGoalsActivity.ManageGoalsActivity;
import in.galtario.preparation.ProfileActivity.ProfilePageActivity;
import in.galtario.preparation.WelcomeActivity.BatchesCustomAdapter;
import in.galtario.preparation.WelcomeActivity.GoalSelectionActivity;
import in.galtario.preparation.WelcomeActivity.NavigationCustomAdapter;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;
import in.galtario.preparation.WelcomeActivity.NavigationViewModel;
import standin.server.StandInServer;

/**
 * Home feed, goal switcher, drawer, app update, About, push notifications, first-time user.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeJobsTest extends AppTestBase {
    /**
     * System property switched on before each test and cleared after it.
     */
    static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** Robolectric's spinner shadow also calls the old listener inside setSelection; a device does not. */
    @Before
    public void realSpinner() {
        // With real selection, setSelection fires only the new listener, so the goal-switch test
        // can expect exactly one more fetch.
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void shadowSpinner() {
        // Cleared so a later test class in the same JVM gets the default spinner shadow again.
        System.clearProperty(REAL_SPINNER);
    }

    @Test
    public void homeFeedShowsRowsStoresFeedAndKeepsItOnError() {
        NavigationDrawerActivity home = home();
        RecyclerView feed = home.findViewById(R.id.recyclerViewHomeFragment);
        RecyclerView.Adapter<?> list = feed.getAdapter();
        assertEquals(4, list.getItemCount());
        for (int i = 0; i < 4; i++) {
            // The four feed rows must come in order with view types 1, 2, 3 and 4.
            assertEquals(i + 1, list.getItemViewType(i));
        }
        String shown = texts(feed);
        for (String s : new String[]{"UPSC Prelims Complete", "CSAT Booster", "Prelims Morning Batch", "LIVE NOW", "Prelims Weekend Batch", "CSAT Crash Course"}) {
            assertTrue(s, shown.contains(s));
        }
        // The first load also stores the default goal, the goal list, the share model and the feed
        // itself in preferences.
        assertEquals("1", prefs().getString("default_goal_id", ""));
        assertTrue(prefs().getString("goal_al", "").contains("SSC CGL"));
        assertTrue(prefs().getString("share_app_model", "").contains("ASHA1001"));
        assertTrue(prefs().getString("navigation_al", "").contains("Prelims Weekend Batch"));

        // A wrong secret_key makes the next reload fail on the server side.
        prefs().edit().putString("secret_key", "wrong").commit();
        menu(home, R.id.nav_home);
        waitForToast("Unknown user or expired session, please log in again");
        // The adapter is the same object, so the failed reload left the shown feed in place.
        assertEquals(list, feed.getAdapter());
    }

    @Test
    public void goalSwitcherFetchesThePickedGoalOnce() {
        NavigationDrawerActivity home = home();
        Spinner goals = home.findViewById(R.id.spinnerActionBar);
        RecyclerView feed = home.findViewById(R.id.recyclerViewHomeFragment);
        assertEquals(2, goals.getCount());
        assertEquals(0, goals.getSelectedItemPosition());
        assertTrue(texts(goals).contains("UPSC"));
        RecyclerView.Adapter<?> old = feed.getAdapter();
        // Fetches are counted as ProgressDialogs shown so far, one per fetch.
        long fetches = fetches();
        goals.setSelection(1);
        waitFor(() -> feed.getAdapter() != old);
        // Half a second of idling gives any duplicate fetch time to show its dialog before the
        // count is checked.
        idle(500);
        assertEquals(fetches + 1, fetches());
        assertEquals(1, goals.getSelectedItemPosition());
        assertEquals("2", prefs().getString("default_goal_id", ""));
        String shown = texts(feed);
        assertTrue(shown.contains("SSC CGL Tier I") && shown.contains("CGL Evening Batch") && !shown.contains("UPSC"));
        // The second feed row must stay in the list but be hidden for this goal.
        assertEquals(View.GONE, feed.findViewHolderForAdapterPosition(1).itemView.getVisibility());
    }

    @Test
    public void drawerOpensAtEndWithHeaderAndItems() throws Exception {
        NavigationDrawerActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ViewGroup bar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked, so the drawer toggle is reached without
            // knowing its index.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        View header = home.findViewById(R.id.nav_linear_layout);
        // Each visible text is followed by one space, including the last.
        assertEquals("Asha Verma asha@example.com ", texts(header));
        ImageView photo = header.findViewById(R.id.nav_profile_image);
        // Before any profile image URL is stored, the header shows the default person icon.
        assertEquals(R.drawable.ic_person_black_24dp, shadowOf(photo.getDrawable()).getCreatedFromResId());

        RecyclerView feed = home.findViewById(R.id.recyclerViewHomeFragment);
        RecyclerView.Adapter<?> old = feed.getAdapter();
        // A file URI to a PNG bundled with the app becomes the profile image that the reload must
        // load.
        prefs().edit().putString("profile_image_url", Paths.get("src/main/res/drawable-xhdpi/ic_menu_placeholder.png").toUri().toString()).commit();
        menu(home, R.id.nav_home);
        waitFor(() -> feed.getAdapter() != old);
        slide(drawer);
        // The drawer is expected to be closed after this second slide.
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // A BitmapDrawable with no source resource id (-1) shows that the image came from the URL,
        // not from a drawable resource.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && shadowOf(photo.getDrawable()).getCreatedFromResId() == -1);
        int[] items = {R.id.nav_manage_goals, R.id.nav_profile_page, R.id.nav_about_app, R.id.nav_available_coupons, R.id.nav_share_app};
        Class<?>[] screens = {ManageGoalsActivity.class, ProfilePageActivity.class, AboutAppActivity.class, AvailableCouponsActivity.class, ShareAppActivity.class};
        // items and screens are paired by index; each pick must start the matching activity.
        for (int i = 0; i < items.length; i++) {
            menu(home, items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void appUpdateForcedDialogMenuDialogAndStorePage() throws Exception {
        signIn(PHONE_A, PASSWORD_A);
        // Installed 1.0 is missing from the allowed list 0.9 and update_flag is true, so the
        // forced dialog must show.
        NavigationDrawerActivity home = open("1.0", "0.9", "2.0", "2.0", true);
        assertTrue(forced());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        // The forced dialog cannot be cancelled and hides its negative button.
        assertEquals(View.GONE, ((AlertDialog) forced).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) forced).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Positive leads to the Play Store page for this package.
        assertEquals("market://details?id=in.galtario.preparation", store.getDataString());
        // Picking Update in the drawer opens the cancellable dialog, which does show a negative
        // button.
        assertEquals("dialog", update(home));
        assertEquals(View.VISIBLE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** Forced only with update_flag and the version outside the allowed list; the menu checks the latest list, then latest_version ignoring case. */
    @Test
    public void appUpdateDecision() throws Exception {
        signIn(PHONE_A, PASSWORD_A);
        // 1.0 is not allowed, but update_flag is false, so nothing is forced; the menu finds 1.0
        // in the latest list and says the app is up to date.
        NavigationDrawerActivity home = open("1.0", "0.9", "1.0", "2.0", false);
        assertFalse(forced());
        assertEquals("App is up to date!", update(home));
        // 1.0-rc is allowed, so nothing is forced; 1.0-rc is not in the latest list 2.0, but it
        // matches latest_version 1.0-RC when case is ignored.
        home = open("1.0-rc", "1.0-rc", "2.0", "1.0-RC", true);
        assertFalse(forced());
        assertEquals("App is up to date!", update(home));
        // 1.0 is allowed, so even with update_flag set nothing is forced.
        open("1.0", "1.0", "2.0", "2.0", true);
        assertFalse(forced());
    }

    @Test
    public void aboutShowsAppNameAndInstalledVersion() {
        // The versionName is set in the package manager's shadow so About reads 2.3 as installed.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.3";
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle());
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.app_name) + " Version 2.3"));
    }

    @Test
    public void homeSubscribesToAllAndPushesShowAsNotifications() throws Exception {
        // Each test has a new Application in the same JVM, but Firebase and its topic store keep the first one's.
        Field store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        // Clearing the static weak reference and the Firebase instances, then initializing again
        // on this test's context, makes both use the current Application.
        store.setAccessible(true);
        store.set(null, null);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        home();
        // Home subscribes to topic "all"; Firebase records the pending subscribe as "S!all" in
        // this preferences queue.
        waitFor(() -> context.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "").contains("S!all"));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), android.os.Process.myPid(), null);
        // Marking the process cached puts the app in the background, where Firebase Messaging
        // posts notification messages itself.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1")
                .putExtra("from", "/topics/all").putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "New class").putExtra("gcm.notification.body", "Polity at 6 pm");
        // The manifest must route this broadcast to Firebase's receiver.
        assertEquals("com.google.firebase.iid.FirebaseInstanceIdReceiver", context.getPackageManager()
                .queryBroadcastReceivers(new Intent(push).setPackage(context.getPackageName()), 0).get(0).activityInfo.name);
        // The raw intent goes straight to the app's messaging service instead of being delivered
        // as a broadcast.
        Robolectric.buildService(MyFirebaseInstanceId.class).create().get().handleIntent(push);
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New class", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void userWithoutGoalsGoesToGoalSelection() {
        NavigationDrawerActivity home = signIn(PHONE_B, PASSWORD_B);
        next(home, GoalSelectionActivity.class);
        // The home activity must finish once it has sent this user to goal selection.
        assertTrue(home.isFinishing());
    }

    /** pre-start within lower_millis, live, post-end within upper_millis; the first flag found wins up the tree. */
    @Test
    public void liveFlagsOnBatchCards() throws Exception {
        NavigationDrawerActivity home = home();
        // A live video starting in 10 minutes shows Scheduled; one that started 10 minutes ago and
        // is still running shows LIVE NOW; one that ended 10 minutes ago shows Streamed Live.
        assertEquals("Scheduled", label(home, box(video("live", 10, 70))));
        assertEquals("LIVE NOW", label(home, box(video("live", -10, 50))));
        assertEquals("Streamed Live", label(home, box(video("live", -70, -10))));
        // A start 20 minutes away, an end 40 minutes ago and a recorded video yield no flag, so
        // the label stays hidden.
        assertEquals("", label(home, box(video("live", 20, 80)), box(video("live", -100, -40)), box(video("recorded", -10, 50))));
        // Searched in order, the deepest first leaf, ended 10 minutes ago, is found first, so
        // Streamed Live beats the LIVE NOW sibling and the scheduled second top-level container.
        assertEquals("Streamed Live", label(home, box(null, box(null, box(video("live", -70, -10)), box(video("live", -10, 50)))), box(video("live", 10, 70))));
        // A child's Scheduled flag wins over its parent's own running live video.
        assertEquals("Scheduled", label(home, box(video("live", -10, 50), box(video("live", 10, 70)))));
    }

    @Test
    public void videoDurationText() throws Exception {
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).create().get();
        // Each case is hours, minutes, seconds and the expected text, null meaning no duration;
        // for example "0","12","07" gives "12:07" with no hour part.
        String[][] cases = {{"1", "05", "30", "1:05:30"}, {"0", "12", "07", "12:07"}, {"00", "0", "45", "00:45"},
                {"1", "0", "30", "00:30"}, {"0", "0", "T0", null}, {"2", "15", "0", null}};
        for (String[] c : cases) {
            JSONObject v = new JSONObject(video("recorded", 0, 0)).put("video_hrs", c[0]).put("video_mins", c[1]).put("video_seconds", c[2]);
            // fetchVideoValues fills the given ContainerViewModel and returns it, so the duration
            // can be read right away.
            assertEquals(c[3], home.fetchVideoValues(v, new ContainerViewModel()).getVideoDuration());
        }
    }

    /** Types 1 to 4 map to their rows, anything else to -1; an empty group or image URL hides its row. */
    @Test
    public void navigationRowTypes() {
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).create().get();
        ArrayList<NavigationViewModel> rows = new ArrayList<>();
        // null and 7 stand for an unknown type and must map to -1.
        for (Integer type : new Integer[]{1, 2, 3, 4, null, 7}) {
            NavigationViewModel row = new NavigationViewModel();
            row.setType(type);
            row.setSubscriptionViewModelArrayList(new ArrayList<>());
            row.setBatchViewModelArrayList(new ArrayList<>());
            row.setAvailableBatchesViewModelArrayList(new ArrayList<>());
            // Empty lists and an empty referral URL make every row hide when bound.
            row.setReferralImageViewUrl("");
            rows.add(row);
        }
        NavigationCustomAdapter adapter = new NavigationCustomAdapter(home, rows);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(i < 4 ? i + 1 : -1, adapter.getItemViewType(i));
        }
        for (int i = 0; i < 4; i++) {
            // Each holder is created with its own view type, i + 1.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(home), i + 1);
            adapter.bindViewHolder(row, i);
            assertEquals(View.GONE, row.itemView.getVisibility());
            if (i < 3) {
                // The hidden holder, bound to a filled group of its type, shows again.
                rows.get(i).getSubscriptionViewModelArrayList().add(null);
                rows.get(i).getBatchViewModelArrayList().add(null);
                rows.get(i).getAvailableBatchesViewModelArrayList().add(null);
                adapter.bindViewHolder(row, i);
                assertEquals(View.VISIBLE, row.itemView.getVisibility());
                // Showing again also restores a WRAP_CONTENT height.
                assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.itemView.getLayoutParams().height);
            }
        }
    }

    /** Signs in as the seeded user and waits for the home feed. */
    private NavigationDrawerActivity home() {
        return loaded(signIn(PHONE_A, PASSWORD_A));
    }

    private static NavigationDrawerActivity loaded(NavigationDrawerActivity home) {
        RecyclerView feed = home.findViewById(R.id.recyclerViewHomeFragment);
        // A non-null adapter means the first feed fetch has been bound.
        waitFor(() -> feed.getAdapter() != null);
        return home;
    }

    /** Idles the main looper for the time given. */
    private static void idle(long millis) {
        // The deadline is on the wall clock; waitFor keeps retrying until it has passed.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the drawer's slide to its end: the host draws no frames, so this scrolls it as each frame would. */
    private static void slide(DrawerLayout drawer) {
        // 40 steps of 20 ms give 800 ms of looper time; each computeScroll moves the drawer's
        // settle one step, as a drawn frame would.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static long fetches() {
        // Counts every ProgressDialog shown since the test began, showing or not.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    private static void menu(NavigationDrawerActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The texts shown under the view, each followed by a space. */
    private static String texts(View view) {
        // Views that are not shown add nothing, so hidden rows and labels never match.
        if (!view.isShown()) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Restarts the stand-in with these version settings and opens home with this installed versionName.
     */
    private NavigationDrawerActivity open(String installed, String allowed, String latestList, String latest, boolean flag) throws Exception {
        // The seed catalogue is read from disk, and only these config keys are replaced.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), "UTF-8"));
        seed.getJSONObject("config").put("allowed_app_versions", new JSONArray().put(new JSONObject().put("versions", allowed)))
                .put("latest_app_versions", new JSONArray().put(new JSONObject().put("versions", latestList)))
                .put("latest_version", latest).put("update_flag", flag);
        Path file = Files.createTempFile("catalogue", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        // The property must be set before start and is cleared after it; the app is then pointed
        // at the new server's URL, since it may be on a new port.
        server.stop();
        System.setProperty("catalogue.file", file.toString());
        server = StandInServer.start(0);
        System.clearProperty("catalogue.file");
        System.setProperty("server.url", server.url());
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = installed;
        // setup runs the activity through create, start and resume, so the version check runs
        // before this returns.
        return loaded(Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get());
    }

    /** Whether the update dialog shows (else the latest dialog is the fetch's progress dialog). */
    private static boolean forced() {
        // Only the update dialog is an AlertDialog; after a normal load, the latest dialog is the
        // fetch's ProgressDialog.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Picks Update in the drawer: the toast shown, or "dialog" when the cancellable update dialog opens. */
    private static String update(NavigationDrawerActivity home) {
        ShadowToast.reset();
        menu(home, R.id.nav_update_app);
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancelable tells the menu's dialog apart from the forced one, which would still be
        // showing.
        return d instanceof AlertDialog && d.isShowing() && shadowOf(d).isCancelable() ? "dialog" : ShadowToast.getTextOfLatestToast();
    }

    /** A video from start to end, in minutes from now. */
    private static String video(String type, int start, int end) {
        // Keys and values are single-quoted, which org.json's lenient parser accepts; the duration
        // is always 0 h 10 m 00 s.
        return String.format("{video_id:'v',video_title:'t',video_url:'u',video_shorturl:'s',video_hrs:'0',video_mins:'10',video_seconds:'00',"
                + "video_start_date:'%s',video_start_time:'%s',video_end_date:'%s',video_end_time:'%s',video_type:'%s'}", at(start)[0], at(start)[1], at(end)[0], at(end)[1], type);
    }

    private static String[] at(int minutes) {
        // Gives the date and time parts in the local zone; 60000L keeps the product a long, so
        // minutes times milliseconds does not overflow an int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L)).split(" ");
    }

    /** A container with an optional video and nested containers. */
    private static String box(String video, String... children) {
        // Only the video and the children are optional; an absent part is left out of the JSON.
        return "{container_id:'c',container_name:'n',container_level:'l',containers_to_skip:'0'" + (video == null ? "" : ",video_details:" + video)
                + (children.length == 0 ? "" : ",container_details:[" + String.join(",", children) + "]") + "}";
    }

    /** The live label a batch card shows for a course tree of these top-level containers. */
    private static String label(NavigationDrawerActivity home, String... tree) throws Exception {
        BatchViewModel batch = new BatchViewModel();
        // The parsed tree fills the BatchViewModel that the card below is bound to.
        home.fetchContainerValues(new JSONArray("[" + String.join(",", tree) + "]"), null, batch);
        BatchesCustomAdapter adapter = new BatchesCustomAdapter(home, new ArrayList<>(Arrays.asList(batch)), null);
        BatchesCustomAdapter.MyViewHolder card = adapter.createViewHolder(new FrameLayout(home), 0);
        adapter.bindViewHolder(card, 0);
        TextView live = card.itemView.findViewById(R.id.batchLiveTextView);
        // A label that is not VISIBLE counts as no label and returns "".
        return live.getVisibility() == View.VISIBLE ? live.getText().toString() : "";
    }
}
