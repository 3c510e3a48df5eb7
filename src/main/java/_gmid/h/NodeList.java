/*
 * JsonElement holding an ordered list of child elements. Equality and hash come from that list's
 * contents, and iteration walks it in order. deepCopy builds a new NodeList filled with each
 * child's own deepCopy.
 */
package _gmid.h;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.JsonElement;

public final class NodeList extends JsonElement implements Iterable<JsonElement> {
    public final ArrayList<JsonElement> elements = new ArrayList<>();

    @Override
    public final boolean equals(Object o) {
        return o == this || o instanceof NodeList && ((NodeList)o).elements.equals(this.elements);
    }

    @Override
    public final int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public final Iterator<JsonElement> iterator() {
        return this.elements.iterator();
    }

    @Override
    public final NodeList deepCopy() {
        NodeList copy = new NodeList();
        for (JsonElement element : this.elements) {
            copy.elements.add(element.deepCopy());
        }
        return copy;
    }
}
