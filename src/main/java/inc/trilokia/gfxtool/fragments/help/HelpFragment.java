/*
 * Builds the help screen: inflates the help layout, calls MainActivity.showBottomNavigation, and
 * fills the header with this package's version name and version code. It then wires seven
 * expand/collapse buttons, each paired by number with one tip text view. Each pair's open state
 * lives in a matching boolean field that only that button's listener reads and flips, so the icon,
 * the text visibility and the flag change together on every tap.
 */
package inc.trilokia.gfxtool.fragments.help;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

public class HelpFragment extends Fragment {
    PrefManager prefManager;
    /**
     * Set from PackageInfo in onCreateView; if the lookup throws, version stays null and verCode
     * 0, so the header reads "Version: null(Build Code 0)".
     */
    String version;
    int verCode;

    /**
     * Toggle buttons, where button N shows or hides tvTipN; all seven are assigned in onCreateView
     * before any listener can run.
     */
    ImageButton ibTip1;
    ImageButton ibTip2;
    ImageButton ibTip3;
    ImageButton ibTip4;
    ImageButton ibTip5;
    ImageButton ibTip6;
    ImageButton ibTip7;

    TextView tvTip1;
    TextView tvTip2;
    TextView tvTip3;
    TextView tvTip4;
    TextView tvTip5;
    TextView tvTip6;
    TextView tvTip7;

    /**
     * fTipN is true while tip N is expanded; starting false means the first tap on a button always
     * expands its tip, whatever visibility the layout gave it.
     */
    boolean fTip1 = false;
    boolean fTip2 = false;
    boolean fTip3 = false;
    boolean fTip4 = false;
    boolean fTip5 = false;
    boolean fTip6 = false;
    boolean fTip7 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_help, container, false);
        MainActivity.showBottomNavigation();

        try {
            // Flags 0 ask for the basic PackageInfo fields, which already include versionName and
            // versionCode.
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(),0);
            version = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView tvMain = v.findViewById(R.id.tv_main);
        TextView tvSubMain = v.findViewById(R.id.tv_sub_main);

        tvMain.setText("App Basics");
        // With versionName "1.2" and versionCode 5 this shows "Version: 1.2(Build Code 5)", with
        // no space before the parenthesis.
        tvSubMain.setText("Version: " + version + "(Build Code " + verCode + ")");

        // If the layout lacks one of these ids, findViewById returns null and the
        // setOnClickListener call below throws a NullPointerException.
        ibTip1 = v.findViewById(R.id.ib_tip1);
        tvTip1 = v.findViewById(R.id.tip1);
        ibTip2 = v.findViewById(R.id.ib_tip2);
        tvTip2 = v.findViewById(R.id.tip2);
        ibTip3 = v.findViewById(R.id.ib_tip3);
        tvTip3 = v.findViewById(R.id.tip3);
        ibTip4 = v.findViewById(R.id.ib_tip4);
        tvTip4 = v.findViewById(R.id.tip4);
        ibTip5 = v.findViewById(R.id.ib_tip5);
        tvTip5 = v.findViewById(R.id.tip5);
        ibTip6 = v.findViewById(R.id.ib_tip6);
        tvTip6 = v.findViewById(R.id.tip6);
        ibTip7 = v.findViewById(R.id.ib_tip7);
        tvTip7 = v.findViewById(R.id.tip7);

        // Each tap flips between the two states: collapsed shows the ic_expand_less icon and makes
        // the tip VISIBLE, and expanded shows ic_expand_more and hides it again.
        ibTip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip1) {
                    ibTip1.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip1.setVisibility(View.VISIBLE);
                    fTip1 = true;
                } else {
                    ibTip1.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    // GONE rather than INVISIBLE, so a collapsed tip takes no space and the rows
                    // below it move up.
                    tvTip1.setVisibility(View.GONE);
                    fTip1 = false;
                }
            }
        });

        // Same toggle as tip 1, driven by fTip2.
        ibTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip2) {
                    ibTip2.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip2.setVisibility(View.VISIBLE);
                    fTip2 = true;
                } else {
                    ibTip2.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip2.setVisibility(View.GONE);
                    fTip2 = false;
                }
            }
        });

        // Same toggle, driven by fTip3.
        ibTip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip3) {
                    ibTip3.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip3.setVisibility(View.VISIBLE);
                    fTip3 = true;
                } else {
                    ibTip3.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip3.setVisibility(View.GONE);
                    fTip3 = false;
                }
            }
        });

        // Same toggle, driven by fTip4.
        ibTip4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip4) {
                    ibTip4.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip4.setVisibility(View.VISIBLE);
                    fTip4 = true;
                } else {
                    ibTip4.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip4.setVisibility(View.GONE);
                    fTip4 = false;
                }
            }
        });

        // Same toggle, driven by fTip5.
        ibTip5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip5) {
                    ibTip5.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip5.setVisibility(View.VISIBLE);
                    fTip5 = true;
                } else {
                    ibTip5.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip5.setVisibility(View.GONE);
                    fTip5 = false;
                }
            }
        });

        // Same toggle, driven by fTip6.
        ibTip6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip6) {
                    ibTip6.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip6.setVisibility(View.VISIBLE);
                    fTip6 = true;
                } else {
                    ibTip6.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip6.setVisibility(View.GONE);
                    fTip6 = false;
                }
            }
        });

        // Same toggle, driven by fTip7.
        ibTip7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fTip7) {
                    ibTip7.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less));
                    tvTip7.setVisibility(View.VISIBLE);
                    fTip7 = true;
                } else {
                    ibTip7.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                    tvTip7.setVisibility(View.GONE);
                    fTip7 = false;
                }
            }
        });

        // The listeners keep references to this view's children, so the toggles act on the view
        // that is returned here.
        return v;
    }
}
