/*
 * Holds one title of the home list; its getters and setters store and return values unchanged,
 * with no checks or conversion.
 */
package hassan.hossam.anim.Models;

/**
 * One title of the home list, with its values kept as strings exactly as received.
 */
public class HomePageModel {
    /**
     * isCompleted and year are kept as strings, not a boolean and a number, so nothing is parsed
     * here.
     */
    private String id, name, description, isCompleted, photo, year, enemyDetailsPage;
    /**
     * The only field that is not a string; it stays false until setFavourite is called.
     */
    private boolean isFavourite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getEnemyDetailsPage() {
        return enemyDetailsPage;
    }
}
