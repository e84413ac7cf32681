package unnamed;

public class PurchaseManager extends EventDispatcher {
}
