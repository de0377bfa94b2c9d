package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The picker and hand-over hooks are empty here; the screens that use
 * them override the ones they need.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean selectingOneImage;

    public void selectImages(boolean selectingOneImage) {
        this.selectingOneImage = selectingOneImage;
        startImageSelection();
    }

    public void startImageSelection() {
        openSelectImage();
    }

    public void openSelectImage() {
    }

    public void proceed(boolean selectingOneImage) {
        selectImages(selectingOneImage);
    }

    // Makes the folders that a template download is written to and unpacked into.
    public void prepare() {
        FileUtils.getDownloadDir(this);
        FileUtils.getOutputDir(this);
        FileUtils.getTempDir(this);
    }

    public void onPickerLaunched() {
    }

    public void openSaveVideo() {
    }

    public void continueToNextScreen() {
    }

    public void afterNextScreenStarted() {
    }

    public void initBase() {
    }
}
