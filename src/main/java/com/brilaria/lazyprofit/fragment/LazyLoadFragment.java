/*
 * Tracks whether a fragment is really shown to the user and fires load callbacks when that
 * changes. The fragment must be resumed, not hidden and have the user-visible hint before
 * showIfVisible sets loaded and calls onVisibleStart. It then calls loadData on the first showing
 * or onReload on later ones, and cascades to child fragments. Pausing, hiding or losing the hint
 * reverses this through hideIfLoaded. A nested LazyLoadFragment waits until its LazyLoadFragment
 * parent is loaded, so children show after their parent and hide along with it.
 */
package com.brilaria.lazyprofit.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class LazyLoadFragment extends Fragment implements LazyLoadListener {
    /**
     * True while the fragment counts as visible; it stops the visible and invisible callbacks from
     * firing twice in a row.
     */
    public boolean loaded;
    /**
     * Cleared on the first showing, so every later showing calls onReload instead of loadData.
     */
    public boolean firstLoad = true;

    public void onVisibleStart() {
        LazyLoadListener.LazyLoadHooks.onVisibleStart(this);
    }

    public void onInvisible() {
        LazyLoadListener.LazyLoadHooks.onInvisible(this);
    }

    public void loadData() {
        LazyLoadListener.LazyLoadHooks.onFirstLoad(this);
    }

    public void onReload() {
        LazyLoadListener.LazyLoadHooks.onReload(this);
    }

    private void hideIfLoaded() {
        // Only a loaded fragment hides, so repeated pause and hide events call onInvisible once.
        if (loaded) {
            loaded = false;
            onInvisible();
            hideChildren();
        }
    }

    private void showChildren() {
        List<?> fragments = getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "childFragmentManager.fragments");
        for (Fragment fragment : (Iterable<Fragment>) fragments) {
            if (fragment instanceof LazyLoadFragment) {
                ((LazyLoadFragment) fragment).showIfVisible();
            }
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideIfLoaded();
        } else {
            showIfVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideIfLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        showIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showIfVisible();
        } else {
            hideIfLoaded();
        }
    }

    private final void hideChildren() {
        List<?> fragments = getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "childFragmentManager.fragments");
        for (Fragment fragment : (Iterable<Fragment>) fragments) {
            if (fragment instanceof LazyLoadFragment) {
                ((LazyLoadFragment) fragment).hideIfLoaded();
            }
        }
    }

    private final void showIfVisible() {
        Fragment parentFragment = getParentFragment();
        // A child only becomes visible once its lazy-loading parent is loaded.
        if (parentFragment == null || !(parentFragment instanceof LazyLoadFragment) || ((LazyLoadFragment) parentFragment).isLoaded()) {
            // All three conditions must hold at once; for example, a fragment that is resumed but
            // hidden does nothing until onHiddenChanged(false) calls here again, and the loaded
            // check stops a second onResume from reloading.
            if (isResumed() && !isHidden() && getUserVisibleHint() && !this.loaded) {
                this.loaded = true;
                onVisibleStart();
                if (this.firstLoad) {
                    this.firstLoad = false;
                    loadData();
                } else {
                    onReload();
                }
                // Children are shown last, after loaded is true, because each child checks
                // isLoaded on this parent.
                showChildren();
            }
        }
    }
}
