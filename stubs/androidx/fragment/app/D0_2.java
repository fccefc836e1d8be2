// Stand-in for AndroidX Fragment's R8-named fragment state operation: its fragment.
package androidx.fragment.app;

public class D0_2 {
    public final Fragment c;

    public D0_2(Fragment c) {
        this.c = c;
    }
}
