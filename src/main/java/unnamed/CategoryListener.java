package unnamed;

/**
 * Marks the screen that shows the template categories (MainActivity).
 */
public interface CategoryListener {
}
