/*
 * Keeps downloaded images as files in one directory per package under the device data directory,
 * downloading each image only when its file is missing. A file's name combines the caller's image
 * name with the last segment of its URL. fetchImage, hasImage and downloadImage all resolve the
 * path through getImageFile, so they agree on it, and deleteImages removes files by name prefix. A
 * single shared instance holds the package name, and its synchronized methods run one at a time on
 * that instance. A download is kept only if the saved file decodes as a bitmap; any failure
 * deletes the partial file.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorderia.Dorderia;
import com.dorderia.errors.MktoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * A simple cache for images downloaded from URLs.
 */
public final class ImageCache {
    /**
     * Directory template with %s for the package name: data directory "/data" and package p give
     * "/data/data/p/ImageResource/".
     */
    private static final String imageDirPattern;
    private String packageName;

    static {
        imageDirPattern = Environment
                .getDataDirectory() + File.separator + "data" + File.separator + "%s" + File.separator + "ImageResource" + File.separator;
    }

    /**
     * Created by the first getInstance call. Later calls return the same instance and ignore their
     * packageName argument.
     */
    private static ImageCache instance;

    private ImageCache(String packageName) {
        this.packageName = packageName;
    }

    public static ImageCache getInstance(String packageName) {
        if (instance == null) {
            instance = new ImageCache(packageName);
        }
        return instance;
    }

    /**
     * Returns null when the URL or name is empty, the cached file when it exists, and a freshly
     * downloaded file otherwise. A null name becomes "null" through String.valueOf, so it passes
     * the check.
     */
    public synchronized File fetchImage(String imgUrl, String imgName) throws Exception, MktoException {
        File file = null;

        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(String.valueOf(imgName))) {
            // Get the image file
            file = getImageFile(imgUrl, String.valueOf(imgName));

            // If the image is missing, download it.
            if (!file.exists()) {
                file = downloadImage(imgUrl, String.valueOf(imgName));
            }
        }
        return file;
    }

    /**
     * Checks only that the file exists, not that it decodes. getImageFile may create the directory
     * as a side effect.
     */
    public synchronized boolean hasImage(String imgUrl, String imgName) {
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(String.valueOf(imgName))) {
            if ((getImageFile(imgUrl, String.valueOf(imgName))).exists()) {
                return true;
            }
            return false;
        }
        return false;
    }

    private synchronized File downloadImage(String imgUrl, String imgName) throws Exception, MktoException {
        // Resolve the file the image contents will be written to.
        File imageFile = getImageFile(imgUrl, imgName);

        // Get a connection to the image file
        HttpsURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        // complete is set only after the bitmap check passes. The finally block therefore deletes
        // the file on every other path, including a read error or a corrupt image.
        boolean complete = false;

        try {
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(imgUrl).openConnection());
            connection.setReadTimeout(Dorderia.getNetworkTimeout());
            connection.setConnectTimeout(Dorderia.getNetworkTimeout());
            connection.setRequestProperty("User-Agent", "DorderiaSDK 0.8.0");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.connect();

            // Convert the input stream into an output stream and write it to our image file
            imageFile.createNewFile();
            output = new FileOutputStream(imageFile.getAbsolutePath());
            input = connection.getInputStream();

            int c;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop. Each pass copies at
            // most 1024 bytes.
            while ((c = input.read(buffer)) > 0) {
                output.write(buffer, 0, c);
            }

            // Flush any remaining data & cleanup
            output.flush();
            output.close();
            input.close();

            // Decode the downloaded file to make sure it holds a valid image.
            Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (image == null) {
                imageFile.delete(); // remove the corrupt image
                // Underscores turn back into spaces for the message: "Spring_Sale_banner.png"
                // reads "Spring Sale banner.png".
                throw new MktoException("Corrupted Image " + imageFile.getName().replaceAll("_", " "));
            } else {
                DorderiaUtils.logWarning("Downloaded latest version: " + imageFile.getName());
                complete = true;
                return imageFile;
            }
        } finally {
            if (!complete) {
                imageFile.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ------------------------------------------------------------------------
    //  Utilities
    // ------------------------------------------------------------------------

    private synchronized File getImageFile(String imgUrl, String imgName) {
        File directory = new File(getDirectoryPath());
        if (!directory.exists()) {
            // mkdir creates only the last directory level, so it succeeds only if the package
            // directory above it already exists.
            directory.mkdir();
        }
        return new File(
                directory, imgName.replace(" ", "_") + "_" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
    }

    private synchronized String getDirectoryPath() {
        return String.format(imageDirPattern, packageName);


    }

    /**
     * Matches against stored file names, in which spaces were replaced, so the prefix must use
     * underscores, as in "Spring_Sale". A null prefix matches names that start with "null".
     */
    public void deleteImages(String prefix) {
        File imgCacheDir = new File(getDirectoryPath());
        if (imgCacheDir.exists() && imgCacheDir.isDirectory()) {
            for (File file : imgCacheDir.listFiles()) {
                if (file.getName().startsWith(String.valueOf(prefix))) {
                    file.delete();
                }
            }
        }
    }
}
