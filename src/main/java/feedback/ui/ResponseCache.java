package feedback.ui;

import java.util.LinkedHashMap;

/** Shared holder: value is the cached prefill data or a font loader, target the report state. */
public class ResponseCache extends LinkedHashMap<Object, Object> {
   public static ResponseCache instance;
   public Object value;
   public Object target;

   public ResponseCache(int capacity, boolean accessOrder) {
      super(capacity, 0.75f, accessOrder);
   }
}
