/*
 * Binds a list of Addons entries to rows showing name, version, description and one of two
 * buttons. Each bind shows the install button when the entry's status is true and the coming-soon
 * button otherwise. Install opens the entry's link in a browser activity, while coming-soon only
 * shows a toast. The constructor keeps the caller's list itself, so later changes to that list
 * reach this adapter once it is notified.
 */
package inc.trilokia.gfxtool.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.CustomToast;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;

public class RecyclerViewAddons extends RecyclerView.Adapter<RecyclerViewAddons.MyViewHolder> {

    PrefManager prefManager;
    private ArrayList<Addons> data;

    public RecyclerViewAddons(ArrayList<Addons> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        prefManager = new PrefManager(MyApplication.getAppContext());
        Addons addons = data.get(position);

        holder.mApp.setText(addons.getName());

        // Unboxes the root flag; when it is true a note is appended, so version 1.2 shows as
        // "Version: 1.2 (Root Required)".
        if (addons.getRoot()) {
            holder.mVersion.setText("Version: " + addons.getVersion() + " (Root Required)");
        } else {
            holder.mVersion.setText("Version: " + addons.getVersion());
        }
        holder.mDesc.setText(addons.getDescription());
        // Exactly one of the two buttons is visible per row. Both visibilities are set on every
        // bind because a recycled row keeps the state of the entry it showed before.
        if (addons.getStatus()) {
            holder.mInstall.setVisibility(View.VISIBLE);
            holder.mSoon.setVisibility(View.GONE);
        } else {
            holder.mSoon.setVisibility(View.VISIBLE);
            holder.mInstall.setVisibility(View.GONE);
        }

        holder.mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up by the holder's adapter position at click time, not the bound
                // position, so a row that has moved still opens its own link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(holder.getAdapterPosition()).getLink()));
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(browserIntent);
            }
        });
        holder.mSoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeToast(MyApplication.getAppContext(), "We are working on it. It will be available soon", R.drawable.ic_thumb_up);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_addons_row, parent, false);
        return new MyViewHolder(view);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View rowView;
        TextView mVersion, mDesc;
        Button mInstall, mSoon;
        private TextView mApp;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            mApp = itemView.findViewById(R.id.tv_name);
            mVersion = itemView.findViewById(R.id.tv_version);
            mDesc = itemView.findViewById(R.id.tv_desc);
            mInstall = itemView.findViewById(R.id.btn_install);
            mSoon = itemView.findViewById(R.id.btn_coming_soon);

        }
    }
}
