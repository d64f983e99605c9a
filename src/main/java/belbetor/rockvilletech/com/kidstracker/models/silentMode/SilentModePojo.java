/*
 * Carries a SilentModeModel list on top of BaseResponceModel; the field is package-private, and
 * the getter returns the stored list itself, which is null until setSilentMode runs.
 */
package belbetor.rockvilletech.com.kidstracker.models.silentMode;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class SilentModePojo extends BaseResponceModel {

    ArrayList<SilentModeModel> silentMode;

    public ArrayList<SilentModeModel> getSilentMode() {
        return silentMode;
    }

    public void setSilentMode(ArrayList<SilentModeModel> silentMode) {
        this.silentMode = silentMode;
    }
}
