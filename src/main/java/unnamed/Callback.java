package unnamed;

/**
 * Receives the result of a request, typed by what the request answers.
 */
public interface Callback<T> {
}
