/*
 * Reading time through this lets a parser use whatever clock it is given.
 */
package unnamed;

/**
 * What a JsonParser needs while reading entries: the current time in milliseconds.
 */
public interface ParseContext {
    long now();
}
