package unnamed;

/**
 * 它供应结果：R类型的对象结果
 *
 * @param <R> the type parameter
 */
public interface ResultSupplier<R> {

  /**
   * 得到结果
   *
   * @return The result.
   */
	public R get();
}
