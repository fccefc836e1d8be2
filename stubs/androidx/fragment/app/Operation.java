// Stand-in for AndroidX Fragment's special-effects operation (R8 method c: an effect is complete).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class Operation {
    public final List<e_2> completed = new ArrayList<>();

    public void c(e_2 effect) {
        completed.add(effect);
    }
}
