/*
 * Callback through which the activity receives the final sign-in outcome.
 */
package bubble.escape.api.google;

public interface onGoogleSignInListener{
	public void onGoogleSignInFinished(boolean isSignedIn);
}
