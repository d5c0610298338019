/*
 * Home screen: sets its layout and, when the settings button is tapped, starts SettingsActivity
 * expecting a result.
 */
package free.vpn.unblock.usglobalVpn.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import free.vpn.unblock.usglobalVpn.R;
import free.vpn.unblock.usglobalVpn.ui.itemFragment.SettingsActivity;

/** Home screen, opened by Launcher. Its one control opens the settings. */
public class VPNHome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpnhome);
        // SettingsFragment answers with setResult.
        findViewById(R.id.btnSettings).setOnClickListener(view ->
                startActivityForResult(new Intent(this, SettingsActivity.class), 1));
    }
}
