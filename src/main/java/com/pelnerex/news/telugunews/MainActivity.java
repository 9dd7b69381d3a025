/*
 * Hosts the list screen by inflating main_activity and putting one News fragment into main_frame.
 * The recreate test relies on that container holding exactly one child.
 */
package com.pelnerex.news.telugunews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the News fragment, which reads the item list from this activity's intent.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // After a configuration change the fragment manager brings the earlier News back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, new News()).commit();
        }
    }

}
