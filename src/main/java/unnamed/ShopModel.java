/*
 * Builds the shop's display list from the manager's config: getItems collects the non-null
 * buyDiamond entries, sorts them by id and copies each one's diamond value, price as text and
 * product id into a new Item.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.norrivex.risk.army.ArmyManager;
import com.renviro.ShopConfig;

/**
 * The shop's diamond list (ShopListPanel2, ShopItemView): one item per ShopConfig.buyDiamond
 * entry, with the product id and price of the running platform.
 */
public class ShopModel {

    /**
     * Plain value holder; price is a string because ShopItemView sets it directly as text.
     */
    public static class Item {
        public int diamond;
        public String price;
        public String productId;
    }

    private final ArmyManager manager;

    public ShopModel(ArmyManager manager) {
        this.manager = manager;
    }

    /** Items in config id order; empty entries are skipped. */
    public Array<Item> getItems() {
        Array<ShopConfig.DiamondMeta> metas = new Array<>();
        // IntMap iterates in hash order, not key order, which is why the list is sorted below;
        // null values are dropped here.
        for (IntMap.Entry<ShopConfig.DiamondMeta> entry : manager.config.shopConfig.buyDiamond) {
            if (entry.value != null) {
                metas.add(entry.value);
            }
        }
        // Ascending by id: for ids 3 and 1 the comparator returns 2, so 1 comes first.
        metas.sort((a, b) -> a.id - b.id);
        // A new list on every call, so callers can keep or change it without touching the config.
        Array<Item> items = new Array<>();
        for (ShopConfig.DiamondMeta meta : metas) {
            Item item = new Item();
            item.diamond = meta.diamondValue;
            item.price = String.valueOf(meta.getPrice());
            item.productId = meta.getProductID();
            items.add(item);
        }
        return items;
    }
}
