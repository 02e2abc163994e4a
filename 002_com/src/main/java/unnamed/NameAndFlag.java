/*
 * Pairs a name with a boolean flag; the fields are public, so getters and direct access read the
 * same values.
 */
package unnamed;

public class NameAndFlag {
    public String name;
    public boolean flag;

    public NameAndFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public boolean getFlag() {
        return flag;
    }
}
