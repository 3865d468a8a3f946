/*
 * Declares a concept hierarchy, a functional float property, one individual and one value for it
 * through Writer, then reads each piece back through Reader and prints it. The Writer calls must
 * come first, because every Reader call reads what they stored.
 */
import de.selrator.triple.store.access.Reader;
import de.selrator.triple.store.access.Writer;
import de.selrator.triple.store.access.enums.DataTypePropertyType;

// Writes a small ontology into the configured Fuseki data set and prints what the Reader gives back.
public class Example {

	public static void main(String[] args) {
		String ns = "http://example.org/shop#";
		Writer writer = new Writer();
		Reader reader = new Reader();

		writer.createConcept(ns + "Product", null);
		writer.createConcept(ns + "Book", ns + "Product");
		writer.createDatatypeProperty(ns + "price", ns + "Product", DataTypePropertyType.FLOAT, true);
		writer.createIndividual(ns + "book1", ns + "Book");
		// The datatype is passed as text, and false marks a plain value rather than an
		// individual's IRI, as with price in the tests.
		writer.addPropertyValueToAnExistingInstance2(ns + "book1", ns + "price", "float", "12.5", false);

		System.out.println("Concepts: " + reader.getAllConcepts());
		System.out.println("Sub-concepts of Product: " + reader.getAllDirectSubConcepts(ns + "Product"));
		System.out.println("Properties of Product: " + reader.getAllDirectProperties(ns + "Product")
				+ " with range " + reader.getPropertyTypeRange(ns + "price"));
		System.out.println("Instances of Product: " + reader.getAllTransitiveInstances(ns + "Product"));
		System.out.println("Values of book1: " + reader.getPropertyValuesOfAIndividium(ns + "book1"));
	}
}
