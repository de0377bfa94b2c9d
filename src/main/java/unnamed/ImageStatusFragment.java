/*
 * Builds the Images tab as a three-column grid. The host activity decides which StatusStore list
 * is shown and which "Is_From" value the cells pass on.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_SaveStatus;

/**
 * The Images tab: the saved images inside Activity_SaveStatus, the recent ones elsewhere.
 */
public class ImageStatusFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Decided in each onCreateView from the host's type, so one fragment class serves both
        // screens without arguments.
        boolean saved = getActivity() instanceof Activity_SaveStatus;
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_status_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // false marks the cells as images, and "true" and "recent" are the two Is_From values the
        // grid passes to the details screen. The list is shared by reference, so the grid shows
        // what StatusStore holds when it binds.
        grid.setAdapter(new StatusGridAdapter(saved ? StatusStore.savedImages : StatusStore.images, false, saved ? "true" : "recent"));
        return grid;
    }
}
