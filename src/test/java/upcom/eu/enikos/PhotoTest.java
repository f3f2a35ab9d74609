/*
 * Drives the photo tab and the EnikosApp image and phone helpers under Robolectric. Each photo
 * action must first only ask for permission. After the grant it must start an intent for result
 * with its request code, and the tests then deliver faked results. Test images are real JPEGs with
 * an EXIF orientation, so decoding, sampling and rotation run on actual files. The gallery result
 * resolves through a content provider registered under the "media" authority, and that provider
 * answers with a path the test sets.
 */
package upcom.eu.enikos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends MainRun {

    /** Plays the media store: every image Uri resolves to this path. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so the test can set the path that the provider instance built by Robolectric
         * returns; it must be set before the result is delivered.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and gets one row holding just the path, so
            // a projection with other than one column would make addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private EnikosApp app;

    @Before
    public void setUp() throws Exception {
        app = (EnikosApp) main.getApplication();
        // Switches to the photo tab and waits, because the fragment's view may not exist right
        // after the click.
        main.findViewById(R.id.navigation_photo).performClick();
        Host.waitFor(() -> main.findViewById(R.id.iv_photo) != null);
    }

    /** A JPEG of the given size with the given EXIF orientation, as a camera writes it. */
    private static void jpeg(String path, int w, int h, int orientation) throws Exception {
        // ImageIO writes a blank JPEG but no orientation, so ExifInterface adds the tag and
        // saveAttributes rewrites the file.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
        exif.saveAttributes();
    }

    /**
     * Makes the package manager report an activity for this intent, so the app finds a handler for
     * it.
     */
    private void appHandles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.picker";
        info.activityInfo.name = "Picker";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Robolectric records a permission request as a started activity with this action. The null
     * check then proves nothing else, such as a camera intent, was started before the grant.
     */
    private void assertOnlyAsksPermission() {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Bitmap shown() {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_photo)).getDrawable();
        // Null while the ImageView has no drawable, meaning no photo is shown.
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void cameraPhotoIsRotatedSavedAndShown() throws Exception {
        main.findViewById(R.id.vw_camera).performClick();
        assertOnlyAsksPermission();
        // Only the camera permission is requested.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        appHandles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        main.findViewById(R.id.vw_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // 111 is the camera request code; the gallery uses 222 below.
        assertEquals(111, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("eu.upcom.enikos.fileprovider", output.getAuthority());
        // A cancelled result must leave the view empty.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shown());

        // The camera would write to app.tempPhotoPath, so the test puts an 80x60 image there,
        // tagged as rotated 90 degrees, before it reports success.
        jpeg(app.tempPhotoPath, 80, 60, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A 90 degree turn swaps the sides: 80x60 is shown as 60x80.
        assertEquals(60, shown().getWidth());
        assertEquals(80, shown().getHeight());
        String[] saved = main.getFilesDir().list((dir, name) -> name.endsWith(".jpg"));
        // The taken photo must also be saved, as exactly one .jpg in the app's files directory.
        assertEquals(1, saved.length);
    }

    @Test
    public void galleryImageIsShownRotatedByItsExif() throws Exception {
        main.findViewById(R.id.vw_gallery).performClick();
        assertOnlyAsksPermission();
        // The gallery asks for two permissions, the two granted below.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        appHandles(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        main.findViewById(R.id.vw_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(222, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        MediaStoreStandIn.path = new File(main.getCacheDir(), "picked.jpg").getPath();
        // ROTATE_270 also swaps the sides, so 80x60 is again shown as 60x80.
        jpeg(MediaStoreStandIn.path, 80, 60, ExifInterface.ORIENTATION_ROTATE_270);
        Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals(60, shown().getWidth());
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void imageRulesSampleReadExifAndRotate() throws Exception {
        String path = new File(main.getCacheDir(), "big.jpg").getPath();
        jpeg(path, 800, 600, ExifInterface.ORIENTATION_ROTATE_180);
        // halves 400x300 and 200x150 stay at or above 100: sample 4 gives 200x150
        Bitmap sampled = app.decodeBitmapFromFile(path, 100, 100);
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        // 800x600 already fits in 1024x1024, so it is not sampled down and keeps its width of 800.
        assertEquals(800, app.decodeBitmapFromFile(path, 1024, 1024).getWidth());
        assertEquals(180f, app.getRotationForImage(path), 0);
        jpeg(path, 8, 6, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        // A horizontal flip is not a rotation and gives 0. A missing file also gives 0 rather than
        // an exception.
        assertEquals(0f, app.getRotationForImage(path), 0);
        assertEquals(0f, app.getRotationForImage(path + ".missing"), 0);
        // Turning by 90 swaps 800x600 into 600x800.
        Bitmap turned = app.rotateImage(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), 90);
        assertEquals(600, turned.getWidth());
        assertEquals(800, turned.getHeight());
    }

    @Test
    public void phoneCallAsksForItsPermissionUntilGranted() {
        // Returns false and asks for CALL_PHONE while the permission is missing, then returns true
        // once it is granted.
        assertFalse(app.ManagePhoneCall(main));
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(app.ManagePhoneCall(main));
    }
}
