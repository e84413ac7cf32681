package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Callbacks that report progress of a staged load.
 */
public interface ProgressListener {

    class Item {
        public String label;
    }

    public abstract void onItems(Array<Item> items);

    public abstract void onMeasure(int w, int h);

    public abstract void onSizeChanged(int w, int h);

    public abstract void onStatus(String status, int timeout);

    public abstract void onLoad(String step);

    public abstract void onError(int step, String err);

    /** A rewarded video for point ended; result is "finish" when it was watched to the end. */
    public abstract void onFinish(int point, String result);
}
