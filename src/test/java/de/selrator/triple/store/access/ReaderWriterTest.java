/*
 * Each test gets an empty in-memory dataset on a free loopback port, so tests that need data call
 * ontology() first. Writer calls build the data, and the assertions fix what each Reader query
 * returns: result shapes, datatype suffixes, and the translation of object-property values into
 * names. Small helpers build sets for order-free comparison, sorted value lists, single-value
 * filters and PropertyInformation inputs for the Writer.
 */
package de.selrator.triple.store.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.selrator.triple.store.access.dmo.DeleteOperationResult;
import de.selrator.triple.store.access.dmo.Filter;
import de.selrator.triple.store.access.dmo.IndividualInformation;
import de.selrator.triple.store.access.dmo.PropertyConceptAssignment;
import de.selrator.triple.store.access.dmo.PropertyInformation;
import de.selrator.triple.store.access.dmo.Value;
import de.selrator.triple.store.access.enums.DataTypePropertyType;
import de.selrator.triple.store.access.enums.PropertyType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.query.DatasetFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDFS;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs Writer and Reader against an in-memory Apache Jena Fuseki that each test starts on localhost.
public class ReaderWriterTest {

	/**
	 * Namespace of every IRI the tests create.
	 */
	static final String NS = "http://example.org/test#";
	/**
	 * XSD namespace, used to compare the datatype IRIs the Reader returns.
	 */
	static final String XSD = "http://www.w3.org/2001/XMLSchema#";
	/**
	 * Translation pair: an object property and the property of its target to show instead, so an
	 * author value ann is reported as its name, Ann.
	 */
	static final List<String[]> AUTHOR_NAME = Collections.singletonList(new String[] { NS + "author", NS + "name" });

	/**
	 * Reassigned by start(), so stopFuseki stops whichever server was started last.
	 */
	FusekiServer server;
	Writer writer;
	Reader reader;

	@Before
	public void startFuseki() {
		// Port 0 lets Jetty pick any free port, so parallel runs do not collide.
		String url = start(0, "/ds");
		writer = new Writer(url);
		reader = new Reader(url);
	}

	@After
	public void stopFuseki() {
		// Stopping after every test drops the dataset, so no test sees another test's data.
		server.stop();
	}

	private String start(int port, String path) {
		// loopback(true) binds to localhost only, and the store is a transactional in-memory
		// dataset.
		server = FusekiServer.create().loopback(true).port(port).add(path, DatasetFactory.createTxnMem()).build().start();
		// The real port is read back from Jetty because port 0 was requested; the URL is the
		// dataset root, without /query.
		return "http://localhost:" + server.getJettyServer().getURI().getPort() + path;
	}

	// Product > Book, Person; ann, book1 (price 10, author ann), book2 (price 30)
	private void ontology() {
		// Concepts come first, then properties with their domains, then individuals and their
		// values.
		writer.createConcept(NS + "Product", null);
		writer.createConcept(NS + "Book", NS + "Product");
		writer.createConcept(NS + "Person", null);
		writer.createDatatypeProperty(NS + "title", NS + "Product", DataTypePropertyType.STRING, false);
		// The last argument marks the property as functional: price and name are functional, title
		// is not.
		writer.createDatatypeProperty(NS + "price", NS + "Product", DataTypePropertyType.INT, true);
		writer.createDatatypeProperty(NS + "name", NS + "Person", DataTypePropertyType.STRING, true);
		writer.createObjectProperty(NS + "author", NS + "Book", NS + "Person", false);
		writer.createIndividual(NS + "ann", NS + "Person");
		writer.addPropertyValueToAnExistingInstance(NS + "ann", NS + "name", "Ann");
		writer.createIndividual(NS + "book1", NS + "Book");
		// Datatype given as text, with false for a literal value; title below passes no type, and
		// author passes true with the IRI of ann as its value.
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "price", "int", "10", false);
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "title", null, "First", false);
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "author", null, NS + "ann", true);
		writer.createIndividual(NS + "book2", NS + "Book");
		writer.addPropertyValueToAnExistingInstance2(NS + "book2", NS + "price", "int", "30", false);
	}

	/**
	 * Result lists come back in no fixed order, so most comparisons go through sets.
	 */
	private static <T> HashSet<T> set(T... items) {
		return new HashSet<T>(Arrays.asList(items));
	}

	/**
	 * Sorted so that multi-valued properties compare the same whatever order the store returns.
	 */
	private static List<String> values(PropertyInformation information) {
		List<String> values = new ArrayList<String>();
		for (Value value : information.getValues()) {
			values.add(value.getValue());
		}
		Collections.sort(values);
		return values;
	}

	/**
	 * The operator may be null or a comparison such as < or >; objectproperty stays false unless
	 * it is set.
	 */
	private static Filter filter(String property, String operator, String value) {
		Filter filter = new Filter();
		filter.setUrlOfProperty(property);
		filter.setOperator(operator);
		filter.getValues().add(value);
		return filter;
	}

	@Test
	public void configuredDataSetIsUsedByDefaultConstructors() {
		// The per-test server is stopped and a new one is started on the configured port and path,
		// so the no-argument constructors, which read ConfigurationService, reach it.
		server.stop();
		URI configured = URI.create(ConfigurationService.getInstance().getDataSetUrl());
		// Fails before any write unless the configured store is on this machine.
		assertEquals("localhost", configured.getHost());
		start(configured.getPort(), configured.getPath());
		new Writer().createConcept(NS + "Product", null);
		assertEquals(Arrays.asList(NS + "Product"), new Reader().getAllConcepts());
	}

	@Test
	public void conceptsAreCreatedFoundAndDeleted() {
		ontology();
		writer.createConcept(NS + "Novel", NS + "Book");
		assertEquals(set(NS + "Product", NS + "Book", NS + "Person", NS + "Novel"), new HashSet<String>(reader.getAllConcepts()));
		// The search is expected to ignore case: OOK matches Book only.
		assertEquals(Arrays.asList(NS + "Book"), reader.getAllConcepts("OOK"));
		// A quote in the search text must give an empty result, not a broken query.
		assertTrue(reader.getAllConcepts("no\"ne").isEmpty());
		// Direct means one level only: Novel, a child of Book, is not listed.
		assertEquals(Arrays.asList(NS + "Book"), reader.getAllDirectSubConcepts(NS + "Product"));
		// Transitive results include the starting concept itself.
		assertEquals(set(NS + "Product", NS + "Book", NS + "Novel"), new HashSet<String>(reader.getAllTransitiveSubConcepts(NS + "Product")));
		// The parents of Novel include Novel itself but not Person, which is unrelated.
		assertEquals(set(NS + "Novel", NS + "Book", NS + "Product"), new HashSet<String>(reader.getTransitiveParentConceptsToAGivenConcept(NS + "Novel")));
		writer.deleteConcept(NS + "Novel");
		assertFalse(reader.getAllConcepts().contains(NS + "Novel"));
	}

	@Test
	public void propertiesAreCreatedTypedAndDeleted() {
		ontology();
		for (DataTypePropertyType type : DataTypePropertyType.values()) {
			// One property per enum constant, named after it, for example NS + INT.
			writer.createDatatypeProperty(NS + type, NS + "Person", type, false);
		}
		assertEquals(XSD + "integer", reader.getPropertyTypeRange(NS + "INT"));
		assertEquals(XSD + "string", reader.getPropertyTypeRange(NS + "STRING"));
		assertEquals(XSD + "boolean", reader.getPropertyTypeRange(NS + "BOOLEAN"));
		assertEquals(XSD + "float", reader.getPropertyTypeRange(NS + "FLOAT"));
		// DATE maps to dateTime, and TXTAREA below maps to a type IRI outside XSD.
		assertEquals(XSD + "dateTime", reader.getPropertyTypeRange(NS + "DATE"));
		assertEquals("http://ontology.example/InnovationGateway#ig2:textArea", reader.getPropertyTypeRange(NS + "TXTAREA"));
		assertEquals(NS + "Person", reader.getRangeOfProperty(NS + "author").get(0));
		assertEquals(Arrays.asList(NS + "Book"), reader.getDomainOfProperty(NS + "author"));
		assertEquals(PropertyType.OBJECTPROPERTY, reader.getPropertyType(NS + "author"));
		assertEquals(PropertyType.DATATYPEPROPERTY, reader.getPropertyType(NS + "price"));
		// A concept is not a property: its type is UNKNOWN and its range is the text UNKNOWN.
		assertEquals(PropertyType.UNKNOWN, reader.getPropertyType(NS + "Book"));
		assertEquals("UNKNOWN", reader.getPropertyTypeRange(NS + "Book"));
		assertTrue(reader.isPropertyFunctional(NS + "price"));
		assertFalse(reader.isPropertyFunctional(NS + "title"));
		assertEquals(set(NS + "price", NS + "name"), new HashSet<String>(reader.getAllFunctionalProperties()));
		assertEquals(9, reader.getAllProperties().size());
		assertEquals(Arrays.asList(NS + "title"), reader.getAllProperties("TIT"));
		assertEquals(set(NS + "title", NS + "price"), new HashSet<String>(reader.getAllDirectProperties(NS + "Product")));
		// Transitive goes down the hierarchy: author is declared on Book, a sub-concept of
		// Product.
		assertEquals(set(NS + "title", NS + "price", NS + "author"), new HashSet<String>(reader.getAllTransitiveProperties(NS + "Product")));
		// Going toward the parents from Book gives author from Book plus title and price from
		// Product, three in all.
		List<PropertyConceptAssignment> inherited = reader.getTransitivePropertiesIncludingTypeInDirectionOfParent(NS + "Book");
		assertEquals(3, inherited.size());
		for (PropertyConceptAssignment assignment : inherited) {
			// Each assignment names the property's domain as its concept and the range text as its
			// type.
			assertEquals(reader.getDomainOfProperty(assignment.getUrlOfProperty()).get(0), assignment.getUrlOfConcept());
			assertEquals(reader.getPropertyTypeRange(assignment.getUrlOfProperty()), assignment.getType());
		}
		assertEquals(3, reader.getTransitivePropertiesInDirectionOfParent(NS + "Book").size());
		// After deletion the property no longer appears under its domain.
		writer.deleteProperty(NS + "title");
		assertEquals(Arrays.asList(NS + "price"), reader.getAllDirectProperties(NS + "Product"));
	}

	@Test
	public void describeReadsTheOntologyAndCachesIt() {
		ontology();
		// The whole store as one Jena Model; null in contains matches any predicate.
		Model all = reader.getTheOverallOntology();
		assertTrue(all.contains(ResourceFactory.createResource(NS + "Book"), null, ResourceFactory.createResource(NS + "Product")));
		assertTrue(reader.describeAllProperties(NS + "Person", all).contains(ResourceFactory.createResource(NS + "name"), null));
		assertTrue(reader.describe(NS + "Product").contains(ResourceFactory.createResource(NS + "price"), null));
		writer.createDatatypeProperty(NS + "isbn", NS + "Product", DataTypePropertyType.STRING, false);
		// describe caches per IRI: isbn, added after the first call, stays invisible until
		// clearCache.
		assertFalse(reader.describe(NS + "Product").contains(ResourceFactory.createResource(NS + "isbn"), null));
		reader.clearCache();
		assertTrue(reader.describe(NS + "Product").contains(ResourceFactory.createResource(NS + "isbn"), null));
	}

	@Test
	public void labelsAreStoredAndRead() {
		ontology();
		writer.addLabel(NS + "Person", "Person");
		assertEquals(Arrays.asList("Person"), reader.getLabelFromAElement(NS + "Person"));
		// The quote and backslash check that the label is escaped on write and comes back
		// unchanged.
		String label = "A \"good\" \\ book";
		writer.addLabel(NS + "Book", label);
		assertTrue(reader.getTheOverallOntology().contains(ResourceFactory.createResource(NS + "Book"), RDFS.label, label));
		// No handle was stored, so none is read back.
		assertTrue(reader.getHandleFromAElement(NS + "Book").isEmpty());
	}

	/**
	 * Builds input for the Writer: a property IRI, its datatype as text (null for object
	 * properties) and one value.
	 */
	private static PropertyInformation information(String name, String type, boolean objectProperty, String value) {
		PropertyInformation information = new PropertyInformation();
		information.setName(name);
		information.setType(type);
		information.setItAObjectProperty(objectProperty);
		Value v = new Value();
		v.setValue(value);
		information.getValues().add(v);
		return information;
	}

	@Test
	public void individualsAreAddedUpdatedAndListed() {
		ontology();
		Map<String, List<PropertyInformation>> individuals = new HashMap<String, List<PropertyInformation>>();
		// book3 gets two datatype values and one object value whose text is the IRI of ann.
		individuals.put(NS + "book3", Arrays.asList(information(NS + "price", "int", false, "20"), information(NS + "title", "string", false, "Old"), information(NS + "author", null, true, NS + "ann")));
		writer.addIndiviual(individuals, NS + "Book");
		assertEquals(set(NS + "book1", NS + "book2", NS + "book3"), new HashSet<String>(reader.getAllDirectInstances(NS + "Book")));
		// Instances of Book count as instances of Product.
		assertEquals(set(NS + "book1", NS + "book2", NS + "book3"), new HashSet<String>(reader.getAllTransitiveInstances(NS + "Product")));
		List<String[]> withClasses = reader.getAllTransitiveInstancesAndClasses(NS + "Product");
		assertEquals(3, withClasses.size());
		// The class column holds the individual's own class, Book, not the queried Product.
		assertEquals(NS + "Book", withClasses.get(0)[1]);
		Map<String, List<PropertyInformation>> titles = reader.getAllTransitiveInstances(NS + "Product", Arrays.asList(NS + "title", NS + "author"));
		// Only individuals with at least one requested property appear: book2 has neither a title
		// nor an author.
		assertEquals(set(NS + "book1", NS + "book3"), titles.keySet());
		// Property entries follow the order of the requested list, so index 1 is author.
		assertEquals(NS + "ann", titles.get(NS + "book3").get(1).getValues().get(0).getValue());
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "title", "string", "Second", false);
		titles = reader.getAllTransitiveInstances(NS + "Product", Arrays.asList(NS + "title", NS + "author"));
		// Both titles of book1 end up as values of one PropertyInformation.
		assertEquals(Arrays.asList("First", "Second"), values(titles.get(NS + "book1").get(0)));
		assertEquals(Arrays.asList(NS + "ann"), values(titles.get(NS + "book1").get(1)));
		individuals.put(NS + "book3", Arrays.asList(information(NS + "title", "string", false, "New")));
		// Update replaces all stored values: book3 keeps only the new title and loses price and
		// author.
		writer.updateIndiviual(individuals, NS + "Book");
		Map<String, String> values = reader.getPropertyValuesOfAIndividium(NS + "book3");
		assertEquals("New", values.get(NS + "title"));
		assertEquals(1, values.size());
		// The two-argument form removes the values of one property from one individual.
		writer.deleteProperty(NS + "book1", NS + "title");
		assertEquals(set(NS + "price", NS + "author"), reader.getPropertyValuesOfAIndividium(NS + "book1").keySet());
	}

	@Test
	public void valuesOfOneIndividualTranslateObjectProperties() {
		ontology();
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "title", "string", "Second", false);
		Map<String, String> values = reader.getPropertyValuesOfAIndividium(NS + "book1");
		// Without translation, an object property yields the referenced IRI.
		assertEquals(NS + "ann", values.get(NS + "author"));
		// In this map, datatype values keep their ^^datatype suffix.
		assertEquals("10^^" + XSD + "integer", values.get(NS + "price"));
		// This variant keeps every value, where the plain map holds one value per property.
		assertEquals(set("First", "Second"), new HashSet<String>(reader.getPropertyValuesOfAIndividiumForMultipleValues(NS + "book1").get(NS + "title")));
		Map<String, PropertyInformation> translated = reader.getPropertyValuesOfAIndividium(NS + "book1", AUTHOR_NAME);
		// With AUTHOR_NAME the author shows as Ann, its IRI moves to uUID, and price loses its
		// suffix.
		assertEquals("Ann", translated.get(NS + "author").getValues().get(0).getValue());
		assertEquals(NS + "ann", translated.get(NS + "author").getValues().get(0).getuUID());
		assertEquals("10", translated.get(NS + "price").getValues().get(0).getValue());
		writer.createDatatypeProperty(NS + "summary", NS + "Book", DataTypePropertyType.TXTAREA, false);
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "summary", "txtarea", "Short", false);
		// A filter without an operator matches on the value: Short is present, so the values come
		// back, while Long below gives an empty map.
		Map<String, PropertyInformation> typed = reader.getPropertyValuesOfAIndividiumIncludingType(NS + "book1", AUTHOR_NAME, Arrays.asList(filter(NS + "summary", null, "Short")));
		assertEquals(XSD + "integer", typed.get(NS + "price").getType());
		assertEquals("Ann", typed.get(NS + "author").getValues().get(0).getValue());
		assertTrue(reader.getPropertyValuesOfAIndividiumIncludingType(NS + "book1", AUTHOR_NAME, Arrays.asList(filter(NS + "summary", null, "Long"))).isEmpty());
		Filter byAuthor = filter(NS + "author", null, NS + "ann");
		byAuthor.setObjectproperty(true);
		// An object-property filter compares against the IRI; the four entries are price, title,
		// author and summary.
		assertEquals(4, reader.getPropertyValuesOfAIndividiumIncludingType(NS + "book1", AUTHOR_NAME, Arrays.asList(byAuthor)).size());
	}

	/**
	 * Keys the result by individual IRI and checks that each reported class is Book, even when
	 * Product is queried.
	 */
	private static Map<String, Map<String, PropertyInformation>> byIndividual(Map<IndividualInformation, Map<String, PropertyInformation>> result) {
		Map<String, Map<String, PropertyInformation>> byUrl = new HashMap<String, Map<String, PropertyInformation>>();
		for (Map.Entry<IndividualInformation, Map<String, PropertyInformation>> entry : result.entrySet()) {
			assertEquals(NS + "Book", entry.getKey().getUrlOfClass());
			byUrl.put(entry.getKey().getUrlOfIndividual(), entry.getValue());
		}
		return byUrl;
	}

	@Test
	public void valuesOfAllIndividualsOfAConcept() {
		ontology();
		List<Filter> firstTitle = Arrays.asList(filter(NS + "title", null, "First"));
		Map<String, Map<String, PropertyInformation>> all = byIndividual(reader.getPropertyValuesOfAllIndividiums(NS + "Product", AUTHOR_NAME));
		// ann is a Person, not a Product, so only the two books appear.
		assertEquals(set(NS + "book1", NS + "book2"), all.keySet());
		assertEquals("Ann", all.get(NS + "book1").get(NS + "author").getValues().get(0).getValue());
		assertEquals("30", all.get(NS + "book2").get(NS + "price").getValues().get(0).getValue());
		all = byIndividual(reader.getPropertyValuesAndDatatypePropertyTypeOfAllIndividiums(NS + "Product", AUTHOR_NAME));
		assertEquals(XSD + "integer", all.get(NS + "book2").get(NS + "price").getType());
		// Without Apply in the name, an individual that fails the filter stays, with an empty
		// property map.
		all = byIndividual(reader.getPropertyValuesAndDatatypePropertyTypeOfAllIndividiums(NS + "Product", AUTHOR_NAME, firstTitle));
		assertTrue(all.get(NS + "book2").isEmpty());
		assertEquals("First", all.get(NS + "book1").get(NS + "title").getValues().get(0).getValue());
		// The Apply variant drops individuals that fail the filter.
		all = byIndividual(reader.getPropertyValuesAndDatatypePropertyTypeOfAllIndividiumsAndApplyFilter(NS + "Product", AUTHOR_NAME, firstTitle));
		assertEquals(set(NS + "book1"), all.keySet());
		// The fast variant keeps raw values: author as an IRI, and price with its datatype suffix.
		Map<String, Map<String, PropertyInformation>> fast = reader.getPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", null);
		assertEquals(NS + "ann", fast.get(NS + "book1").get(NS + "author").getValues().get(0).getValue());
		assertEquals("30^^" + XSD + "integer", fast.get(NS + "book2").get(NS + "price").getValues().get(0).getValue());
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "title", "string", "Second", false);
		fast = reader.getPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", AUTHOR_NAME);
		assertEquals(Arrays.asList("First", "Second"), values(fast.get(NS + "book1").get(NS + "title")));
		assertEquals(Arrays.asList(NS + "ann"), values(fast.get(NS + "book1").get(NS + "author")));
		// Here the translated name is added under the referenced individual's IRI, next to the
		// unchanged author value.
		assertEquals(Arrays.asList("Ann"), values(fast.get(NS + "book1").get(NS + "ann")));
		// The comparison is numeric: book1 at 10 passes price < 20, and book2 at 30 does not.
		fast = reader.getPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", AUTHOR_NAME, Arrays.asList(filter(NS + "price", "<", "20")));
		assertEquals(set(NS + "book1"), fast.keySet());
		// Filtering only chooses individuals; the one that is kept still has all its values.
		assertEquals(Arrays.asList("First", "Second"), values(fast.get(NS + "book1").get(NS + "title")));
		assertEquals(Arrays.asList("Ann"), values(fast.get(NS + "book1").get(NS + "ann")));
	}

	@Test
	public void specificValuesAreFilteredThroughThePropertyRange() {
		ontology();
		List<String> price = Arrays.asList(NS + "price");
		Map<String, Map<String, PropertyInformation>> larger = reader.getSpecificPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", price, Arrays.asList(filter(NS + "price", ">", "20")));
		// Only book2 (30) passes > 20; book1 (10) is dropped.
		assertEquals(set(NS + "book2"), larger.keySet());
		assertEquals("30^^" + XSD + "integer", larger.get(NS + "book2").get(NS + "price").getValues().get(0).getValue());
		// With a null operator this method does not filter, so both books remain.
		Map<String, Map<String, PropertyInformation>> unfiltered = reader.getSpecificPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", price, Arrays.asList(filter(NS + "price", null, "20")));
		assertEquals(set(NS + "book1", NS + "book2"), unfiltered.keySet());
		writer.addPropertyValueToAnExistingInstance2(NS + "book1", NS + "title", "string", "Second", false);
		// A null filter list keeps every individual; only the listed properties are read.
		Map<String, PropertyInformation> book1 = reader.getSpecificPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(NS + "Product", Arrays.asList(NS + "title", NS + "price"), null).get(NS + "book1");
		assertEquals(Arrays.asList("First", "Second"), values(book1.get(NS + "title")));
		assertEquals(Arrays.asList("10^^" + XSD + "integer"), values(book1.get(NS + "price")));
	}

	@Test
	public void referencedIndividualIsOnlyDeletedOnceNoOneRefersToIt() {
		ontology();
		// Deleting ann is refused while book1's author points at it, and the result lists the
		// individuals that refer to it.
		DeleteOperationResult refused = writer.deleteIndividual(NS + "ann");
		assertFalse(refused.isSuccess());
		assertEquals(Arrays.asList(NS + "book1"), refused.getReferences());
		assertEquals(Arrays.asList(NS + "book1"), reader.getAllIndividualsWhichHasAreferenceToASpeciifcOne(NS + "ann"));
		// Deleting the referring individual first lets ann be deleted.
		assertTrue(writer.deleteIndividual(NS + "book1").isSuccess());
		assertTrue(writer.deleteIndividual(NS + "ann").isSuccess());
		assertTrue(reader.getAllDirectInstances(NS + "Person").isEmpty());
		// Deleting book1 also removed its instance data, so only book2 remains.
		assertEquals(Arrays.asList(NS + "book2"), reader.getAllTransitiveInstances(NS + "Product"));
	}
}
