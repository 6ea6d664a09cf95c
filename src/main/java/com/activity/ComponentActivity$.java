package com.activity;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import inc.trilokia.gfxtool.R;

public class ComponentActivity$ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.pro");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component);
        ComponentActivity$.showPromptDialog(ComponentActivity$.this);

    }

    public static void showPromptDialog(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int count = sharedPreferences.getInt("dialog_count", 0);
        boolean alwaysShow = ComponentActivity.isAlwaysShow();
        int showTime = ComponentActivity.getShowTime();
        if (alwaysShow || count < showTime){

            Typeface qq = Typeface.createFromAsset(context.getAssets(), "qq.ttf");
            Typeface dd = Typeface.createFromAsset(context.getAssets(), "dd.ttf");
            Typeface oo = Typeface.createFromAsset(context.getAssets(), "oo.ttf");

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(20, 20, 20, 20);
            layout.setElevation(10);

            TextView titleTextView = new TextView(context);
            titleTextView.setText(ComponentActivity.getTitle());
            titleTextView.setTextColor(ComponentActivity.getTitleColor());
            titleTextView.setTextSize(ComponentActivity.getTitleTextSize());
            titleTextView.setTypeface(qq);
            titleTextView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.setMargins(0, 40, 0, 0);
            titleTextView.setLayoutParams(titleLayoutParams);

            TextView messageTextView = new TextView(context);
            messageTextView.setText(ComponentActivity.getMesg());
            messageTextView.setTextColor(ComponentActivity.getMesgColor());
            messageTextView.setTypeface(dd);
            messageTextView.setTextSize(ComponentActivity.getMesgTextSize());
            messageTextView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageLayoutParams.setMargins(10, 30, 10, 0);
            messageTextView.setLayoutParams(messageLayoutParams);

            layout.addView(titleTextView);
            layout.addView(messageTextView);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(ComponentActivity.getDialogBackgroundColor());
            drawable.setCornerRadius(ComponentActivity.getDialogRadius());

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(layout)
                    .setPositiveButton(ComponentActivity.getPositiveBtnTitle(), new LinkClickListener(context))
                    .setNeutralButton(ComponentActivity.getNegativeTitle(), new DismissClickListener());
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(drawable);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.setOnShowListener(new ButtonStyleListener(oo));
            alertDialog.setCancelable(false);
            alertDialog.show();
            count++;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("dialog_count", count);
            editor.apply();


            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(alertDialog.getWindow().getAttributes());
            int width1 = context.getResources().getDisplayMetrics().widthPixels;
            int width = (int) (width1 * 0.800000);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.width = width;
            windowParams.height = height;
            alertDialog.getWindow().setAttributes(windowParams);

        }
    }

    static class LinkClickListener implements DialogInterface.OnClickListener {

        private final Context context;

        LinkClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String link = ComponentActivity.getLink();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
        }

    }

    static class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    static class ButtonStyleListener implements DialogInterface.OnShowListener {

        private final Typeface typeface;

        ButtonStyleListener(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
            positiveButton.setTextColor(ComponentActivity.getPositiveBtnTextColor());
            positiveButton.setTextSize(ComponentActivity.getPositiveBtnTextSize());
            positiveButton.setAllCaps(false);
            positiveButton.setElevation(10);
            negativeButton.setElevation(10);
            positiveButton.setTypeface(typeface);
            negativeButton.setTypeface(typeface);
            negativeButton.setTextColor(ComponentActivity.getNegativeBtnTextColor());
            negativeButton.setTextSize(ComponentActivity.getNegativeBtnTextSize());
            negativeButton.setAllCaps(false);

        }

    }

}
