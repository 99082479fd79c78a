package android.support.v4.app;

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
    Fragment l;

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
    public w(Fragment frag) {
        a = frag.getClass().getName();
        b = frag.mIndex;
        c = frag.mFromLayout;
        d = frag.mFragmentId;
        e = frag.mContainerId;
        f = frag.mTag;
        g = frag.mRetainInstance;
        h = frag.mDetached;
        i = frag.mArguments;
        j = frag.mHidden;
    }

    public Fragment a(FragmentHostCallback activity, Fragment parent,
                            FragmentManagerNonConfig childNonConfig) {
        // Builds the instance only once; later calls reuse l and only refresh mChildNonConfig.
        if (l == null) {
            Context context = activity.getContext();
            // The class loader is set before the bundle is read, so its contents resolve against
            // the app's classes.
            if (i != null) {
                i.setClassLoader(context.getClassLoader());
            }

            l = Fragment.instantiate(context, a, i);

            if (k != null) {
                k.setClassLoader(context.getClassLoader());
                l.mSavedFragmentState = k;
            }
            l.setIndex(b, parent);
            l.mFromLayout = c;
            l.mRestored = true;
            l.mFragmentId = d;
            l.mContainerId = e;
            l.mTag = f;
            l.mRetainInstance = g;
            l.mDetached = h;
            l.mHidden = j;
            l.mFragmentManager = activity.mFragmentManager;

            if (FragmentManagerImpl.DEBUG) Log.v("FragmentManager",
                                       "Instantiated fragment " + l);
        }
        // Runs on every call, including when l was already built.
        l.mChildNonConfig = childNonConfig;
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
