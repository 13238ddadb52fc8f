// Stand-in for the zoomable image view library's PhotoViewAttacher (uk.co.senab.photoview, not
// served by any registry). Only its tap listener is used here; the zooming is in PhotoView.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x and y are the tapped point as fractions (0 to 1) of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
