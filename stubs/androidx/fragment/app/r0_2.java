// Stand-in for AndroidX Fragment's R8-named FragmentTransition: a holds the transition implementation.
package androidx.fragment.app;

public class r0_2 {
    public static Object a;
}
