/*
 * Application subclass that holds process-wide state and shared helpers. onCreate publishes a
 * static instance for getContext, starts the networking library, and sets up push handling with
 * EnicosNotificationHandler, which writes feedToOpen. Splash fills hotTag, and createImageFile
 * records tempPhotoPath for Main to read after the camera returns. The permission helpers return
 * true only when every needed permission is already granted; otherwise they start an asynchronous
 * request with code 1 and return false. The image helpers decode with sampling, read the EXIF
 * rotation, rotate, and save as JPEG.
 */
package upcom.eu.enikos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnikosApp extends Application {
    public static final String BaseUrl="https://www.news-portal.example/v2/";
    /**
     * Feed id taken from an opened notification; 0 means none was given.
     */
    private long feedToOpen;
    /**
     * Written by createImageFile and read by Main for request 111; each call overwrites it.
     */
    public String tempPhotoPath;

    /**
     * First entry of the tags widget response, or empty when there is none or the request failed.
     */
    public String hotTag;

    /**
     * Null until onCreate runs.
     */
    private static EnikosApp mContext;

    public static EnikosApp getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        feedToOpen=0;
        hotTag="";
        // Assigned before push setup so that the notification handler's getContext call returns
        // this instance once handlers run.
        mContext = this;
        AndroidNetworking.initialize(getApplicationContext());
        // Notifications arriving while the app is in the foreground are still shown as
        // notifications, and the device unsubscribes when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new EnicosNotificationHandler())
                .init();
    }


    /**
     * Returns true only if CALL_PHONE is already granted. If not, it requests the permission and
     * returns false, so the caller must try again once the user has answered.
     */
    public boolean ManagePhoneCall(Activity context) {
        ArrayList<String> permissions = new ArrayList();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.CALL_PHONE);
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else return true;
    }


    /**
     * Same pattern as ManagePhoneCall, and it also uses request code 1, so a result callback
     * cannot tell these requests apart by their code.
     */
    public boolean ManageCameraAccess(Activity context) {
        ArrayList<String> permissions = new ArrayList();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.CAMERA);
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else return true;
    }

    /**
     * File.createTempFile appends random digits after the prefix, so two calls in the same second
     * still get distinct names.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg",             /* suffix */
                storageDir                  /* directory */
        );

        tempPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Gathers only the missing storage permissions and asks for them in a single request.
     */
    public boolean ManagePermisionsXS(AppCompatActivity context) {
        ArrayList<String> permissions = new ArrayList();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else return true;
    }

    /**
     * Returns 0 on any failure, such as a missing file or unreadable EXIF data, because exceptions
     * are swallowed.
     */
    public float getRotationForImage(String imagePath) {
        float rotationAngle=0;
        try
        {
            ExifInterface exifReader=new ExifInterface(imagePath);
            int orientation=exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            rotationAngle=exifOrientationToDegrees(orientation);
        }
        catch (Exception e){}
        return rotationAngle;
    }

    /**
     * For 90 or 270 degrees the result has width and height swapped. Filtering is off.
     */
    public Bitmap rotateImage(Bitmap originalImage,float rotationAngle) {
        int w = originalImage.getWidth();
        int h = originalImage.getHeight();
        //rotate
        Matrix matrix=new Matrix();
        matrix.postRotate(rotationAngle);
        return Bitmap.createBitmap(originalImage, 0, 0, w, h, matrix, false);
    }

    /**
     * Two-pass decode: first read only the bounds, then decode with the computed sample size.
     * Returns null if decoding fails or throws.
     */
    public Bitmap decodeBitmapFromFile(String imagePath,int maxWidth,int maxHeight) {
        Bitmap returnImage=null;
        try
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            returnImage = BitmapFactory.decodeFile(imagePath, options);
        }
        catch (Exception e){}
        return returnImage;
    }

    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the request.
     * For a 4000x3000 image and 1024x1024 the halves are 2000x1500; at 1 both pass, at 2 they
     * become 1000x750 and fail, so the result is 2 and the decoded image is 2000x1500. The limits
     * therefore act as lower bounds, not maximums.
     */
    private int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits keep a sample size of 1.
        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes JPEG at quality 80. Errors are ignored, so a failed write can leave no file or a
     * partial one without any signal, while the finally block still closes the stream.
     */
    public void SaveBitmapToJpgFullPath(Bitmap b, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only the three pure rotations are mapped; mirrored, transposed, and unknown orientations all
     * give 0.
     */
    private float exifOrientationToDegrees(int exifOrientation)
    {
        float returnVal=0;
        switch (exifOrientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                returnVal = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                returnVal = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                returnVal = 270;
                break;
        }
        return returnVal;
    }

    public long getFeedToOpen() {
        return feedToOpen;
    }

    public void setFeedToOpen(long feedToOpen) {
        this.feedToOpen = feedToOpen;
    }
}
