// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime),
// which the package registries here do not serve. The app passes components through but
// defines none of its own.
package androidx.databinding;

/**
 * Holds the binding adapters of a binding. The app's layouts use none, so this is empty.
 */
public interface DataBindingComponent {
}
