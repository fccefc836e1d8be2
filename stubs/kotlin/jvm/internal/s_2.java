// Stand-in for an R8-named Kotlin runtime holder of one value.
package kotlin.jvm.internal;

public class s_2<T> {
    public T a;
}
