// Stand-in for an obfuscated helper class of the camera SDK (only its call shape is kept; nothing decoded):
// a(text) starts a StringBuilder with the text.
package a.a.a.a;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
