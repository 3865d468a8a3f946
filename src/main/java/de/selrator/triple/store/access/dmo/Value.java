/*
 * One property value; uUID holds the referenced individual's IRI when value shows a translated
 * name.
 */
package de.selrator.triple.store.access.dmo;

public class Value {

	private String value;
	private String uUID;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getuUID() {
		return uUID;
	}

	public void setuUID(String uUID) {
		this.uUID = uUID;
	}
}
