package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

public class ArmyRoot {
    private final ArmyManager armyManager;
    private final ArmyScreen gameState;

    public ArmyRoot(ArmyManager armyManager) {
        this.armyManager = armyManager;
        // Read once; later changes to armyManager.root are not seen here.
        this.gameState = this.armyManager.root;
    }

    public void init() {
    }

    public void dispose() {
    }
}
