package unnamed;

public class TipSystem extends EventDispatcher {
}
