/*
 * Kind of a property; UNKNOWN for IRIs that are not properties.
 */
package de.selrator.triple.store.access.enums;

public enum PropertyType {
	OBJECTPROPERTY, DATATYPEPROPERTY, UNKNOWN
}
