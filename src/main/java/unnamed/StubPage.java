package unnamed;

/**
 * Empty page type that adds nothing to PageBase.
 */
class StubPage extends PageBase {
}
