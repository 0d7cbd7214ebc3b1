/*
 * Rebuilds several kinds of objects from Android Bundles, and passes a set of library callbacks on
 * to static helpers. The kind field is fixed at construction and chooses the branch that d()
 * takes; kinds 2, 3, 4, 5, 6, 9, 10 and 13 each read their own keys, and every other kind builds a
 * q_2. A missing list or array becomes an empty array, and a missing scalar mostly becomes a
 * sentinel default. Nested entries are rebuilt by handing each sub-bundle to a restorer held in a
 * static field of the target type. Of the other interface methods, only invoke reads kind.
 */
package app.bundle;

import a7.q_2;

import a8.a0_2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.common.primitives.Ints;
import com.google.firebase.components.ComponentRegistrar;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;
import com.vungle.ads.internal.ui.AdActivity;
import com.vungle.ads.internal.util.FileUtility;

import g8.k0_2;
import g8.n0_2;
import g8.q0_2;
import g8.w1_2;

import j5.f_2;
import j5.g0_2;
import j5.g_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import k6.e1_2;
import k6.f1_2;
import k6.t0_2;

import v6.x_2;

import y6.k_2;

import z6.e_2;
import z6.j_2;

// Shared callback implementation; kind selects which object type d() restores from a bundle.
final public class BundleRestorer implements RangeMatcher, e_2, f_2, k_2, a0_2, b9.e_2, q8.e_2, INativeTokenGeneratorListener, IInvocationCallbackInvoker, OnApplyWindowInsetsListener, FileUtility.ObjectInputStreamProvider, j_2 {

    public final int kind;

    public BundleRestorer(k5.b_2 source, int index, int kind) {
        this.kind = kind;
    }

    public BundleRestorer(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean matches(int mediaType, int clipDuration, int videoWidth, int videoHeight, int bitrate) {
        return false;
    }


    @Override
    public void invoke(Object t) {
        // All four branches are identical: each casts t to k5.c_2 and calls getClass, which throws
        // NullPointerException for null and ClassCastException for any other type.
        switch (kind) {


            case 0:
                ((k5.c_2) t).getClass();
                break;
            case 1:
                ((k5.c_2) t).getClass();
                break;

            case 2:
                ((k5.c_2) t).getClass();
               break;

            default:
                ((k5.c_2) t).getClass();
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return AdActivity.a(view, insets);
    }

    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * Throws ClassCastException unless t is a t0_2; otherwise releases the object held in its b
     * field.
     */
    @Override
    public void accept(Object t) {
        ((t0_2) t).b.release();
    }

    @Override
    public void invokeCallback(Invocation invocation) {
       SharedInstances.a(invocation);

    }

    @Override
    public void onReady(String token) {
        InMemoryTokenStorage.a(token);

    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        return FileUtility.a(inputStream);
    }

    @Override
    public g_2 d(Bundle bundle) {
        // Kinds 0, 1, 7, 8, 11, 12 and any other unlisted value reach the default branch, so for
        // example a restorer built with kind 7 returns a q_2.
        switch (this.kind) {
            case 2:
                ArrayList itemBundles = bundle.getParcelableArrayList(e1_2.g);
                k0_2 items;
                // With no stored list, items is the shared w1_2.f, and the result gets a
                // zero-length g0_2 array. Otherwise y6.e_2.j0 rebuilds each sub-bundle through
                // g0_2.q0.
                if (itemBundles == null) {
                    n0_2 ignoredEmpty = q0_2.c;
                    items = w1_2.f;
                } else {
                    items = y6.e_2.j0(g0_2.q0, itemBundles);
                }
                // A missing name string becomes "" rather than null.
                return new e1_2(bundle.getString(e1_2.h, ""), (g0_2[]) items.toArray(new g0_2[0]));
            case 3:
                ArrayList groupBundles = bundle.getParcelableArrayList(f1_2.f);
                // A missing list selects the no-argument f1_2 constructor rather than one given an
                // empty array.
                return groupBundles == null ? new f1_2() : new f1_2((e1_2[]) y6.e_2.j0(e1_2.i, groupBundles).toArray(new e1_2[0]));
            case 4:
                ArrayList entryBundles = bundle.getParcelableArrayList(l6.b_2.j);
                l6.a_2[] entries;
                if (entryBundles == null) {
                    entries = new l6.a_2[0];
                } else {
                    entries = new l6.a_2[entryBundles.size()];
                    for (int index = 0; index < entryBundles.size(); index++) {
                        // Each list element is cast to Bundle and decoded by l6.a_2.r, which fills
                        // the array in stored order.
                        entries[index] = (l6.a_2) l6.a_2.r.d((Bundle) entryBundles.get(index));
                    }
                }
                long firstTime = bundle.getLong(l6.b_2.k, 0L);
                // When the key is absent, the default is one above Long.MIN_VALUE, while the first
                // time defaults to 0.
                long secondTime = bundle.getLong(l6.b_2.l, -9223372036854775807L);
                int entryCount = bundle.getInt(l6.b_2.m, 0);
                return new l6.b_2(null, entries, firstTime, secondTime, entryCount);
            case 5:
                // Bundle.getLong and getInt return 0 for absent keys, so these three fields
                // quietly become 0 when they are missing.
                long storedTime = bundle.getLong(l6.a_2.j);
                int storedCount = bundle.getInt(l6.a_2.k);
                int storedOtherCount = bundle.getInt(l6.a_2.q);
                ArrayList uriList = bundle.getParcelableArrayList(l6.a_2.l);
                int[] intValues = bundle.getIntArray(l6.a_2.m);
                long[] longValues = bundle.getLongArray(l6.a_2.n);
                long storedDuration = bundle.getLong(l6.a_2.o);
                boolean storedFlag = bundle.getBoolean(l6.a_2.p);
                if (intValues == null) {
                    intValues = new int[0];
                }
                Uri[] uris = new Uri[0];
                // toArray with a zero-length Uri array allocates a new array of the list's size.
                // For example, a list of 3 Uris yields a Uri[3], and a missing list yields the
                // empty array.
                return new l6.a_2(storedTime, storedCount, storedOtherCount, intValues, uriList == null ? uris : (Uri[]) uriList.toArray(uris), longValues == null ? new long[0] : longValues, storedDuration, storedFlag);
            case 6:
                CharSequence storedText = bundle.getCharSequence(m6.b_2.t);
                CharSequence text = storedText != null ? storedText : null;
                Layout.Alignment storedAlignment = (Layout.Alignment) bundle.getSerializable(m6.b_2.u);
                Layout.Alignment alignment = storedAlignment;
                if (alignment == null) {
                    alignment = null;
                }
                Layout.Alignment storedSecondAlignment = (Layout.Alignment) bundle.getSerializable(m6.b_2.v);
                Layout.Alignment secondAlignment = storedSecondAlignment;
                if (secondAlignment == null) {
                    secondAlignment = null;
                }
                Bitmap storedBitmap = (Bitmap) bundle.getParcelable(m6.b_2.w);
                Bitmap bitmap = storedBitmap;
                if (bitmap == null) {
                    bitmap = null;
                }
                String firstFloatKey = m6.b_2.x;
                // Float and int fields that are absent keep the sentinels -3.4028235E38f (minus
                // Float.MAX_VALUE) and Integer.MIN_VALUE.
                float firstFloat = -3.4028235E38f;
                int firstInt = Integer.MIN_VALUE;
                // The first float and first int are read only as a pair. For example, if key x is
                // present but key y is absent, both stay at their sentinels.
                if (bundle.containsKey(firstFloatKey)) {
                    String firstIntKey = m6.b_2.y;
                    if (bundle.containsKey(firstIntKey)) {
                        float storedFirstFloat = bundle.getFloat(firstFloatKey);
                        firstFloat = storedFirstFloat;
                        firstInt = bundle.getInt(firstIntKey);
                    }
                }
                String secondIntKey = m6.b_2.z;
                int secondInt = bundle.containsKey(secondIntKey) ? bundle.getInt(secondIntKey) : Integer.MIN_VALUE;
                String secondFloatKey = m6.b_2.A;
                float secondFloat = bundle.containsKey(secondFloatKey) ? bundle.getFloat(secondFloatKey) : -3.4028235E38f;
                String thirdIntKey = m6.b_2.B;
                int thirdInt = bundle.containsKey(thirdIntKey) ? bundle.getInt(thirdIntKey) : Integer.MIN_VALUE;
                String fourthIntKey = m6.b_2.C;
                float thirdFloat = -3.4028235E38f;
                int fourthInt = Integer.MIN_VALUE;
                // The same pairing rule applies, with the int key checked first; both keys must
                // exist before either value is taken.
                if (bundle.containsKey(fourthIntKey)) {
                    String thirdFloatKey = m6.b_2.D;
                    if (bundle.containsKey(thirdFloatKey)) {
                        float storedThirdFloat = bundle.getFloat(thirdFloatKey);
                        thirdFloat = storedThirdFloat;
                        fourthInt = bundle.getInt(fourthIntKey);
                    }
                }
                String fourthFloatKey = m6.b_2.E;
                float fourthFloat = bundle.containsKey(fourthFloatKey) ? bundle.getFloat(fourthFloatKey) : -3.4028235E38f;
                String fifthFloatKey = m6.b_2.F;
                float fifthFloat = bundle.containsKey(fifthFloatKey) ? bundle.getFloat(fifthFloatKey) : -3.4028235E38f;
                String colorKey = m6.b_2.G;
                boolean hasColor = bundle.containsKey(colorKey);
                // With no stored color, color falls back to -16777216, and colorSet is forced to
                // false whatever H holds.
                int color = hasColor ? bundle.getInt(colorKey) : -16777216;
                // the flag only holds when a color was stored as well
                boolean colorSet = bundle.getBoolean(m6.b_2.H, false) && hasColor;
                String fifthIntKey = m6.b_2.I;
                int fifthInt = bundle.containsKey(fifthIntKey) ? bundle.getInt(fifthIntKey) : Integer.MIN_VALUE;
                String sixthFloatKey = m6.b_2.J;
                // The last float defaults to 0.0f instead of the float sentinel used above.
                return new m6.b_2(text, alignment, secondAlignment, bitmap, firstFloat, firstInt, secondInt, secondFloat, thirdInt, fourthInt, thirdFloat, fourthFloat, fifthFloat, colorSet, color, fifthInt, bundle.containsKey(sixthFloatKey) ? bundle.getFloat(sixthFloatKey) : 0.0f);
            case 9:
                int firstIndex = bundle.getInt(v6.k_2.e, -1);
                int[] indices = bundle.getIntArray(v6.k_2.f);
                int secondIndex = bundle.getInt(v6.k_2.g, -1);
                boolean validIndices = true;
                // Both indices must be at least 0. An absent key yields -1, which makes
                // validIndices false before it is handed to y6.e_2.M.
                if (firstIndex < 0 || secondIndex < 0) {
                    validIndices = false;
                }
                y6.e_2.M(validIndices);
                // Throws NullPointerException when no index array was stored.
                indices.getClass();
                return new v6.k_2(firstIndex, secondIndex, indices);
            case 10:
                Bundle groupBundle = bundle.getBundle(x_2.d);
                // Throws NullPointerException if the nested group bundle is missing, before e1_2.i
                // decodes it.
                groupBundle.getClass();
                e1_2 group = (e1_2) e1_2.i.d(groupBundle);
                int[] selectedIndices = bundle.getIntArray(x_2.e);
                // Throws NullPointerException if no selected-index array was stored.
                selectedIndices.getClass();
                // Guava's Ints.asList wraps the array as a fixed-size List of Integer backed by
                // it, without copying the values.
                return new x_2(group, Ints.asList(selectedIndices));
            case 13:
                // The three ints default to -1 when absent, and getByteArray yields null for a
                // missing key.
                return new a7.b_2(bundle.getInt(a7.b_2.g, -1), bundle.getInt(a7.b_2.h, -1), bundle.getInt(a7.b_2.i, -1), bundle.getByteArray(a7.b_2.j));
            default:
                // The ints default to 0 and the float to 1.0f when their keys are absent.
                return new q_2(bundle.getInt(q_2.f, 0), bundle.getInt(q_2.g, 0), bundle.getInt(q_2.h, 0), bundle.getFloat(q_2.i, 1.0f));
        }
    }
}
