package unnamed;

public class OfflineRewardManager extends EventDispatcher {
}
