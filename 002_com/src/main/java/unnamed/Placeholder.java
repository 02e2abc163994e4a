/*
 * An empty type whose constructor ignores its int argument.
 */
package unnamed;

public class Placeholder {
    public Placeholder(int i) {
    }
}
