/*
 * Carries a single enabled flag given to the constructor.
 */
package unnamed;

public class SwitchState {
    public boolean enabled;

    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }
}
