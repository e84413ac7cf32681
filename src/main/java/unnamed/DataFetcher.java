/*
 * loadData receives the priority and may throw any exception; getId keys the data, and cleanup and
 * cancel end a load.
 */
package unnamed;

/**
 * Fetches the data for one load. loadData runs on a worker thread; cleanup releases what it
 * opened; cancel asks a running load to stop; the id names the data in cache keys.
 */
public interface DataFetcher<T> {
    T loadData(PriorityLevel priority) throws Exception;

    void cleanup();

    String getId();

    void cancel();
}
