package unnamed;

/**
 * Adds no members; behaves exactly as BaseWindow.
 */
class BaseManagerWindow extends BaseWindow {
}
