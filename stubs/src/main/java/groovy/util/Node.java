// Stand-in for Groovy's groovy.util.Node (dependencies.md: only a field type in 056's ManifestModel): a named node with attributes and children.
package groovy.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Node {
    private final Object name;
    private final Map<Object, Object> attributes = new LinkedHashMap<>();
    private final List<Object> children = new ArrayList<>();

    public Node(Node parent, Object name) {
        this.name = name;
        if (null != parent) {
            parent.children.add(this);
        }
    }

    public Object name() {
        return name;
    }

    public Map<Object, Object> attributes() {
        return attributes;
    }

    public List<Object> children() {
        return children;
    }
}
