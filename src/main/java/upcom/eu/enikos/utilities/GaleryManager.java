/*
 * Lets the Main activity pick an image from the device gallery and hand it to a listener.
 * browseGallery checks permission through the app object, registers itself as the activity's image
 * listener, and starts the picker with request code 222. When onImageAquired is called, it stores
 * the bitmap and path and notifies the listener, which reads them through the getters.
 */
package upcom.eu.enikos.utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.Main;

public class GaleryManager implements Main.imageAquiredListener {

    private Bitmap theBitmap;
    private String imagePath;
    private GalleryManagerListener listener;
    private Main activity;

    public GaleryManager(Main _activity,GalleryManagerListener _listerner){
        activity = _activity;
        listener = _listerner;

    }


    // Browse Galery

    public void browseGallery(){

        EnikosApp enikos = activity.getEnikos();
        boolean permissiongranted = enikos.ManagePermisionsXS(activity);
        // Without permission nothing is started, so this call leads to no callback.
        if (permissiongranted) {

            Intent pickPhoto = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // resolveActivity returns null when no app can handle the pick intent, and then
            // nothing starts.
            if (pickPhoto.resolveActivity(activity.getPackageManager()) != null) {

                // Set before starting so the result reaches this instance; it replaces any
                // listener registered earlier.
                activity.imageAquiredListener = this;
                activity.startActivityForResult(pickPhoto, 222);

            }
            }}


    @Override
    public void onImageAquired(Bitmap _bitmap,String _path) {
        theBitmap = _bitmap;
        imagePath = _path;
        if (listener !=null){
            listener.onGalleryImageSelected(this);
        }


    }


    public Bitmap getTheBitmap(){
        return this.theBitmap;
    }

    public String getImagePath(){
        return this.imagePath;
    }

    public interface GalleryManagerListener{
        void onGalleryImageSelected(GaleryManager theGaleryManager);
    }


}
