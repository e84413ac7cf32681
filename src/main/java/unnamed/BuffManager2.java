/*
 * Runs the merchant cycle on a countdown of ticks. start loads the interval, tick counts it down
 * only while no merchant is pending or shown, and reaching zero picks random goods. The goods move
 * from pending to current as the merchant is shown and tapped. Every way out goes through leave,
 * which clears both and restarts the countdown.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.renviro.BusinessmanMeta;
import com.ui.BigNumber;

/**
 * The mysterious merchant: every BusinessmanMeta.interval seconds he comes with one of the
 * configured goods (pending). Shown on the home list (startGoods) he stays getDelay() seconds;
 * tapped (collectGoods) his goods become the ones the dialog sells; bought (purchase) or
 * dismissed (decline, clearGoods) he leaves and the wait starts again.
 */
public class BuffManager2 extends EventDispatcher {

    private BusinessmanMeta.GoodsMeta pendingGoods;
    private BusinessmanMeta.GoodsMeta currentGoods;
    /**
     * -1 means no config: tick then does nothing until start or leave reloads the interval.
     */
    private int nextVisit = -1;

    @Override
    public void start() {
        nextVisit = interval();
    }

    private int interval() {
        BusinessmanMeta meta = events.businessmanConfig;
        return meta == null ? -1 : meta.interval;
    }

    @Override
    public void tick() {
        if (pendingGoods != null || currentGoods != null || nextVisit < 0) {
            return;
        }
        nextVisit--;
        // With interval 3 the ticks count 2, 1, 0, and the third brings the merchant; an interval
        // of 0 or 1 brings him on the first tick.
        if (nextVisit <= 0) {
            showBusinessman();
        }
    }

    /** Brings the merchant now with random goods. */
    public void showBusinessman() {
        BusinessmanMeta meta = events.businessmanConfig;
        // With no config or no goods nothing becomes pending; the countdown then drops below zero
        // and tick stops until start or leave resets it.
        if (meta == null || meta.goods.size == 0) {
            return;
        }
        // MathUtils.random(n) includes n, so every one of the goods.size entries can come up.
        pendingGoods = meta.goods.get(MathUtils.random(meta.goods.size - 1));
        currentGoods = null;
    }

    /** The goods of a merchant waiting to show, or null. */
    public BusinessmanMeta.GoodsMeta getPendingGoods() {
        return pendingGoods;
    }

    /** The merchant is shown with the pending goods. */
    public void startGoods() {
        currentGoods = pendingGoods;
    }

    public BusinessmanMeta.GoodsMeta getCurrentGoods() {
        return currentGoods;
    }

    /** Seconds the merchant stays on the home list. */
    public float getDelay() {
        BusinessmanMeta meta = events.businessmanConfig;
        return meta == null ? 0 : meta.stayTime;
    }

    /** The player tapped the merchant: his goods go to the dialog. */
    public void collectGoods() {
        // Keeps the current goods when nothing is pending, so a second tap doesn't lose them.
        currentGoods = pendingGoods != null ? pendingGoods : currentGoods;
        pendingGoods = null;
    }

    /** The goods the dialog sells. */
    public BusinessmanMeta.GoodsMeta getGoods() {
        return currentGoods;
    }

    /** The merchant left without being tapped. */
    public void clearGoods() {
        leave();
    }

    /** The dialog closed without a purchase. */
    public void decline() {
        leave();
    }

    /** Gives the goods: gold as value times unitGold, or value diamonds; the merchant leaves. */
    public void purchase(BusinessmanMeta.GoodsMeta goods, BigNumber unitGold) {
        if (goods != null) {
            if (goods.isGold() && unitGold != null) {
                // Gold pays unitGold times value. A gold good with a null unitGold gives nothing,
                // and the merchant still leaves.
                armyManager.addGoldAmount(unitGold.multiplyInt(goods.value));
            } else if (goods.isDiamond()) {
                armyManager.addDiamond(goods.value);
            }
        }
        leave();
    }

    private void leave() {
        pendingGoods = null;
        currentGoods = null;
        nextVisit = interval();
    }
}
