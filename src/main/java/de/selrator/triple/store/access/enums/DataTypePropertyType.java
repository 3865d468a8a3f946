/*
 * Datatypes that a new datatype property can take as its range.
 */
package de.selrator.triple.store.access.enums;

public enum DataTypePropertyType {
	INT, STRING, BOOLEAN, FLOAT, DATE, TXTAREA
}
