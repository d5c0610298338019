/*
 * Shows a splash screen that loads banner ads, refreshes remote configuration and then hands over
 * to VPNHome. When the device is online, onCreate starts three asynchronous jobs. firbaseCall and
 * gitUpdate each fetch a value and store it in SetLocalPreferences, and getApiLocation requests
 * the location list into ApplicationConstant.locationSets. Meanwhile a worker thread fills the
 * progress bar over about ten seconds, and goToVpnHome schedules the switch to VPNHome after the
 * same delay on the shared handler, which onDestroy clears. When offline, only a toast is shown
 * and the activity stays open.
 */
package free.vpn.unblock.usglobalVpn.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import free.vpn.unblock.usglobalVpn.R;
import free.vpn.unblock.usglobalVpn.localData.SetLocalPreferences;
import free.vpn.unblock.usglobalVpn.retrofit.APIService;
import free.vpn.unblock.usglobalVpn.retrofit.retrofitCommon;
import free.vpn.unblock.usglobalVpn.ui.home.VPNHome;
import free.vpn.unblock.usglobalVpn.ui.location.LocationMain;
import free.vpn.unblock.usglobalVpn.utils.ApplicationConstant;
import free.vpn.unblock.usglobalVpn.utils.VpnCommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Launcher extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Written by the worker thread and read by the runnables it posts to the main thread.
     */
    private int progressStatus = 0;
    /**
     * Created on the main thread along with the activity, so runnables posted from the worker
     * thread run on the UI thread, where the progress bar may be touched.
     */
    private Handler handler = new Handler();
    private AdView mAdView;
    private AdView adViewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }
        // The Mobile Ads SDK is initialized before the first loadAd call below.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        adViewBottom = findViewById(R.id.adViewBottom);
        AdRequest adRequestbottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestbottom);

        progressBar = findViewById(R.id.progressBar);

        // Firebase is initialized before firbaseCall asks for the database instance.
        FirebaseApp.initializeApp(this);
        if (VpnCommonUtils.isConnectingToInternet(Launcher.this)) {
            firbaseCall();
            gitUpdate();
            goToVpnHome();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 100 steps of 1, each followed by a 100 ms sleep, take about 10 s. That
                    // matches the delay in goToVpnHome, so the bar is near full when VPNHome
                    // opens.
                    while (progressStatus < 100) {
                        progressStatus += 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                            }
                        });
                        // An interrupt is only logged, and the loop keeps counting to 100.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        //  check connection
        else {
            Toast.makeText(Launcher.this, "please connect to internet", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Nothing waits for the location request, so locationSets may still hold its earlier value
     * when VPNHome starts.
     */
    private void goToVpnHome() {
        getApiLocation(Launcher.this);
        // VPNHome opens after 10 s whether or not the location request has returned, unless
        // Launcher is destroyed first (onDestroy clears handler).
        handler.postDelayed(() -> {
            startActivity(new Intent(this, VPNHome.class));
            Launcher.this.finish();
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, which cancels the delayed VPNHome start and
        // any queued progress updates.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the stored base URL when called, so a URL that Firebase delivers during this launch
     * only affects later requests. Only a non-empty "USA" list replaces
     * ApplicationConstant.locationSets. A failed call, a null body or empty data leaves the
     * earlier value in place.
     */
    private void getApiLocation(Context context) {
        if (VpnCommonUtils.isConnectingToInternet(context)) {
            SetLocalPreferences setLocalPreferences = new SetLocalPreferences(context);
            String url = setLocalPreferences.getBaseUrl();
            APIService apiService = retrofitCommon.getAPIService(url);
            Call<LocationMain> callBack = apiService.getLocation("USA");
            callBack.enqueue(new Callback<LocationMain>() {
                @Override
                public void onResponse(Call<LocationMain> call, Response<LocationMain> response) {
                    if (response.isSuccessful() && response != null
                            && response.body() != null) {
                        try {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                ApplicationConstant.locationSets = response.body().getData();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationMain> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(context, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only while getFirbaseEnable() reports false. A non-blank String under the "name" node
     * becomes the stored base URL, and setFirebase(true) is recorded.
     */
    private void firbaseCall() {

        if (new SetLocalPreferences(Launcher.this).getFirbaseEnable() == false) {
            try {
                FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference mPostReference = mFirebaseDatabase.getReference("name");

                mPostReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        try {
                            String baseCallGetApi = snapshot.getValue(String.class);
                            if (baseCallGetApi != null && !baseCallGetApi.trim().isEmpty()) {
                                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(Launcher.this);
                                setLocalPreferences.setBaseUrl(baseCallGetApi);
                                setLocalPreferences.setFirebase(true);
                            }
                        } catch (Exception e) {
                        }
                        // Runs after every delivery, including a null, blank or failing value, so
                        // the database disconnects after the first snapshot and later server
                        // changes do not reach this listener.
                        FirebaseDatabase.getInstance().goOffline();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs only while getGitEnable() reports false. It uses its own OkHttp client with body
     * logging and a Retrofit instance rooted at BASIC_CALL_GIT, not the stored base URL.
     */
    private void gitUpdate() {
        if (new SetLocalPreferences(Launcher.this).getGitEnable() == false) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApplicationConstant.BASIC_CALL_GIT)
                        .client(client)
                        .build();

                APIService api = retrofit.create(APIService.class);

                Call<ResponseBody> callBack = api.getMainBase(ApplicationConstant.BASIC_CALL);
                callBack.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        String stringJson = "";
                        try {
                            // A null body makes this throw. The exception is caught, and the empty
                            // string then skips parsing.
                            stringJson = new String(response.body().bytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!stringJson.trim().isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(stringJson);
                                // getString throws JSONException when "code" is absent, so neither
                                // setter below runs and the next launch tries again.
                                String code = jsonObject.getString("code");
                                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(Launcher.this);
                                setLocalPreferences.setGitBaseUrl(code);
                                setLocalPreferences.setGitEnable(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, @NonNull Throwable t) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
