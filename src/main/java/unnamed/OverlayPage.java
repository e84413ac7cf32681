/*
 * onCreate sizes the page to its owner, adds a WorldMapScreen built with cityType, and registers
 * it for gestures; onDestroy unregisters it.
 */
package unnamed;

import com.ui.BasePage;

/**
 * Full-screen host of the world map: arg 1 (the default) shows the map, 2 the activity map.
 */
public class OverlayPage extends BasePage {
    private int cityType = 1;
    private WorldMapScreen mapScreen;

    @Override
    public void onEnter(Object[] args) {
        // Without arguments, cityType keeps its default of 1.
        if (args != null && args.length > 0)
            cityType = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        setSize(owner.getWidth(), owner.getHeight());
        mapScreen = new WorldMapScreen(this, cityType);
        addChild(mapScreen);
        owner.addGestureListener(mapScreen);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops gestures from reaching a map that is gone.
        owner.removeGestureListener(mapScreen);
    }

    /** ActivityTaskPage hides the map with itself (also run by close, which it then ignores). */
    @Override
    protected void onHide() {
        close();
    }
}
