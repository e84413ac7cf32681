/*
 * Static int reporting hooks whose bodies are empty, so calls have no effect.
 */
package unnamed;

public class Metrics {
	public static void reportInt(int i) {
	}

	public static void recordInt(int records) {
	}
}
