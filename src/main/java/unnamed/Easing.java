/*
 * Maps progress t to an eased value; both presets delegate to EaseFunctions.
 */
package unnamed;

public interface Easing {
    double ease(double t);

    Easing QuadOut = t -> EaseFunctions.QuadOut.ease(t);
    Easing SineOut = t -> EaseFunctions.SineOut.ease(t);
}
