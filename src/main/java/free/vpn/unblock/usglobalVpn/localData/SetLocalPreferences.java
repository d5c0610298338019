/*
 * Wraps the private preference file usglobalVpn in typed getters and setters, one key each, for a
 * base URL, a git value and flags for Firebase, git, fast mode and protocol. Each setter writes
 * with apply, which updates the in-memory map at once and saves to disk in the background, so a
 * getter called right after already sees the new value. Android returns the same SharedPreferences
 * object for one name within a process, so every instance of this class, and the tests that open
 * usglobalVpn by name, see the same values.
 */
package free.vpn.unblock.usglobalVpn.localData;

import android.content.Context;
import android.content.SharedPreferences;

import free.vpn.unblock.usglobalVpn.utils.ApplicationConstant;

/**
 * The app's saved settings. Flags default to false; the base URL defaults to
 * ApplicationConstant.BASE_URL until one is saved.
 */
public class SetLocalPreferences {
    private final SharedPreferences preferences;

    public SetLocalPreferences(Context context) {
        preferences = context.getSharedPreferences("usglobalVpn", Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return preferences.getString("baseUrl", ApplicationConstant.BASE_URL);
    }

    public void setBaseUrl(String baseUrl) {
        preferences.edit().putString("baseUrl", baseUrl).apply();
    }

    public boolean getFirbaseEnable() {
        return preferences.getBoolean("firebaseEnable", false);
    }

    public void setFirebase(boolean enable) {
        preferences.edit().putBoolean("firebaseEnable", enable).apply();
    }

    public boolean getGitEnable() {
        return preferences.getBoolean("gitEnable", false);
    }

    public void setGitEnable(boolean enable) {
        preferences.edit().putBoolean("gitEnable", enable).apply();
    }

    /**
     * No getter reads gitBaseUrl back; the tests read the key by name.
     */
    public void setGitBaseUrl(String gitBaseUrl) {
        preferences.edit().putString("gitBaseUrl", gitBaseUrl).apply();
    }

    public boolean getFastSwitch() {
        return preferences.getBoolean("fastSwitch", false);
    }

    public void setFastSwitch(boolean fast) {
        preferences.edit().putBoolean("fastSwitch", fast).apply();
    }

    /** false for OpenVPN, true for IPsec. */
    public void setUserSettings(boolean ipsec) {
        preferences.edit().putBoolean("userSettings", ipsec).apply();
    }
}
