/*
 * Row data for a grid, built by one of three constructors: title with subtitle, title with
 * subtitle and count, or title with a switch status and id. Any field a constructor does not set
 * keeps its Java default: null, 0 or false.
 */
package belbetor.rockvilletech.com.kidstracker.models;

/**
 * One grid tile: a title, a sub title or a count, an icon, and for switch rows a status and id.
 */
public class GeneralGridModel {
    private String title;
    private String subTitle;
    private int count;
    private int imageResource;
    private boolean status;
    private int id;

    public GeneralGridModel(String title, String subTitle, int imageResource) {
        // Delegates with a count of 0, so tiles made this way report no count.
        this(title, subTitle, 0, imageResource);
    }

    public GeneralGridModel(String title, String subTitle, int count, int imageResource) {
        this.title = title;
        this.subTitle = subTitle;
        this.count = count;
        this.imageResource = imageResource;
    }

    /**
     * Leaves subTitle null and count 0; afterwards only status can change, through setStatus.
     */
    public GeneralGridModel(String title, boolean status, int imageResource, int id) {
        this.title = title;
        this.status = status;
        this.imageResource = imageResource;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getCount() {
        return count;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }
}
