/*
 * Wraps a thumbnail resource id in an EffectItem and appends it to the list.
 */
package unnamed;

import java.util.ArrayList;

public class Utils {

    public static void addEffectItem(int thumbId, ArrayList<EffectItem> items) {
        items.add(new EffectItem(thumbId));
    }
}
