package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dalmezo.renewal.receiver.DownloadReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App utilities: the installed version, downloads, and the images a quiz text links.
 */
public class AppUtils {

    public static final Pattern IMAGE_URL = Pattern.compile(
            "https?://[^\\s|\"'<>]+?\\.(?:png|jpe?g|gif|bmp|webp)(?:\\?[^\\s|\"'<>]*)?(?=[\\s|\"'<>]|$)",
            Pattern.CASE_INSENSITIVE);

    /**
     * The installed version code, or -1 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Queues url with the system's download manager, saved as fileName under Downloads.
     */
    public static void download(Context context, String url, String fileName, String userAgent) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(fileName));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        DownloadReceiver.download(context, url, fileName, url, fileName, mimeType, userAgent);
    }

    /**
     * The image URLs in text, in the order they appear.
     */
    public static List<String> findImageUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = IMAGE_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
