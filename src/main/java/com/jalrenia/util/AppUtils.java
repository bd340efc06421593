/*
 * Groups static helpers for bitmap decoding and sizing, file and directory handling, network and
 * device checks, dialogs, a repeating-key XOR string transform and query strings. The load methods
 * decode in two passes through the one sharedOptions object. A bounds-only pass fills outWidth and
 * outHeight, a calculateSampleSize method picks a power-of-two inSampleSize, and a second pass
 * decodes the pixels. Those methods and the calculators are static synchronized and so share the
 * class lock, which lets only one thread at a time reuse sharedOptions.
 */
package com.jalrenia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.jalrenia.Strings;
import com.jalrenia.reader.BitmapSplitTask;
import com.jalrenia.reader.ThumbnailAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Created lazily by whichever load method runs first and reused afterwards; bitmaps decoded
     * with it come back mutable because inMutable is set.
     */
    static BitmapFactory.Options sharedOptions;

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 320 dpi, 10 dp gives 20 px.
     */
    public static float dpToPixels(float dp, Context context) {
        return context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp;
    }

    /**
     * Uses real metrics, which include system bar areas, then converts each side to dp: 1080 by
     * 1920 px at density 3.0 is 360 by 640 dp, so it returns 360.
     */
    public static float getSmallestScreenDp(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);

        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        float dpi = metrics.density;
        return Math.min(widthPx / dpi, heightPx / dpi);
    }

    /**
     * Doubles while the halved width still reaches reqWidth, so the decoded width never drops
     * below it: outWidth 1000 and reqWidth 200 go to 2 (500), then 4 (250), and stop because
     * 1000/8 = 125, returning 4. Expects a positive reqWidth; an outWidth of -1 from a failed
     * bounds decode returns 1.
     */
    public static synchronized int calculateSampleSizeByWidth(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize = 1;
        int originalWidth = options.outWidth;
        while (true) {
            int after = originalWidth / (inSampleSize * 2);
            if (after >= reqWidth) {
                inSampleSize *= 2;
            } else {
                break;
            }
        }
        return inSampleSize;
    }

    /**
     * Stops at the first doubling that would bring either side to or below its target: 4000 by
     * 3000 with a request of 800 by 600 passes 2 (2000, 1500) and 4 (1000, 750), then 500 is not
     * above 800, so it returns 4.
     */
    public static synchronized int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The 400 by 400 default applies only when both requests are negative; a single negative
        // side stays as passed.
        if (reqWidth < 0 && reqHeight < 0) {
            reqWidth = 400;
            reqHeight = 400;
        }
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        // An image already within both requested sides keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {

            // keep halving while both halved dimensions stay above the requested size
            while (true) {
                final int after = width / (inSampleSize * 2);
                if (after <= reqWidth) {
                    break;
                }
                if (height / (inSampleSize * 2) <= reqHeight) {
                    break;
                }
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Height counterpart of calculateSampleSizeByWidth: outHeight 1200 and reqHeight 300 reach 2
     * (600), then 4 (300 still reaches 300), and stop at 150, returning 4.
     */
    public static synchronized int calculateSampleSizeByHeight(BitmapFactory.Options options, int reqHeight) {
        int inSampleSize = 1;
        int originalHeight = options.outHeight;
        while (true) {
            int after = originalHeight / (inSampleSize * 2);
            if (after >= reqHeight) {
                inSampleSize *= 2;
            } else {
                break;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the whole file with ThumbnailAdapter.thumbnailOptions, not sharedOptions; System.gc
     * only requests a collection before the allocation.
     */
    public static synchronized Bitmap decodeBitmap(String imagePath) {
        System.gc();
        return BitmapFactory.decodeFile(imagePath, ThumbnailAdapter.thumbnailOptions);
    }

    public static synchronized Bitmap loadBitmapByHeight(String imagePath, int reqHeight) {
        System.gc();
        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            sharedOptions.inInputShareable = true;
            sharedOptions.inPurgeable = true;
            sharedOptions.inTempStorage = new byte[32 * 1024];
            sharedOptions.inMutable = true;
        }
        // Reset to 1 so a sample size left by an earlier call can't change the bounds this pass
        // reports.
        sharedOptions.inSampleSize = 1;
        sharedOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
        // null, so no pixel memory is allocated.
        BitmapFactory.decodeFile(imagePath, sharedOptions);
        sharedOptions.inSampleSize = calculateSampleSizeByHeight(sharedOptions, reqHeight);
        sharedOptions.inJustDecodeBounds = false;

        // decodeFile returns null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(imagePath, sharedOptions);
    }

    /**
     * Same two-pass decode, but the sample size must keep both sides above the request, as
     * calculateSampleSize requires.
     */
    public static synchronized Bitmap loadBitmapFitted(String imagePath, int reqWidth, int reqHeight) {

        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            sharedOptions.inInputShareable = true;
            sharedOptions.inPurgeable = true;
            sharedOptions.inTempStorage = new byte[32 * 1024];
            sharedOptions.inMutable = true;
        }
        sharedOptions.inSampleSize = 1;
        sharedOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, sharedOptions);
        sharedOptions.inSampleSize = calculateSampleSize(sharedOptions, reqWidth, reqHeight);
        sharedOptions.inJustDecodeBounds = false;
        System.gc();
        return BitmapFactory.decodeFile(imagePath, sharedOptions);
    }

    /**
     * Width-driven two-pass decode; the result is at least reqWidth wide whenever the source is.
     */
    public static synchronized Bitmap loadBitmapByWidth(String imagePath, int reqWidth) {

        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            sharedOptions.inInputShareable = true;
            sharedOptions.inPurgeable = true;
            sharedOptions.inTempStorage = new byte[32 * 1024];
            sharedOptions.inMutable = true;
        }
        sharedOptions.inSampleSize = 1;
        sharedOptions.inJustDecodeBounds = true;
        System.gc();
        BitmapFactory.decodeFile(imagePath, sharedOptions);
        sharedOptions.inSampleSize = calculateSampleSizeByWidth(sharedOptions, reqWidth);
        sharedOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, sharedOptions);
    }

    public static synchronized Bitmap loadThumbnail(String imagePath, int reqWidth, int reqHeight) {
        System.gc();
        if (sharedOptions == null) {
            sharedOptions = new BitmapFactory.Options();
            sharedOptions.inInputShareable = true;
            sharedOptions.inPurgeable = true;
            sharedOptions.inTempStorage = new byte[32 * 1024];
            sharedOptions.inMutable = true;
        }
        int sampleSize = sharedOptions.inSampleSize = 1;
        sharedOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, sharedOptions);
        sharedOptions.inSampleSize = sampleSize = calculateSampleSize(sharedOptions, reqWidth, reqHeight);
        // Small sources get three times the sample size, and the decoder rounds a non-power-of-two
        // value down: a 300 by 300 image requested at 100 by 100 gets 2, then 6, which decodes as
        // 4, giving 75 by 75.
        if (sampleSize > 1 && sharedOptions.outWidth <= 300 && sharedOptions.outHeight <= 300) {
            sharedOptions.inSampleSize = sampleSize * 3;
        }
        sharedOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, sharedOptions);
    }

    /**
     * Reads only the header into fresh options, so it takes no lock; an unreadable file gives -1
     * by -1.
     */
    public static Point getImageDimensions(final String imagePath) {
        System.gc();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, opt);
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        return new Point(imageWidth, imageHeight);
    }

    /**
     * Applies the sample size arithmetic of loadBitmapByHeight and integer-divides both sides:
     * 1600 by 1200 at height 300 gets sample 4 and returns 400 by 300.
     */
    public static Point getScaledDimensionsByHeight(final String imagePath, int scaledHeight) {
        System.gc();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, opt);
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        int sampleSize = calculateSampleSizeByHeight(opt, scaledHeight);
        return new Point(imageWidth / sampleSize, imageHeight / sampleSize);
    }

    /**
     * Width-based twin of getScaledDimensionsByHeight, using calculateSampleSizeByWidth.
     */
    public static Point getScaledDimensionsByWidth(final String imagePath, int scaledWidth) {
        System.gc();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, opt);
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        int sampleSize = calculateSampleSizeByWidth(opt, scaledWidth);
        return new Point(imageWidth / sampleSize, imageHeight / sampleSize);
    }

    /**
     * Returns slice sizes along one axis, each BitmapSplitTask.maxSliceSize long except the last,
     * which takes the remainder.
     */
    public static ArrayList<Point> splitIntoTiles(Point bitmapDimens, String orientation) {
        int maxSliceSize = BitmapSplitTask.maxSliceSize;
        ArrayList<Point> sliceDimens = new ArrayList<Point>();
        // Any orientation other than exactly "horizontal" slices along the height.
        if (orientation.equals("horizontal")) {
            // cut vertically
            int num_pieces = (int) Math.ceil(bitmapDimens.x / Double.parseDouble(maxSliceSize + ""));
            for (int i = 0; i < num_pieces; i++) {
                if (i != num_pieces - 1)
                    sliceDimens.add(new Point(maxSliceSize, bitmapDimens.y));
                else {
                    sliceDimens.add(new Point(bitmapDimens.x - maxSliceSize * i, bitmapDimens.y));
                }
            }

        } else {
            // cut horizontally
            int num_pieces = (int) Math.ceil(bitmapDimens.y / Double.parseDouble(maxSliceSize + ""));
            for (int i = 0; i < num_pieces; i++) {
                if (i != num_pieces - 1)
                    sliceDimens.add(new Point(bitmapDimens.x, maxSliceSize));
                else {
                    sliceDimens.add(new Point(bitmapDimens.x, bitmapDimens.y - maxSliceSize * i));
                }
            }
        }
        return sliceDimens;
    }

    /**
     * True when the path is already a directory; otherwise the mkdirs result, which is false if a
     * regular file holds the path or creation fails.
     */
    public static boolean ensureDirectoryExists(String folderName) {
        File pathFolder = new File(folderName);
        if (!pathFolder.isDirectory()) {
            return pathFolder.mkdirs();
        }
        return true;
    }

    public static boolean isDirectoryPath(String fileOrDirectory) {
        File f = new File(fileOrDirectory);
        return f.isDirectory();
    }

    /**
     * True only when the parent was created now; an existing parent and a failed mkdirs both give
     * false, so false doesn't mean the parent is missing.
     */
    public static boolean createParentDirectories(String fileName) {
        File pathFile = new File(fileName);
        boolean isCreated = false;
        if (!pathFile.getParentFile().isDirectory()) {
            isCreated = pathFile.getParentFile().mkdirs();
        }
        return isCreated;
    }

    /**
     * Checks only that an active network reports connected, not that any remote host can be
     * reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory;
     * each delete result is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Same depth-first deletion as deleteRecursive; deleteFile uses this one.
     */
    public static void deleteDirectoryTree(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteDirectoryTree(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Takes the last path segment and cuts it at the first ".zip" match: a path ending
     * books/Mag1.zip gives Mag1, and a name without the suffix comes back whole.
     */
    public static String getFileNameFromUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        File file = new File(uri + "");
        // split takes a regular expression, so its dot matches any character before zip.
        return file.getName().split(".zip")[0];
    }

    /**
     * Renames the target to its path plus the current time in milliseconds, then deletes the
     * renamed tree, so the original path is vacated before the walk. If the rename fails, the
     * renamed path doesn't exist and nothing is deleted.
     */
    public static void deleteFile(File fileDirectory) {
        File tempDir = new File(fileDirectory.getAbsolutePath() + System.currentTimeMillis());
        fileDirectory.renameTo(tempDir);
        deleteDirectoryTree(tempDir);
    }

    /**
     * Shows a non-cancelable dialog that only its Close button dismisses; the context must be able
     * to host a window, such as an Activity.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        // Only the app name Grid Preview, in any letter case, gets a green title and divider;
        // every other name uses white.
        if (context.getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")) {
            SpannableString ss = new SpannableString(title);
            int titleColor = Color.argb(255, 102, 153, 51);
            ss.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(ss);
            builder.setMessage(message).setCancelable(false).setPositiveButton("Close", new DialogDismissListener());
            AlertDialog alert = builder.create();
            alert.show();
            // The title divider is found through its platform identifier and exists only in some
            // themes, so a missing one is skipped.
            int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = alert.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(titleColor);
        } else {
            SpannableString ss = new SpannableString(title);
            int titleColor = Color.argb(255, 255, 255, 255);
            ss.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(ss);
            builder.setMessage(message).setCancelable(false).setPositiveButton("Close", new DialogDismissListener());
            AlertDialog alert = builder.create();
            alert.show();
            int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = alert.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(titleColor);
        }

    }

    /**
     * Casts the context to Activity, so it needs one. True only for an extra-large screen layout
     * whose density is medium, high, TV or extra high, so an extra-large screen at 480 dpi gives
     * false.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (xlarge) {

            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            } else
                return false;
        }
        return false;
    }

    public static String extractYoutubeId(String url) {
        String id;
        // Takes the characters after watch?v=, /videos/ or embed/ up to the first #, & or ?: text
        // containing watch?v=abc123&t=5 gives abc123.
        String regex = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            id = matcher.group();
        } else {
            // With no match the input comes back unchanged, so a bare id passes through.
            id = url;
        }
        return id;

    }

    /**
     * XORs each character with the key character at the same index modulo the key length, then
     * Base64-encodes the UTF-8 bytes. A null input gives an empty string, and the key must be
     * non-empty. DEFAULT flags wrap output at 76 characters and end it with a newline.
     */
    public static String encryptString(String str, String key) {
        // encrypt value
        String strEncrypted = "";
        if (str != null) {
            StringBuilder encryptedStr = new StringBuilder();
            for (int i = 0; i < str.length(); i++)
                encryptedStr.append((char) (str.charAt(i) ^ key.charAt(i % key.length())));
            // convert to base 64
            try {
                strEncrypted = Base64.encodeToString(encryptedStr.toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strEncrypted;
    }

    /**
     * Reverses encryptString by Base64-decoding, reading the bytes as UTF-8 and XORing again with
     * the same key: 'A' (0x41) XOR 'k' (0x6B) is 0x2A, and 0x2A XOR 0x6B is 0x41 again. Malformed
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static String decryptString(String str, String key) {
        String strDecrypted = "";
        if (str != null) {
            // decode base 64 string
            String strDecoded = "";
            byte[] data = Base64.decode(str, Base64.DEFAULT);

            try {
                // convert byte array to string
                strDecoded = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // decrypt string
            StringBuilder decryptedString = new StringBuilder();
            for (int i = 0; i < strDecoded.length(); i++)
                decryptedString.append((char) (strDecoded.charAt(i) ^ key.charAt(i % key.length())));
            strDecrypted = decryptedString.toString();
        }
        return strDecrypted;
    }

    /**
     * Joins key=value pairs with & in HashMap iteration order, not insertion order. A null value
     * becomes empty, and an empty map gives an empty string. With encoding on, URLEncoder turns a
     * value of "a b" under key q into q=a+b.
     */
    public static String buildQueryString(HashMap<String, String> nameValuePairs, boolean encodeParameter) {
        StringBuilder queryString = new StringBuilder();
        // True only before the first pair, so & goes between pairs and never in front.
        boolean eachParamAdded = true;
        for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
            if (eachParamAdded) {
                eachParamAdded = false;
            } else {
                queryString.append("&");
            }
            if (encodeParameter) {
                try {
                    queryString.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                            .append((entry.getValue() == null) ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset abandons the whole string and returns null.
                    return null;
                }
            } else {
                queryString.append(entry.getKey()).append("=").append((entry.getValue() == null) ? "" : entry.getValue());
            }

        }
        return queryString.toString();

    }
}
