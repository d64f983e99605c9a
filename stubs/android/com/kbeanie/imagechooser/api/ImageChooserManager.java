// Stand-in for the image chooser library's ImageChooserManager: the app only declares a field of this type.
package com.kbeanie.imagechooser.api;

public class ImageChooserManager {
}
