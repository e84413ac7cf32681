/*
 * Wraps an AnimatedResult as an item sized by its raw data bytes plus its first frame's bitmap,
 * and stops then resets it on release.
 */
package unnamed;

public class SbAdapter extends BaseItem<AnimatedResult> {

    public SbAdapter(AnimatedResult item) {
        super(item);
    }

    @Override
    public int getSize() {
        return item.getData().length + HexUtils.getBitmapSize(item.getFirstFrame());
    }

    @Override
    public void release() {
        item.stop();
        item.reset();
    }
}
