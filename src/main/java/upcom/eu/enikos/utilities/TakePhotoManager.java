/*
 * Lets the Main activity capture a photo with the camera app and pass it to a listener. takePhoto
 * checks camera access and creates a target file through the app object. It shares that file with
 * the camera through a FileProvider content URI, registers itself as the activity's image
 * listener, and starts the capture with request code 111. onImageAquired stores the bitmap and
 * path and notifies the listener, which reads them back through the getters.
 */
package upcom.eu.enikos.utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.Main;

public class TakePhotoManager implements Main.imageAquiredListener {

    private Bitmap theBitmap;
    private String imagePath;
    private TakePhotoManagerListener listener;
    private Main activity;

    public TakePhotoManager(Main _activity,TakePhotoManagerListener _listerner){
        activity = _activity;
        listener = _listerner;

    }

    //Take a photo
    public void takePhoto(){
       // Any exception while preparing or launching the capture is swallowed, so a failure just
       // means no capture starts.
       try {
           EnikosApp enikos = activity.getEnikos();
           boolean cameragranted = enikos.ManageCameraAccess(activity);
           if (cameragranted) {

               Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               // Ensure that there's a camera activity to handle the intent
               if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                   // Create the File where the photo should go
                   File photoFile = null;
                   try {
                       // An IOException leaves photoFile null, which skips the launch below.
                       photoFile = enikos.createImageFile();
                   } catch (IOException ex) {
                   }
                   if (photoFile != null) {
                       //Continue only if the File was successfully created
                       Uri photoURI = FileProvider.getUriForFile(activity, "eu.upcom.enikos.fileprovider", photoFile);
                       // EXTRA_OUTPUT tells the camera to write the full image to this URI instead
                       // of returning only a small thumbnail in the result.
                       cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                       activity.imageAquiredListener = this;
                       // Request code 111 separates camera results from gallery picks, which use
                       // 222.
                       activity.startActivityForResult(cameraIntent, 111);
                   }
               }
           }
       }
        catch (Exception e){
        }
    }

    @Override
    public void onImageAquired(Bitmap _bitmap,String _path) {
        theBitmap = _bitmap;
        imagePath = _path;
        if (listener !=null){
            listener.onPhotoTaken(this);
        }


    }


    public Bitmap getTheBitmap(){
        return this.theBitmap;
    }

    public String getImagePath(){
        return this.imagePath;
    }

    public interface TakePhotoManagerListener{
        void onPhotoTaken(TakePhotoManager theTakeManager);
    }


}
