/*
 * A scene node styled as a shop item; once init binds it to a ShopModel item, it shows that item's
 * diamond count and price, and a click on its buy button plays a sound and passes the item's
 * product id and price to the ArmyScreen context's setUserProperty.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.Button;
import com.ui.SceneNode;
import com.ui.TextField;

/**
 * One shop item: shows the item's diamonds and price; tapping it asks the platform to buy the
 * item's product.
 */
public class ShopItemView extends SceneNode {
    private ShopModel shopModel;
    private int listType;
    private ShopModel.Item item;

    public ShopItemView() {
        setStyleByName("shop/商品item");
    }

    /** Binds the view to item of shopModel's list listType. */
    public void init(ShopModel shopModel, int listType, ShopModel.Item item) {
        // init must run before any click, since onBuyClicked reads item; shopModel and listType
        // are only stored here.
        this.shopModel = shopModel;
        this.listType = listType;
        this.item = item;
        ((TextField) findChild("m_diamond")).setText(String.valueOf(item.diamond));
        ((TextField) findChild("m_price")).setText(item.price);
        ((Button) findChild("m_btnBuy")).addClickListener(button -> onBuyClicked());
    }

    /**
     * uiManager must be an ArmyScreen, or the cast below throws ClassCastException.
     */
    private void onBuyClicked() {
        uiManager.assetLoader.playSound("common/sound/sound_pop");
        ((ArmyScreen) uiManager).context.setUserProperty(item.productId, item.price);
    }
}
