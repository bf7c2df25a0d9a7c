/*
 * Settings screen with two tabs, speed and effect, each one a fragment swapped into a single
 * container. Both fragments are built once in onCreate and reused on every tab switch. accept asks
 * each fragment to send its choice and then closes the screen, while close only finishes it.
 */
package com.samsung.multiscreen.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.samsung.multiscreen.R;

public class QueueSettings extends Activity {

    TextView tabSpeed;
    TextView tabEffect;
    QueueSpeedSettings speedFragment;
    QueueEffectSettings effectsFragment;
    TextView titleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_settings);
        // Speed is the starting tab, so its fragment is shown and its tab marked as selected.
        speedFragment = new QueueSpeedSettings();
        effectsFragment = new QueueEffectSettings();
        showFragment(speedFragment);
        tabSpeed = (TextView) findViewById(R.id.setting_tab_speed);
        tabEffect = (TextView) findViewById(R.id.setting_tab_effect);
        tabSpeed.setSelected(true);
    }

    public void showSpeedOptions(View v) {
        showFragment(speedFragment);
        tabSpeed.setSelected(true);
        tabEffect.setSelected(false);
    }

    public void showEffectOptions(View v) {
        showFragment(effectsFragment);
        tabSpeed.setSelected(false);
        tabEffect.setSelected(true);
    }

    public void accept(View v) {
        speedFragment.send();
        // If the effect tab was never opened, its fragment has no adapter and send() does nothing.
        effectsFragment.send();
        finish();
    }

    public void close(View v) {
        finish();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Uses replace, so only one settings list sits in the container at a time.
        transaction.replace(R.id.settings_fragment, fragment);
        transaction.commit();
    }

}
