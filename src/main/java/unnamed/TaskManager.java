package unnamed;

public class TaskManager extends EventDispatcher {
}
