package inc.trilokia.gfxtool.fragments.pingbooster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.service.DNSVpnService;
import inc.trilokia.gfxtool.utils.PrefManager;

/**
 * Ping booster screen: picks one of the five DNS providers DNSVpnService knows (the radio buttons
 * are in its order, 1 to 5), the IPv6 switch, and one button that starts or stops the service.
 */
public class PingBoosterFragment extends Fragment {
    PrefManager prefManager;
    /**
     * Taken as stopped until the service answers the broadcast sent in onResume.
     */
    boolean isRunning = false;

    TextView tvStatus;
    Button btnVpn;

    /**
     * Follows the service's VPN_SERVICE_CHANGE broadcasts.
     */
    private BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as stopped.
            isRunning = intent.getBooleanExtra("vpn_running", false);
            showState();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ping_booster, container, false);
        prefManager = new PrefManager(getActivity());

        tvStatus = v.findViewById(R.id.tv_vpn_status);
        btnVpn = v.findViewById(R.id.btn_vpn);

        // getDNS must return 1 to 5 and the group may hold only the five buttons; getChildAt gives
        // null outside that.
        final RadioGroup rgDns = v.findViewById(R.id.rg_dns);
        // Checked before the listener is set, so showing the saved choice does not save it again.
        ((RadioButton) rgDns.getChildAt(prefManager.getDNS() - 1)).setChecked(true);
        rgDns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Child index plus one, so the third button saves 3.
                prefManager.setDNS(group.indexOfChild(group.findViewById(checkedId)) + 1);
            }
        });

        CompoundButton swIPv6 = v.findViewById(R.id.sw_ipv6);
        swIPv6.setChecked(prefManager.isIPv6());
        swIPv6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setIPv6(isChecked);
            }
        });

        btnVpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) {
                    // Stopping also goes through startService, carrying an extra the service
                    // reads.
                    getActivity().startService(new Intent(getActivity(), DNSVpnService.class)
                            .putExtra("stop_vpn", true));
                    return;
                }
                // A non-null intent means the user has not allowed this app's VPN yet.
                Intent consent = VpnService.prepare(getActivity());
                if (consent != null) {
                    startActivityForResult(consent, 0);
                } else {
                    // Permission is already given, so this takes the same start path as a granted
                    // consent.
                    onActivityResult(0, Activity.RESULT_OK, null);
                }
            }
        });

        showState();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused consent leaves the service stopped.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().startService(new Intent(getActivity(), DNSVpnService.class)
                    .putExtra("start_vpn", true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so changes during a pause are missed and asked for again
        // on the next resume.
        getActivity().registerReceiver(serviceStateReceiver,
                new IntentFilter("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE"));
        // A running service answers with VPN_SERVICE_CHANGE.
        getActivity().sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_STATE_CHANGE"));
    }

    @Override
    public void onPause() {
        // Paired with the register in onResume; unregistering a receiver twice throws.
        getActivity().unregisterReceiver(serviceStateReceiver);
        super.onPause();
    }

    private void showState() {
        // Label and button text always follow isRunning together.
        tvStatus.setText(isRunning ? "Running" : "Stopped");
        btnVpn.setText(isRunning ? "Stop" : "Start");
    }
}
