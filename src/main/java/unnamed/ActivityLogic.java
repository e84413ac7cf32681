package unnamed;

public class ActivityLogic extends EventDispatcher {
}
