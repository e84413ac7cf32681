package unnamed;

public class BuffManager2 extends EventDispatcher {
}
