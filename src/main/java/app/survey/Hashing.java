package app.survey;

public final class Hashing {
    /**
     * One step of a 31-multiplier hash: the value is added to the hash so far, then multiplied.
     */
    public static int combine(int value, int hash, int multiplier) {
        // Example: value 5, hash 7, multiplier 31 gives (7 + 5) * 31 = 372; overflow wraps
        // silently.
        return (hash + value) * multiplier;
    }
}
