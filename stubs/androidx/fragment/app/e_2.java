// Stand-in for AndroidX Fragment's R8-named transition effect of a special-effects controller.
package androidx.fragment.app;

public class e_2 {
    public final EffectInfo c;

    public e_2(EffectInfo c) {
        this.c = c;
    }
}
