/*
 * Checks Launcher's start: offline it only toasts; online it loads both ads, fills the progress
 * bar to 100 and, after a further delay, opens VPNHome; back before that delay opens nothing; a
 * Firebase name and a git code are each saved once and not fetched again; a location list replaces
 * the shared one only when not empty. Each request is answered from responses by exact path,
 * otherwise 404, and logged in requested.
 */
package free.vpn.unblock.usglobalVpn.ui.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import free.vpn.unblock.usglobalVpn.R;
import free.vpn.unblock.usglobalVpn.localData.SetLocalPreferences;
import free.vpn.unblock.usglobalVpn.ui.home.VPNHome;
import free.vpn.unblock.usglobalVpn.ui.location.LocationMain;
import free.vpn.unblock.usglobalVpn.utils.ApplicationConstant;

/** The three servers are one MockWebServer at the app's address, 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> responses = new HashMap<>();
    /**
     * Synchronized because MockWebServer's threads add paths while the test thread reads and
     * clears the list.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private final Context context = RuntimeEnvironment.getApplication();
    private final SetLocalPreferences preferences = new SetLocalPreferences(context);

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                MockResponse response = responses.get(request.getPath());
                // Every path without a prepared answer gets 404, which the app must survive.
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // A fixed port, since the app's default URLs and the Firebase stub's database URL point at
        // it.
        server.start(8089);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts Launcher as a new process would, then lets the answers arrive. */
    private Launcher launch() throws Exception {
        Field firebase = FirebaseDatabase.class.getDeclaredField("instance");
        firebase.setAccessible(true);
        // FirebaseDatabase keeps its instance in a private static field; clearing it makes
        // getInstance build a new, online one, so a goOffline from an earlier start cannot silence
        // this start's listener.
        firebase.set(null, null);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // About one second of real time in 50 ms steps: the sleep lets OkHttp threads receive
        // replies and post them, and idle runs what is due now; delayed tasks still wait for a
        // clock advance.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return launcher;
    }

    @Test
    public void offlineStartOnlyShowsToast() throws Exception {
        // With no active network, isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Launcher launcher = launch();
        // Eleven simulated seconds outlast the 10-second delay the online test waits for, so a
        // late start would show here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void onlineStartFillsProgressThenOpensHome() throws Exception {
        Launcher launcher = launch();
        assertTrue(((AdView) launcher.findViewById(R.id.adView)).isLoading());
        assertTrue(((AdView) launcher.findViewById(R.id.adViewBottom)).isLoading());
        ProgressBar progressBar = launcher.findViewById(R.id.progressBar);
        for (int i = 0; progressBar.getProgress() < 100 && i < 150; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(100, progressBar.getProgress());
        // Reaching 100 does not finish Launcher; only the 10-second clock advance below releases
        // the start of VPNHome.
        assertFalse(launcher.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(VPNHome.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backBeforeTheDelayOpensNoHome() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        controller.get().onBackPressed();
        // Back and destroy come before any clock advance, so a start still pending would fire
        // during the 11 seconds below; none may.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void firebaseNameBecomesBaseUrlOnce() throws Exception {
        // Two unusable values: the JSON literal null, which Gson decodes to a null String, and a
        // string of spaces; both must keep the default base URL and leave the flag false.
        for (String absentOrBlank : new String[] {"null", "\"  \""}) {
            responses.put("/name.json", new MockResponse().setBody(absentOrBlank));
            launch();
            assertEquals(ApplicationConstant.BASE_URL, preferences.getBaseUrl());
            assertFalse(preferences.getFirbaseEnable());
        }
        responses.put("/name.json", new MockResponse().setBody("\"http://127.0.0.1:8089/api/\""));
        launch();
        assertEquals("http://127.0.0.1:8089/api/", preferences.getBaseUrl());
        assertTrue(preferences.getFirbaseEnable());
        // Cleared so the next launch shows whether /name.json is read again; with the flag set it
        // must not be.
        requested.clear();
        launch();
        assertFalse(requested.contains("/name.json"));
    }

    @Test
    public void gitCodeIsSavedOnce() throws Exception {
        // Three unusable answers: JSON without code, a 500 status that has a code, and an empty
        // 200 body; none may set the flag or create gitBaseUrl.
        MockResponse[] unusable = {new MockResponse().setBody("{\"other\": 1}"),
                new MockResponse().setResponseCode(500).setBody("{\"code\": \"x\"}"), new MockResponse()};
        for (MockResponse response : unusable) {
            responses.put("/git/main.json", response);
            launch();
            assertFalse(preferences.getGitEnable());
            assertFalse(context.getSharedPreferences("usglobalVpn", 0).contains("gitBaseUrl"));
        }
        responses.put("/git/main.json", new MockResponse().setBody("{\"code\": \"abc\"}"));
        launch();
        assertEquals("abc", context.getSharedPreferences("usglobalVpn", 0).getString("gitBaseUrl", null));
        assertTrue(preferences.getGitEnable());
        requested.clear();
        launch();
        assertFalse(requested.contains("/git/main.json"));
    }

    @Test
    public void locationsFromSavedBaseUrlReplaceOnlyWhenNotEmpty() throws Exception {
        List<LocationMain.Location> previous = new ArrayList<>();
        // Installs a known list so assertSame can later prove that an empty answer kept this exact
        // object.
        ApplicationConstant.locationSets = previous;
        // Locations are fetched below the saved base URL, so each launch asks for
        // /api/location/USA.json.
        preferences.setBaseUrl("http://127.0.0.1:8089/api/");
        launch(); // 404
        responses.put("/api/location/USA.json", new MockResponse().setBody("{\"data\": []}"));
        launch();
        assertSame(previous, ApplicationConstant.locationSets);
        responses.put("/api/location/USA.json", new MockResponse().setBody("{\"data\": [{\"name\": \"Dallas\", \"server\": \"vpn.example\"}]}"));
        launch();
        // A non-empty answer replaces the list; its first entry carries the JSON's name and
        // server.
        assertEquals("Dallas", ApplicationConstant.locationSets.get(0).name);
        assertEquals("vpn.example", ApplicationConstant.locationSets.get(0).server);
    }
}
