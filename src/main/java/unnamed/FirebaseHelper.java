package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a single process-wide instance of this helper in an atomic reference.
 */
public final class FirebaseHelper {

  private static final AtomicReference<FirebaseHelper> INSTANCE =
      new AtomicReference<>();

  public static void initialize(@NonNull FirebaseApp firebaseApp) {
  }

  public static FirebaseHelper getInstance(Context context) {
    // compareAndSet stores only the first instance; each later call builds a helper that is
    // dropped and gets the stored one back.
    INSTANCE.compareAndSet(null, new FirebaseHelper(context));
    return INSTANCE.get();
  }

  private FirebaseHelper(Context context) {
  }
}
