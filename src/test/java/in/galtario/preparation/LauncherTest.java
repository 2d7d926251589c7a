package in.galtario.preparation;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.galtario.preparation.LoginActivity.LoginActivity;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.ed_login_phone));
        assertNotNull(login.findViewById(R.id.ed_login_password));
        assertNotNull(findText(login.getWindow().getDecorView(), "Login", true));
    }

    @Test
    public void signInOpensHome() {
        signIn(PHONE_A, PASSWORD_A);
    }
}
