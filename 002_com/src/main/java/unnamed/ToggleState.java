/*
 * Holds one on-or-off flag, set at construction and read through getEnabled.
 */
package unnamed;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
