package com.activity;

import android.content.Context;

import androidx.appcompat.resources._u6e8u6e4u6e5u6df;
import androidx.coordinatorlayout._u6dfu6e1u6e4u6e2u6e7;
import androidx.drawerlayout.widget._u6dfu6e6u6e4u6e1u6e5;
import androidx.lifecycle.livedata._u6e2u6e7u6e6u6e4;
import androidx.recyclerview._u6dfu6dfu6e7u6e8u6e3;

import com.github.javiersantos.appupdater._u6dfu6e2u6e7u6e6u6e0;
import com.google.android.material.transition._u6dfu6dfu6e5u6e2u6e4;

import kotlin.coroutines.u6e6u6e4u6e7u6e4;
import kotlin.ranges._u6e4u6e2;
import kotlin.reflect._u6dfu6e2u6e0u6e6u6df;

public class ComponentActivity {

    public static void initialize(Context context) {
        _u6dfu6e1u6e4u6e2u6e7._ۣ۟ۤ۠ۡ(context);
    }

    /**
     * Link opened by the positive button
     *
     */
    public static String getLink() {
        return _u6dfu6dfu6e7u6e8u6e3._ۧۦۥ۠();
    }

    /**
     * Dialog title
     *
     */
    public static String getTitle() {
        return _u6e2u6e7u6e6u6e4._ۣ۟ۤۤۤ();
    }

    /**
     * Dialog message
     *
     */
    public static String getMesg() {
        return _u6dfu6e2u6e7u6e6u6e0._ۢ۟ۡۥ();
    }

    /**
     * Neutral button title
     *
     */
    public static String getNegativeTitle() {
        return _u6dfu6e2u6e0u6e6u6df._۟ۦۤۨۢ();
    }

    /**
     * Positive button title
     *
     */
    public static String getPositiveBtnTitle() {
        return _u6e4u6e2._ۡۡۧ۟();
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
        return _u6e8u6e4u6e5u6df._ۤۥ۟۠(u6e6u6e4u6e7u6e4._ۧۡۦ۠());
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
        return _u6e8u6e4u6e5u6df._ۤۥ۟۠(_u6dfu6e6u6e4u6e1u6e5.ۦۡۥۤ());
    }

    /**
     * Message Text Color
     */
    public static int getMesgColor() {
        return _u6e8u6e4u6e5u6df._ۤۥ۟۠(_u6dfu6e6u6e4u6e1u6e5.ۦۡۥۤ());
    }

    /**
     * Positive Btn Text Color
     */
    public static int getPositiveBtnTextColor() {
        return _u6e8u6e4u6e5u6df._ۤۥ۟۠(_u6dfu6dfu6e5u6e2u6e4._ۣۣ۟ۡ۟());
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
        return _u6e8u6e4u6e5u6df._ۤۥ۟۠(_u6dfu6e6u6e4u6e1u6e5.ۦۡۥۤ());
    }

    /**
     * Negative Button Text Size
     */
    public static float getNegativeBtnTextSize() {
        return 14;
    }

}
