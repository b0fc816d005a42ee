package androidx.databinding;

/**
 * The binding component interface the data-binding compiler generates for an app. The app's
 * layouts use no binding adapters that need an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
