package androidx.databinding;

/**
 * The app's data-binding component. The data-binding compiler normally writes this interface for
 * each app, with one getter per class holding instance binding adapters; this app's layouts use
 * none, so it has no members. ViewDataBinding and DataBindingUtil take it as the binding
 * component type.
 */
public interface DataBindingComponent {
}
