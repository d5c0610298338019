/*
 * Fixed server settings plus one mutable, process-wide list of locations that any screen or test
 * can read or replace.
 */
package free.vpn.unblock.usglobalVpn.utils;

import java.util.ArrayList;
import java.util.List;

import free.vpn.unblock.usglobalVpn.ui.location.LocationMain;

/** Server addresses (here the stand-in server of the README) and the loaded locations. */
public class ApplicationConstant {
    /** The location API, until Firebase's "name" value replaces it. */
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    /** The host of the git file, and the file's path. */
    public static final String BASIC_CALL_GIT = "http://127.0.0.1:8089/";
    /**
     * Resolved against BASIC_CALL_GIT, giving git/main.json on that host.
     */
    public static final String BASIC_CALL = "git/main.json";

    /**
     * Non-final, so the whole list can be swapped; LauncherTest relies on an empty answer leaving
     * the same object in place.
     */
    public static List<LocationMain.Location> locationSets = new ArrayList<>();
}
