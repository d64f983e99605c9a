// Stand-in for Android Image Cropper's CropImageView: only its Guidelines are used; the stand-in shows no crop window.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
