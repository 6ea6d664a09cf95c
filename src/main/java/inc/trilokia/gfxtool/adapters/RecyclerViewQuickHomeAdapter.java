/*
 * Binds stored app records to icon-only rows. Each row loads its app's icon through Picasso from a
 * pname: URI built from the package name. The list is the caller's own, and removeApp deletes from
 * it and animates that single row away.
 */
package inc.trilokia.gfxtool.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;

import java.util.List;

public class RecyclerViewQuickHomeAdapter extends RecyclerView.Adapter<RecyclerViewQuickHomeAdapter.MyViewHolder> {

    private Context c;
    private List<AppInfoRoom> data;

    public RecyclerViewQuickHomeAdapter(Context c, List<AppInfoRoom> data) {
        this.c = c;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // No click handling is set here; binding only swaps the icon, with the launcher icon shown
        // until the load completes.
        Uri uri = Uri.parse("pname:" + data.get(position).getPackageName());
        Picasso.get().load(uri).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quicklauncher_row, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The index must be within the list; otherwise List.remove throws and no notification is sent.
     */
    public void removeApp(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.quick_icon);

        }
    }
}
