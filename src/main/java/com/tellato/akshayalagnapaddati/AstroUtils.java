/*
 * Collects the shared helpers behind the astrology screens. Static methods do zodiac arithmetic
 * and formatting: 30-degree signs, 800-arc-minute nakshatras, 200-arc-minute padas, nine-way
 * period subdivisions and date or angle strings. Instance methods use the Context given to the
 * constructor and a ChartStyleConfig built from it. They read and write two SharedPreferences
 * files: app settings stored under a "Preferences" prefix with per-name defaults, and
 * "secret_prefs" read by plain name. They also mirror chart files between an external documents
 * folder and the internal files folder, build ephemeris objects from the stored settings, capture
 * and share watermarked screenshots, switch the UI language and run license and expiry checks. The
 * license path runs getStringPreference → findFirstAvailableKey → decryptAndVerify → checkExpiry,
 * and checkExpiry shares the clock field under lock.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.LocaleListCompat;

import com.android.billingclient.api.BillingClient;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import com.tellato.akshayalagnapaddati.ephsrc.SwissEph;
import com.tellato.akshayalagnapaddati.ephsrc.TCHouses;
import com.tellato.akshayalagnapaddati.ephsrc.TCPlanet;
import com.tellato.akshayalagnapaddati.ephsrc.TCPlanetPlanet;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class AstroUtils {

    /**
     * Monitor guarding clock, so that concurrent checkExpiry calls never interleave setToNow and
     * the Julian-day read on the one shared Time object.
     */
    public final Object lock;
    /**
     * Extra bitmap height, in pixels, added below a captured view by the share methods;
     * drawWatermark writes its footer text into this strip, 8 × dp10Size above the bottom edge.
     */
    public final int padding;
    /**
     * Mutable Time reused by checkExpiry; only touched inside synchronized (lock).
     */
    public final Time clock;
    public final Context context;
    /**
     * Style and table source for this instance: sizes (dp10Size, paddings, sp10Size) and lookup
     * arrays (navamsaTable, nakshatraOrder, planetOrder, pushkaramsa, mrityuamsa) read by the
     * drawing and calculation methods.
     */
    public final ChartStyleConfig settings;

    /**
     * The NODES preference defaults to true, so navamsaTable entry 7 is overridden with 10 only
     * after the user has switched NODES off. The padding is computed last because it needs
     * settings.dp10Size.
     */
    public AstroUtils(Context context) {
        this.lock = new Object();
        this.clock = new Time();
        this.context = context;
        this.settings = new ChartStyleConfig(context);
        if (!getBooleanPreference("NODES"))
            this.settings.navamsaTable[7] = 10;
        this.padding = settings.dp10Size * 15;
    }

    /**
     * Returns the names of the files in the public Downloads "ALP Horoscopes" folder that
     * AlpFileFilterFirst accepts. It returns null when the folder is absent or when listFiles
     * fails, for example on an I/O error or a non-directory. It returns an empty list when the
     * folder exists but nothing matches.
     */
    public static ArrayList listDownloadedHoroscopes() {
        File downloadDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "ALP Horoscopes");
        if (!downloadDir.exists()) {
            return null;
        }
        downloadDir.listFiles();
        downloadDir.listFiles();
        // listFiles gives null rather than throwing on failure, hence the null check below.
        File[] files_downloaded = downloadDir.listFiles(new AlpFileFilterFirst());
        if (files_downloaded == null)
            return null;
        ArrayList<String> downloadedFiles = new ArrayList<>();
        for (File file : files_downloaded)
            downloadedFiles.add(file.getName());
        return downloadedFiles;
    }

    // a nakshatra spans 800 arc minutes
    public static int toNakshatra(double longitude) {
        // 45.5° is 2730 arc minutes, and 2730 / 800 = 3.41, so the result is 3 (zero-based). The
        // input is not wrapped: 360° gives 27, and negative longitudes truncate toward zero.
        return (int) (longitude * 60.0 / 800.0);
    }

    // a pada spans 200 arc minutes, four to a nakshatra
    public static int toSubdivision(double longitude) {
        // 45.5° → 2730 / 200 = 13.65 → wrapValue(13.65, 4) = 1.65 → 1, so the result is the
        // zero-based pada 0–3 within its nakshatra.
        return (int) wrapValue(longitude * 60.0 / 200.0, 4);
    }

    /**
     * Maps each longitude to a sign index by truncating longitude / 30, giving 0–11 for [0, 360);
     * for example 359.9 → 11. The output has the same length as the input, and a negative value
     * truncates toward zero rather than wrapping.
     */
    public static int[] toSigns(double[] longitudes) {
        int[] signs = new int[longitudes.length];
        for (int i = 0; i < longitudes.length; i++) {
            signs[i] = (int) (longitudes[i] / 30.0);
        }
        return signs;
    }

    /**
     * Looks up a fixed 9×9 table that is rebuilt on every call; both indices must be 0–8. The
     * diagonal is always 50, but the table is not symmetric ([0][1] is 60 while [1][0] is 80), so
     * the argument order matters.
     */
    public static int getRelationStrength(int planet1, int planet2) {
        return new int[][]{{50, 60, 80, 100, 40, 20, 60, 60, 40}, {80, 50, 20, 40, 100, 80, 60, 60, 40},
                {80, 40, 50, 100, 20, 80, 60, 60, 100}, {60, 20, 60, 50, 40, 20, 100, 100, 80},
                {40, 100, 40, 20, 50, 100, 60, 80, 80}, {20, 100, 80, 40, 80, 50, 100, 60, 40},
                {60, 40, 60, 100, 40, 80, 50, 80, 100}, {60, 80, 60, 100, 40, 80, 80, 50, 100},
                {60, 20, 60, 80, 40, 40, 100, 100, 50}}[planet1][planet2];
    }

    /**
     * Descends levels deep by splitting span into nine equal parts, taking the part that contains
     * position, and naming it from startIndex plus the part number wrapped over names. Example
     * with nine names, levels 2, start 0, span 120, position 50: the subSpan is 13.33 and 50 /
     * 13.33 = 3.75 gives index 3. The relative position is 10 within a subSpan of 1.48, which
     * gives part 6, and wrapIndex(3 + 6, 9) = 0. The result is names[3] + "/" + names[0]. A levels
     * value of 1 or less returns a single name.
     */
    public static String buildPeriodChain(int levels, int startIndex, double span, double position, String[] names) {
        double subSpan = span / 9;
        int index = wrapIndex(startIndex + (int) (position / subSpan), names.length);
        String name = names[index];
        int remainingLevels = levels - 1;
        return remainingLevels > 0
                ? name + "/" + buildPeriodChain(remainingLevels, index, subSpan, getRelativeFloat(position, subSpan), names)
                : name;
    }

    /**
     * Walks the same nine-way descent as buildPeriodChain, but each element is the unexpired
     * fraction (1 − position / span) times a factor picked by the current levels value. levels
     * must be 0–6 to stay inside the table, and each factor is nine times the one before it. With
     * levels 2, span 120 and position 50, the first part is 0.5833 × 89.07 ≈ 51.96. The next call
     * has levels 1, span 13.33 and position 10, giving 0.25 × 9.897 ≈ 2.47. The index is carried
     * down but only shapes the deeper calls, and the numbers print at full double precision.
     */
    public static String getTimesFromParents(int levels, int startIndex, double span, double position, String[] names) {
        double subSpan = span / 9;
        int index = wrapIndex((int) (position / subSpan) + startIndex, names.length);
        String balance = String.valueOf((1.0 - position / span) * (new double[]{1.09964026110142, 9.896762349912784,
                89.07086114921506, 801.6377503429355, 7214.73975308642, 64932.65777777778, 584393.92})[levels]);
        int remainingLevels = levels - 1;
        return remainingLevels > 0
                ? balance + "/" + getTimesFromParents(remainingLevels, index, subSpan, getRelativeFloat(position, subSpan), names)
                : balance;
    }

    /**
     * A null text is measured as "A" so callers still get a typical glyph height. getTextBounds
     * returns the tight ink box, so the height changes with the characters: descenders or accents
     * make it taller.
     */
    public static int measureTextHeight(String text, TextPaint paint) {
        Rect bounds = new Rect();
        if (text == null) {
            text = "A";
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Same null handling as measureTextHeight. The tight ink width can be narrower than the
     * advance width that measureText reports, because side bearings are excluded.
     */
    public static int measureTextWidth(String text, TextPaint paint) {
        Rect bounds = new Rect();
        if (text == null) {
            text = "A";
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Each step truncates rather than rounds. For example, 12.5083 gives minutes 30.498 → 30 and
     * seconds 29.88 → 29, so the output is "12° 30' 29"". The minutes are taken from the absolute
     * fraction, so a negative input carries its sign only in the degrees field.
     */
    public static String formatDegreesMinutesSeconds(double degrees) {
        Locale locale = Locale.US;
        int wholeDegrees = (int) degrees;
        String text = String.format(locale, "%02d", wholeDegrees) + "\u00b0";
        double minutes = Math.abs((degrees - wholeDegrees) * 60.0);
        int wholeMinutes = (int) minutes;
        text = text + " " + String.format(locale, "%02d", wholeMinutes) + "'";
        return text + " " + String.format(locale, "%02d", (int) ((minutes - wholeMinutes) * 60.0)) + "\"";
    }

    /**
     * Same truncating split as formatDegreesMinutesSeconds, with colons: 13.75 → "13:45:00". Hours
     * of 24 or more are printed as they are, not wrapped.
     */
    public static String formatTimeOfDay(double hours) {
        Locale locale = Locale.US;
        int wholeHours = (int) hours;
        String text = String.format(locale, "%02d", wholeHours);
        double minutes = Math.abs((hours - wholeHours) * 60.0);
        int wholeMinutes = (int) minutes;
        text = text + ":" + String.format(locale, "%02d", wholeMinutes);
        return text + ":" + String.format(locale, "%02d", (int) ((minutes - wholeMinutes) * 60.0));
    }

    /**
     * When fileIn is given, the passed stream is replaced by a stream on that file. Whichever
     * input stream is used gets closed in finally, so the caller hands over ownership of the
     * stream it passes. Data moves in 1024-byte chunks until read returns 0 or −1. IOExceptions
     * are only printed, so the caller cannot tell a partial copy from a full one.
     */
    public static void copyStreamToFiles(String fileIn, String fileOut, InputStream in) {
        OutputStream out = null;
        byte[] buf = new byte[1024];
        int len;
        try {
            if (fileIn != null) {
                File fin = new File(fileIn);
                in = new FileInputStream(fin);

            }
            if (fileOut != null) {
                File fout = new File(fileOut);
                out = new FileOutputStream(fout);
            }
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints the sign number, then degrees, minutes and seconds within the sign, separated by two
     * spaces. The sign uses integer division of the truncated longitude. Example: 45.5 → sign 01,
     * in-sign 15.5 → "01s  15°  30'  00"".
     */
    public static String formatSignDegrees(double longitude) {
        Locale locale = Locale.US;
        String text = String.format(locale, "%02d", (int) longitude / 30) + "s";
        double degrees = wrapValue(longitude, 30);
        int wholeDegrees = (int) degrees;
        text = text + "  " + String.format(locale, "%02d", wholeDegrees) + "\u00b0";
        double minutes = (degrees - wholeDegrees) * 60.0;
        int wholeMinutes = (int) minutes;
        text = text + "  " + String.format(locale, "%02d", wholeMinutes) + "'";
        return text + "  " + String.format(locale, "%02d", (int) ((minutes - wholeMinutes) * 60.0)) + "\"";
    }

    /**
     * Counts a year as 12 months and a month as 30 days, truncating at each step: 2.75 → 9.0
     * months → "02y 09m 00d". Years above 99 simply widen the first field.
     */
    public static String formatYearsMonthsDays(double years) {
        Locale locale = Locale.US;
        int wholeYears = (int) years;
        String text = String.format(locale, "%02d", wholeYears);
        double months = Math.abs((years - wholeYears) * 12.0);
        int wholeMonths = (int) months;
        text = text + "y " + String.format(locale, "%02d", wholeMonths);
        return text + "m " + String.format(locale, "%02d", (int) ((months - wholeMonths) * 30.0)) + "d";
    }

    /**
     * Floating-point modulo with a result in [0, y) for positive y. For example, (50, 13.33) gives
     * 10 and (−10, 30) gives 20. The period-chain methods use it to turn a position into an offset
     * within the chosen part.
     */
    public static double getRelativeFloat(double x, double y) {
        double modValue = x / y;
        modValue -= (int) modValue;
        modValue *= y;
        if (modValue < 0)
            modValue += y;
        return modValue;
    }

    /**
     * SweDate converts the Julian day into calendar fields, printed as DD-MM-YYYY followed by two
     * spaces and HH:MM:SS. The year is not padded, and the minutes and seconds are truncated from
     * the fractional hour.
     */
    public static String formatJulianDateTime(double julianDay) {
        SweDate date = new SweDate();
        date.setJulDay(julianDay);
        double hour = date.getHour();
        double minutes = (hour - (int) hour) * 60.0;
        Locale locale = Locale.US;
        return String.format(locale, "%02d", date.getDay()) + "-" + String.format(locale, "%02d", date.getMonth()) + "-" + date.getYear()
                + "  " + String.format(locale, "%02d", (int) date.getHour()) + ":"
                + String.format(locale, "%02d", (int) minutes) + ":"
                + String.format(locale, "%02d", (int) ((minutes - (int) minutes) * 60.0));
    }

    /**
     * Same modulo as getRelativeFloat but with an int divisor, for angles and counts: (−30, 360) →
     * 330 and (365, 360) → 5.
     */
    public static double wrapValue(double x, int y) {
        double divisor = y;
        double modValue = x / divisor;
        modValue -= (int) modValue;
        modValue *= divisor;
        if (modValue < 0)
            modValue += divisor;
        return modValue;
    }

    // wraps x into [0, y) and rounds the result
    public static int wrapIndex(int x, int y) {
        // Dividing and multiplying back in doubles can land just under a whole number; for
        // example, 17 and 9 may give 7.999…, which rounding turns into 8. A negative input wraps
        // upward: (−1, 9) → −1 + 9 = 8, and (9, 9) → 0.
        double divisor = y;
        double value = x / divisor;
        value -= (int) value;
        value *= divisor;
        if (value < 0)
            value += divisor;
        return (int) (Math.round(value));
    }

    // truncates to whole seconds and moves one second away from zero
    public static double dmsToDecimal(double dms) {
        // The input is read as decimal degrees: mm and ss are the minutes and seconds in its
        // fractional part, and each is truncated before being put back together. For example, 10.5
        // → 10 + 30/60 + 1/3600 = 10.500278, and −10.5 → −10.500278. An input of exactly 0 takes
        // the second branch and returns −1/3600.
        double mm = 60 * (dms - (int) dms);
        double ss = 60 * (mm - (int) mm);
        return (dms > 0)
                ? ((int) dms + (int) mm / 60.0 + ((int) ss + 1) / 3600d)
                : ((int) dms + (int) mm / 60.0 + ((int) ss - 1) / 3600d);
    }

    // entries beyond the given sizes take the first size
    public static int sumWithDefault(int count, int[] sizes) {
        // Example: count 5 with sizes {20, 30} gives (5 − 2) × 20 + 20 + 30 = 110. An empty sizes
        // array with count 0 returns 0; with any other count, reading sizes[0] throws.
        // renderChartTable uses this sum for table widths and heights.
        int total = (sizes.length == count) ? 0 : (count - sizes.length) * sizes[0];
        for (int size : sizes)
            total += size;
        return total;
    }

    /**
     * Day and month are zero-padded to two digits, but the year uses "%4d", so a year below 1000
     * is padded with spaces rather than zeros.
     */
    public static String formatDate(int day, int month, int year) {
        Locale locale = Locale.US;
        return String.format(locale, "%02d", day) + "-" + String.format(locale, "%02d", month) + "-"
                + String.format(locale, "%4d", year);
    }

    /**
     * A second value of −1 acts as the marker for the short HH:MM form; any other value prints
     * HH:MM:SS.
     */
    public static String formatTime(int hour, int minute, int second) {
        Locale locale = Locale.US;
        if (second == -1)
            return String.format(locale, "%02d", hour) + ":" + String.format(locale, "%02d", minute);
        return String.format(locale, "%02d", hour) + ":" + String.format(locale, "%02d", minute) + ":"
                + String.format(locale, "%02d", second);
    }

    /**
     * Builds nine consecutive periods, naming them from startIndex onward wrapped over names, each
     * lasting duration / 9. Each node's offset is its start and its span field holds its end time,
     * and the next sibling starts there. For example, start 0 and duration 90 give [0, 10), [10,
     * 20) and so on. Children restart from the parent's own start and lord, so they tile the
     * parent's interval. prefix is applied only at the top level, because the recursive calls pass
     * "". Levels of 1 or less leave children unset.
     */
    public static ChartNode[] buildSubdivisionTable(int levels, int startIndex, double start, double span, double position,
                                            double duration, String prefix, String[] names) {
        ChartNode[] periods = new ChartNode[9];
        int remainingLevels = levels - 1;
        double subSpan = span / 9;
        double subDuration = duration / 9;
        for (int i = 0; i < 9; i++) {
            ChartNode period = periods[i] = new ChartNode();
            int index = startIndex + i;
            period.name = prefix + names[wrapIndex(index, names.length)];
            periods[i].offset = start;
            periods[i].span = start + subDuration;
            int lordIndex = wrapIndex(index, names.length);
            if (remainingLevels > 0) {
                periods[i].children = buildSubdivisionTable(remainingLevels, lordIndex, start, subSpan,
                        getRelativeFloat(position, subSpan), subDuration, "", names);
            }
            start = periods[i].span;
        }
        return periods;
    }

    /**
     * Distance in degrees between the position within the sign and that sign's pushkaramsa entry.
     * For example, 45.5 → sign 1, in-sign 15.5 → |pushkaramsa[1] − 15.5|. The distance does not
     * wrap across sign boundaries, and the longitude must give a sign index the table covers.
     */
    public final double getSignDeviationY(double longitude) {
        return Math.abs(this.settings.pushkaramsa[(int) (longitude / 30.0)] - wrapValue(longitude, 30));
    }

    /**
     * Writes the same bytes, overwriting any existing file of that name, to the external documents
     * "ALP" folder and to the internal files "ALP" folder. If either folder cannot be created,
     * neither copy is written. Failures are only logged, so callers are not told whether the save
     * succeeded.
     */
    public final void saveToStorage(ByteArrayOutputStream binput, String filename) {
        File InternalDir = new File(context.getFilesDir(), "ALP");
        File LocalDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        if (!LocalDir.exists() && !LocalDir.mkdirs()) {
            Log.d("ALP", "Directory Not Created");
            return;
        }

        if (InternalDir.exists() || InternalDir.mkdirs()) {
            try (OutputStream fos = new FileOutputStream(LocalDir + File.separator + filename, false);
                 OutputStream fos2 = new FileOutputStream(InternalDir + File.separator + filename, false)) {
                binput.writeTo(fos);
                binput.writeTo(fos2);
                Log.d("ALP", "File saving is complete");
                fos.close();
                fos2.close();
            } catch (IOException e) {
                Log.d("ALP", "Exception Occured while saving file locally" + e);
            }
        } else {
            Log.d("ALP", "Copy Directory Not Created");
        }
    }

    /**
     * When the external and internal "ALP" folders hold different numbers of matching files, each
     * internal file whose name is missing externally is copied across. Copies only flow internal →
     * external, and existing external files are never overwritten. One IOException stops the
     * remaining copies. The method then returns the external file names accepted by
     * AlpFileFilterFourth, or null when the external folder is missing or cannot be listed.
     */
    public final ArrayList syncAndListFiles() {
        File InternalDir = new File(context.getFilesDir(), "ALP");
        File LocalDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        if (!LocalDir.exists()) {
            return null;
        }
        LocalDir.listFiles();
        if (InternalDir.exists()) {
            File[] localfiles = LocalDir.listFiles(new AlpFileFilterSecond());
            InternalDir.listFiles();
            File[] internalfiles = InternalDir.listFiles(new AlpFileFilterThird());
            if (internalfiles != null && localfiles.length != internalfiles.length) {
                try {
                    for (File file : internalfiles) {
                        File fout = new File(LocalDir + File.separator + file.getName());
                        if (!fout.exists()) {
                            try (InputStream in = new FileInputStream(file);
                                 OutputStream out = new FileOutputStream(fout)) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LocalDir.listFiles();
        File[] files = LocalDir.listFiles(new AlpFileFilterFourth());
        if (files == null)
            return null;
        ArrayList<String> downloadedFiles = new ArrayList<>();
        for (File file : files)
            downloadedFiles.add(file.getName());
        return downloadedFiles;
    }

    /**
     * Only "customAyanaValue" and "daysInYear" have defaults. Any other name makes defaults.get
     * return null, which fails when it is unboxed to float even if a value is stored, so callers
     * must pass one of these two names. The −1 result is returned only when the preferences object
     * is null.
     */
    public final float getFloatPreference(String preferenceName) {
        HashMap<String, Float> defaults = new HashMap<>();
        defaults.put("customAyanaValue", 0f);
        defaults.put("daysInYear", 365.2462f);
        SharedPreferences prefs = context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0);
        if (prefs != null)
            return prefs.getFloat("Preferences" + preferenceName,
                    defaults.get(preferenceName));
        Log.d("ALP", "Utilities: getFloatPreferences: preferences was null");
        return -1f;
    }

    /**
     * Maps each product's secret value to the app-preference name that holds its expiry day;
     * several products share one slot, such as the three ALP*Apt entries all mapping to "expiry".
     * If two products have equal secret values, the later put wins. checkExpiry and
     * decryptAndVerify index this map with those same secret values.
     */
    public final HashMap<String, String> getExpiryKeys() {
        HashMap<String, String> expiryKeys = new HashMap<>();
        expiryKeys.put(getSecretPreference("ALP3Apt"), "expiry");
        expiryKeys.put(getSecretPreference("ALP6Apt"), "expiry");
        expiryKeys.put(getSecretPreference("ALP12Apt"), "expiry");
        expiryKeys.put(getSecretPreference("ADV6Apt"), "AdvAptExpiry");
        expiryKeys.put(getSecretPreference("ADV12Apt"), "AdvAptExpiry");
        expiryKeys.put(getSecretPreference("ALPShares"), "sharesExpiry");
        expiryKeys.put(getSecretPreference("ALP3Shares"), "sharesExpiry");
        expiryKeys.put(getSecretPreference("ALP6Shares"), "sharesExpiry");
        expiryKeys.put(getSecretPreference("ALP12Shares"), "sharesExpiry");
        expiryKeys.put(getSecretPreference("ALP3Adv"), "AdvExpiry");
        expiryKeys.put(getSecretPreference("ALP6Adv"), "AdvExpiry");
        expiryKeys.put(getSecretPreference("ALP12Adv"), "AdvExpiry");
        expiryKeys.put(getSecretPreference("ALP3Sup"), "SupExpiry");
        expiryKeys.put(getSecretPreference("ALP6Sup"), "SupExpiry");
        expiryKeys.put(getSecretPreference("ALP12Sup"), "SupExpiry");
        expiryKeys.put(getSecretPreference("ALP3TBsc"), "TBscExpiry");
        expiryKeys.put(getSecretPreference("ALP3TEng"), "TEngExpiry");
        expiryKeys.put(getSecretPreference("ALP3TBsc2"), "TBsc2Expiry");
        expiryKeys.put(getSecretPreference("ALP3TAdv"), "TAdvExpiry");
        expiryKeys.put(getSecretPreference("ALP3TZoom"), "TZoomExpiry");
        return expiryKeys;
    }

    /**
     * As with getFloatPreference, the name must be one of the eight listed here, because a null
     * default cannot unbox to int; −1 is returned only when the preferences object is null.
     */
    public final int getIntPreference(String preferenceName) {
        HashMap<String, Integer> defaults = new HashMap<>();
        defaults.put("paddati", 79);
        defaults.put("ayanamsa", 1);
        defaults.put("SUNRISE", 0);
        defaults.put("FileV", 0);
        defaults.put("LANGUAGE", 0);
        defaults.put("CHART_STYLE", 0);
        defaults.put("app_version", 0);
        defaults.put("EPHEMERIS", 20);
        SharedPreferences prefs = context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0);
        if (prefs != null)
            return prefs.getInt("Preferences" + preferenceName,
                    defaults.get(preferenceName));
        Log.d("ALP", "Utilities: getIntPreferences: preferences was null");
        return -1;
    }

    /**
     * Exact, case-sensitive search through the localized planets array, so the name must be in the
     * current UI language; it returns −1 when there is no match.
     */
    public final int indexOfPlanet(String planetName) {
        String[] planetNames = context.getResources().getStringArray(R.array.planets);
        for (int index = 0; index < planetNames.length; index++)
            if (planetNames[index].equals(planetName)) return index;
        return -1;
    }

    /**
     * Each lord index (0–8) picks a label from getPlanetLabelsA. The digit after its hyphen (1–5),
     * minus one, selects a row or column of the 5×5 table. Example: lord1 0 → "…-4" → row 3; lord2
     * 6 → "…-1" → column 0 → "-". The lookup relies on localized planet names containing no hyphen
     * of their own.
     */
    public final String getCompatibilitySymbol(int lord1, int lord2) {
        int sign1 = Integer.parseInt(getPlanetLabelsA()[lord1].split("-")[1]) - 1;
        int sign2 = Integer.parseInt(getPlanetLabelsA()[lord2].split("-")[1]) - 1;
        return new String[][]{{"=", "+", "+", "+", "="},
                {"-", "+", "-", "+", "+"},
                {"=", "-", "=", "+", "+"},
                {"-", "+", "+", "+", "+"},
                {"-", "+", "=", "+", "+"}}[sign1][sign2];
    }

    /**
     * Casts the context to AppCompatActivity, so an instance built from a non-activity context
     * throws here. The width is the display width in pixels.
     */
    public final int getScreenWidth() {
        Point size = new Point();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Reads from the separate "secret_prefs" file with no key prefix, returning "" for a missing
     * key; null comes back only if the preferences object is null.
     */
    public final String getSecretPreference(String preferenceName) {
        SharedPreferences prefs = context.getSharedPreferences("secret_prefs", 0);
        return prefs != null ? prefs.getString(preferenceName, "") : null;
    }

    /**
     * Handles two kinds of name. License and level names go through findFirstAvailableKey and
     * decryptAndVerify, and the result is a secret-pref value such as the stored "Result" or
     * "FAIL" entry, not a stored setting. Every other name is read from the app file with the
     * "Preferences" prefix and the defaults below. An unlisted plain name gets a null default and
     * so yields null when unset.
     */
    public final String getStringPreference(String preferenceName) {
        HashMap<String, String> defaults = new HashMap<>();
        defaults.put("DefaultPlace", "Bengaluru");
        defaults.put("placeExtra", "");
        defaults.put("emailID", "");
        defaults.put("GoogleAccountName", "");
        defaults.put("Astrologer", "");
        defaults.put("Levels", "");
        SharedPreferences prefs = this.context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0);
        boolean acquiredLevel = false;
        // This first chain only decides whether the name is a license name; the second chain below
        // repeats the same groups to choose each group's candidate list.
        if (preferenceName.equals("ALPBasics") || preferenceName.equals("ALPBsc"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPAdvanced") || preferenceName.equals("ALP3Adv")
                || preferenceName.equals("ALP6Adv") || preferenceName.equals("ALP12Adv"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPSuperior") || preferenceName.equals("ALP3Sup")
                || preferenceName.equals("ALP6Sup") || preferenceName.equals("ALP12Sup"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainBsc") || preferenceName.equals("ALP3TBsc"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainBsc2") || preferenceName.equals("ALP3TBsc2"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainZoom") || preferenceName.equals("ALP3TZoom"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainEng") || preferenceName.equals("ALP3TEng"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainAdv") || preferenceName.equals("ALP3TAdv"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPTrainSup") || preferenceName.equals("ALP3TSup"))
            acquiredLevel = true;
        else if (preferenceName.equals("ADV3Apt") || preferenceName.equals("ADV6Apt")
                || preferenceName.equals("ADV12Apt"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALP3Apt") || preferenceName.equals("ALP6Apt")
                || preferenceName.equals("ALP12Apt"))
            acquiredLevel = true;
        else if (preferenceName.equals("ALPShares") || preferenceName.equals("ALP3Shares")
                || preferenceName.equals("ALP6Shares") || preferenceName.equals("ALP12Shares"))
            acquiredLevel = true;

        if (acquiredLevel) {

            String key;
            String value;
            if (preferenceName.equals("ALPBasics") || preferenceName.equals("ALPBsc")) {
                // A stored value under any listed name satisfies this request, tried in array
                // order, so the first candidate with a non-empty stored value decides. If none has
                // one, the pair carries an empty or null value, and decryptAndVerify then answers
                // with the "FAIL" secret.
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPSup", "ALPAdv", "ALPBsc",
                        "ALP3Adv", "ALP6Adv",
                        "ALP12Adv", "ALP3Sup",
                        "ALP6Sup", "ALP12Sup"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPAdvanced") || preferenceName.equals("ALP3Adv") || preferenceName.equals("ALP6Adv") || preferenceName.equals("ALP12Adv")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPSup", "ALPAdv", "ALP3Adv", "ALP6Adv", "ALP12Adv", "ALP6Sup", "ALP12Sup"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPSuperior") || preferenceName.equals("ALP3Sup") || preferenceName.equals("ALP6Sup") || preferenceName.equals("ALP12Sup")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{ "ALPSup", "ALP3Sup", "ALP6Sup", "ALP12Sup"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainBsc") || preferenceName.equals("ALP3TBsc")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTBsc", "ALP3TBsc"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainBsc2") || preferenceName.equals("ALP3TBsc2")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTBsc2", "ALP3TBsc2"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainZoom") || preferenceName.equals("ALP3TZoom")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTZoom", "ALP3TZoom"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainEng") || preferenceName.equals("ALP3TEng")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTEng", "ALP3TEng"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainAdv") || preferenceName.equals("ALP3TAdv")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTAdv", "ALP3TAdv"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPTrainSup") || preferenceName.equals("ALP3TSup")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPTSup", "ALP3TSup"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ADV3Apt") || preferenceName.equals("ADV6Apt") || preferenceName.equals("ADV12Apt")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ADV3Apt", "ADV6Apt", "ADV12Apt"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALP3Apt") || preferenceName.equals("ALP6Apt") || preferenceName.equals("ALP12Apt")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALP3Apt", "ALP6Apt", "ALP12Apt"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            } else if (preferenceName.equals("ALPShares") || preferenceName.equals("ALP3Shares") || preferenceName.equals("ALP6Shares") || preferenceName.equals("ALP12Shares")) {
                String[] KeyValue = findFirstAvailableKey(new String[]{"ALPShares", "ALP3Shares", "ALP6Shares", "ALP12Shares"});
                key = KeyValue[0];
                value = KeyValue[1];
                return decryptAndVerify(getSecretPreference(key), value);
            }
        } else if (prefs != null) {
            return prefs.getString("Preferences" + preferenceName,
                    defaults.get(preferenceName));
        } else {
            Log.d("ALP", "Utilities: getStringPreferences: preferences was null");
        }
        // Every name accepted by the first chain is handled by a branch of the second, so this
        // null is reached only when the preferences object itself is null.
        return null;
    }

    public final int getSubLord(double longitude, int level) {
        // a nakshatra spans 800 arc minutes
        double position = wrapValue(60 * longitude / 800.0, 9);
        int nakshatra = (int) position;
        double fraction = position - nakshatra;
        double remainingMinutes = fraction * 120;
        int decimalStar = this.settings.nakshatraOrder[nakshatra];
        return (level == 0)
                ? decimalStar : findSubLord(level - 1, decimalStar, remainingMinutes);
    }

    /**
     * Each lord owns planetOrder[lord] units of a 120-unit stretch. The star lord's own share
     * comes first, then the walk steps through nakshatraOrder starting one position after
     * DAY_ORDER[starLord], wrapping at 9, and adds each share until remainingMinutes falls inside
     * one. With levels left, the offset into the matched share is rescaled to 120 and the search
     * repeats with that lord: a span of 20 and an offset of 10 become 60. If the nine shares never
     * reach remainingMinutes, the result is −1.
     */
    public final int findSubLord(int level, int starLord, double remainingMinutes) {
        final int[] DAY_ORDER = new int[]{2, 3, 4, 8, 6, 1, 7, 5, 0};
        int starSpan = this.settings.planetOrder[starLord];
        if (level == 0) {
            if (starSpan > remainingMinutes)
                return starLord;
        }
        if (starSpan > remainingMinutes)
            return findSubLord(level - 1, starLord, remainingMinutes * 120 / starSpan);
        int elapsed = starSpan;
        for (int step = 1; step < 9; step++) {
            int siderealPlanetIndex = wrapIndex(DAY_ORDER[starLord] + step, 9);
            int planetIndex = this.settings.nakshatraOrder[siderealPlanetIndex];
            int planetSpan = this.settings.planetOrder[planetIndex];
            if (remainingMinutes < elapsed + planetSpan)
                return (level == 0) ? this.settings.nakshatraOrder[wrapIndex(DAY_ORDER[starLord] + step, 9)] : findSubLord(level - 1, this.settings.nakshatraOrder[wrapIndex(DAY_ORDER[starLord] + step, 9)], (remainingMinutes - elapsed) * 120 / planetSpan);
            elapsed += planetSpan;
        }
        return -1;
    }

    /**
     * Ephemeris files are read from the app's files/ephe folder. The sidereal mode comes from
     * loadSettings, which rereads every preference on each call. Ayanamsa code 255 is set with
     * this date's Julian day as its reference. A customAyanaValue of exactly 0 uses the stored
     * mode unchanged.
     */
    public final SwissEph createEphemeris(SweDate date) {
        String ephe_path = context.getApplicationContext().getFilesDir() + File.separator + "ephe";
        SwissEph ephe = new SwissEph(ephe_path);
        AppSettings ss = loadSettings();
        if (ss.ayanamsa == 255) {
            ephe.swe_set_sid_mode(255, date.getJulDay(), 0.0);
        } else if (ss.customAyanaValue == 0.0F) {
            ephe.swe_set_sid_mode(ss.ayanamsa, 0.0, 0.0);
        } else {
            // shifts the chosen ayanamsa by the custom offset
            ephe.swe_set_sid_mode(ss.ayanamsa, 0.0, 0.0);
            // The mode must be set first, because swe_get_ayanamsa reads the mode active at that
            // moment. Example: a base of 24.1 on this date plus a custom value of 0.5 gives 24.6,
            // installed with this date as the reference point.
            double ayan_t0 = ephe.swe_get_ayanamsa(date.getJulDay());
            ephe.swe_set_sid_mode(511, date.getJulDay(), ss.customAyanaValue + ayan_t0);
        }
        return ephe;
    }

    /**
     * Computes five levels of periods with a DashaCalculator for this context, then asks
     * DashaCalculator for the label of the period containing time.
     */
    public final String buildFormattedChart(float scale, double start, double position, double time, String[] names) {
        return DashaCalculator.findPeriodLabel(time, new DashaCalculator(context).computeDashas(5, scale, start, position, names));
    }

    /**
     * The month name comes from the localized month array, indexed by SweDate's 1-based month
     * minus one, so the array needs at least 12 entries. The time part is truncated just as in
     * formatJulianDateTime.
     */
    public final String formatDateWithMonthName(double julianDay) {
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = context.getResources().getStringArray(R.array.month)[i];
        }
        SweDate date = new SweDate();
        date.setJulDay(julianDay);
        double hour = date.getHour();
        double minutes = (hour - (int) hour) * 60.0;
        Locale locale = Locale.US;
        return String.format(locale, "%02d", date.getDay()) + "-" + months[date.getMonth() - 1] + "-" + date.getYear()
                + "  " + String.format(locale, "%02d", (int) date.getHour()) + ":"
                + String.format(locale, "%02d", (int) minutes) + ":"
                + String.format(locale, "%02d", (int) ((minutes - (int) minutes) * 60.0));
    }

    /**
     * Date only, in the form DD-<month name>-year, using the same month lookup as
     * formatDateWithMonthName.
     */
    public final String formatDateWithMonth(double julianDay) {
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = context.getResources().getStringArray(R.array.month)[i];
        }
        SweDate date = new SweDate();
        date.setJulDay(julianDay);
        return String.format(Locale.US, "%02d", date.getDay()) + "-" + months[date.getMonth() - 1] + "-" + date.getYear();
    }

    /**
     * Draws a ChartView2 once on a 10×10 scratch bitmap, then places it in the LinearLayout with
     * id selectedRow after clearing that layout. The width is paddingMedium + paddingTiny +
     * sumWithDefault over the column count of labelGrid[0] and primaryStroke; the height sums rows
     * against primaryFill. Example: 3 columns with strokes {100, 60} give a width of the paddings
     * + 260. A second table goes into selectedColumn only when textGrid is non-null.
     * OutOfMemoryError shows a toast and returns rootView as far as it got.
     */
    public final View renderChartTable(View rootView, ChartThemePalette viewData) {
        ChartView2 chartView = new ChartView2(context);
        chartView.setTableData(viewData.primaryStroke, viewData.primaryFill, viewData.primaryEnabled, viewData.labelGrid);
        chartView.applyStyle(viewData.primaryBackground, viewData.baseColor, viewData.primaryText, viewData.primaryHighlight,
                viewData.primaryBorder, viewData.primaryGlyph, viewData.primaryMarker);
        Canvas canvas;
        try {

            Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            chartView.draw(canvas);
            LinearLayout tableLayout = (LinearLayout) rootView.findViewById(viewData.selectedRow);
            tableLayout.removeAllViews();

            tableLayout.addView(chartView, settings.paddingMedium + settings.paddingTiny +
                            sumWithDefault(viewData.labelGrid[0].length, viewData.primaryStroke),
                    settings.paddingMedium + settings.paddingTiny +
                            sumWithDefault(viewData.labelGrid.length, viewData.primaryFill));

            if (viewData.textGrid != null) {

                chartView = new ChartView2(context);
                ChartView2.ChartData data = chartView.data;
                chartView.setTableData(viewData.secondaryStroke, viewData.secondaryFill, viewData.secondaryEnabled, viewData.textGrid);
                chartView.applyStyle(viewData.secondaryBackground, viewData.accentColor, viewData.secondaryText, viewData.secondaryHighlight,
                        viewData.secondaryBorder, viewData.secondaryGlyph, viewData.secondaryMarker);

                if (viewData.flagGrid != null) {
                    data.highlightedCells = new boolean[viewData.flagGrid.length][viewData.flagGrid[0].length];
                    // System.arraycopy copies row references, so the freshly allocated rows are
                    // replaced and the view shares flagGrid's row arrays; later edits to flagGrid
                    // show in the view.
                    System.arraycopy(viewData.flagGrid, 0, data.highlightedCells, 0, viewData.flagGrid.length);
                }
                if (viewData.valueGrid != null) {
                    data.highlightColors = new int[viewData.valueGrid.length][viewData.valueGrid[0].length];
                    // Same shallow row copy as above: data.highlightColors ends up holding
                    // valueGrid's own row arrays.
                    System.arraycopy(viewData.valueGrid, 0, data.highlightColors, 0, viewData.valueGrid.length);
                }
                bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                chartView.draw(canvas);
                tableLayout = (LinearLayout) rootView.findViewById(viewData.selectedColumn);
                tableLayout.removeAllViews();

                tableLayout.addView(chartView, settings.paddingMedium + settings.paddingTiny + sumWithDefault(viewData.textGrid[0].length, viewData.secondaryStroke),
                        settings.paddingMedium + settings.paddingTiny + sumWithDefault(viewData.textGrid.length, viewData.secondaryFill));
            }
            return rootView;
        } catch (OutOfMemoryError e) {
            Toast.makeText(this.context, "Phone is running low on memory and so could not create table",
                    Toast.LENGTH_LONG).show();
            return rootView;
        }
    }

    /**
     * Draws a translucent repeated line of text down the canvas and a two-column footer near the
     * bottom. Needs an activity context because it calls getScreenWidth.
     */
    public final void drawWatermark(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.cream));
        // setColor also sets alpha from the colour, so the 140 alpha must be applied after it.
        paint.setAlpha(140);
        paint.setTextSize(context.getResources().getDimension(R.dimen.sp18));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setFakeBoldText(true);
        float yLine = context.getResources().getDimension(R.dimen.dp20);
        // The loop runs once per 100 pixels of canvas height, but each line moves down half the
        // screen width, so later lines usually land below the canvas and are clipped.
        for (int i = 0; i < canvas.getHeight(); i += 100) {
            canvas.drawText("Akshaya Lagna Paddati Mobile app", 5, yLine, paint);
            yLine += getScreenWidth() / 2;
        }
        // The footer starts 8 × dp10Size above the bottom edge, which is inside the padding strip
        // that the share methods add below the captured view.
        int height = canvas.getHeight() - 8 * this.settings.dp10Size;
        TextPaint textpaint = new TextPaint();
        textpaint.setColor(Color.BLACK);
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textpaint.setTextSize(this.settings.sp10Size);
        textpaint.setAntiAlias(true);
        textpaint.setFakeBoldText(true);
        canvas.drawText("A.EXAMPLE", 10, height, textpaint);
        int heightIncr = height + this.settings.dp10Size;
        canvas.drawText("ALP Inventor", 10, heightIncr + textpaint.getTextSize(), textpaint);
        // The right column, starting at x = 15 × dp10Size, shows the stored astrologer name, which
        // defaults to "".
        canvas.drawText(this.getStringPreference("Astrologer"), 15 * this.settings.dp10Size, height, textpaint);
        canvas.drawText("ALP Astrologer", 15 * this.settings.dp10Size, height + this.settings.dp10Size + textpaint.getTextSize(), textpaint);
    }

    /**
     * Reads only from the external documents "ALP" folder. The file must be the sequence of
     * serialized "Key::value" strings that saveChartFiles writes, and each key is mapped through
     * Keys to a ContentValues name. A missing file returns null, and a missing folder also returns
     * null. Other I/O errors, including a rejected class, keep whatever values were read before
     * the error.
     */
    public final ContentValues loadChartFromFile(String filename) {
        File LocalDir;
        if ((LocalDir = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP"))
                .exists()) {
            ContentValues nodeValues = new ContentValues();
            final HashMap<String, String> Keys = new HashMap<>();
            Keys.put("Name", "name");
            Keys.put("BirthDay", "day");
            Keys.put("BirthMonth", "month");
            Keys.put("BirthYear", "year");
            Keys.put("BirthHour", "hour");
            Keys.put("BirthMinute", "minute");
            Keys.put("BirthSecond", "second");
            Keys.put("BirthPlace", "placeofbirth");
            Keys.put("BirthPlaceLongitude", "longitude");
            Keys.put("BirthPlaceLatitude", "latitude");
            Keys.put("BirthPlaceGMT", "gmt");
            Keys.put("BirthPlaceDST", "dst");
            Keys.put("Gender", "gender");
            Keys.put("Events", "events");
            Keys.put("Notes", "notes");
            try (FileInputStream fin = new FileInputStream(LocalDir + File.separator + filename);
                 ObjectInputStream objectIn = new ObjectInputStream(fin) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Only java.lang.String may be deserialized. Any other class in the stream
                        // raises InvalidClassException, which is caught below as an IOException.
                        if (!String.class.getName().equals(desc.getName()))
                            throw new InvalidClassException(desc.getName(), "Unexpected class in chart file");
                        return super.resolveClass(desc);
                    }
                }) {
                String key = "";
                while (true) {
                    try {
                        String content = (String) objectIn.readObject();
                        // Only the text between the first and second "::" is kept. "Notes::"
                        // splits into one element, because trailing empty strings are dropped, so
                        // line[1] throws and the catch below stores "" for that key. A bundle
                        // value that was missing when saved comes back as the text "null".
                        String[] line = content.split("::");
                        key = line[0].trim();
                        nodeValues.put(Keys.get(key), line[1].trim());
                    } catch (EOFException e) {
                        break;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        nodeValues.put(Keys.get(key), "");
                    }
                }
            } catch (ClassNotFoundException e) {
                Log.d("ALP", "ClassNotFoundException hit while trying to read");
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                Log.d("ALP", "File not found to read");
                nodeValues = null;
            } catch (IOException e) {
                Log.d("ALP", "IOException occured while reading the file");
                e.printStackTrace();
            }
            return nodeValues;
        }
        Log.d("ALP", "Directory Not Created");
        return null;
    }

    /**
     * LANGUAGE values 0–4 select en, kn, ta, hi and ml; any other value changes nothing. Below API
     * 33, the default Locale and the resources configuration are updated in place. From 33 on, an
     * "-IN" tag is handed to AppCompatDelegate as the application locale list.
     */
    public final void applyLanguage() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Locale locale;
        Configuration configuration;
        String languageTag;
        if (getIntPreference("LANGUAGE") == 0) {
            if (Build.VERSION.SDK_INT < 33) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                configuration = new Configuration();
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                return;
            }
            languageTag = "en-IN";
        } else if (getIntPreference("LANGUAGE") == 1) {
            if (Build.VERSION.SDK_INT < 33) {
                locale = new Locale("kn");
                Locale.setDefault(locale);
                configuration = context.getResources().getConfiguration();
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                return;
            }
            languageTag = "kn-IN";
        } else if (getIntPreference("LANGUAGE") == 2) {
            if (Build.VERSION.SDK_INT < 33) {
                locale = new Locale("ta");
                Locale.setDefault(locale);
                configuration = new Configuration();
                configuration.setLocale(locale);
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                return;
            }
            languageTag = "ta-IN";
        } else if (getIntPreference("LANGUAGE") == 3) {
            if (Build.VERSION.SDK_INT < 33) {
                locale = new Locale("hi");
                Locale.setDefault(locale);
                configuration = new Configuration();
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                return;
            }
            languageTag = "hi-IN";
        } else {
            if (getIntPreference("LANGUAGE") != 4) {
                return;
            }
            if (Build.VERSION.SDK_INT < 33) {
                locale = new Locale("ml");
                Locale.setDefault(locale);
                configuration = new Configuration();
                configuration.locale = locale;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                return;
            }
            languageTag = "ml-IN";
        }
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTag));
    }

    /**
     * Saves a JPEG at quality 90 to the public Pictures "ALP" folder and returns the file, or null
     * on any failure. A folder that cannot be created is only logged, so the write then fails and
     * returns null.
     */
    public final File saveScreenshot(Bitmap bitmap) {
        try {
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File directory = new File(picturesDir, "ALP");
            if (!directory.exists() && !directory.mkdirs()) {
                Log.d("DC:UserList:saveImages", "Could not create Directory");
            }
            Calendar now = Calendar.getInstance();
            // The fields are not zero-padded, and the hour and minute are joined with no
            // separator: 14:05:07 yields "…_145_7". Two captures within the same second therefore
            // share a name, and the second overwrites the first.
            String fileName = "ScreenShot_" + now.get(Calendar.DAY_OF_MONTH) + "_" + (now.get(Calendar.MONTH) + 1)
                    + "_" + now.get(Calendar.YEAR) + "_" + now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE)
                    + "_" + now.get(Calendar.SECOND) + ".jpeg";
            File file = new File(directory, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            return file;
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Not sufficient Memory available, hence cannot continue", Toast.LENGTH_LONG).show();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds the expiry slot for the product's secret value, whose stored text is a Julian day
     * number, and compares it with today's Julian day in local time. An expiry strictly greater
     * than today returns the "Result" secret; an equal day or a missing value returns the "FAIL"
     * secret. For example, expiry N against today N − 1 passes, while N against N fails.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    public final String checkExpiry(String productKey) {
        String expiry = getStringPreference(getExpiryKeys().get(productKey));
        String resultKey;
        if (expiry != null && !expiry.isEmpty()) {
            int expiryDay = Integer.parseInt(expiry);
            int julianDay;
            synchronized (lock) {
                clock.setToNow();
                julianDay = Time.getJulianDay(clock.toMillis(true), clock.gmtoff);
            }
            resultKey = expiryDay > julianDay ? "Result" : "FAIL";
        } else {
            resultKey = "FAIL";
        }
        return getSecretPreference(resultKey);
    }

    public final void shareLayoutScreenshot(LinearLayout layout, Drawable background, AppCompatActivity activity) {
        // The permission request is asynchronous, so this capture continues without waiting for
        // the user's answer.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
        int height = layout.getHeight();
        int width = layout.getWidth();
        // measure(0, 0) asks for the natural size with unspecified specs. If the view currently on
        // screen is taller, it is measured again at exactly its present width and height so the
        // capture is not cut short.
        layout.measure(0, 0);
        if (height > layout.getMeasuredHeight()) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight() + padding,
                    Bitmap.Config.ARGB_8888);
            // Lays the live layout out at the origin at its measured size before drawing. The
            // background and bitmap extend padding pixels lower for the footer, and the layout is
            // drawn last so it sits over the watermark.
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            background.setBounds(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight() + padding);
            Canvas canvas = new Canvas(bitmap);
            background.draw(canvas);
            drawWatermark(canvas);
            layout.draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // Sharing goes through the saved file via FileProvider with a read-URI grant; if
            // saving fails, only the toast is shown.
            File file = saveScreenshot(bitmap);
            if (file != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, "com.tellato.akshayalagnapaddati.fileprovider", file));
                context.startActivity(Intent.createChooser(intent, "Sharing Options:"));
                return;
            }
            Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Not sufficient Memory available, hence cannot continue", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same capture, watermark, save and share flow as shareLayoutScreenshot, for any View, with
     * the permission check inside the try block.
     */
    public final void shareViewScreenshot(View view, Drawable background, AppCompatActivity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            }
            int height = view.getHeight();
            int width = view.getWidth();
            view.measure(0, 0);
            if (height > view.getMeasuredHeight()) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight() + padding,
                    Bitmap.Config.ARGB_8888);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            background.setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() + padding);
            Canvas canvas = new Canvas(bitmap);
            background.draw(canvas);
            drawWatermark(canvas);
            view.draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            File file = saveScreenshot(bitmap);
            if (file != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, "com.tellato.akshayalagnapaddati.fileprovider", file));
                context.startActivity(Intent.createChooser(intent, "Sharing Options:"));
                return;
            }
            Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Not sufficient Memory available, hence cannot continue", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both "ALP" folders must exist or be creatable before anything is written; otherwise null is
     * returned. The chart is written twice, as the same list of "Key::value" strings, one
     * serialized String per line, which is the format loadChartFromFile accepts. Returns the file
     * name used, or null on any exception.
     */
    public final String saveChartFiles(String fileName, Bundle bundle) {
        File InternalDir = new File(context.getFilesDir(), "ALP");
        File LocalDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        if (!LocalDir.exists() && !LocalDir.mkdirs()) {
            Log.d("ALP", "Directory Not Created");
            return null;
        }
        if (!InternalDir.exists() && !InternalDir.mkdirs()) {
            Log.d("ALP", "Copy Directory Not Created");
            return null;
        }
        String day = String.valueOf(bundle.getInt("day"));
        String month = String.valueOf(bundle.getInt("month"));
        String year = String.valueOf(bundle.getInt("year"));
        String hour = String.valueOf(bundle.getInt("hour"));
        String minute = String.valueOf(bundle.getInt("minute"));
        String second = String.valueOf(bundle.getInt("second"));
        // Without a given name, the default is the bundle name, "_", then day, month, year, hour,
        // minute and second joined without separators or padding, then ".alp". Day 5 with month 11
        // and day 51 with month 1 both produce "511", for instance.
        String name = (fileName == null || fileName.equals(""))
                ? bundle.getString("name") + "_" + day + month + year + hour + minute + second + ".alp"
                : fileName;
        try (FileOutputStream fos = new FileOutputStream(LocalDir + File.separator + name, false);
             FileOutputStream fos2 = new FileOutputStream(InternalDir + File.separator + name, false);
             ObjectOutputStream objectOut = new ObjectOutputStream(fos);
             ObjectOutputStream objectOut2 = new ObjectOutputStream(fos2)) {
            String[] lines = {
                    "Name::" + bundle.getString("name"),
                    "BirthDay::" + day,
                    "BirthMonth::" + month,
                    "BirthYear::" + year,
                    "BirthHour::" + hour,
                    "BirthMinute::" + minute,
                    "BirthSecond::" + second,
                    "BirthPlace::" + bundle.getString("placeofbirth"),
                    "BirthPlaceLongitude::" + bundle.getDouble("longitude"),
                    "BirthPlaceLatitude::" + bundle.getDouble("latitude"),
                    "BirthPlaceGMT::" + bundle.getDouble("timezone"),
                    "BirthPlaceDST::" + bundle.getDouble("dst"),
                    "Gender::" + bundle.getString("gender"),
                    "Events::" + bundle.getString("events"),
                    "Notes::" + bundle.getString("notes")};
            for (String line : lines)
                objectOut.writeObject(line);
            for (String line : lines)
                objectOut2.writeObject(line);
            objectOut.close();
            fos.close();
            objectOut2.close();
            fos2.close();
        } catch (Exception e) {
            Log.d("ALP", "Failed to save the file");
            e.printStackTrace();
            return null;
        }
        return name;
    }

    /**
     * apply() writes to disk in the background, but getIntPreference on the same file sees the new
     * value at once within this process.
     */
    public final void setIntPreference(int value, String preferenceName) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0).edit();
        prefsEditor.putInt("Preferences" + preferenceName, value);
        prefsEditor.apply();
    }

    /**
     * Decrypts the stored text with the "STR" secret and the product key. A plaintext of the form
     * "expiry--license" must have a license part equal to buildLicenseString for this key; the
     * expiry part is then stored in the product's slot and checkExpiry decides. A plaintext
     * without "--" must equal the license string and returns "Result". An empty input, a mismatch
     * or any exception gives the "FAIL" secret.
     */
    public final String decryptAndVerify(String productKey, String encrypted) {
        HashMap<String, String> expiryKeys = getExpiryKeys();
        AESEnDecryption decryption = new AESEnDecryption();
        try {
            if (encrypted == null || encrypted.isEmpty()) {
                return getSecretPreference("FAIL");
            }
            String decrypted = decryption.decryptStrAndFromBase64(getSecretPreference("STR"), productKey, encrypted);
            if (decrypted.split("--").length > 1) {
                // the part before "--" is the expiry day
                if (decrypted.split("--", 2)[1].equals(buildLicenseString(productKey, ""))) {
                    setStringPreference(expiryKeys.get(productKey), decrypted.split("--", 2)[0]);
                    return checkExpiry(productKey);
                }
                return getSecretPreference("FAIL");
            }
            if (decrypted.equals(buildLicenseString(productKey, ""))) {
                return getSecretPreference("Result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSecretPreference("FAIL");
    }

    /**
     * Stored in "secret_prefs" under "Online"; verifyPurchase compares it with the "Result"
     * secret.
     */
    public final void setOnlineStatus(String status) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("secret_prefs", 0).edit();
        prefsEditor.putString("Online", status);
        prefsEditor.apply();
    }

    /**
     * The external copy is deleted without checking the result, and the internal copy only if it
     * exists. With deleteRemote and a non-empty stored account name, a DriveUploader for that
     * account runs task 3 with the file name.
     */
    public final void deleteRecord(String fileName, boolean deleteRemote) {
        File InternalDir = new File(context.getFilesDir(), "ALP");
        File LocalDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        File localFile = new File(LocalDir + File.separator + fileName);
        File internalFile = new File(InternalDir + File.separator + fileName);
        localFile.delete();
        if (internalFile.exists()) {
            internalFile.delete();
        }
        if (deleteRemote) {
            String accountName = getStringPreference("GoogleAccountName");
            if (!accountName.isEmpty()) {
                DriveUploader driveHelper = new DriveUploader(context, accountName);
                GoogleAccountManager manager = new GoogleAccountManager(context);
                driveHelper.fileName = fileName;
                driveHelper.runTask(manager.getAccountByName(accountName), 3);
            }
        }
    }

    /**
     * Writes under the same "Preferences" prefix that getStringPreference reads for plain names;
     * decryptAndVerify also uses it to record expiry days.
     */
    public final void setStringPreference(String preferenceName, String value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0).edit();
        prefsEditor.putString("Preferences" + preferenceName, value);
        prefsEditor.apply();
    }

    /**
     * Builds an ephemeris for jd with the user's ayanamsa settings, picks one of two flag values
     * by the SIDEREAL preference, and returns getTransitUT's result for a TCHouses target using
     * the stored paddati, with the third argument false.
     */
    public final double getPlanetPositionSidereal(double offset, double jd, double longitude, double latitude) {
        SweDate date = new SweDate();
        date.setJulDay(jd);
        SwissEph ephe = createEphemeris(date);
        int flags = getBooleanPreference("SIDEREAL") ? 196608 : 131072;
        return ephe.getTransitUT(new TCHouses(ephe, 0, getIntPreference("paddati"), longitude, latitude, flags, offset), jd, false);
    }

    /**
     * Tracks the planet in navamsaTable[1] with a TCPlanet target; shouldFindEvent is passed
     * through as getTransitUT's final argument.
     */
    public final double getNodePosition(double longitude, double jd, boolean shouldFindEvent) {
        SweDate date = new SweDate();
        date.setJulDay(jd);
        SwissEph ephe = createEphemeris(date);
        int flags = getBooleanPreference("SIDEREAL") ? 196626 : 131090;
        int planet = this.settings.navamsaTable[1];
        getBooleanPreference("NODES");
        return ephe.getTransitUT(new TCPlanet(ephe, planet, flags, longitude), jd, shouldFindEvent);
    }

    /**
     * Pairs navamsaTable[1] against navamsaTable[0] in a TCPlanetPlanet target, with flags chosen
     * by SIDEREAL and the direction argument supplied by the caller.
     */
    public final double getPlanetPosition(boolean forward, double longitude, double jd) {
        int flags = getBooleanPreference("SIDEREAL") ? 196626 : 131090;
        SweDate date = new SweDate();
        date.setJulDay(jd);
        SwissEph ephe = this.createEphemeris(date);
        return ephe.getTransitUT(new TCPlanetPlanet(ephe, this.settings.navamsaTable[1], this.settings.navamsaTable[0], flags, longitude), jd, forward);
    }

    /**
     * Like getPlanetPosition, but with one fixed flag value whatever SIDEREAL says, and with the
     * final argument fixed at false.
     */
    public final double getPlanetPositionFixed(double longitude, double jd) {
        SweDate date = new SweDate();
        date.setJulDay(jd);
        SwissEph ephe = createEphemeris(date);
        return ephe.getTransitUT(new TCPlanetPlanet(ephe, settings.navamsaTable[1], settings.navamsaTable[0], 2228242, longitude),
                jd, false);
    }

    /**
     * Builds nine "name-digit" labels from the localized planets array in a reordered sequence.
     * getCompatibilitySymbol reads the digit (1–5) after the hyphen as a table row or column.
     */
    public final String[] getPlanetLabelsA() {
        String[] labels = new String[9];
        labels[0] = context.getResources().getStringArray(R.array.planets)[8] + "-4";
        labels[1] = context.getResources().getStringArray(R.array.planets)[5] + "-2";
        labels[2] = context.getResources().getStringArray(R.array.planets)[0] + "-3";
        labels[3] = context.getResources().getStringArray(R.array.planets)[1] + "-2";
        labels[4] = context.getResources().getStringArray(R.array.planets)[2] + "-3";
        labels[5] = context.getResources().getStringArray(R.array.planets)[7] + "-5";
        labels[6] = context.getResources().getStringArray(R.array.planets)[4] + "-1";
        labels[7] = context.getResources().getStringArray(R.array.planets)[6] + "-5";
        labels[8] = context.getResources().getStringArray(R.array.planets)[3] + "-4";
        return labels;
    }

    /**
     * Lists the same planets in array order, with each planet keeping the digit it has in
     * getPlanetLabelsA; for example, planets[8] is "-4" in both lists.
     */
    public final String[] getPlanetLabelsB() {
        String[] labels = new String[9];
        labels[0] = context.getResources().getStringArray(R.array.planets)[0] + "-3";
        labels[1] = context.getResources().getStringArray(R.array.planets)[1] + "-2";
        labels[2] = context.getResources().getStringArray(R.array.planets)[2] + "-3";
        labels[3] = context.getResources().getStringArray(R.array.planets)[3] + "-4";
        labels[4] = context.getResources().getStringArray(R.array.planets)[4] + "-1";
        labels[5] = context.getResources().getStringArray(R.array.planets)[5] + "-2";
        labels[6] = context.getResources().getStringArray(R.array.planets)[6] + "-5";
        labels[7] = context.getResources().getStringArray(R.array.planets)[7] + "-5";
        labels[8] = context.getResources().getStringArray(R.array.planets)[8] + "-4";
        return labels;
    }

    /**
     * For each candidate, takes its secret value and reads the app preference named by that value.
     * The first non-empty result wins and is returned as {candidate, stored text}. If none is
     * non-empty, the pair is {"", last value read}, which may be "" or null.
     */
    public final String[] findFirstAvailableKey(String[] preferenceNamePossibilities) {
        String key = "";
        String value = "";
        for (String preferenceNamePossibility : preferenceNamePossibilities) {
            value = getStringPreference(getSecretPreference(preferenceNamePossibility));
            if ((value != null) && !value.isEmpty()) {
                key = preferenceNamePossibility;
                break;
            }
        }
        String[] KeyValue = {key, value};
        return KeyValue;
    }

    /**
     * Builds its checker around a separate AstroUtils and seeds the checker's name from the
     * product's secret value. The purchase is accepted at once when the "EMAIL" secret contains
     * the stored emailID, or when the level's license check returns "Result". Otherwise, unless
     * the level is a basics level with Online equal to "Result", a BillingClient connection is
     * started. That connection is asynchronous, so the value returned is whatever checker.name
     * holds when this method exits.
     */
    public final String verifyPurchase(String level, String sku, String productKey) {
        PackageNameResolver checker = new PackageNameResolver();
        AstroUtils utils = new AstroUtils(context);
        checker.calc = utils;
        checker.name = "com.tellato.akshayalagnapaddati." + utils.getSecretPreference(productKey);
        String result;
        if ((utils.getSecretPreference("EMAIL").contains(utils.getStringPreference("emailID"))
                ? utils.getSecretPreference("Result") : utils.getSecretPreference("FAIL"))
                .equals(utils.getSecretPreference("Result"))
                || utils.getStringPreference(level).equals(utils.getSecretPreference("Result"))) {
            result = checker.qualifiedName(sku);
        } else {
            if (!level.equals("ALPBasics") && !level.equals("ALPBsc")
                    || !utils.getSecretPreference("Online").equals(utils.getSecretPreference("Result"))) {
                BillingClient client = BillingClient.newBuilder(context).enablePendingPurchases()
                        .setListener(new PurchaseUpdateListener2(checker)).build();
                if (!client.isReady()) {
                    client.startConnection(new PurchaseCallback(checker, client));
                }
            } else {
                checker.name = checker.qualifiedName(sku);
            }
            result = checker.name;
        }
        return result;
    }

    /**
     * The name must be one listed here, because a null default cannot unbox to boolean. The method
     * returns false when the preferences object is null.
     */
    public final boolean getBooleanPreference(String preferenceName) {

        HashMap<String, Boolean> defaults = new HashMap<>();
        defaults.put("screenON", false);
        defaults.put("SIDEREAL", true);
        defaults.put("NODES", true);
        defaults.put("STRENGTHS", false);
        defaults.put("IS_VARAHAMIHIRA_ASHTAKAVARGA", false);
        defaults.put("planetsTruePosition", true);
        defaults.put("ThithLordBySanjaRath", true);
        defaults.put("PARASHARA_SHADBALA", false);
        defaults.put("VIMSHOPAKA_PLANET_REL_SPECIFIC_TO_DIV", true);
        defaults.put("YOGI_AVAYOGI_DIV_SPECIFIC", false);
        defaults.put("JAIMINI_ARUDA_EXCEPTION", true);
        defaults.put("AMSHA_ADHIKANAAM", false);
        defaults.put("MESHA_IS_KSHATRIYA", false);
        defaults.put("24_HRS_HORA", true);
        defaults.put("SUN_Aruda", false);
        defaults.put("MOON_Aruda", false);

        SharedPreferences prefs = context.getSharedPreferences("astrology.tellato.akshayalagnapaddati", 0);
        return (prefs != null) && prefs.getBoolean("Preferences" + preferenceName,
                defaults.get(preferenceName));
    }

    /**
     * Finds the first product whose secret value equals productKey and builds a fixed prefix,
     * "::", its label and ":". A non-empty suffix is then wrapped as ":suffix:", and the stored
     * emailID comes last. Example: the key of "ALPAdv" with an empty suffix gives the prefix +
     * "::ALPAdvanced:" + emailID. An unknown key gives "".
     */
    public final String buildLicenseString(String productKey, String suffix) {
        String wrappedSuffix = !suffix.isEmpty() ? ":" + suffix + ":" : "";
        String[][] labels = {
                {"ALPBsc", "ALPBasic"}, {"ALPAdv", "ALPAdvanced"}, {"ALP3Adv", "ALP3Adv"},
                {"ALP6Adv", "ALP6Adv"}, {"ALP12Adv", "ALP12Adv"}, {"ALPSup", "ALPSuperior"},
                {"ALP3Sup", "ALP3Sup"}, {"ALP6Sup", "ALP6Sup"}, {"ALP12Sup", "ALP12Sup"},
                {"ALPTBsc", "ALPTrainBsc"}, {"ALP3TBsc", "ALP3TBsc"}, {"ALPTEng", "ALPTrainEng"},
                {"ALP3TEng", "ALP3TEng"}, {"ALPTBsc2", "ALPTrainBsc2"}, {"ALP3TBsc2", "ALP3TBsc2"},
                {"ALPTAdv", "ALPTrainAdv"}, {"ALP3TAdv", "ALP3TAdv"}, {"ALPTZoom", "ALPTrainZoom"},
                {"ALP3TZoom", "ALP3TZoom"}, {"ALPTSup", "ALPTrainSup"}, {"ALP3TSup", "ALP3TSup"},
                {"ALP3Apt", "ALP3Apt"}, {"ALP6Apt", "ALP6Apt"}, {"ALP12Apt", "ALP12Apt"},
                {"ADV6Apt", "ADV6Apt"}, {"ADV12Apt", "ADV12Apt"}, {"ALPShares", "ALPShares"},
                {"ALP3Shares", "ALP3Shares"}, {"ALP6Shares", "ALP6Shares"}, {"ALP12Shares", "ALP12Shares"}};
        String prefix = null;
        for (String[] label : labels) {
            if (productKey.equals(getSecretPreference(label[0]))) {
                prefix = "2.4.0::" + label[1] + ":";
                break;
            }
        }
        if (prefix == null) {
            return "";
        }
        return prefix + wrappedSuffix + getStringPreference("emailID");
    }

    /**
     * Reads the planet names before the hyphen in the last two "/"-separated segments. The
     * second-to-last picks the matrix row and the last picks the column; for example, indices 1
     * and 3 give the ORANGE colour. A single-segment label, or a name not found in the planets
     * array, falls back to DARKPINK, the colour the diagonal also uses.
     */
    public final int getAspectColor(String label) {
        String[] parts = label.split("/");
        int[] first = {-1, -1};
        first[1] = indexOfPlanet(parts[parts.length - 1].split("-")[0]);
        if (parts.length > 1)
            first[0] = indexOfPlanet(parts[parts.length - 2].split("-")[0]);
        int orange = ContextCompat.getColor(context, R.color.ORANGE);
        int cyan = ContextCompat.getColor(context, R.color.DarkGreen);
        int blue = ContextCompat.getColor(context, R.color.BLUE);
        int violet = ContextCompat.getColor(context, R.color.DARKBLUE);
        int red = ContextCompat.getColor(context, R.color.BloodRed);
        int pink = ContextCompat.getColor(context, R.color.DARKPINK);
        int[][] matrix = {{pink, red, violet, cyan, orange, red, blue, blue, cyan},
                {violet, pink, red, orange, cyan, violet, blue, blue, orange},
                {violet, orange, pink, cyan, red, violet, blue, blue, cyan},
                {blue, red, blue, pink, orange, red, cyan, cyan, violet},
                {orange, cyan, orange, red, pink, cyan, blue, violet, violet},
                {red, cyan, violet, orange, violet, pink, cyan, blue, orange},
                {blue, orange, blue, cyan, orange, violet, pink, violet, cyan},
                {blue, violet, blue, cyan, orange, violet, violet, pink, cyan},
                {blue, red, blue, violet, orange, orange, cyan, cyan, pink}};
        if (first[0] == -1 || first[1] == -1)
            return context.getResources().getColor(R.color.DARKPINK);
        return matrix[first[0]][first[1]];
    }

    /**
     * Returns a snapshot of every stored setting, each read through the typed getters with their
     * defaults. Later preference changes are not reflected in an object already returned.
     */
    public final AppSettings loadSettings() {
        AppSettings ss = new AppSettings();
        ss.screenOn = getBooleanPreference("screenON");
        ss.sidereal = getBooleanPreference("SIDEREAL");
        ss.nodes = getBooleanPreference("NODES");
        ss.varahamihiraAshtakavarga = getBooleanPreference("IS_VARAHAMIHIRA_ASHTAKAVARGA");
        ss.planetsTruePosition = getBooleanPreference("planetsTruePosition");
        ss.thithLordBySanjaRath = getBooleanPreference("ThithLordBySanjaRath");
        ss.parasharaShadbala = getBooleanPreference("PARASHARA_SHADBALA");
        ss.vimshopakaPlanetRelSpecificToDiv = getBooleanPreference("VIMSHOPAKA_PLANET_REL_SPECIFIC_TO_DIV");
        ss.yogiAvayogiDivSpecific = getBooleanPreference("YOGI_AVAYOGI_DIV_SPECIFIC");
        ss.jaiminiArudaException = getBooleanPreference("JAIMINI_ARUDA_EXCEPTION");
        ss.amshaAdhikanaam = getBooleanPreference("AMSHA_ADHIKANAAM");
        ss.hora24Hrs = getBooleanPreference("24_HRS_HORA");
        ss.meshaIsKshatriya = getBooleanPreference("MESHA_IS_KSHATRIYA");
        ss.sunAruda = getBooleanPreference("SUN_Aruda");
        ss.moonAruda = getBooleanPreference("MOON_Aruda");
        ss.paddati = getIntPreference("paddati");
        ss.ayanamsa = getIntPreference("ayanamsa");
        ss.sunrise = getIntPreference("SUNRISE");
        ss.language = getIntPreference("LANGUAGE");
        ss.chartStyle = getIntPreference("CHART_STYLE");
        ss.customAyanaValue = getFloatPreference("customAyanaValue");
        ss.daysInYear = getFloatPreference("daysInYear");
        ss.defaultPlace = getStringPreference("DefaultPlace");
        ss.placeExtra = getStringPreference("placeExtra");
        ss.astrologer = getStringPreference("Astrologer");

        return ss;
    }

    /**
     * Opens the place database first if its static handle is null. With no placeExtra, the place
     * is looked up by its exact default name. Otherwise placeExtra is split on commas, trimmed and
     * suffixed with "%" for prefix matching: four parts match place, district, state and country,
     * and any other count matches place, state and country in order. Example: "A, B, C" → "A%",
     * "B%", "C%". Columns 0–4 are read straight from the cursor returned, so the query helpers
     * must hand back one positioned on a row.
     */
    public final ContentValues loadDefaultPlaceData() {
        ContentValues placeData = new ContentValues();
        if (PlaceDatabase.database == null) new PlaceDatabase(context);
        String defaultPlaceName = getStringPreference("DefaultPlace");
        String defaultPlace2 = getStringPreference("placeExtra");
        Cursor cursor;
        if (defaultPlace2.isEmpty()) {
            cursor = PlaceDatabase.queryCursor("globalplaces",
                    new String[]{"place", "longitude", "latitude", "gmt", "dst"}, "place", defaultPlaceName);
        } else {
            String[] namesToHold = defaultPlace2.split(",");
            for (int i = 0; i < namesToHold.length; i++) {
                namesToHold[i] = namesToHold[i].trim() + "%";
            }
            if (namesToHold.length == 4) {
                cursor = PlaceDatabase.queryGlobalPlaces(new String[]{"place", "longitude", "latitude", "gmt", "dst"},
                        new String[]{"place", "district", "state", "country"}, namesToHold);
            } else {
                cursor = PlaceDatabase.queryGlobalPlaces(new String[]{"place", "longitude", "latitude", "gmt", "dst"},
                        new String[]{"place", "state", "country"}, namesToHold);
            }
        }
        placeData.put("place", cursor.getString(0));
        placeData.put("longitude", cursor.getDouble(1));
        placeData.put("latitude", cursor.getDouble(2));
        placeData.put("gmt", cursor.getDouble(3));
        placeData.put("dst", cursor.getDouble(4));
        cursor.close();
        return placeData;
    }

    /**
     * Mirror of getSignDeviationY using the mrityuamsa table: 45.5 → |mrityuamsa[1] − 15.5|, with
     * the same sign-index range requirement.
     */
    public final double getSignDeviationX(double longitude) {
        return Math.abs(this.settings.mrityuamsa[(int) (longitude / 30.0)] - wrapValue(longitude, 30));
    }
}
