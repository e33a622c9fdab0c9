package android.databinding;

/**
 * The component the data binding compiler generates into an app. This app's bindings use no
 * instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
