// Stand-in for the host platform's cache key helper: the account part of cache keys.
package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

public class CacheKeyUtil {

    private CacheKeyUtil() {
    }

    /** The account id of the current request context. */
    public static String getAcctId() {
        return RequestContext.get().getAccountId();
    }
}
