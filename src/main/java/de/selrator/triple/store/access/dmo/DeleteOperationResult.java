/*
 * Outcome of a delete: whether it went through and, when it was refused, the individuals that
 * still refer to the target.
 */
package de.selrator.triple.store.access.dmo;

import java.util.ArrayList;
import java.util.List;

public class DeleteOperationResult {

	private boolean success;
	private List<String> references = new ArrayList<String>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<String> getReferences() {
		return references;
	}
}
