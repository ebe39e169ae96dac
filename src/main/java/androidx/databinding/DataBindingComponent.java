package androidx.databinding;

/**
 * The component that binding adapters are looked up on; this module declares no instance adapters.
 */
public interface DataBindingComponent {
}
