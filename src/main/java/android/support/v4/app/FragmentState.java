/*
 * Captures a fragment's restorable fields so they can cross a Parcel, and later rebuilds a
 * fragment from them. The Fragment constructor copies a live fragment; writeToParcel and the
 * Parcel constructor carry that copy in one fixed field order. instantiate then creates the
 * fragment by class name once, copies the fields back and caches it in mInstance, so repeated
 * calls return the same object. mSavedFragmentState is the only field that is neither final nor
 * taken from the fragment.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class FragmentState implements Parcelable {
    /**
     * Android looks up this static CREATOR by name when unparceling. createFromParcel defers to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<FragmentState> CREATOR = new Parcelable.Creator<FragmentState>() {
        public FragmentState createFromParcel(Parcel in) {
            return new FragmentState(in);
        }

        public FragmentState[] newArray(int size) {
            return new FragmentState[size];
        }
    };
    final String mClassName;
    final int mFragmentId;
    final int mContainerId;
    final int mIndex;
    final boolean mFromLayout;
    final boolean mHidden;
    final String mTag;
    final Bundle mArguments;
    final boolean mRetainInstance;
    final boolean mDetached;
    /**
     * When non-null, instantiate attaches this same bundle to the new fragment as its saved state.
     */
    Bundle mSavedFragmentState;
    /**
     * The cached result of instantiate. It is never written to the parcel, so a state read back
     * from a Parcel always starts with it null and builds a fresh fragment.
     */
    Fragment mInstance;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every field after it.
     */
    public FragmentState(Parcel in) {
        mClassName = in.readString();
        mIndex = in.readInt();
        // Booleans travel as ints; any nonzero value reads back as true.
        mFromLayout = in.readInt() != 0;
        mFragmentId = in.readInt();
        mContainerId = in.readInt();
        mTag = in.readString();
        mRetainInstance = in.readInt() != 0;
        mDetached = in.readInt() != 0;
        mArguments = in.readBundle();
        mHidden = in.readInt() != 0;
        mSavedFragmentState = in.readBundle();
    }

    /**
     * Leaves mSavedFragmentState unset, so it stays null here until assigned elsewhere.
     */
    public FragmentState(Fragment frag) {
        mClassName = frag.getClass().getName();
        mIndex = frag.mIndex;
        mFromLayout = frag.mFromLayout;
        mFragmentId = frag.mFragmentId;
        mContainerId = frag.mContainerId;
        mTag = frag.mTag;
        mRetainInstance = frag.mRetainInstance;
        mDetached = frag.mDetached;
        mArguments = frag.mArguments;
        mHidden = frag.mHidden;
    }

    public Fragment instantiate(FragmentHostCallback host, Fragment parent,
                            FragmentManagerNonConfig childNonConfig) {
        // Builds the instance only once; later calls reuse mInstance and only refresh
        // mChildNonConfig.
        if (mInstance == null) {
            Context context = host.getContext();
            // The class loader is set before the bundle is read, so its contents resolve against
            // the app's classes.
            if (mArguments != null) {
                mArguments.setClassLoader(context.getClassLoader());
            }

            // The object is created from the stored class name and arguments alone; every other
            // field is copied onto it afterward.
            mInstance = Fragment.instantiate(context, mClassName, mArguments);

            if (mSavedFragmentState != null) {
                // The saved bundle gets the same class loader as the arguments before the fragment
                // can read from it.
                mSavedFragmentState.setClassLoader(context.getClassLoader());
                mInstance.mSavedFragmentState = mSavedFragmentState;
            }
            mInstance.setIndex(mIndex, parent);
            mInstance.mFromLayout = mFromLayout;
            // mRestored is always true for fragments made here, whatever flags were saved.
            mInstance.mRestored = true;
            mInstance.mFragmentId = mFragmentId;
            mInstance.mContainerId = mContainerId;
            mInstance.mTag = mTag;
            mInstance.mRetainInstance = mRetainInstance;
            mInstance.mDetached = mDetached;
            mInstance.mHidden = mHidden;
            // The manager always comes from the host that was passed in, not from the saved state.
            mInstance.mFragmentManager = host.mFragmentManager;

            if (FragmentManagerImpl.DEBUG) Log.v("FragmentManager",
                                       "Instantiated fragment " + mInstance);
        }
        // Runs on every call, including when mInstance was already built.
        mInstance.mChildNonConfig = childNonConfig;
        return mInstance;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as 1 or 0, to match the != 0 reads. Null strings and bundles are accepted by
     * Parcel, and mInstance is never written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassName);
        dest.writeInt(mIndex);
        dest.writeInt(mFromLayout ? 1 : 0);
        dest.writeInt(mFragmentId);
        dest.writeInt(mContainerId);
        dest.writeString(mTag);
        dest.writeInt(mRetainInstance ? 1 : 0);
        dest.writeInt(mDetached ? 1 : 0);
        dest.writeBundle(mArguments);
        dest.writeInt(mHidden ? 1 : 0);
        dest.writeBundle(mSavedFragmentState);
    }
}
