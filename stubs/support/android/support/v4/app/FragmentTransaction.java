// Stand-in for the Android support library's FragmentTransaction (not served by any registry
// here): records add, remove, hide and show and runs them in order on the main looper after
// commit, so, as in the library, an operation added before the commit has run is still carried out.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.add(fragment, containerViewId));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.remove(fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(() -> fragment.setHidden(true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(() -> fragment.setHidden(false));
        return this;
    }

    /** Returns -1: nothing is put on a back stack. */
    public int commit() {
        // A second commit runs the operations again; the library throws IllegalStateException.
        new Handler(Looper.getMainLooper()).post(this::commitNow);
        return -1;
    }

    void commitNow() {
        for (Runnable op : mOps) {
            op.run();
        }
    }
}
