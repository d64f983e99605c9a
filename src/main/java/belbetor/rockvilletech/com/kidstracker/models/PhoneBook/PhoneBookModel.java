package belbetor.rockvilletech.com.kidstracker.models.PhoneBook;

public class PhoneBookModel {
    private String name;
    private String phone_number;
    /**
     * Local flag, not from JSON: true while the entry is being edited.
     */
    private transient boolean updating;

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public boolean isUpdating() {
        return updating;
    }
}
