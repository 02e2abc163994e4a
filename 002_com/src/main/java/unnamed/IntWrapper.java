package unnamed;

/**
 * Holds a single int value.
 */
public class IntWrapper {
    /**
     * Public and non-final: any holder can change it, and getValue returns the current value.
     */
    public int value;

    public IntWrapper(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
