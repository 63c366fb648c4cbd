/*
 * Stand-in for the android.arch.lifecycle MutableLiveData of the support library era, which the registry
 * does not serve: only the members that support 28.0.0 calls.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
