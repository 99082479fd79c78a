package android.support.v4.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class w implements Parcelable {
    public static final Parcelable.Creator<w> CREATOR = new Parcelable.Creator<w>() {
        public w createFromParcel(Parcel in) {
            return new w(in);
        }

        public w[] newArray(int size) {
            return new w[size];
        }
    };
    final String a;
    final int d;
    final int e;
    final int b;
    final boolean c;
    final boolean j;
    final String f;
    final Bundle i;
    final boolean g;
    final boolean h;
    Bundle k;
    m l;

    /**
     * Reads fields in exactly the order writeToParcel writes them (a, b, c, d, e, f, g, h, i, j,
     * k); changing one side alone misaligns every field after it.
     */
    public w(Parcel in) {
        a = in.readString();
        b = in.readInt();
        // Booleans travel as ints; any nonzero value reads back as true.
        c = in.readInt() != 0;
        d = in.readInt();
        e = in.readInt();
        f = in.readString();
        g = in.readInt() != 0;
        h = in.readInt() != 0;
        i = in.readBundle();
        j = in.readInt() != 0;
        k = in.readBundle();
    }

    /**
     * Leaves k unset, so it stays null here until assigned elsewhere.
     */
    public w(m frag) {
        a = frag.getClass().getName();
        b = frag.p_2;
        c = frag.x;
        d = frag.G;
        e = frag.H;
        f = frag.I;
        g = frag.L;
        h = frag.K;
        i = frag.r;
        j = frag.J;
    }

    public m a(q activity, m parent,
                            t childNonConfig) {
        // Builds the instance only once; later calls reuse l and only refresh E.
        if (l == null) {
            Context context = activity.g();
            // The class loader is set before the bundle is read, so its contents resolve against
            // the app's classes.
            if (i != null) {
                i.setClassLoader(context.getClassLoader());
            }

            l = m.a(context, a, i);

            if (k != null) {
                k.setClassLoader(context.getClassLoader());
                l.n = k;
            }
            l.a(b, parent);
            l.x = c;
            l.z = true;
            l.G = d;
            l.H = e;
            l.I = f;
            l.L = g;
            l.K = h;
            l.J = j;
            l.B = activity.d;

            if (s.a_4) Log.v("FragmentManager",
                                       "Instantiated fragment " + l);
        }
        // Runs on every call, including when l was already built.
        l.E = childNonConfig;
        return l;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
        dest.writeInt(c ? 1 : 0);
        dest.writeInt(d);
        dest.writeInt(e);
        dest.writeString(f);
        dest.writeInt(g ? 1 : 0);
        dest.writeInt(h ? 1 : 0);
        dest.writeBundle(i);
        dest.writeInt(j ? 1 : 0);
        dest.writeBundle(k);
    }
}
