package unnamed;

import java.util.Iterator;

/**
 * Element iterable.
 *
 * @param <T> the type parameter
 */
public interface ElementIterable<T> {

  /**
   * Iterator.
   *
   * @return the iterator
   */
  Iterator<T> iterator();

}
