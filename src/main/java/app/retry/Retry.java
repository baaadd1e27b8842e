package app.retry;

/**
 * Utilities for performing operations with retry strategies.
 */
public final class Retry {
    private Retry() {
    }

    /**
     * Attempt to execute a request and keep re-executing the request until the result checker
     * returns null or the attempts run out.
     *
     * @param numAttempts max number of times to attempt the request.
     * @param requestObject object to pass to the request.
     * @param request the actual request to execute.
     * @param resultChecker returns the input for the next attempt, or null to stop.
     * @return result of the last executed request.
     */
    public static <TInput, TResult, TException extends Throwable> TResult retryUntilNull(
            final int numAttempts,
            final TInput requestObject,
            final RequestConfig<TInput, TResult, TException> request,
            final ResultChecker<TInput, TResult> resultChecker)
            throws TException {

        // With zero or negative attempts the request still runs once and the checker is never
        // consulted.
        if (numAttempts < 1) {
            return request.apply(requestObject);
        }

        TInput input = requestObject;
        TResult result;
        int remainingAttempts = numAttempts;
        // The first attempt always runs, so numAttempts 3 gives at most three requests; the
        // checker sees each input with its result.
        do {
            result = request.apply(input);
            input = resultChecker.nextInput(input, result);
        } while (input != null && --remainingAttempts >= 1);

        return result;
    }

    /** The request of one attempt: takes the input and gives the result. */
    public interface RequestConfig<I, R, E extends Throwable> {
        R apply(I input) throws E;
    }

    /** Gives the input of the next attempt from the last input and its result, or null to stop. */
    public interface ResultChecker<I, R> {
        I nextInput(I input, R result);
    }
}
