package text;

import app.task.ToStringHolder;

/**
 * Builds "Name{value, value}" from a chain of holders. tail starts at an empty head holder.
 */
public final class ToStringBuilder {
    private final String className;
    private final ToStringHolder head = new ToStringHolder();
    public ToStringHolder tail = head;

    public ToStringBuilder(String className, int flags) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        for (ToStringHolder h = head.next; h != null; h = h.next) {
            sb.append(h.value).append(h.next != null ? ", " : "");
        }
        return sb.append('}').toString();
    }
}
