/*
 * Stand-in for the android.arch.lifecycle ViewModel of the support library era, which the registry
 * does not serve: only the members that support 28.0.0 calls.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
