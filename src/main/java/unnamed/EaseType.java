/*
 * Declaration order is both the stored value and the lookup index, so new constants may only be
 * appended, and EaseFunctions.byType must grow with them.
 */
package unnamed;

/**
 * Easing curves by name; the ordinal is the byte a UI package stores, and indexes
 * EaseFunctions.byType.
 */
public enum EaseType {
    Linear, SineIn, SineOut, SineInOut, QuadIn, QuadOut, QuadInOut, CubicIn, CubicOut, CubicInOut,
    QuartIn, QuartOut, QuartInOut, QuintIn, QuintOut, QuintInOut, ExpoIn, ExpoOut, ExpoInOut,
    CircIn, CircOut, CircInOut, ElasticIn, ElasticOut, ElasticInOut, BackIn, BackOut, BackInOut,
    BounceIn, BounceOut, BounceInOut, Custom;

    public Easing easing() {
        return EaseFunctions.byType[ordinal()];
    }
}
