/*
 * Shows the chosen apps as a reorderable list and saves the new order to the database when a drag
 * ends. A touch-down on a row's handle asks the StartDragListener to start a drag. While dragging,
 * onRowSelected shades the row and vibrates, and onRowMoved reorders the list and animates the
 * move. onRowClear then restores the row colour and writes every record's index as its stored
 * position. The list is the caller's, so its order changes in place.
 */
package inc.trilokia.gfxtool.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class RecyclerViewSelectedAdapter extends RecyclerView.Adapter<RecyclerViewSelectedAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    String TAG = "RecyclerViewSelectedAdapter";
    PrefManager prefManager;
    private Context c;
    private List<AppInfoRoom> data;
    private final StartDragListener mStartDragListener;

    public RecyclerViewSelectedAdapter(Context c, List usersList, StartDragListener startDragListener) {
        this.c = c;
        this.data = usersList;
        mStartDragListener = startDragListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Uri uri = Uri.parse("pname:" + data.get(position).getPackageName());
        Picasso.get().load(uri).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);
        holder.mApp.setText(data.get(position).getAppName());
        holder.mPkg.setText(data.get(position).getPackageName());
        // Returning false leaves the touch unconsumed. Only ACTION_DOWN triggers the drag request,
        // so later move and up events do nothing here.
        holder.mReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quick_laucher_selected_row, parent, false);
        prefManager = new PrefManager(MyApplication.getAppContext());
        return new MyViewHolder(view);
    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        // Saves every row, not just the moved one, because a move shifts the indices of all rows
        // between its two ends. Each row gets a fresh record copied from the list with its
        // position set to its current index, so the app now third gets position 2.
        for (int i = 0; i < data.size(); i++) {
            AppInfoRoom user = new AppInfoRoom();
            user.setId(data.get(i).getId());
            user.setAppName(data.get(i).getAppName());
            user.setPackageName(data.get(i).getPackageName());
            user.setAppInstalledVersion(data.get(i).getAppInstalledVersion());
            user.setAppPosition(i);
            // Starts one background task per row, passing the application context.
            new UpdateAppData(MyApplication.getAppContext(), user).execute();
        }
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves one item by swapping it one step at a time, which keeps the others in order.
        // Moving from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the items at 2 and
        // 3 shift up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        Log.d(TAG, "onRowMoved: f=" + fromPosition + " : t=" + toPosition);
        // Called after the list has changed, so the animation matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);

        // The service can be null, hence the check. SDK 26 and up take a VibrationEffect; older
        // versions use the plain duration overload.
        Vibrator v = (Vibrator) MyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 100 milliseconds
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(100);
            }

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon, mReorder;
        TextView mPkg;
        View rowView;
        private TextView mApp;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            mApp = itemView.findViewById(R.id.tv_appname);
            mPkg = itemView.findViewById(R.id.tv_pkgname);
            mIcon = itemView.findViewById(R.id.iv_appicon);
            mReorder = itemView.findViewById(R.id.imageView);

        }
    }

    /**
     * Runs one DAO update off the main thread, holding the context only through a WeakReference.
     */
    static class UpdateAppData extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> c;
        private AppInfoRoom u;

        public UpdateAppData(Context context, AppInfoRoom user) {
            this.c = new WeakReference<>(context);
            this.u = user;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserDatabase.getAppDatabase(c.get()).userDao().update(u);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
