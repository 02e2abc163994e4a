/*
 * Declares a holder type whose constructor takes an int count argument.
 */
package unnamed;

public class CountHolder {
    public CountHolder(int count) {
    }
}
