/*
 * finishOrder only records the id; deliver, run on OnPurchaseSuccess, credits it.
 */
package unnamed;

import com.renviro.ShopConfig;

/**
 * Closes in-app orders. ArmyManager finishes an order on success and on failure; only a success
 * is followed by GameEvent.OnPurchaseSuccess, which credits the diamonds of the order finished
 * last.
 */
public class PurchaseManager extends EventDispatcher {

    /**
     * -1 means no order is pending.
     */
    private int lastOrderId = -1;

    @Override
    void setup() {
        listeners.put(GameEvent.OnPurchaseSuccess.ordinal(), () -> deliver());
    }

    public void finishOrder(int id) {
        lastOrderId = id;
    }

    private void deliver() {
        ShopConfig.DiamondMeta meta = events.shopConfig.buyDiamond.get(lastOrderId);
        // Reset before crediting, so a second success event with no new order credits nothing.
        lastOrderId = -1;
        // An id with no DiamondMeta, including -1, credits nothing.
        if (meta != null) {
            armyManager.addDiamond(meta.diamondValue);
        }
    }
}
