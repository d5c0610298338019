/*
 * Hosts the settings screen, where the user picks a connection protocol and turns a fast mode on
 * or off. onCreateView inflates the layout, loads a banner, preloads an ad for the confirmation
 * dialog, restores the switch from SetLocalPreferences and wires the listeners. Turning the switch
 * on opens fastModeDialog. Agreeing there returns "fast" to the hosting activity and finishes it,
 * while declining or cancelling turns the switch back off. The selectDialoge field is shared
 * between the dialog callbacks and the switch listener, so that this programmatic uncheck is told
 * apart from a user turning fast mode off, which returns "normal".
 */
package free.vpn.unblock.usglobalVpn.ui.itemFragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import free.vpn.unblock.usglobalVpn.R;
import free.vpn.unblock.usglobalVpn.localData.SetLocalPreferences;

public class SettingsFragment extends Fragment {
    SetLocalPreferences setLocalPreferences;
    Switch simpleSwitch;
    /**
     * Set to "true" by the dialog's No and cancel paths just before they uncheck the switch, and
     * to "false" on Agree. The empty starting value lets an uncheck made by the user reach the
     * "normal" branch.
     */
    String selectDialoge = "";
    /**
     * Created and loaded in onCreateView, so its ad may already be loaded when the dialog first
     * opens and attaches it.
     */
    AdView adViewDialog;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        LinearLayout linear_back = rootView.findViewById(R.id.liear_back);

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // AdView needs its size and unit id set before loadAd. This view sits in no layout until
        // fastModeDialog adds it.
        adViewDialog = new AdView(getActivity());
        adViewDialog.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewDialog.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestDialog = new AdRequest.Builder().build();
        adViewDialog.loadAd(adRequestDialog);

        RadioButton radioOpenvpn = rootView.findViewById(R.id.radioOpenvpn);
        RadioButton radioIpsec = rootView.findViewById(R.id.radioIpsec);

        setLocalPreferences = new SetLocalPreferences(getActivity());
        simpleSwitch = rootView.findViewById(R.id.switch_fast);
        Log.e("setLocalPreferences", "---" + setLocalPreferences.getFastSwitch());
        // The saved state is applied before the change listener below is attached, so restoring a
        // saved fast mode neither opens the dialog nor finishes the activity.
        if (setLocalPreferences.getFastSwitch()) {
            simpleSwitch.setChecked(true);

        } else {
            simpleSwitch.setChecked(false);
        }
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only opens the confirmation. The preference is saved and the result
                // returned only when Agree is pressed.
                if (isChecked) {
                    fastModeDialog(getActivity());
                } else {
                    // Unchecked by declining the dialog: stay in normal mode without leaving
                    if (selectDialoge.equals("true")) {
                    } else {
                        // An uncheck made by the user hands "normal" back under the "result"
                        // extra, finishes the activity and clears the saved fast-mode flag.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "normal");
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                        setLocalPreferences.setFastSwitch(false);
                    }


                }
            }
        });

        RadioGroup radioGroup = rootView.findViewById(R.id.radioButtonId);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked button id picks the stored value: OpenVPN saves false and IPsec
                // saves true.
                switch (i) {
                    case R.id.radioOpenvpn:
                        setLocalPreferences.setUserSettings(false);
                        break;
                    case R.id.radioIpsec:
                        setLocalPreferences.setUserSettings(true);
                        break;
                }
            }
        });
        linear_back.setOnClickListener(view -> {
            getActivity().finish();
        });
        return rootView;
    }

    /**
     * Builds a full-screen confirmation dialog with no title bar on the given context. The button
     * handlers call getActivity(), so they need the fragment to still be attached when pressed.
     */
    private void fastModeDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_connectfast);
        dialog.setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorStatus));
        }
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_bg));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView txt_head = dialog.findViewById(R.id.txt_head);
        txt_head.setText("Fast Mode");

        TextView txt_center = dialog.findViewById(R.id.txt_center);
        txt_center.setText("Our fast data transfer methods may not be supported by all internet service providers (ISP). You have to check your internet speed after  successful connection. If speed is not improved or not working, please switch back to normal mode.");

        // The dialog layout's button ids are reused with new labels: the btnCancel view acts as
        // Agree and btnReconnect acts as No.
        Button btnAgree = dialog.findViewById(R.id.btnCancel);
        btnAgree.setText("Agree");
        Button btnNo = dialog.findViewById(R.id.btnReconnect);
        btnNo.setText("No");

        LinearLayout linear_adView = dialog.findViewById(R.id.linear_adView);
        AdView adView = dialog.findViewById(R.id.adView);

        // A view can have only one parent. On a second opening the preloaded view is still inside
        // the earlier dialog's layout, so addView throws IllegalStateException and the catch loads
        // the layout's own AdView instead.
        try {
            linear_adView.addView(adViewDialog);
            linear_adView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("eeere", "errror");
            linear_adView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("load", "load");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("errorCode", "errorCode" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e("open", "open");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
        // setResult comes before finish so that the caller receives "fast".
        btnAgree.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", "fast");
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
            setLocalPreferences.setFastSwitch(true);
            selectDialoge = "false";
            dialog.dismiss();
        });
        // The flag must be set before setChecked(false), because that call fires the switch
        // listener at once, and the listener reads the flag to skip the "normal" result.
        btnNo.setOnClickListener(view -> {
            selectDialoge = "true";
            simpleSwitch.setChecked(false);
            dialog.dismiss();
        });
        // Cancelling with back or with an outside touch, which is enabled above, takes the same
        // path as No.
        dialog.setOnCancelListener(dialogInterface -> {
            selectDialoge = "true";
            simpleSwitch.setChecked(false);
        });
        dialog.show();
    }
}
