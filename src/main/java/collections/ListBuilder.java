package collections;

import java.util.ArrayList;
import java.util.List;

/** Collects the queued period ids, playing period first. */
public class ListBuilder {
    public final List<Object> items = new ArrayList<>();

    public List<Object> build() {
        return new ArrayList<>(items);
    }
}
