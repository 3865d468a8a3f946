/*
 * Links a property IRI to the concept IRI that declares it and to the property's range given as
 * text, which the tests compare with the domain and range lookups.
 */
package de.selrator.triple.store.access.dmo;

public class PropertyConceptAssignment {

	private String urlOfConcept;
	private String urlOfProperty;
	private String type;

	public String getUrlOfConcept() {
		return urlOfConcept;
	}

	public void setUrlOfConcept(String urlOfConcept) {
		this.urlOfConcept = urlOfConcept;
	}

	public String getUrlOfProperty() {
		return urlOfProperty;
	}

	public void setUrlOfProperty(String urlOfProperty) {
		this.urlOfProperty = urlOfProperty;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
