package androidx.activity.result;

/**
 * Stand-in for AndroidX Activity's ActivityResultLauncher (not on the registries this build
 * reaches); the layer names the type and launches nothing.
 */
public abstract class ActivityResultLauncher<I> {
}
