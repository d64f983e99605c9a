/*
 * Enumerates device categories, each carrying an int code; Gson maps each constant to the string
 * "0" or "1".
 */
package belbetor.rockvilletech.com.kidstracker.enums;

import com.google.gson.annotations.SerializedName;

public enum DeviceCategory {
    @SerializedName("0")
    WATCH(0),
    @SerializedName("1")
    CAR(1);


    int category;

    DeviceCategory(int category) {
        this.category = category;
    }
    public int getType() {
        return category;
    }
}
