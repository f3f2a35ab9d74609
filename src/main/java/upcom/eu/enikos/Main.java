/*
 * Main screen. It binds the bottom navigation to the navigation host and handles camera (111) and
 * gallery (222) results started elsewhere. In both cases it decodes a scaled bitmap, corrects the
 * EXIF rotation, and passes the bitmap and a file path to imageAquiredListener. Back presses go to
 * the article fragment when it is at the top of the back stack.
 */
package upcom.eu.enikos;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Date;

import upcom.eu.enikos.fragments.Article_fragment;

public class Main extends EnikosActivity {

    /**
     * Callback that receives the prepared bitmap and the path of the image it came from.
     */
    public interface imageAquiredListener {
        void onImageAquired(Bitmap image,String path);
    };

    /**
     * Holds a single listener; while it is null, acquired images are dropped after processing.
     */
    public imageAquiredListener imageAquiredListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.navigation);
        // Tab selections navigate the controller of the host fragment, and the selected tab
        // follows the current destination.
        NavigationUI.setupWithNavController(navView, Navigation.findNavController(this, R.id.my_nav_host_fragment));
        findViewById(R.id.vw_upcom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openNewPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://devstudio.example/mobile"));
                startActivity(openNewPageIntent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        EnikosApp app =(EnikosApp) getApplication();
        // Camera flow: depends on createImageFile having set tempPhotoPath before the camera was
        // launched.
        if (requestCode == 111 && resultCode == RESULT_OK) {  /////// Take Photo
            try
            {
                String imagePath = app.tempPhotoPath;
                float rotationAngle = app.getRotationForImage(imagePath);
                if (rotationAngle < 0)
                    rotationAngle = 0;
                Bitmap tmp= app.decodeBitmapFromFile(imagePath,1024,1024);
                Bitmap tmp2= app.rotateImage(tmp,rotationAngle);
                // The processed copy is saved under internal storage with a millisecond-timestamp
                // name, and the listener receives that path rather than the camera file.
                String filetemppath = Long.toString(new Date().getTime()) + ".jpg";
                String fullpath = getFilesDir()+"/"+filetemppath;
                app.SaveBitmapToJpgFullPath(tmp2,fullpath);
                // Both intermediate bitmaps are released after saving; the listener gets a fresh
                // decode of the saved file.
                tmp.recycle();
                tmp2.recycle();
                if (imageAquiredListener!=null)
                    imageAquiredListener.onImageAquired(BitmapFactory.decodeFile(fullpath),fullpath);
            }
            catch (Exception e){}
        }

        // Gallery flow: resolves the content Uri to a file path through the MediaStore DATA
        // column. The listener receives that original path, and nothing is copied. Any exception
        // skips the listener call.
        if (requestCode == 222 && resultCode == RESULT_OK) {  ////// Image from gallery
            try
            {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor =getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex =cursor.getColumnIndex(filePathColumn[0]);
                String imagePath =cursor.getString(columnIndex);
                cursor.close();
                float rotationAngle = app.getRotationForImage(imagePath);
                if (rotationAngle < 0) rotationAngle =0;
                Bitmap tmp=app.decodeBitmapFromFile(imagePath,1024,1024); //////scale to max size 1024
                Bitmap rotatedImg=tmp;
                // Rotates only when needed, so an upright image passes on the decoded bitmap
                // itself.
                if (rotationAngle>0)
                    rotatedImg= app.rotateImage(tmp,rotationAngle);
                if (imageAquiredListener!=null)
                    imageAquiredListener.onImageAquired(rotatedImg,imagePath);
            }
            catch (Exception e){}
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Index of the top back-stack entry, or -1 when the stack is empty.
        int count = fm.getBackStackEntryCount() - 1;
        if (count >= 0) {
            String backEntry = fm.getBackStackEntryAt(count).getName();
            // While an article is on top, the fragment's OnBack decides what back does instead of
            // the default pop.
            if (backEntry.contentEquals("article")) {
                Article_fragment frg =(Article_fragment) fm.findFragmentByTag("article");
                frg.OnBack();
            }
            else super.onBackPressed();
        }
        else super.onBackPressed();
    }
}
