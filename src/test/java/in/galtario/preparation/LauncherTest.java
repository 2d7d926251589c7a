/*
 * Checks that launching the app opens the sign-in screen: the first activity is a LoginActivity
 * with phone and password inputs and a visible "Login" text.
 */
package in.galtario.preparation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import in.galtario.preparation.LoginActivity.LoginActivity;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        assertNotNull(login.findViewById(R.id.ed_login_phone));
        assertNotNull(login.findViewById(R.id.ed_login_password));
        assertNotNull(findText(login.getWindow().getDecorView(), "Login", true));
    }
}
