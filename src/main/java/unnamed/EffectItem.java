package unnamed;

/** One entry of the photo editor's effect list: its thumbnail. */
public class EffectItem {
    public int thumbId;

    public EffectItem(int thumbId) {
        this.thumbId = thumbId;
    }
}
