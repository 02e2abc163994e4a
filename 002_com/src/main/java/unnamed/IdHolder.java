/*
 * Declares a holder type whose constructor takes an int id argument.
 */
package unnamed;

public class IdHolder {
    public IdHolder(int id) {
    }
}
