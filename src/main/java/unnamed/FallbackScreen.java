package unnamed;

/**
 * Adds nothing to BaseScreen.
 */
class FallbackScreen extends BaseScreen {
}
