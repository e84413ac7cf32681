/*
 * Easing curves map progress t from 0 to 1 onto output. They are built from a few pieces: power
 * curves, the bounce and elastic out curves, and combinators that mirror a curve and join two
 * halves into an in-out curve. byType gathers them for EaseType lookup.
 */
package unnamed;

/**
 * The easing curves (Penner's equations) in EaseType order; Custom eases linearly.
 */
public final class EaseFunctions {
    private EaseFunctions() {
    }

    /**
     * BackIn uses this so its curve dips below 0 first and still ends at 1: at t = 1, (BACK + 1) -
     * BACK = 1.
     */
    static final double BACK = 1.70158;

    /**
     * The curve is four parabola pieces scaled by 7.5625, which is 2.75 squared; at t = 1/2.75 the
     * first piece gives exactly 1, the first landing.
     */
    static double bounceOut(double t) {
        if (t < 1 / 2.75)
            return 7.5625 * t * t;
        if (t < 2 / 2.75) {
            t -= 1.5 / 2.75;
            return 7.5625 * t * t + 0.75;
        }
        if (t < 2.5 / 2.75) {
            t -= 2.25 / 2.75;
            return 7.5625 * t * t + 0.9375;
        }
        t -= 2.625 / 2.75;
        return 7.5625 * t * t + 0.984375;
    }

    static double elasticOut(double t) {
        // Pins both ends exactly; at t = 1 the formula alone would give 1 + 0.5 / 1024, about
        // 1.0005.
        if (t == 0 || t == 1)
            return t;
        return Math.pow(2, -10 * t) * Math.sin((t - 0.075) * (2 * Math.PI) / 0.3) + 1;
    }

    static Easing in(Easing out) {
        return t -> 1 - out.ease(1 - t);
    }

    /**
     * With power(2), t = 0.25 gives 0.5 squared / 2 = 0.125, and t = 0.75 gives 0.875.
     */
    static Easing inOut(Easing in) {
        return t -> t < 0.5 ? in.ease(t * 2) / 2 : 1 - in.ease((1 - t) * 2) / 2;
    }

    static Easing power(int n) {
        return t -> Math.pow(t, n);
    }

    /**
     * Uses the same formula as in; applied to an in curve, it yields the matching out curve.
     */
    static Easing outOf(Easing in) {
        return t -> 1 - in.ease(1 - t);
    }

    public static final Easing Linear = t -> t;
    public static final Easing SineIn = t -> 1 - Math.cos(t * Math.PI / 2);
    public static final Easing SineOut = t -> Math.sin(t * Math.PI / 2);
    public static final Easing QuadOut = outOf(power(2));
    public static final Easing BackIn = t -> t * t * ((BACK + 1) * t - BACK);
    public static final Easing BounceOut = EaseFunctions::bounceOut;

    /**
     * Indexed by EaseType ordinal, so the 32 entries must stay in that order; Custom falls back to
     * Linear. The zero checks make ExpoIn start at exactly 0 rather than 2^-10.
     */
    public static final Easing[] byType = {
            Linear, SineIn, SineOut, inOut(SineIn),
            power(2), QuadOut, inOut(power(2)),
            power(3), outOf(power(3)), inOut(power(3)),
            power(4), outOf(power(4)), inOut(power(4)),
            power(5), outOf(power(5)), inOut(power(5)),
            t -> t == 0 ? 0 : Math.pow(2, 10 * (t - 1)), t -> t == 1 ? 1 : 1 - Math.pow(2, -10 * t),
            inOut(t -> t == 0 ? 0 : Math.pow(2, 10 * (t - 1))),
            t -> 1 - Math.sqrt(1 - t * t), outOf(t -> 1 - Math.sqrt(1 - t * t)),
            inOut(t -> 1 - Math.sqrt(1 - t * t)),
            in(EaseFunctions::elasticOut), EaseFunctions::elasticOut, inOut(in(EaseFunctions::elasticOut)),
            BackIn, outOf(BackIn), inOut(BackIn),
            in(BounceOut), BounceOut, inOut(in(BounceOut)),
            Linear
    };
}
