/*
 * Both callbacks carry the requested test ids and the cache flag; onFail adds the URL and the
 * error code.
 */
package unnamed;

import java.util.List;

/**
 * Outcome of an A/B request (AbTestRequest): the decrypted reply, or a failure with its code.
 */
public interface AbTestListener {
    void onSuccess(String result, List<Integer> ids, boolean cache);

    void onFail(String requestUrl, List<Integer> ids, boolean cache, String errorCode);
}
