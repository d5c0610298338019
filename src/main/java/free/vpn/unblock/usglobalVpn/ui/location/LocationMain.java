/*
 * Gson model of the location answer; Gson fills fields by reflection, so field names must equal
 * the JSON keys.
 */
package free.vpn.unblock.usglobalVpn.ui.location;

import java.util.List;

/** The location API's answer: {"data": [{"name": ..., "server": ...}, ...]}. */
public class LocationMain {
    /**
     * Stays null when the JSON has no data key.
     */
    private List<Location> data;

    public List<Location> getData() {
        return data;
    }

    public static class Location {
        public String name;
        public String server;
    }
}
