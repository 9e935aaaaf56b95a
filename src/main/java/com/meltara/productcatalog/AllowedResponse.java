package com.meltara.productcatalog;

/**This Response simply marks an Allowable as allowed.
 * See {@link com.meltara.productcatalog.Allowable#tryToUpdateMyValue(Option inOption)}.
 */
public class AllowedResponse implements Response {
	private Allowable allowable;
	
	public AllowedResponse(Allowable inAllowable) {
		allowable = inAllowable;
	}
	
	/**Allows its Allowable.
	 * See {@link RequiredValueResponse#sendUpdateRequest()}.
	 */
	public void respond() {
		// Only ever sets the flag to true, so responding twice has the same effect as once.
		allowable.setAllowed(true);
	}
}
