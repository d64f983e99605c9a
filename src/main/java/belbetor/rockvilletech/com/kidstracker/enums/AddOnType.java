package belbetor.rockvilletech.com.kidstracker.enums;

/**
 * Enum for different types of add on's
 */
public enum  AddOnType {
    /**
     * Codes start at 1, so getValue() is always ordinal() plus one.
     */
    CALL(1),
    SMS(2),
    DATA(3);

    int value;
    AddOnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
