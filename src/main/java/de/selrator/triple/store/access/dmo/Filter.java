/*
 * One condition on an individual's values: a property IRI, an optional comparison operator such as
 * < or >, the values to compare with, and whether the property links to other individuals. The
 * values list is filled through its getter.
 */
package de.selrator.triple.store.access.dmo;

import java.util.ArrayList;
import java.util.List;

public class Filter {

	private String operator;
	private String urlOfProperty;
	private List<String> values = new ArrayList<String>();
	private boolean objectproperty;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getUrlOfProperty() {
		return urlOfProperty;
	}

	public void setUrlOfProperty(String urlOfProperty) {
		this.urlOfProperty = urlOfProperty;
	}

	public List<String> getValues() {
		return values;
	}

	public boolean isObjectproperty() {
		return objectproperty;
	}

	public void setObjectproperty(boolean objectproperty) {
		this.objectproperty = objectproperty;
	}
}
