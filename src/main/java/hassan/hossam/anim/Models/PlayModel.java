package hassan.hossam.anim.Models;

/**
 * One quality row of an episode: its title, its quality ("hd", "medium", "low" or "vlow"), its
 * link, and the episode's paypal level and id.
 */
public class PlayModel {
    /**
     * Every field stays null until its setter runs. paypal and episodes_id are kept as strings,
     * and the same values are carried on every quality row of one episode.
     */
    private String title, quality, link, paypal, episodes_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPaypal() {
        return paypal;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }

    public String getEpisodes_id() {
        return episodes_id;
    }

    public void setEpisodes_id(String episodes_id) {
        this.episodes_id = episodes_id;
    }
}
