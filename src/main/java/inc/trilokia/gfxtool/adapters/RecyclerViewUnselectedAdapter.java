/*
 * Lists installed apps, each with a switch whose on/off state is stored per package in
 * preferences. Binding reads the saved state into the switch, then attaches a listener. That
 * listener reports the row position to the ClickListener and saves the new state under that row's
 * package. The preference helper is created in onCreateViewHolder, which RecyclerView runs before
 * the first bind.
 */
package inc.trilokia.gfxtool.adapters;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.squareup.picasso.Picasso;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;

public class RecyclerViewUnselectedAdapter extends RecyclerView.Adapter<RecyclerViewUnselectedAdapter.MyViewHolder> {

    private final ClickListener listener;
    String TAG = "RecyclerViewUnselectedAdapter";
    PrefManager prefManager;
    private ArrayList<AppInfo> data;

    public RecyclerViewUnselectedAdapter(ArrayList<AppInfo> data, ClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself as the view type, so every row has its own type and a holder
        // is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Uri uri = Uri.parse("pname:" + data.get(position).appPkg);
        Picasso.get().load(uri).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);
        holder.mApp.setText(data.get(position).appName);
        holder.mPkg.setText(data.get(position).appPkg);
        // Restores the stored state for this package before this bind attaches its own listener.
        holder.switchMaterial.setChecked(prefManager.getSwitch(data.get(position).appPkg));
        holder.switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d(TAG, "onCheckedChanged: Checked");
                    // Reports the holder's current layout position. It then stores the switch
                    // state under the package at its current adapter position rather than the
                    // bound one.
                    listener.onPositionClicked(holder.getLayoutPosition());
                    prefManager.setSwitch(data.get(holder.getAdapterPosition()).appPkg, true);
                } else {
                    Log.d(TAG, "onCheckedChanged: Unchecked");
                    listener.onPositionUnClicked(holder.getLayoutPosition());
                    prefManager.setSwitch(data.get(holder.getAdapterPosition()).appPkg, false);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quick_laucher_unselected_row, parent, false);
        // Created here rather than in the constructor. Bind depends on it being set, and a holder
        // is always created before any bind.
        prefManager = new PrefManager(MyApplication.getAppContext());
        return new MyViewHolder(view, listener);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIcon;
        TextView mPkg;
        SwitchMaterial switchMaterial;
        View rowView;

        private TextView mApp;

        public MyViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            rowView = itemView;
            mApp = itemView.findViewById(R.id.tv_appname);
            mPkg = itemView.findViewById(R.id.tv_pkgname);
            mIcon = itemView.findViewById(R.id.iv_appicon);
            switchMaterial = itemView.findViewById(R.id.sw_state);

            // The holder registers itself as a click listener on the switch; state changes are
            // handled by the checked-change listener set in bind.
            switchMaterial.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
