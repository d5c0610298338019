/*
 * Activity whose only job is to place SettingsFragment over the whole content area.
 */
package free.vpn.unblock.usglobalVpn.ui.itemFragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Hosts SettingsFragment. */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, such as a rotation, the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
