package unnamed;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** The background grid: the same swatches as the colour grid. */
public class BackgroundAdapter extends ColorAdapter {

    public BackgroundAdapter(AddTextActivity activity, int[] colors) {
        super(activity, colors);
    }
}
