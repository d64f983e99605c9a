/*
 * Empty class with no fields or methods, so it holds no settings data.
 */
package belbetor.rockvilletech.com.kidstracker.models.setting;

public class SettingModel {
}
