/*
 * Declares an empty final class that implements the FirebaseApp.swDeg interface.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public final class AppInitializer implements FirebaseApp.swDeg {}
