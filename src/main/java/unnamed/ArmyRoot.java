package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

public class ArmyRoot {
    private final ArmyManager context;
    private final ArmyScreen gameState;

    public ArmyRoot(ArmyManager context) {
        this.context = context;
        // Read once; later changes to context.root are not seen here.
        this.gameState = this.context.root;
    }

    public void init() {
    }

    public void dispose() {
    }
}
