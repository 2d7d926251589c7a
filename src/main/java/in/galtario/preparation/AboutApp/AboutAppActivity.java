/*
 * Builds the about screen: a toolbar whose up arrow closes the activity, and a text line showing
 * the versionName that the package manager reports for this app's own package.
 */
package in.galtario.preparation.AboutApp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.galtario.preparation.R;

/**
 * Shows the app name and the installed version.
 */
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        Toolbar toolbar = findViewById(R.id.about_app_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow, the title and the click handler are set only when setSupportActionBar
        // actually produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the activity, rather than starting a parent screen, returns to the
                    // screen below it in the back stack.
                    finish();
                }
            });
        }

        TextView about_app_version = findViewById(R.id.about_app_version);
        try {
            // If the lookup throws, the stack trace is printed and the text keeps the value the
            // layout gave it.
            about_app_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
