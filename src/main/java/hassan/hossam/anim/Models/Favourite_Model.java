/*
 * Holds one favourite entry's data with the same fields and accessors as EpisodesDetails_Model.
 * The two are separate types, though, so one cannot be passed where the other is expected, and
 * values must be copied across field by field.
 */
package hassan.hossam.anim.Models;

public class Favourite_Model {
    /**
     * Package-private, unlike the fields on the next line, so code in this package can set these
     * directly.
     */
    String desc,year,title,id,watch_number,paypal;
    /**
     * Null until set, as there is no constructor.
     */
    private String episodes_id,photo,hd,medium,low,verylow,name,episode_lenghth;
    /**
     * Starts false; only setFavourite changes it.
     */
    boolean isFavourite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatch_number() {
        return watch_number;
    }

    public void setWatch_number(String watch_number) {
        this.watch_number = watch_number;
    }

    public String getPaypal() {
        return paypal;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }

    /**
     * Reads the isFavourite field; the accessor shares the field's name.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEpisodes_id() {
        return episodes_id;
    }

    public void setEpisodes_id(String episodes_id) {
        this.episodes_id = episodes_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getVerylow() {
        return verylow;
    }

    public void setVerylow(String verylow) {
        this.verylow = verylow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpisode_lenghth() {
        return episode_lenghth;
    }

    public void setEpisode_lenghth(String episode_lenghth) {
        this.episode_lenghth = episode_lenghth;
    }
}
