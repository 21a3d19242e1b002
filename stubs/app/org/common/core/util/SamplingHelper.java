// Stand-in for the maker's common library (not served by any registry): one in `rate` calls is sampled.
package org.common.core.util;

import android.content.Context;

import java.util.Random;

public class SamplingHelper {
    private static final Random RANDOM = new Random();

    public static boolean shouldSample(Context context, int rate) {
        return rate <= 1 || RANDOM.nextInt(rate) == 0;
    }
}
