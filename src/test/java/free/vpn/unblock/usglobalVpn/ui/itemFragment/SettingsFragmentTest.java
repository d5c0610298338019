/*
 * Checks the settings screen through SettingsActivity under Robolectric: home opens it, checking
 * fast mode asks in a dialog before saving, unchecking saves at once, the protocol radios save
 * userSettings, the back row closes it, and the dialog's ad area differs between the first and
 * later showings. The helpers share the settings field, so open must run before fastSwitch,
 * checkFast or result.
 */
package free.vpn.unblock.usglobalVpn.ui.itemFragment;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import free.vpn.unblock.usglobalVpn.R;
import free.vpn.unblock.usglobalVpn.localData.SetLocalPreferences;
import free.vpn.unblock.usglobalVpn.ui.home.VPNHome;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Uses the same application as the activity, so values set here before open are what the
     * screen reads; Robolectric gives every test a fresh application.
     */
    private final SetLocalPreferences preferences = new SetLocalPreferences(RuntimeEnvironment.getApplication());
    private Activity settings;

    private Activity open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return settings;
    }

    private Switch fastSwitch() {
        return settings.findViewById(R.id.switch_fast);
    }

    /** Checks the switch and returns the dialog that it opens. */
    private Dialog checkFast() {
        fastSwitch().performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passes only once the screen has finished with RESULT_OK, then gives its result extra, such
     * as fast or normal.
     */
    private String result() {
        assertTrue(settings.isFinishing());
        assertEquals(RESULT_OK, shadowOf(settings).getResultCode());
        return shadowOf(settings).getResultIntent().getStringExtra("result");
    }

    @Test
    public void homeOpensSettings() {
        VPNHome home = Robolectric.buildActivity(VPNHome.class).setup().get();
        home.findViewById(R.id.btnSettings).performClick();
        // Robolectric records the started intent without launching anything, so the test builds
        // SettingsActivity from that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity opened = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(opened.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
    }

    @Test
    public void agreeingSavesFastMode() {
        // Saved as true before open, so the switch starts checked and opening alone must show no
        // dialog and set no result.
        preferences.setFastSwitch(true);
        open();
        assertTrue(fastSwitch().isChecked());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(settings.isFinishing());

        preferences.setFastSwitch(false);
        open();
        Dialog dialog = checkFast();
        assertEquals("Fast Mode", ((TextView) dialog.findViewById(R.id.txt_head)).getText().toString());
        // Clicking the button with id btnCancel agrees: the screen finishes with fast and the flag
        // is saved true.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals("fast", result());
        assertTrue(preferences.getFastSwitch());
    }

    @Test
    public void decliningUnchecksAndStays() {
        open();
        // btnReconnect declines: the switch goes back to unchecked.
        checkFast().findViewById(R.id.btnReconnect).performClick();
        assertFalse(fastSwitch().isChecked());
        checkFast().cancel(); // back, or a touch outside
        // Dialog.cancel posts its cancel message to the main looper, so the cancel listener runs
        // only after this idle.
        shadowOf(getMainLooper()).idle();
        assertFalse(fastSwitch().isChecked());
        assertFalse(settings.isFinishing());
        assertFalse(preferences.getFastSwitch());
    }

    @Test
    public void uncheckingEndsFastMode() {
        preferences.setFastSwitch(true);
        open();
        // Unchecking asks nothing: it finishes at once with normal and saves false.
        fastSwitch().performClick();
        assertEquals("normal", result());
        assertFalse(preferences.getFastSwitch());
    }

    @Test
    public void protocolIsSaved() {
        SharedPreferences saved = open().getSharedPreferences("usglobalVpn", 0);
        settings.findViewById(R.id.radioIpsec).performClick();
        assertTrue(saved.getBoolean("userSettings", false));
        settings.findViewById(R.id.radioOpenvpn).performClick();
        // Default true, so this passes only if false was really written.
        assertFalse(saved.getBoolean("userSettings", true));
    }

    @Test
    public void backRowCloses() {
        open().findViewById(R.id.liear_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dialogShowsPreloadedAdFirstThenItsOwn() {
        open();
        Dialog first = checkFast();
        // First showing: the container holds one preloaded ad view and the dialog's own adView is
        // hidden.
        ViewGroup preloaded = first.findViewById(R.id.linear_adView);
        assertEquals(1, preloaded.getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.adView).getVisibility());
        first.findViewById(R.id.btnReconnect).performClick();

        // Later showing: with the preloaded ad used, the container is gone and the dialog's own
        // adView is shown and loading.
        Dialog second = checkFast();
        assertEquals(View.GONE, second.findViewById(R.id.linear_adView).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.adView).getVisibility());
        assertTrue(((AdView) second.findViewById(R.id.adView)).isLoading());
    }
}
