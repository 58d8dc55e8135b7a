// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates (not served by
// Maven Central). It would list getters for binding adapters held in instances; the app's adapters are static.
package androidx.databinding;

public interface DataBindingComponent {
}
