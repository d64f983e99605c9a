/*
 * Same tile data as TrackDetailGridModel; the constructor only passes its four arguments up.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class GeneralModel extends TrackDetailGridModel {
    public GeneralModel(String title, String value, String unit, int imageUri) {
        super(title, value, unit, imageUri);
    }
}
