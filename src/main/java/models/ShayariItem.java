package models;

/**
 * One wish of the wishes list. Items are equal by id, so a list can drop repeats with contains().
 */
public class ShayariItem {
    public int id;
    public String text;

    public ShayariItem() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShayariItem && ((ShayariItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
