/*
 * A single method that turns a StatsEvent into a LoadMode.
 */
package unnamed;

public interface Converter {
    LoadMode convert(StatsEvent event);
}
