package _gmid.h;

import java.util.ArrayList;
import java.util.Iterator;

public final class NodeList extends JsonNode implements Iterable<JsonNode> {
    /**
     * Mutable and exposed directly. Changing it while the list is a hash key changes its hashCode.
     */
    public final ArrayList<JsonNode> elements = new ArrayList<>();

    @Override
    public final boolean equals(Object o) {
        // Equality is element-wise and ordered, so the same nodes in another order compare
        // unequal.
        return o == this || o instanceof NodeList && ((NodeList)o).elements.equals(this.elements);
    }

    @Override
    public final int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public final Iterator<JsonNode> iterator() {
        return this.elements.iterator();
    }
}
