package hassan.hossam.anim.Models;

/**
 * One favourite on the profile page: the episode's name and the date it was added.
 */
public class Profile_Likes_Model {
    /**
     * Both fields stay null until set. date is kept as text, so no date parsing happens here.
     */
    private String fav, date;

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
