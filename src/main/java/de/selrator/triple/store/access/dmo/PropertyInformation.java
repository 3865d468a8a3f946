/*
 * One property of an individual: its IRI in name, its datatype as text, all of its values, and
 * whether those values are IRIs of other individuals. Several values of one property share one
 * instance, and the list is filled through its getter.
 */
package de.selrator.triple.store.access.dmo;

import java.util.ArrayList;
import java.util.List;

public class PropertyInformation {

	private String name;
	private String type;
	private List<Value> values = new ArrayList<Value>();
	private boolean itAObjectProperty;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Value> getValues() {
		return values;
	}

	public boolean isItAObjectProperty() {
		return itAObjectProperty;
	}

	public void setItAObjectProperty(boolean itAObjectProperty) {
		this.itAObjectProperty = itAObjectProperty;
	}
}
