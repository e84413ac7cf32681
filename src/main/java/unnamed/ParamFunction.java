/*
 * A generic one-argument function that maps a P1 to an R.
 */
package unnamed;

public interface ParamFunction<P1, R> {
    R apply(P1 param1);
}
