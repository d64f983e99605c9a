/*
 * Response model holding eight int values, each read and written through a plain getter and setter
 * pair with no checks or derived logic.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DrivingBehaviour extends BaseResponceModel {

    /**
     * These are primitive ints, so any value the response leaves out stays 0 rather than null, and
     * callers cannot tell an absent value from a real zero.
     */
    private int acc;

    private int brk;

    private int hc;

    private int mwu;

    private int li;

    private int fd;

    private int rt;

    /**
     * Kept as an int like the rest, unlike the double maxRpm held in DrivingDataModel.
     */
    private int rpm;

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public int getBrk() {
        return brk;
    }

    public void setBrk(int brk) {
        this.brk = brk;
    }

    public int getHc() {
        return hc;
    }

    public void setHc(int hc) {
        this.hc = hc;
    }

    public int getMwu() {
        return mwu;
    }

    public void setMwu(int mwu) {
        this.mwu = mwu;
    }

    public int getLi() {
        return li;
    }

    public void setLi(int li) {
        this.li = li;
    }

    public int getFd() {
        return fd;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }
}
