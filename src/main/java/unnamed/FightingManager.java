package unnamed;

public class FightingManager extends EventDispatcher {
}
