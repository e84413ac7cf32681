/*
 * AdController subclass that adds nothing and only passes the AdManager2 to its parent.
 */
package unnamed;

public class CachedAdController extends AdController {

  public CachedAdController(AdManager2 adManager) {
    super(adManager);
  }
}
