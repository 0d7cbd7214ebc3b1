// Stand-in for a Kotlin object reference holder (Ref.ObjectRef).
package kotlin.jvm.internal;

public class y_2 {
    public Object value;
}
