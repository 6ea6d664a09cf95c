/*
 * Lets a row's drag handle ask the owner to begin dragging that row's holder.
 */
package inc.trilokia.gfxtool.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
