/*
 * Hosts SoothFragment alone in a FrameLayout under the tag SOOTH. It keeps the last tag and title
 * passed to the two listener callbacks in package-visible fields, so tests can read what the
 * fragment reported.
 */
package com.velbevo.cognicare.sooth;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.fragments.SoothFragment;

/** Test-only stand-in for BaseActivity's Soothe tab: hosts SoothFragment and records its callbacks. */
public class SoothTabHostActivity extends AppCompatActivity implements SoothFragment.OnSoothInteractionListener {

    String tag, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view built after it.
        setTheme(R.style.MyTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SoothFragment(), "SOOTH").commit();
    }

    @Override
    public void onSoothInteraction(String tag) {
        this.tag = tag;
    }

    @Override
    public void OnSoothTitleInteraction(String title) {
        this.title = title;
    }
}
