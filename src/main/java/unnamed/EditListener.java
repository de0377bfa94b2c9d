package unnamed;

/** Ends the edit mode of the selected sticker. */
public interface EditListener {
    void clearEdit();
}
