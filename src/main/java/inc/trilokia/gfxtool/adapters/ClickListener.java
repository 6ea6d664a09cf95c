/*
 * Reports a row position whose switch was turned on, or turned off.
 */
package inc.trilokia.gfxtool.adapters;

public interface ClickListener {
    void onPositionClicked(int position);

    void onPositionUnClicked(int position);
}
