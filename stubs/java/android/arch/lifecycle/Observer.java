/*
 * Stand-in for the android.arch.lifecycle Observer of the support library era, which the registry
 * does not serve: only the members that support 28.0.0 calls.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
