package unnamed;

public class CardRepository extends EventDispatcher {
}
