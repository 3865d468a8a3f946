/*
 * Pairs an individual's IRI with the IRI of its class. It has no equals or hashCode, so as a map
 * key it compares by identity.
 */
package de.selrator.triple.store.access.dmo;

public class IndividualInformation {

	private String urlOfClass;
	private String urlOfIndividual;

	public String getUrlOfClass() {
		return urlOfClass;
	}

	public void setUrlOfClass(String urlOfClass) {
		this.urlOfClass = urlOfClass;
	}

	public String getUrlOfIndividual() {
		return urlOfIndividual;
	}

	public void setUrlOfIndividual(String urlOfIndividual) {
		this.urlOfIndividual = urlOfIndividual;
	}
}
