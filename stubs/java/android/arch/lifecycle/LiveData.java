/*
 * Stand-in for the android.arch.lifecycle LiveData of the support library era, which the registry
 * does not serve: only the members that support 28.0.0 calls.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class LiveData<T> {
    private final LinkedHashMap<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private boolean hasValue;
    private T value;

    /**
     * Unlike the library, observers here receive values in any owner state and stay registered
     * after the owner is destroyed.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        boolean wasActive = hasActiveObservers();
        observers.put(observer, owner);
        if (!wasActive) onActive();
        if (hasValue) observer.onChanged(value);
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) != null && observers.isEmpty()) onInactive();
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Observer<? super T> observer : new ArrayList<>(observers.keySet())) observer.onChanged(value);
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
