/*
 * Holds a checked flag set at construction, which isEnabled returns.
 */
package unnamed;

public class ToggleState2 {
    public boolean enabled;

    public ToggleState2(boolean checked, int selectIndex) {
        this.enabled = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
