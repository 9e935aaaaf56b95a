package com.meltara.productcatalog;

/**To prevent an Option in the wrong state from being included 
 * in a production request or exported, or set to be included,
 * an Option can send UpdateRequests to other Options to ensure 
 * an overall consistent state.  But to ensure this all Options
 * have to respond to UpdateRequests.
 * <p>This interface allows any Response object to respond.
 * </p><p>See {@link com.meltara.productcatalog.Option#getUpdateRequestsFromOther(Option inOption)}
 * for an example.
 * </p>
 *
 */
public interface Response {
	/**
	 * Carries out the single update the implementation was built for; callers invoke it without
	 * knowing the concrete type.
	 */
	public void respond();
}
