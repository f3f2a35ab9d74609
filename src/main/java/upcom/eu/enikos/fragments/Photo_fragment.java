/*
 * Takes a photo with the camera or picks one from the gallery, and shows it. Each new view creates
 * a TakePhotoManager and a GaleryManager, both bound to the host activity cast to Main and to this
 * fragment as listener. The camera and gallery views start those managers. The managers call back
 * with themselves, and the fragment reads the bitmap from them into iv_photo.
 */
package upcom.eu.enikos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import upcom.eu.enikos.Main;
import upcom.eu.enikos.R;
import upcom.eu.enikos.utilities.GaleryManager;
import upcom.eu.enikos.utilities.TakePhotoManager;

/**
 * The photo tab: takes a photo or picks one from the gallery, and shows it.
 */
public class Photo_fragment extends Fragment implements TakePhotoManager.TakePhotoManagerListener, GaleryManager.GalleryManagerListener {

    private ImageView iv_photo;
    private TakePhotoManager takePhotoManager;
    private GaleryManager galeryManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, container, false);
        iv_photo = v.findViewById(R.id.iv_photo);
        // The host must be Main. The managers are rebuilt with each view, so their callbacks fill
        // the current iv_photo.
        takePhotoManager = new TakePhotoManager((Main) getActivity(), this);
        galeryManager = new GaleryManager((Main) getActivity(), this);
        v.findViewById(R.id.vw_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhotoManager.takePhoto();
            }
        });
        v.findViewById(R.id.vw_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galeryManager.browseGallery();
            }
        });
        return v;
    }

    @Override
    public void onPhotoTaken(TakePhotoManager theTakeManager) {
        // The bitmap is taken from the manager that called back, not passed in directly.
        iv_photo.setImageBitmap(theTakeManager.getTheBitmap());
    }

    @Override
    public void onGalleryImageSelected(GaleryManager theGaleryManager) {
        iv_photo.setImageBitmap(theGaleryManager.getTheBitmap());
    }
}
