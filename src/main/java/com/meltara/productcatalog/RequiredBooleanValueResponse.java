package com.meltara.productcatalog;

/**Calls {@link BooleanOption#setValue(boolean inValue)} on its 
 * BooleanOption, passing in its required boolean value.
 * This is how one BooleanOption can request a change in another
 * BooleanOption.  See {@link BooleanOption#sendUpdateRequest()}.
 *
 */
public class RequiredBooleanValueResponse implements Response {
	private BooleanOption booleanOption;
	/**
	 * Fixed at construction, so every call to respond() pushes this same value.
	 */
	private boolean requiredValue;
	
	public RequiredBooleanValueResponse(
		BooleanOption inBooleanOption, boolean inRequiredValue) 
	{
		booleanOption = inBooleanOption;
		requiredValue = inRequiredValue;
	}

	/**Update its BooleanOption, using the required value.
	 * See {@link BooleanOption#sendUpdateRequest()}.
	 */
	public void respond() {
		// Applies the value whatever the option's current state, which is how one BooleanOption
		// forces another into step.
		booleanOption.setValue(requiredValue);
	}
}
