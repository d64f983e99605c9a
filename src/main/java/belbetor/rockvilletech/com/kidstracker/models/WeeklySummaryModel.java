/*
 * Tiles for a weekly summary screen, each with a title, subtitle, icon and clickable flag, plus an
 * optional list of category rows. The first constructor takes the type as given and leaves an
 * empty list; the second forces type 1 and swaps in the caller's list. GeneralCategories holds one
 * row's name, value and type strings.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A weekly summary tile. Type 0 is a plain tile; type 1 also lists its categories as sub-rows.
 */
public class WeeklySummaryModel {
    private String title;
    private String subTitle;
    private int imageResource;
    private boolean clickable;
    private int type;
    /**
     * Starts as an empty list, so getList never returns null for tiles built by the first
     * constructor.
     */
    private List<GeneralCategories> list = new ArrayList<>();

    public WeeklySummaryModel(String title, String subTitle, int imageResource, boolean clickable, int type) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageResource = imageResource;
        this.clickable = clickable;
        this.type = type;
    }

    public WeeklySummaryModel(String title, String subTitle, int imageResource, boolean clickable, ArrayList<GeneralCategories> list) {
        this(title, subTitle, imageResource, clickable, 1);
        // Replaces the empty default with the caller's list itself; passing null makes getList
        // return null.
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getType() {
        return type;
    }

    public List<GeneralCategories> getList() {
        return list;
    }

    public static class GeneralCategories {
        private String titleName;
        private String value;
        private String type;

        public GeneralCategories(String titleName, String value, String type) {
            this.titleName = titleName;
            this.value = value;
            this.type = type;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }
    }
}
