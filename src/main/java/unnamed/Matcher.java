/*
 * Decides whether a call, given its target, method name and arguments, matches.
 */
package unnamed;

public interface Matcher {

    boolean matches(Object target, String methodName, Object args);

}
