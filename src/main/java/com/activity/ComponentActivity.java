package com.activity;

import android.content.Context;

import android.graphics.Color;

import androidx.coordinatorlayout.DialogInit;
import androidx.drawerlayout.widget.DialogTextColor;
import androidx.lifecycle.livedata.DialogTitle;
import androidx.recyclerview.DialogLink;

import com.github.javiersantos.appupdater.DialogMessage;
import com.google.android.material.transition.DialogPositiveColor;

import kotlin.coroutines.DialogBackgroundColor;
import kotlin.ranges.DialogPositiveTitle;
import kotlin.reflect.DialogNeutralTitle;

public class ComponentActivity {

    public static void initialize(Context context) {
        DialogInit.initialize(context);
    }

    /**
     * Link opened by the positive button
     *
     */
    public static String getLink() {
        return DialogLink.get();
    }

    /**
     * Dialog title
     *
     */
    public static String getTitle() {
        return DialogTitle.get();
    }

    /**
     * Dialog message
     *
     */
    public static String getMesg() {
        return DialogMessage.get();
    }

    /**
     * Neutral button title
     *
     */
    public static String getNegativeTitle() {
        return DialogNeutralTitle.get();
    }

    /**
     * Positive button title
     *
     */
    public static String getPositiveBtnTitle() {
        return DialogPositiveTitle.get();
    }

    /**
     * Number of times the dialog is shown
     *
     */
    public static int getShowTime() {
        return 1;
    }

    /**
     * Whether the dialog is shown every time
     *
     */
    public static boolean isAlwaysShow() {
        return false;
    }

    /**
     * Dialog Radius
     */
    public static int getDialogRadius() {
        return 25;
    }

    /**
     * Dialog Background Color
     *
     */
    public static int getDialogBackgroundColor() {
        return Color.parseColor(DialogBackgroundColor.get());
    }

    /**
     * Title Text Size
     */
    public static float getTitleTextSize() {
        return 22;
    }

    /**
     * Message Text Size
     */
    public static float getMesgTextSize() {
        return 15;
    }

    /**
     * Title Text Color
     */
    public static int getTitleColor() {
        return Color.parseColor(DialogTextColor.get());
    }

    /**
     * Message Text Color
     */
    public static int getMesgColor() {
        return Color.parseColor(DialogTextColor.get());
    }

    /**
     * Positive Btn Text Color
     */
    public static int getPositiveBtnTextColor() {
        return Color.parseColor(DialogPositiveColor.get());
    }

    /**
     * Positive Button Text Size
     */
    public static float getPositiveBtnTextSize() {
        return 14;
    }

    /**
     * Negative Btn Text Color
     */
    public static int getNegativeBtnTextColor() {
        return Color.parseColor(DialogTextColor.get());
    }

    /**
     * Negative Button Text Size
     */
    public static float getNegativeBtnTextSize() {
        return 14;
    }

}
