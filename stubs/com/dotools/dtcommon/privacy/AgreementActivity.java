// Stand-in for com.dotools.dtcommon.privacy.AgreementActivity, the vendor's user-agreement page,
// which no public registry serves. This stand-in is a plain page built in code: a title and a text.
// It ships no legal text of its own.
package com.dotools.dtcommon.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the user agreement.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(pageTitle());
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView text = new TextView(this);
        text.setText(pageText());
        text.setTextSize(15);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, pad, 0, 0);
        root.addView(text);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    /** The page's title; the other privacy pages show theirs on the same plain page. */
    protected String pageTitle() {
        return "用户协议";
    }

    protected String pageText() {
        return "本版本未附带用户协议正文。正文由应用发布方提供。";
    }
}
