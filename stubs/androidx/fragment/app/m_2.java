// Stand-in for AndroidX Fragment's R8-named transition info: o tells whether the out fragment is asked.
package androidx.fragment.app;

public class m_2 {
    public boolean o;
}
