/*
 * Shows a screen of shortcuts into the device's system settings under a header with the Android
 * version and API level. onCreateView inflates the layout and wires each button to start an
 * activity for one settings action. It then fills the two header text views from a PrefManager
 * built from the hosting activity.
 */
package inc.trilokia.gfxtool.fragments.systemsettings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

public class SystemSettingsFragment extends Fragment {
  PrefManager prefManager;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_systemsettings_fragment, container, false);
    MainActivity.showBottomNavigation();
    TextView tv_main = view.findViewById(R.id.tv_main);
    TextView tv_sub_main = view.findViewById(R.id.tv_sub_main);

    // Each shortcut starts an implicit intent; if no installed activity handles the action,
    // startActivity throws ActivityNotFoundException, and nothing here catches it.
    view.findViewById(R.id.openWifi).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }
    });

    // The mobile data shortcut opens the data roaming settings action.
    view.findViewById(R.id.openMobileData).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
      }
    });

    view.findViewById(R.id.openDisplay).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
      }
    });

    view.findViewById(R.id.openSound).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
      }
    });

    // The battery shortcut uses Intent.ACTION_POWER_USAGE_SUMMARY, a constant from Intent rather
    // than from Settings.
    view.findViewById(R.id.openBattery).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
      }
    });

    view.findViewById(R.id.openStorage).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
      }
    });

    view.findViewById(R.id.openConnectedDevices).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
      }
    });

    view.findViewById(R.id.openDeveloper).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
      }
    });

    view.findViewById(R.id.openAccessibility).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
      }
    });

    // PrefManager is created only after the listeners are set, and here it only supplies the
    // header's text and color.
    prefManager = new PrefManager(getActivity());

    tv_main.setText(prefManager.getAndroidVersion());
    // The value from getDeviceGpuTheme() is passed straight to setTextColor as a color int.
    tv_main.setTextColor(prefManager.getDeviceGpuTheme());
    tv_sub_main.setText(prefManager.getAndroidAPI());
    return view;
  }
}
