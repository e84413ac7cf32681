package unnamed;

public class SuperManager extends EventDispatcher {
}
