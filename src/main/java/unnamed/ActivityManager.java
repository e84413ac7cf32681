package unnamed;

public class ActivityManager extends EventDispatcher {
}
