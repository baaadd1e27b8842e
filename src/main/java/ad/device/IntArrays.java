/*
 * Holds the fixed values 1 to 4 and index helpers over them; for example, copyPrefix(2) returns
 * {1, 2}.
 */
package ad.device;

public final class IntArrays {

    public static final int[] DEFAULT_VALUES = {1, 2, 3, 4};

    public static int previousIndex(int index) {
        if (index == 0) {
            throw null;
        }
        return index - 1;
    }

    /**
     * A sampleCount above 4 makes arraycopy throw IndexOutOfBoundsException, and a negative one
     * fails when the array is allocated.
     */
    public static int[] copyPrefix(int sampleCount) {
        int[] copy = new int[sampleCount];
        System.arraycopy(DEFAULT_VALUES, 0, copy, 0, sampleCount);
        return copy;
    }
}
