package unnamed;

/**
 * Async result: the value on success, or an error type and description.
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFailure(int arg1, String arg2);
}
