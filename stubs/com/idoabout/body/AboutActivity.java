// Stand-in for com.idoabout.body.AboutActivity, the vendor's about page, which no public registry
// serves. This stand-in is a plain page built in code: the app's name and version.
package com.idoabout.body;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the app name (the application label) and its versionName.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);

        TextView name = new TextView(this);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setTextSize(22);
        name.setTextColor(Color.BLACK);
        name.setGravity(Gravity.CENTER);
        root.addView(name);

        TextView version = new TextView(this);
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        version.setText("版本 " + versionName);
        version.setTextSize(15);
        version.setTextColor(Color.DKGRAY);
        version.setGravity(Gravity.CENTER);
        root.addView(version);

        setContentView(root);
    }
}
