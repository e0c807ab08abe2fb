/*
 * Mutable data object filled through setters and read back through getters, with no validation,
 * conversion or constructor logic between them.
 */
package hassan.hossam.anim.Models;

/**
 * Plain holder for one episode's data, with all values kept as strings exactly as received. hd,
 * medium, low and verylow hold one value per quality level.
 */
public class EpisodesDetails_Model{
    /**
     * Package-private fields, so classes in this package can read or write them directly without
     * going through the accessors.
     */
    String desc,year,title,id,watch_number,paypal;
    /**
     * Every string field stays null until its setter is called, since no constructor sets it.
     */
    private String episodes_id,photo,hd,medium,low,verylow,name,episode_lenghth;
    /**
     * False until setFavourite is called.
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

    /**
     * Returns the stored text unchanged; no parsing into a number happens here.
     */
    public String getEpisode_lenghth() {
        return episode_lenghth;
    }

    public void setEpisode_lenghth(String episode_lenghth) {
        this.episode_lenghth = episode_lenghth;
    }
}
