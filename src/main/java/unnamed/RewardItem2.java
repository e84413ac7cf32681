/*
 * Mutable reward holder filled from a network RewardItem or from a type string. Its setters return
 * this for chaining, and markInvalid flags an unfinished video.
 */
package unnamed;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * The reward of a watched video: type and amount as the network gives them; invalid when the
 * video did not finish.
 */
public class RewardItem2 {
    private String type = "";
    private int amount;
    private boolean valid = true;

    public RewardItem2 fromItem(RewardItem item) {
        // A null item leaves the empty type and zero amount in place.
        if (item != null) {
            type = item.getType();
            amount = item.getAmount();
        }
        return this;
    }

    /** Sets the reward type; null keeps the empty default. */
    public RewardItem2 setReward(String type) {
        if (type != null) {
            this.type = type;
        }
        return this;
    }

    /**
     * One-way: nothing sets valid back to true.
     */
    public void markInvalid() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // For example, type "gold" with amount 5, marked invalid, gives "[reward:gold,5,invalid]".
        return "[reward:" + type + "," + amount + (valid ? "" : ",invalid") + "]";
    }
}
