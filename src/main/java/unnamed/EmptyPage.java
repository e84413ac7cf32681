package unnamed;

/**
 * Page with no behaviour beyond its base.
 */
class EmptyPage extends BasePage {
}
