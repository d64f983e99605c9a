/*
 * Holds a watch history response on top of BaseResponceModel. It carries a list of HistoryModel
 * entries and four integers that are kept alongside it. Every value is read and written only
 * through plain accessors, so nothing is validated or derived here, and a list that is never set
 * stays null.
 */
package belbetor.rockvilletech.com.kidstracker.models.History;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class WatchHistoryPojo extends BaseResponceModel {

    private ArrayList<HistoryModel> history;
    /**
     * These four ints share one declaration and each starts at 0, so a reader cannot tell a value
     * that was never set from a real zero.
     */
    private int phone_book, SOS, alarm_count, interval;

    public ArrayList<HistoryModel> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<HistoryModel> history) {
        this.history = history;
    }

    public int getPhone_book() {
        return phone_book;
    }

    public void setPhone_book(int phone_book) {
        this.phone_book = phone_book;
    }

    public int getSOS() {
        return SOS;
    }

    public void setSOS(int SOS) {
        this.SOS = SOS;
    }

    public int getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(int alarm_count) {
        this.alarm_count = alarm_count;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
