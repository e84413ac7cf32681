/*
 * A page that loads the shop layout and builds a ShopModel from the owner's army manager in its
 * constructor. On create it adds a lottery panel and then a diamond list panel to m_list, both
 * sharing that model, and the close button closes the page.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.BasePage;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * Shop page: the badge lottery list above the diamond list. Opened from the home map, or with an
 * item id (debug key E opens it with 1001).
 */
public class ShopPage extends BasePage {
    private int itemId;
    private ShopModel shopModel;

    public ShopPage() {
        loadLayout("shop/商店页面");
        // owner must already be an ArmyScreen when the constructor runs, or the cast throws.
        shopModel = new ShopModel(((ArmyScreen) owner).armyManager);
    }

    @Override
    public void onEnter(Object[] args) {
        // itemId is set only when an argument is given and otherwise keeps its previous value; a
        // first argument that is not an Integer throws ClassCastException.
        if (args != null && args.length > 0)
            itemId = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        SceneNode list = find("m_list");
        // Added in this order, so the lottery panel comes before the diamond list in m_list.
        list.addChild(new LotteryShopPanel(shopModel));
        list.addChild(new ShopListPanel2(shopModel));
        owner.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }
}
