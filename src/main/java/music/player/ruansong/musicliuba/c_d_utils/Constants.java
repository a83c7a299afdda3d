/*
 * Static helpers used across the app. They cover a random pick among client ids, PendingIntent
 * flags per SDK level, name filters against the song and singer lists in the app config, SIM and
 * region checks, and mm:ss time formatting. The name filters, isCNorIN and isjmd read
 * App.getFreeMusic(), so that config must be available before they are called. When isShowYT is
 * true, isCNorIN returns false without reading anything else.
 */
package music.player.ruansong.musicliuba.c_d_utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Random;

import music.player.ruansong.musicliuba.App;

public class Constants {


    public static boolean isEmulator;

    public static boolean isShowYT;

    static String[] JMD_IDS = new String[]{"CLIENT_ID_1", "CLIENT_ID_2", "CLIENT_ID_3", "CLIENT_ID_4", "CLIENT_ID_5", "CLIENT_ID_6", "CLIENT_ID_7", "CLIENT_ID_8", "CLIENT_ID_9", "CLIENT_ID_10"};

    public static String getJmd_ID() {
        // Uniform pick among the ten entries, so repeated calls can return different ids.
        int nextInt = new Random().nextInt(JMD_IDS.length);
        return JMD_IDS[nextInt];
    }


    /**
     * PendingIntent与FLAG参数标记
     */
    public static int getPendingFlag() {
        // FLAG_IMMUTABLE exists from API 23 (M). Newer Android versions require a mutability flag
        // on PendingIntents, and this one supplies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }


    /**
     * Returns false when the title hits any entry and true otherwise. An entry containing '-' is
     * split on it and hits only if the title contains every part, so "foo-bar" hits "Foo Bar Live"
     * but not "Foo Live". Any other entry hits when it is a substring of the title. Matching is
     * case-insensitive, and an empty list gives true.
     */
    private static boolean songName(String songNames) {
        String songName1 = songNames.toLowerCase();
        boolean isMatch = true;

        for (String item : App.getFreeMusic().getSongNames()) {
            item=item.toLowerCase();
            if (item.contains("-")) {
                String[] split = item.split("-");
                for (String s : split) {
                    //通过检查,文件不匹配,需要返回true
                    isMatch = !songName1.contains(s);
                    if (isMatch) {
                        break;
                    }
                }
            } else {
                isMatch = !songName1.contains(item);
            }

            if (!isMatch) {
                break;
            }
        }
        return isMatch;
    }


    /**
     * Same filter as songName, except that an entry without '-' hits only on an exact
     * case-insensitive match, not on a substring.
     */
    private static boolean singerName(String singerNames) {
        String singerName = singerNames.toLowerCase();
        boolean isMatch = true;

        for (String item : App.getFreeMusic().getSingerNames()) {
            item=item.toLowerCase();
            if (item.contains("-")) {
                String[] split = item.split("-");
                for (String s : split) {
                    isMatch = !singerName.contains(s);
                    if (isMatch) {
                        break;
                    }
                }
            } else {
                isMatch = !singerName.equals(item);
            }

            if (!isMatch) {
                break;
            }
        }
        return isMatch;
    }

    public static boolean isMatch(String songNames) {
        return songName(songNames);
    }


    public static boolean isMatchSinger(String songNames) {
        return singerName(songNames);
    }

    /**
     * True only for SIM_STATE_READY. Absent, locked or unknown SIM states all give false.
     */
    public static boolean hasSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * True when the SIM country or the default locale is CN, IN or GB, when ADB is enabled, or
     * when the version value is 5 or less. Three-letter SIM codes are accepted too.
     */
    public static boolean isCNorIN(Context context) {
        if (isShowYT) {
            return false;
        }
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso();
        //获取国家代码
        String localeCountryValue = Locale.getDefault().getCountry();

        boolean isCN = (countryCodeValue.equalsIgnoreCase("cn") || countryCodeValue.equalsIgnoreCase("chn")
                || localeCountryValue.equalsIgnoreCase("CN"));

        boolean isIN = (countryCodeValue.equalsIgnoreCase("in") || countryCodeValue.equalsIgnoreCase("ind")
                || localeCountryValue.equalsIgnoreCase("IN"));

        boolean isGB = (countryCodeValue.equalsIgnoreCase("gb") || countryCodeValue.equalsIgnoreCase("gbr")
                || localeCountryValue.equalsIgnoreCase("GB"));

        boolean isUSBDebug = isDebug(context);

        boolean jmd = isjmd();

        return isGB || isCN || isIN || isUSBDebug || jmd;
    }

    /**
     * Reads ADB_ENABLED with a default of 0, so a missing setting counts as disabled.
     */
    static boolean isDebug(Context mContext) {
        return Settings.Secure.getInt(
                mContext.getContentResolver(),
                Settings.Global.ADB_ENABLED,
                0) > 0;
    }

    /**
     * True for any version value of 5 or below, including 0 and negative values.
     */
    static boolean isjmd() {
        return 5 >= App.getFreeMusic().getVersionJMD();
    }

    //毫秒转mm:ss
    public static String formatTime(String format, long milliseconds) {
        // Extract minutes and seconds
        int minutes = (int) (milliseconds / (1000 * 60));
        // Minutes are not capped at 59. For example, 3,725,000 ms gives 62 minutes and 5 seconds,
        // so "mm:ss" becomes "62:05".
        int seconds = (int) ((milliseconds / 1000) % 60);

        // Format the minutes and seconds with leading zeros
        String minutesStr = String.format(Locale.getDefault(), "%02d", minutes);
        String secondsStr = String.format(Locale.getDefault(), "%02d", seconds);


        // Only "mm" and "ss" are replaced, with minutes first. Every occurrence is replaced, and
        // any other text in the pattern stays as written.
        format = format.replace("mm", minutesStr);
        format = format.replace("ss", secondsStr);
        return format;
    }


}
