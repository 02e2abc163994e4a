/*
 * Calling getText always throws a NullPointerException, because throw null does.
 */
package unnamed;

public class TextSource2 {

    public String getText() {
        throw null;
    }

}
