/*
 * Carries a PhoneBookModel list on top of BaseResponceModel; the getter hands back the stored list
 * itself, which stays null until setPhoneBooks runs.
 */
package belbetor.rockvilletech.com.kidstracker.models.PhoneBook;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class PhoneBookPojo extends BaseResponceModel {

    private ArrayList<PhoneBookModel> phoneBooks;

    public ArrayList<PhoneBookModel> getPhoneBooks() {
        return phoneBooks;
    }

    public void setPhoneBooks(ArrayList<PhoneBookModel> phoneBooks) {
        this.phoneBooks = phoneBooks;
    }
}
