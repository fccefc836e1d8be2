// Stand-in for AndroidX Fragment's R8-named info of an effect: the operation it belongs to.
package androidx.fragment.app;

public class EffectInfo {
    public final Operation a;

    public EffectInfo(Operation a) {
        this.a = a;
    }
}
