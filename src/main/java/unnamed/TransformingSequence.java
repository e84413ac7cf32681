/*
 * Lazily maps another ElementIterable through a function. Each call to iterator opens a fresh
 * iterator on the source, and every call to next applies the transformer to the source's next
 * element, so elements are transformed on demand and again on each pass. The returned iterator
 * mirrors the source's hasNext and refuses remove.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingSequence<T, R> implements ElementIterable<R> {
	private final ElementIterable<T> sequence;
	private final ParamFunction<T, R> transformer;

	/**
	 * Static accessors that the anonymous iterator uses to reach the enclosing sequence's fields.
	 */
	public static final ParamFunction getTransformer(TransformingSequence $this) {
		return $this.transformer;
	}

	public static final ElementIterable getSequence(TransformingSequence $this) {
		return $this.sequence;
	}

	public TransformingSequence(
			ElementIterable<? extends T> sequence,
			ParamFunction<? super T, ? extends R> transformer) {

		// Null arguments fail here with a NullPointerException carrying the parameter name,
		// instead of failing later during iteration.
		java.util.Objects.requireNonNull(sequence, "sequence");
		java.util.Objects.requireNonNull(transformer, "transformer");

		this.sequence = (ElementIterable<T>) sequence;
		this.transformer = (ParamFunction<T, R>) transformer;
	}

	@Override
	public Iterator<R> iterator() {
		return (Iterator) (new Iterator<R>() {
			private final Iterator<T> sourceIterator;

			@Override
			public R next() {
				return (R) TransformingSequence.getTransformer(TransformingSequence.this).apply(this.sourceIterator.next());
			}

			@Override
			public boolean hasNext() {
				return this.sourceIterator.hasNext();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			}

			{
				// Runs when the iterator is created, so each iterator gets its own source iterator
				// and passes do not interfere with one another.
				this.sourceIterator = getSequence(TransformingSequence.this).iterator();
			}
		});
	}
}
