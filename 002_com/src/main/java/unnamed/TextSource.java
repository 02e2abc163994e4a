package unnamed;

public class TextSource {

    // Subclasses supply the text; the base class has none.
    public String getText() {
        // Calling this on the base class throws a NullPointerException.
        throw null;
    }
}
