/*
 * Robolectric tests of goal choice: a user with no goals picks one on the selection screen, and a
 * seeded user adds and removes goals on the Manage Goals screen while the home spinner and stored
 * preferences follow. Nothing draws frames here, so the helpers force a layout pass on the root
 * view before they look up rows or read texts. goals() reaches the two nested lists inside the
 * Manage Goals list. toggle() and icon() both work on the ImageView inside a nested row.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.galtario.preparation.ManageGoalsActivity.ManageGoalsActivity;
import in.galtario.preparation.WelcomeActivity.GoalSelectionActivity;
import in.galtario.preparation.WelcomeActivity.GoalViewModel;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

public class GoalJobsTest extends AppTestBase {
    /**
     * Compared exactly against the latest toast whenever a removal would leave the user with no
     * goal.
     */
    static final String REFUSED = "You need to have atleast one goal. Kindly add another goal, before removing this goal";

    @Test
    public void userWithoutGoalsPicksAFirstGoal() {
        // The PHONE_B account is expected to land on goal selection after sign-in, which next()
        // checks.
        GoalSelectionActivity goals = next(signIn(PHONE_B, PASSWORD_B), GoalSelectionActivity.class);
        RecyclerView list = goals.findViewById(R.id.goal_selection_recycler_view);
        waitFor(() -> shown(list).equals("UPSC Civil Services|SSC CGL|Bank PO|"));
        click(goals, R.id.goal_selection_submit);
        // Submitting with nothing picked must only toast and stay on this screen.
        waitForToast("Please Select a Goal");
        row(list, 0).performClick();
        row(list, 2).performClick();
        click(goals, R.id.goal_selection_submit);
        NavigationDrawerActivity home = next(goals, NavigationDrawerActivity.class);
        // Rows 0 and 2 were both clicked, but only Bank PO may reach the stored feed and the
        // spinner, so the later pick is expected to replace the earlier one.
        waitFor(() -> prefs().getString("navigation_al", "").contains("Bank PO Prelims"));
        assertFalse(prefs().getString("navigation_al", "").contains("UPSC"));
        assertEquals("Bank PO", ((GoalViewModel) ((Spinner) home.findViewById(R.id.spinnerActionBar)).getSelectedItem()).getGoalTitle());
    }

    @Test
    public void manageGoalsTogglesGoalsAndHomeFollows() {
        NavigationDrawerActivity home = signIn(PHONE_A, PASSWORD_A);
        ManageGoalsActivity manage = manage(home);
        waitFor(() -> shown(goals(manage, 0)).equals("UPSC Civil Services|SSC CGL|"));
        // The choose list shows every goal, with a remove icon on goals already held and an add
        // icon on the rest.
        assertEquals("UPSC Civil Services|SSC CGL|Bank PO|", shown(goals(manage, 1)));
        assertEquals(R.drawable.ic_remove_black_24dp, icon(goals(manage, 1), 1));
        assertEquals(R.drawable.ic_add_black_24dp, icon(goals(manage, 1), 2));
        toggle(goals(manage, 1), 2);
        waitFor(() -> shown(goals(manage, 0)).equals("UPSC Civil Services|SSC CGL|Bank PO|"));
        assertEquals(R.drawable.ic_remove_black_24dp, icon(goals(manage, 1), 2));
        // Removing UPSC moves the default goal to SSC CGL, stored as id "2" at index 0 of the
        // remaining list.
        toggle(goals(manage, 0), 0);
        waitFor(() -> shown(goals(manage, 0)).equals("SSC CGL|Bank PO|"));
        assertEquals("2", prefs().getString("default_goal_id", ""));
        assertEquals(0, prefs().getInt("default_goal_index", -1));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        Spinner spinner = home.findViewById(R.id.spinnerActionBar);
        waitFor(() -> spinner.getCount() == 2 && "Bank PO".equals(((GoalViewModel) spinner.getItemAtPosition(1)).getGoalTitle()));
        assertEquals("SSC CGL", ((GoalViewModel) spinner.getSelectedItem()).getGoalTitle());
    }

    @Test
    public void theOnlyGoalCannotBeRemovedButAnotherCanBeAdded() {
        ManageGoalsActivity manage = manage(signIn(PHONE_A, PASSWORD_A));
        waitFor(() -> shown(goals(manage, 0)).equals("UPSC Civil Services|SSC CGL|"));
        toggle(goals(manage, 0), 1);
        waitFor(() -> shown(goals(manage, 0)).equals("UPSC Civil Services|"));
        toggle(goals(manage, 0), 0);
        // Removing the last goal from the my-goals list must be refused.
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // After the reset the latest toast is null until a new one shows, so the next assertion
        // proves this removal toasted too.
        ShadowToast.reset();
        toggle(goals(manage, 1), 0);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // Adding still works when only one goal is held.
        toggle(goals(manage, 1), 2);
        waitFor(() -> shown(goals(manage, 0)).equals("UPSC Civil Services|Bank PO|"));
    }

    static ManageGoalsActivity manage(NavigationDrawerActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_manage_goals, 0);
        return next(home, ManageGoalsActivity.class);
    }

    /** The nested list of my goals (0) or of goals to choose (1). */
    static RecyclerView goals(ManageGoalsActivity manage, int type) {
        // Type 0 takes outer row 0 and the my-goals id; any other value takes row 1 and the
        // choose-goals id.
        return row(manage.findViewById(R.id.manage_goals_recycler_view), type).findViewById(type == 0 ? R.id.my_goals_container_recycler_view : R.id.choose_goals_container_recycler_view);
    }

    static ImageView image(RecyclerView list, int position) {
        // Expects each item's first child to be a ViewGroup whose second child is the toggle
        // image.
        ViewGroup line = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(0);
        return (ImageView) line.getChildAt(1);
    }

    static void toggle(RecyclerView list, int position) {
        image(list, position).performClick();
    }

    static int icon(RecyclerView list, int position) {
        // The shadow's resource id lets the test tell the add and remove drawables apart.
        return shadowOf(image(list, position).getDrawable()).getCreatedFromResId();
    }

    /** Lays the window out, as a frame would, and returns the row once it is placed. */
    static View row(RecyclerView list, int position) {
        // A one-slot array lets the lambda store the holder, since it can only capture effectively
        // final locals.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            // A new layout pass is run on each retry because findViewHolderForAdapterPosition
            // returns null for rows not yet laid out.
            layout(list);
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return holder[0].itemView;
    }

    static void layout(View view) {
        View root = view.getRootView();
        // Fixed exact 1080 by 1920 specs give the window a size without a device screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts the list shows after a layout pass, each followed by "|". */
    static String shown(RecyclerView list) {
        layout(list);
        return texts(list);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Walks children depth first; a view that is neither a TextView nor a ViewGroup adds
        // nothing, so a row with one TextView "SSC CGL" gives "SSC CGL|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
