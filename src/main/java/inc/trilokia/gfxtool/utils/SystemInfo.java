/*
 * Static helpers read device facts from Build, StatFs, ActivityManager, BatteryManager,
 * /proc/meminfo and, through reflection, a platform power-profile class. Some helpers take a
 * Context; others fetch one from MyApplication.getAppContext(). Raw byte or kilobyte figures are
 * either formatted by formatSize or converted to gigabytes and rounded up to a whole nominal size
 * by getRealMemory or getRealROM.
 */
package inc.trilokia.gfxtool.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class SystemInfo {

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Divides by 1024 at most twice, so the largest unit is MB and bigger sizes keep growing in
     * MB; 800,000 bytes gives "781KB", and 1023 gives "1,023" with no suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right; for "1464", the offset is 1, which
        // gives "1,464".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    public static long getBatteryCapacity(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager =
                    (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            Integer chargeCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            Integer capacity = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

            // The platform reports Integer.MIN_VALUE for an unsupported property, and in that case
            // this method returns 0.
            if (chargeCounter == Integer.MIN_VALUE || capacity == Integer.MIN_VALUE)
                return 0;

            // Integer division happens before the multiply: a counter of 2,000,000 with capacity
            // 50 gives 40,000 * 100 = 4,000,000. A capacity of 0 throws ArithmeticException.
            return chargeCounter / capacity * 100;
        } else {
            return 0;
        }
    }

    /**
     * Calls the hidden PowerProfile class through reflection; any failure is caught and printed,
     * and 0.0 is returned.
     */
    public static Double getBatteryInfo() {
        Double power = 0.d;
        try {
            final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
            Object powerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).
                    newInstance(MyApplication.getAppContext());
            power = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getBatteryCapacity").
                    invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return power;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getInternalToatalSpace(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Converts bytes to whole GiB with long division and then rounds up through getRealROM, so
        // 110 gives 128 and exactly 64 also gives 128.
        return String.valueOf(getRealROM(totalBlocks * blockSize / 1024 / 1024 / 1024));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMemorySizeHumanized(){
        Context context = MyApplication.getAppContext();

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        DecimalFormat dec = new DecimalFormat("#.##");

        double megabyte = mi.totalMem / (1024.0 * 1024.0);
        double Gegabyte = mi.totalMem / (1024.0 * 1024.0 * 1024.0);
        double Tegabyte = mi.totalMem / (1024.0 * 1024.0 * 1024.0 * 1024.0);

        // The checks are strict greater-than comparisons, so exactly 1 GiB falls to the MB branch;
        // "#.##" keeps up to two decimals, for example 3.5 GiB gives "3.5 GB".
        if (Tegabyte > 1)
            return dec.format(Tegabyte).concat(" TB");
        else if (Gegabyte > 1)
            return dec.format(Gegabyte).concat(" GB");
        else if (megabyte > 1)
            return dec.format(megabyte).concat(" MB");
        else if ((mi.totalMem / 1024.0) > 1)
            return dec.format(megabyte).concat(" KB");
        else
            return dec.format(mi.totalMem).concat(" Bytes");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRamInfo(Context context) {
        return getTotalMemory(context).replace("KB", "GB");
    }

    /**
     * Returns the first integer from 0 to 32 that lies in (totalRam, totalRam + 1], which is the
     * next whole number above the value, so 3.7 gives 4 and 4.0 gives 5. A result of 5 is reported
     * as 6, and values of 32 or more give -1.
     */
    private static int getRealMemory(float totalRam) {
        for (int i = 0; i <= 32; i++) {
            int realRam = i;
            if (realRam - totalRam > 0 && realRam - totalRam <= 1) {
                if (i == 5)
                    return 6;
                return realRam;
            }
        }
        return -1;
    }

    /**
     * Returns the smallest listed size strictly greater than totalRom, so 30 gives 32; any value
     * of 1024 or more gives -1.
     */
    private static int getRealROM(float totalRom) {
        int[] romSizes = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};

        for (int ROM : romSizes)
            if (ROM > totalRom)
                return ROM;

        return -1;
    }

    public static String getTotalExternalMemorySize() {
        // Returns "" when external storage is not mounted, and formatSize output otherwise.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "";
        }
    }

    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    private static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        BufferedReader bufferedReader;
        try {
            // Creating a BufferedReader to read lines.
            bufferedReader = new BufferedReader(new FileReader(memInfoPath), 8192);
            // Reading first line in file.
            String firstLine = bufferedReader.readLine();

            // Splitting firstLine, using regular expression
            // "\s+"  means  1 or more whitespace character.
            String[] tokens = firstLine.split("\\s+");

            // Logging all pieces of firstLine, using for loop.
            for (String token : tokens) {
                // Each token is logged with the whole first line as the tag.
                Log.i(firstLine, token + "\t");
            }

            // Total memory in kB; converted to GB below.
            long initial_memory = Integer.parseInt(tokens[1]);
            Log.d("SystemUtils", "--> initial_memory = " + initial_memory);

            bufferedReader.close();
            // kB divided by 1024 twice gives GiB; 7,800,000 kB is about 7.44 and rounds up to "8".
            // An IOException leads to "NA" instead.
            return String.valueOf(getRealMemory(initial_memory * 1.0F / 1024.0f / 1024.0f));
        } catch (IOException unused) {
        }
        return "NA";
    }

    public static String numCore() {
        // Counts the processors available to the JVM at this moment, which can be fewer than the
        // physical cores.
        return "" + Runtime.getRuntime().availableProcessors();
    }
}
