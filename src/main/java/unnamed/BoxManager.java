package unnamed;

public class BoxManager extends EventDispatcher {
}
