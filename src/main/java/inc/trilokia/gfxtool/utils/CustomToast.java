/*
 * Shows a long-duration toast built from the custom_toast layout, setting its message in white,
 * its background shape and a caller-chosen icon.
 */
package inc.trilokia.gfxtool.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import inc.trilokia.gfxtool.R;

public class CustomToast {

    @SuppressLint("InflateParams")
    public static void makeToast(Context context, String message, int image) {

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);

        // Inflating with a null root applies no parent layout params, which is what the
        // InflateParams suppression covers.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast,null,false);

        TextView toast_text = view.findViewById(R.id.toast_text);
        toast_text.setText(message);
        toast_text.setTextColor(Color.WHITE);

        LinearLayout toast_type = view.findViewById(R.id.toast_type);

        ImageView toast_icon = view.findViewById(R.id.toast_icon);

        toast_type.setBackgroundResource(R.drawable.toast_shape);
        // image must be a drawable resource id, because setImageResource takes an id rather than a
        // bitmap.
        toast_icon.setImageResource(image);

        toast.setView(view);
        toast.show();
    }
}
