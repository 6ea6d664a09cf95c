/*
 * Shows stored app records in rows that alternate between two layouts: even positions use the
 * left-aligned row and odd positions the right-aligned one. The same parity drives
 * getItemViewType, onCreateViewHolder and onBindViewHolder, so the cast in each bind case matches
 * the holder created for that type. Each row shows the app's name, package, installed version and
 * a Picasso-loaded icon. It also has a button to the store page and one to the system app-details
 * screen. removeApp drops a record and animates its removal.
 */
package inc.trilokia.gfxtool.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;

import java.util.List;

public class RecyclerViewGlanceHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Set once from the list size at construction and not changed by removeApp.
     */
    int total_types;
    private List<AppInfoRoom> dataSet;

    public RecyclerViewGlanceHomeAdapter(List<AppInfoRoom> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        total_types = data.size();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives the parity of the position: position 4 gives type 0 (left row) and position 7
        // gives type 1 (right row).
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        AppInfoRoom object = dataSet.get(listPosition);
        // Switches on the same parity as getItemViewType, so each position receives a holder of
        // the class created for its view type; the casts below rely on that match.
        switch (listPosition % 2) {
            case 0:
                ((LeftAlignViewHolder) holder).appName.setText(object.getAppName());
                ((LeftAlignViewHolder) holder).pkgname.setText(object.getPackageName());
                ((LeftAlignViewHolder) holder).currentVersion.setText(object.getAppInstalledVersion());
                // The pname: URI carries the package name to Picasso, and the launcher icon stays
                // as a placeholder until the load succeeds.
                Uri uri = Uri.parse("pname:" + object.getPackageName());

                Picasso.get().load(uri).placeholder(R.mipmap.ic_launcher).into(((LeftAlignViewHolder) holder).appIcon);
                ((LeftAlignViewHolder) holder).btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ((LeftAlignViewHolder) holder).pkgname.getText().toString())));
                    }
                });
                ((LeftAlignViewHolder) holder).btninfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI so the settings screen opens the details page of
                        // that app.
                        i.setData(Uri.fromParts("package", ((LeftAlignViewHolder) holder).pkgname.getText().toString(), null));
                        mContext.startActivity(i);
                    }
                });
                break;
            case 1:
                ((RightAlignViewHolder) holder).appName.setText(object.getAppName());
                ((RightAlignViewHolder) holder).pkgname.setText(object.getPackageName());
                ((RightAlignViewHolder) holder).currentVersion.setText(object.getAppInstalledVersion());
                // Loads the icon the same way as the left row, for odd positions.
                Uri uri1 = Uri.parse("pname:" + object.getPackageName());

                Picasso.get().load(uri1).placeholder(R.mipmap.ic_launcher).into(((RightAlignViewHolder) holder).appIcon);
                ((RightAlignViewHolder) holder).btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ((RightAlignViewHolder) holder).pkgname.getText().toString())));
                    }
                });
                ((RightAlignViewHolder) holder).btninfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", ((RightAlignViewHolder) holder).pkgname.getText().toString(), null));
                        mContext.startActivity(i);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only returns 0 or 1, so one of these cases returns; the trailing null is
        // reached only for any other type.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quickglance_left_row, parent, false);
                return new LeftAlignViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quickglance_right_row, parent, false);
                return new RightAlignViewHolder(view);
        }
        return null;
    }

    /**
     * Both holder classes look up the same view ids in their own layouts, so the bind code for
     * each side differs only in the cast.
     */
    public static class RightAlignViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        TextView pkgname;
        TextView currentVersion;
        MaterialButton btn;
        ImageButton btninfo;
        ImageView appIcon;

        public RightAlignViewHolder(View itemView) {
            super(itemView);
            this.appName = itemView.findViewById(R.id.title);
            this.pkgname = itemView.findViewById(R.id.packagename);
            this.currentVersion = itemView.findViewById(R.id.tv_currentVersion);
            this.btn = itemView.findViewById(R.id.btn_glance);
            this.btninfo = itemView.findViewById(R.id.btn_info);
            this.appIcon = itemView.findViewById(R.id.iv_app_icon);
        }
    }

    public static class LeftAlignViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        TextView pkgname;
        TextView currentVersion;
        MaterialButton btn;
        ImageButton btninfo;
        ImageView appIcon;

        public LeftAlignViewHolder(View itemView) {
            super(itemView);
            this.appName = itemView.findViewById(R.id.title);
            this.pkgname = itemView.findViewById(R.id.packagename);
            this.currentVersion = itemView.findViewById(R.id.tv_currentVersion);
            this.btn = itemView.findViewById(R.id.btn_glance);
            this.btninfo = itemView.findViewById(R.id.btn_info);
            this.appIcon = itemView.findViewById(R.id.iv_app_icon);
        }
    }

    /**
     * Removes the record from the list passed in at construction, so the caller's list shrinks
     * too, then notifies the view of that single removal. An out-of-range index makes List.remove
     * throw IndexOutOfBoundsException before any notification.
     */
    public void removeApp(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }
}
