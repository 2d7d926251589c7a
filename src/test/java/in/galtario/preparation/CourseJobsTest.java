/*
 * Tests the course content screens: the module list, which is reached from a home batch row or
 * built from JSON-like text seeded into the "container_al" preference, and the video player with
 * its list. box, video, meeting and at write that text with unquoted keys and single-quoted
 * values. Times are computed from the current clock so each row lands on the intended side of a
 * state boundary. Views are found by the text they show, and waitFor(() -> true) is used as one
 * flush of main-thread work. Some tests call the adapter's onBindViewHolder directly to check that
 * a recycled holder follows its new item.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import in.galtario.preparation.PaymentActivity.CheckoutPaymentActivity;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;
import in.galtario.preparation.YoutubeApp.ContainerViewActivity;
import in.galtario.preparation.YoutubeApp.CourseViewActivity;
import in.galtario.preparation.YoutubeApp.ResourceContainerCustomAdapter;

/** Course modules, nested containers, resources, online classes and videos. */
@Config(qualifiers = "w360dp-h3000dp")
public class CourseJobsTest extends AppTestBase {

    /** Clicks the batch row on home (its parent click) and opens the modules screen it starts. */
    static ContainerViewActivity modules(Activity home, String batch) {
        tap(home, batch);
        return next(home, ContainerViewActivity.class);
    }

    /** The list row (a child of a RecyclerView) under root that shows the text. */
    static View row(View root, String text) {
        // Same as the checkout test's row lookup, but searching only under root, so it can be
        // limited to one lesson's nested list or to the player's list.
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(root, text, false)) != null);
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the nearest clickable view holding the text (rows take the click, not their labels). */
    static void tap(Activity a, String text) {
        // Labels are not clickable, so after finding the label inside its row, the loop climbs to
        // the nearest clickable ancestor and clicks that.
        View v = findText(row(root(a), text), text, false);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The flush lets the click's effects settle, such as a new level being shown or an
        // activity being started.
        waitFor(() -> true);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean visible(View row, int id) {
        return row.findViewById(id).isShown();
    }

    static boolean shows(Activity a, String text) {
        // Pending updates are flushed before the search, so the answer reflects the latest
        // binding.
        waitFor(() -> true);
        return findText(root(a), text, false) != null;
    }

    static void up(Activity a) {
        ViewGroup bar = a.findViewById(R.id.container_view_toolbar_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ImageButton child of the toolbar is clicked; the up arrow is expected to be
            // among them.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> true);
    }

    static Intent started(Activity a) {
        // Each call removes the intent it returns, so a later call sees the next intent or null.
        // assertNull on it shows that nothing started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A module list as the home row hands it over ("container_al"), then the screen showing it. */
    ContainerViewActivity show(String... rows) {
        // commit writes synchronously, so the activity built on the next line reads the seeded
        // list.
        prefs().edit().putString("container_al", "[" + String.join(",", rows) + "]").commit();
        ContainerViewActivity c = Robolectric.buildActivity(ContainerViewActivity.class).setup().get();
        waitFor(() -> true);
        return c;
    }

    static String box(String name, int skip, String flags, String... children) {
        // For example, box("A", 1, "f:true,") gives
        // {containerName:'A',containersToSkip:1,f:true,containerViewModelArrayList:[]}. Flags go
        // in before the list key, so they must end with a comma.
        return "{containerName:'" + name + "',containersToSkip:" + skip + "," + flags + "containerViewModelArrayList:[" + String.join(",", children) + "]}";
    }

    /** "keyDate" and "keyTime" fields for the instant, the time with or without seconds. */
    static String at(String key, long t, boolean seconds) {
        // Dates use yyyy-MM-dd, and times use HH:mm:ss or HH:mm, in the default time zone. Videos
        // are written to the second and meetings to the minute.
        return key + "Date:'" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)) + "'," + key + "Time:'"
                + new SimpleDateFormat(seconds ? "HH:mm:ss" : "HH:mm").format(new Date(t)) + "'";
    }

    static String video(String title, String type, String duration, long start, long end) {
        // duration is inserted as it is, so callers pass a quoted value such as "'1:00'" or null,
        // which becomes a literal null.
        return "{containersToSkip:0,resourceVideoModel:{videoTitle:'" + title + "',videoShortUrl:'id-" + title + "',videoType:'" + type
                + "',videoDuration:" + duration + "," + at("videoStart", start, true) + "," + at("videoEnd", end, true) + "}}";
    }

    static String meeting(String title, long start, long end, long lead) {
        // lead becomes onlineMeetingLowerMillis: how long before the start the join button may be
        // used.
        return "{containersToSkip:0,onlineMeetingViewModel:{onlineMeetingResourceTitle:'" + title + "',onlineMeetingButtonText:'Join',"
                + "onlineMeetingResourceLink:'https://meet.example/" + title + "',onlineMeetingLowerMillis:" + lead + ","
                + at("onlineMeetingStart", start, false) + "," + at("onlineMeetingEnd", end, false) + "}}";
    }

    static String shown(long t) {
        // Produces the same pattern the rows use to show times, so labels can be compared exactly.
        return new SimpleDateFormat("MMM dd, hh:mm a").format(new Date(t));
    }

    @Test
    public void modulesSkipTheCourseLevelAndOpenNestedContainers() {
        ContainerViewActivity c = modules(signIn(PHONE_A, PASSWORD_A), "Prelims Morning Batch");
        assertEquals("UPSC Prelims Morning Batch", c.getSupportActionBar().getTitle());
        // containers_to_skip 1 lifts the subjects out of the course container.
        assertTrue(shows(c, "Modern History"));
        assertTrue(!shows(c, "UPSC Prelims Course"));
        assertEquals("LIVE NOW", text(row(root(c), "Polity"), R.id.container_video_stream_box));
        // No free-trial notice is shown on this batch for this account.
        assertTrue(!visible(root(c), R.id.freeTrialNotificationLinearLayout));

        tap(c, "Polity");
        assertEquals("Polity", c.getSupportActionBar().getTitle());
        assertTrue(shows(c, "Making of the Constitution"));
        assertTrue(!shows(c, "Modern History"));
        // Each up press goes back one level and restores that level's title; at the top level, up
        // finishes the screen.
        up(c);
        assertEquals("UPSC Prelims Morning Batch", c.getSupportActionBar().getTitle());
        assertTrue(shows(c, "Modern History"));
        up(c);
        assertTrue(c.isFinishing());
    }

    @Test
    public void trialNoticeShowsDaysLeftAndOpensCheckout() {
        // Asha starts the CSAT trial and joins its batch, which free-trial learners may join.
        HashMap<String, String> p = new HashMap<>();
        // The trial and the batch join are seeded with direct requests before sign-in, so home
        // already lists the trial batch.
        p.put("numeric_user_id", "1001");
        p.put("secret_key", "key1001seeded");
        p.put("subscription_id", "102");
        p.put("applied_coupon_id", "402");
        p.put("plan_id", "1021");
        p.put("batch_id", "203");
        new RequestHandler().sendPostRequest("https://x/app/v8/free_trial_course.php", p);
        new RequestHandler().sendPostRequest("https://x/app/v8/join_batch.php", p);
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);

        ContainerViewActivity c = modules(home, "CSAT Crash Course");
        assertTrue(shows(c, "3 Days left of Free Trial"));
        c.findViewById(R.id.closeFreeTrialNotificationImageView).performClick();
        // Closing hides the notice on this screen.
        assertTrue(!shows(c, "3 Days left of Free Trial"));

        // Checkout clears trial_box_flag: the next opening hides the notice and sets the flag again.
        prefs().edit().putBoolean("trial_box_flag", false).commit();
        // The first opening after the flag is cleared hides the notice, and that opening sets the
        // flag again, so the next opening shows it.
        assertTrue(!shows(modules(home, "CSAT Crash Course"), "3 Days left of Free Trial"));
        c = modules(home, "CSAT Crash Course");
        assertTrue(shows(c, "3 Days left of Free Trial"));
        // The notice's button starts checkout and finishes the module screen.
        c.findViewById(R.id.freeTrialNotificationSubmit).performClick();
        assertEquals(CheckoutPaymentActivity.class.getName(), started(c).getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    @Test
    public void resourcesExpandAndOpenTheirFiles() {
        ContainerViewActivity c = modules(signIn(PHONE_A, PASSWORD_A), "Prelims Morning Batch");
        tap(c, "Polity");
        View lesson = row(root(c), "Making of the Constitution");
        assertTrue(!shows(c, "Read Articles 1 to 51 before the next class"));
        // The down arrow toggles the lesson's resources open and closed.
        lesson.findViewById(R.id.relative_layout_down_arrow).performClick();
        assertTrue(shows(c, "Read Articles 1 to 51 before the next class"));
        // The open link on a pdf resource starts a view intent with the pdf type and the file's
        // link.
        row(lesson, "Constitution notes (PDF)").findViewById(R.id.file_resources_open_text_view).performClick();
        Intent pdf = started(c);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf", pdf.getDataString());
        lesson.findViewById(R.id.relative_layout_down_arrow).performClick();
        assertTrue(!shows(c, "Read Articles 1 to 51 before the next class"));
    }

    @Test
    public void onlineClassRowsShowTheirStateAndJoin() {
        ContainerViewActivity c = modules(signIn(PHONE_A, PASSWORD_A), "Prelims Morning Batch");
        tap(c, "Modern History");
        View live = row(root(c), "History doubt clearing");
        assertEquals("LIVE", text(live, R.id.online_meeting_stream_box));
        // A live class labels itself with its start time.
        assertTrue(text(live, R.id.online_meeting_duration_label).startsWith("Class Started at\n"));
        live.findViewById(R.id.online_meeting_join_button).performClick();
        Intent join = started(c);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        // The join intent is browsable, so a browser can handle the class link.
        assertTrue(join.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://meet.example/history-doubts", join.getDataString());

        View later = row(root(c), "Weekly mentor call");
        assertEquals("Join Call", text(later, R.id.online_meeting_join_button));
        assertTrue(text(later, R.id.online_meeting_duration_label).startsWith("Scheduled for\n"));
        assertTrue(!visible(later, R.id.online_meeting_stream_box));
        later.findViewById(R.id.online_meeting_join_button).performClick();
        // Before the lead window opens, join shows a toast with the lead time in minutes and
        // starts nothing.
        assertEquals("You can join the Class 10 minutes before the Start Time", ShadowToast.getTextOfLatestToast());
        assertNull(started(c));
    }

    @Test
    public void videoRowOpensThePlayerAndTheListSwitchesVideos() {
        ContainerViewActivity c = modules(signIn(PHONE_A, PASSWORD_A), "Prelims Morning Batch");
        tap(c, "Polity");
        tap(c, "Making of the Constitution");
        CourseViewActivity course = next(c, CourseViewActivity.class);
        waitFor(() -> true);
        TextView title = course.findViewById(R.id.video_title_label_course_view);
        ViewGroup frame = course.findViewById(R.id.constraintLayout);
        YouTubePlayerView player = (YouTubePlayerView) frame.getChildAt(0);
        assertEquals("Making of the Constitution", title.getText().toString());
        // The id comes from the player view's videoId field.
        assertEquals("M7lc1UVf-VE", player.videoId);

        View list = course.findViewById(R.id.recycler_view);
        assertEquals("1:05:30", text(row(list, "Making of the Constitution"), R.id.video_duration_label_video));
        assertEquals("LIVE", text(row(list, "Fundamental Rights"), R.id.video_stream_box_video));
        assertEquals("Streamed Live", text(row(list, "The Preamble"), R.id.video_stream_box_video));
        assertTrue(text(row(list, "Directive Principles"), R.id.video_stream_box_video).startsWith("Scheduled for\n"));
        // The next video has the same id, so clearing the field first proves that the click sets
        // it again.
        player.videoId = null;
        row(list, "The Preamble").findViewById(R.id.video_relative_layout_video).performClick();
        assertEquals("The Preamble", title.getText().toString());
        assertEquals("M7lc1UVf-VE", player.videoId);
    }

    @Test
    public void containersSkipTheirLevelsAndShowTheirFlags() {
        String v1 = video("V1", "recorded", "'1:00'", 0, 0), v2 = video("V2", "recorded", "'2:00'", 0, 0);
        // Three top-level containers skip 0, 1 and 2 levels. Their flags decide the stream label
        // shown on each row.
        ContainerViewActivity c = show(box("Zero", 0, "liveVideoPreStartFlag:true,liveVideoBetweenStartEndFlag:true,", box("X", 0, "", v1)),
                box("One", 1, "liveVideoBetweenStartEndFlag:true,", box("X", 0, "", v1), v2, box("Lone", 0, "")),
                box("Two", 2, "liveVideoPostEndFlag:true,", box("Y", 0, "", box("X", 0, "", v1))));
        View root = root(c);
        // Zero has both the pre-start and the between flag and shows Scheduled, so the pre-start
        // flag takes precedence.
        assertEquals("Scheduled", text(row(root, "Zero"), R.id.container_video_stream_box));
        assertEquals("LIVE NOW", text(row(root, "One"), R.id.container_video_stream_box));
        assertEquals("Streamed Live", text(row(root, "Two"), R.id.container_video_stream_box));

        tap(c, "Zero");
        // Skipping 0 levels opens to X without lifting its video.
        assertTrue(shows(c, "X") && !shows(c, "V1"));
        // A container with no flags shows no stream box.
        assertTrue(!visible(row(root, "X"), R.id.container_video_stream_box));
        c.onBackPressed();
        // One level: X gives way to its video; the video row and the empty container Lone stay.
        tap(c, "One");
        assertTrue(shows(c, "V1") && shows(c, "V2") && shows(c, "Lone") && !shows(c, "X"));
        c.onBackPressed();
        tap(c, "Two");
        // Skipping 2 levels passes through Y and X to reach V1.
        assertTrue(shows(c, "V1") && !shows(c, "X") && !shows(c, "Y"));
    }

    @Test
    public void nestedModulesSurviveRecreation() {
        // A top level Zero that holds X, which holds V1, so opening Zero puts a second level on
        // the stack.
        prefs().edit().putString("container_al", "[" + box("Zero", 0, "", box("X", 0, "", video("V1", "recorded", "'1:00'", 0, 0))) + "]").commit();
        ActivityController<ContainerViewActivity> screen = Robolectric.buildActivity(ContainerViewActivity.class).setup();
        tap(screen.get(), "Zero");
        // The screen is rebuilt while the inner level is open.
        screen.recreate();
        assertTrue(shows(screen.get(), "Zero"));
        // Back brings the restored outer level, which has no title callback.
        screen.get().onBackPressed();
        assertTrue(shows(screen.get(), "Zero"));
    }

    @Test
    public void meetingStatesAtTheirBoundaries() {
        // minute is now rounded down to the whole minute, and start is two minutes after that, so
        // gap is between 60000 and 120000 ms. For example, if now is 30.5 s past the minute, gap
        // is 89500.
        long now = System.currentTimeMillis(), minute = now / 60000 * 60000, start = minute + 120000, gap = start - now;
        // The lead time ends 20 s on either side of now; the live class started this minute and
        // the ended one ended this minute.
        ContainerViewActivity c = show(meeting("Near", start, start + 3600000, gap + 20000), meeting("Far", start, start + 3600000, gap - 20000),
                meeting("Live", minute, minute + 3600000, 600000), meeting("Over", minute - 3600000, minute, 600000));
        View root = root(c);
        for (String name : new String[] {"Near", "Far"}) {
            // Both upcoming classes show the same scheduled label and no stream box.
            assertEquals("Scheduled for\n" + shown(start), text(row(root, name), R.id.online_meeting_duration_label));
            assertTrue(!visible(row(root, name), R.id.online_meeting_stream_box));
        }
        row(root, "Near").findViewById(R.id.online_meeting_join_button).performClick();
        // Near's lead is 20 s longer than the time left, so its window is already open and the
        // link starts.
        assertEquals("https://meet.example/Near", started(c).getDataString());
        row(root, "Far").findViewById(R.id.online_meeting_join_button).performClick();
        // Far's lead falls 20 s short, so nothing starts.
        assertNull(started(c));
        // The minutes in the toast are integer-divided: with gap 89500, (89500 - 20000) / 60000 =
        // 1.
        assertEquals("You can join the Class " + (gap - 20000) / 60000 + " minutes before the Start Time", ShadowToast.getTextOfLatestToast());

        View live = row(root, "Live"), over = row(root, "Over");
        assertEquals("LIVE", text(live, R.id.online_meeting_stream_box));
        assertTrue(visible(live, R.id.online_meeting_stream_box));
        // Both the label and the time are minute-precise, so the shown time matches minute
        // exactly.
        assertEquals("Class Started at\n" + shown(minute), text(live, R.id.online_meeting_duration_label));
        assertEquals("Class ended at\n" + shown(minute), text(over, R.id.online_meeting_duration_label));
        assertEquals("Class Ended", text(over, R.id.online_meeting_join_button));
        assertTrue(!visible(over, R.id.online_meeting_stream_box));

        // A recycled row follows its new class: the live row bound as the ended class opens nothing
        // and turns grey; bound back as the live class, it is blue and joins its own link.
        RecyclerView list = (RecyclerView) live.getParent();
        ResourceContainerCustomAdapter adapter = (ResourceContainerCustomAdapter) list.getAdapter();
        ResourceContainerCustomAdapter.MyViewHolder holder = (ResourceContainerCustomAdapter.MyViewHolder) list.getChildViewHolder(live);
        View join = live.findViewById(R.id.online_meeting_join_button);
        // The live row's holder is bound to the ended class's position.
        adapter.onBindViewHolder(holder, list.getChildAdapterPosition(over));
        join.performClick();
        assertNull(started(c));
        // The resource id the drawable was created from shows that the button was switched to the
        // grey background.
        assertEquals(R.drawable.button_background_grey, shadowOf(join.getBackground()).getCreatedFromResId());
        adapter.onBindViewHolder(holder, list.getChildAdapterPosition(live));
        assertEquals(R.drawable.button_background_blue, shadowOf(join.getBackground()).getCreatedFromResId());
        join.performClick();
        assertEquals("https://meet.example/Live", started(c).getDataString());
    }

    @Test
    public void reboundMeetingRowDropsTheOldClassTimer() {
        long now = System.currentTimeMillis(), minute = now / 60000 * 60000, start = minute + 120000;
        // Soon's join button is due to turn on five seconds from now.
        ContainerViewActivity c = show(meeting("Soon", start, start + 3600000, start - now - 5000), meeting("Over", minute - 3600000, minute, 600000));
        View soon = row(root(c), "Soon"), join = soon.findViewById(R.id.online_meeting_join_button);
        RecyclerView list = (RecyclerView) soon.getParent();
        ((ResourceContainerCustomAdapter) list.getAdapter()).onBindViewHolder((ResourceContainerCustomAdapter.MyViewHolder) list.getChildViewHolder(soon), 1);
        // The wait runs past six seconds, so a timer due at five seconds would have fired.
        waitFor(() -> System.currentTimeMillis() > now + 6000);
        join.performClick();
        assertNull(started(c));
        // The button stays grey and starts nothing, so the old class's timer did not switch it
        // back on.
        assertEquals(R.drawable.button_background_grey, shadowOf(join.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoStatesAtTheirBoundariesInBothLists() {
        // second is now rounded down to the whole second, so Now has started by the time its row
        // is read, even with seconds in the stored time.
        long now = System.currentTimeMillis(), second = now / 1000 * 1000;
        // Scheduled a minute ahead, live since this second, ended a second ago; a recorded video.
        String rows = String.join(",", video("Soon", "live", null, now + 60000, now + 120000), video("Now", "live", null, second, now + 60000),
                video("Past", "live", null, second - 60000, second - 1000), video("Kept", "recorded", "'12:07'", 0, 0));
        ContainerViewActivity c = show(rows);
        // video_al is the player's list, and video_view_model is the video being played.
        prefs().edit().putString("video_al", "[" + rows + "]").putString("video_view_model", video("Now", "live", null, second, now + 60000)).commit();
        CourseViewActivity course = Robolectric.buildActivity(CourseViewActivity.class).setup().get();
        waitFor(() -> true);
        // The module list and the player's list use different view ids, so index 0 is the module
        // list and index 1 the player's list.
        int[][] ids = {{R.id.video_stream_box, R.id.video_duration_label}, {R.id.video_stream_box_video, R.id.video_duration_label_video}};
        View[] lists = {root(c), course.findViewById(R.id.recycler_view)};
        for (int i = 0; i < 2; i++) {
            assertEquals("Scheduled for\n" + shown(now + 60000), text(row(lists[i], "Soon"), ids[i][0]));
            assertEquals("LIVE", text(row(lists[i], "Now"), ids[i][0]));
            assertEquals("Streamed Live", text(row(lists[i], "Past"), ids[i][0]));
            // A past live video has a null duration, so its duration label is hidden.
            assertTrue(!visible(row(lists[i], "Past"), ids[i][1]));
            assertEquals("12:07", text(row(lists[i], "Kept"), ids[i][1]));
            assertTrue(!visible(row(lists[i], "Kept"), ids[i][0]));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void earlyResourcesStayClosedAndRecycledRowsShowInBothLists() {
        long now = System.currentTimeMillis();
        // The container starts an hour from now and ends an hour after that. substring(1) drops
        // the video's opening brace, so the video's fields join this same object.
        String early = "{" + at("containerStart", now + 3600000, false) + "," + at("containerEnd", now + 7200000, false) + ",resourcesViewModelArrayList:[],"
                + video("Early", "recorded", "'1:00'", 0, 0).substring(1);
        // The middle row has nothing to show, so its holder starts hidden at position 1.
        String rows = String.join(",", early, "{containersToSkip:0}", video("Kept", "recorded", "'12:07'", 0, 0));
        ContainerViewActivity c = show(rows);
        prefs().edit().putString("video_al", "[" + rows + "]").putString("video_view_model", video("Kept", "recorded", "'12:07'", 0, 0)).commit();
        CourseViewActivity course = Robolectric.buildActivity(CourseViewActivity.class).setup().get();
        waitFor(() -> true);
        View[] lists = {root(c), course.findViewById(R.id.recycler_view)};
        int[] arrows = {R.id.relative_layout_down_arrow, R.id.relative_layout_down_arrow_video};
        for (int i = 0; i < 2; i++) {
            // Resources open only from the container's start.
            assertTrue(!visible(row(lists[i], "Early"), arrows[i]));
            // The empty row's holder, bound to a video, shows it at full width.
            RecyclerView list = (RecyclerView) row(lists[i], "Kept").getParent();
            RecyclerView.ViewHolder empty = list.findViewHolderForAdapterPosition(1);
            // A row with nothing to show is bound as gone.
            assertEquals(View.GONE, empty.itemView.getVisibility());
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(empty, 2);
            assertEquals(View.VISIBLE, empty.itemView.getVisibility());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, empty.itemView.getLayoutParams().width);
        }
    }

    @Test
    public void resourceTypesDispatchToViewers() {
        // Resource type 0 is a file, with its format deciding the viewer, and type 1 is a message
        // shown as text.
        String files = "resourcesViewModelArrayList:[{type:0,fileResourceViewModel:{fileName:'Notes',fileFormatType:'pdf',fileLink:'https://f.example/n.pdf'}},"
                + "{type:0,fileResourceViewModel:{fileName:'Site',fileFormatType:'url',fileLink:'https://f.example/site'}},"
                + "{type:0,fileResourceViewModel:{fileName:'Sheet',fileFormatType:'xls',fileLink:'https://f.example/s.xls'}},"
                + "{type:1,messageResourceViewModel:{messageTitle:'Read chapter 2'}}]";
        // The resources string is passed as a flag, so it gets the trailing comma that box needs.
        ContainerViewActivity c = show(box("Files", 0, files + ","));
        View list = root(c);
        row(list, "Files").findViewById(R.id.relative_layout_down_arrow).performClick();
        assertTrue(shows(c, "Read chapter 2"));

        // With nothing installed to handle them, pdf and url links only toast.
        shadowOf(c.getApplication()).checkActivities(true);
        for (String name : new String[] {"Notes", "Site"}) {
            // The toast is reset before each click, so each pass checks only its own toast.
            ShadowToast.reset();
            row(list, name).findViewById(R.id.file_resources_open_text_view).performClick();
            assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());
        }
        // A browser that takes browsable https links.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Registering a handler for browsable view intents of this link lets the url resource
        // start.
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://f.example/site"))
                .addCategory(Intent.CATEGORY_BROWSABLE), browser);
        row(list, "Site").findViewById(R.id.file_resources_open_text_view).performClick();
        Intent site = started(c);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://f.example/site", site.getDataString());
        // Any other format does nothing.
        ShadowToast.reset();
        row(list, "Sheet").findViewById(R.id.file_resources_open_text_view).performClick();
        // An xls resource starts nothing and shows no toast.
        assertNull(started(c));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
