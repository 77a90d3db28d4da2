// Stand-in for the host platform's request context: who and where a request runs, per thread.
package kd.bos.context;

public class RequestContext implements Cloneable {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private long orgId;

    private String userId;

    private String accountId;

    private String traceId;

    /** The context of the current thread (an empty one until one is set). */
    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    /** Sets a copy of the given context on the current thread and returns the copy. */
    public static RequestContext copyAndSet(RequestContext context) {
        RequestContext copy = context == null ? new RequestContext() : context.copy();
        set(copy);
        return copy;
    }

    public RequestContext copy() {
        try {
            return (RequestContext) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTraceId() {
        return traceId;
    }
}
