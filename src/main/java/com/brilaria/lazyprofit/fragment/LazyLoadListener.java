/*
 * Static hooks that LazyLoadFragment's default callbacks delegate to; every body is empty, so the
 * defaults do nothing.
 */
package com.brilaria.lazyprofit.fragment;

public interface LazyLoadListener {
    final class LazyLoadHooks {
        public static void onFirstLoad(LazyLoadListener listener) {

        }

        public static void onReload(LazyLoadListener listener) {

        }

        public static void onVisibleStart(LazyLoadListener listener) {

        }

        public static void onInvisible(LazyLoadListener listener) {

        }
    }
}
