/*
 * Reads an RDF dataset over SPARQL. Each public method builds a query string from IRIs or a search
 * term and runs it through the inherited query method. It then flattens the solutions into lists,
 * string arrays or maps keyed by individual and property. The aggregate methods first take
 * (instance, class) pairs from getAllTransitiveInstancesAndClasses, then run one query per pair,
 * and mergeColumnsWithRespctOfObjectProperties swaps linking nodes for the values reached through
 * object-property paths. The "Fast" variants run a single query for all individuals and fold its
 * rows with holdsValue. A whole-dataset model fetched from the "/data" endpoint is cached for
 * describe(String) until clearCache is called.
 */
package de.selrator.triple.store.access;

import de.selrator.triple.store.access.dmo.Filter;
import de.selrator.triple.store.access.dmo.IndividualInformation;
import de.selrator.triple.store.access.dmo.PropertyConceptAssignment;
import de.selrator.triple.store.access.dmo.PropertyInformation;
import de.selrator.triple.store.access.dmo.Value;
import de.selrator.triple.store.access.enums.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jena.query.DatasetAccessor;
import org.apache.jena.query.DatasetAccessorFactory;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.rdf.model.Model;

/**
 * Inherits dataSetURL and urlForQueries from AbstractQueryExecutor, and the constructors set them.
 * An instance also holds the cached model in retrivedModel, so it belongs to exactly one dataset.
 */
public class Reader extends AbstractQueryExecutor {

	/**
	 * Field initializers run after the super constructor returns, so this reads whatever
	 * dataSetURL the superclass set. The String constructor then overwrites it explicitly.
	 */
	String urlForModelRetrival = dataSetURL + "/data";
	/**
	 * Lazily filled by describe(String) and reset to null by clearCache; null means no copy has
	 * been loaded yet.
	 */
	Model retrivedModel = null;

	/**
	 * Takes the dataset URL from the ConfigurationService singleton. The query and data URLs are
	 * left to the superclass and the field initializer.
	 */
	public Reader() {
		super(ConfigurationService.getInstance().getDataSetUrl());
	}

	public Reader(String dataSetURL) {
		super(dataSetURL);
		// Repeats the assignments after super so all three URLs derive from the same base. For a
		// base B, queries go to "B/query" and whole-model downloads go to "B/data".
		this.dataSetURL = dataSetURL;
		this.urlForQueries = dataSetURL + "/query";
		this.urlForModelRetrival = dataSetURL + "/data";
	}

	/**
	 * Follows exactly one rdfs:subClassOf step, so grandchildren are not returned. Only the
	 * subject column is collected; ?object stays unbound.
	 */
	public List<String> getAllDirectSubConcepts(String urlOfClass) {
		urlOfClass = "<" + escapeIri(urlOfClass) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> \n PREFIX owl: <http://www.w3.org/2002/07/owl#> \n PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> \n PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> \n SELECT ?subject ?object	WHERE { ?subject rdfs:subClassOf "
				+ urlOfClass + " }";
		ResultSet result = query(sparql);
		List<String> allSubConcepts = createResultList(result, "subject");
		return allSubConcepts;
	}

	/**
	 * The star path matches zero or more subClassOf steps, so the class itself is always among the
	 * results, along with all of its descendants.
	 */
	public List<String> getAllTransitiveSubConcepts(String urlOfClass) {
		urlOfClass = "<" + escapeIri(urlOfClass) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> \n PREFIX owl: <http://www.w3.org/2002/07/owl#> \n PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> \n PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> \n SELECT ?subject ?object	WHERE { ?subject rdfs:subClassOf* "
				+ urlOfClass + " }";
		ResultSet result = query(sparql);
		List<String> allSubConcepts = createResultList(result, "subject");
		return allSubConcepts;
	}

	/**
	 * Lists every subject typed owl:Class, with no ordering and no deduplication beyond what the
	 * store returns.
	 */
	public List<String> getAllConcepts() {
		String sparql = "SELECT ?subject ?predicate ?object WHERE {  ?subject <http://www.w3.org/1999/02/22-rdf-syntax-ns#type><http://www.w3.org/2002/07/owl#Class>}";
		ResultSet result = query(sparql);
		List<String> allConcepts = createResultList(result, "subject");
		return allConcepts;
	}

	/**
	 * The search term becomes a regex pattern matched against the lower-cased IRI text, which
	 * makes the match case-insensitive and substring-based. Regex metacharacters in the term keep
	 * their meaning; escapeLiteral only keeps the term inside the quotes.
	 */
	public List<String> getAllConcepts(String searchTerm) {
		String sparql = "SELECT ?subject ?predicate ?object WHERE {  ?subject <http://www.w3.org/1999/02/22-rdf-syntax-ns#type><http://www.w3.org/2002/07/owl#Class> ";
		String filter = " FILTER regex( lcase(str(";
		filter += "?subject)),lcase( \"" + escapeLiteral(searchTerm) + "\")).";
		sparql += filter + "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		List<String> allConcepts = createResultList(result, "subject");
		return allConcepts;
	}

	/**
	 * Matches instances typed with the class or any subclass. DISTINCT collapses the repeats that
	 * occur when an instance carries several matching types.
	 */
	public List<String> getAllTransitiveInstances(String urlOfClass) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?instance where {?instance  a ?x. ?x rdfs:subClassOf*   <"
				+ urlOfClass + "> . }";
		ResultSet result = query(sparql);
		List<String> allInstances = createResultList(result, "instance");
		return allInstances;
	}

	/**
	 * Returns, for each instance under the class, PropertyInformation entries in the same order as
	 * the properties argument. Every property is a required triple pattern, so an instance lacking
	 * any one of them is absent from the map.
	 */
	public Map<String,List<PropertyInformation>> getAllTransitiveInstances(String urlOfClass, List<String> properties) {
		urlOfClass = escapeIri(urlOfClass);
		Map<String,List<PropertyInformation>> resultMap = new HashMap<String, List<PropertyInformation>>();
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>";
		sparql += "select distinct ";
		int i = 0;
		// Column names line up with the select list. For properties [p, q] the array is
		// {"instance", "?a0", "?a1"}, and createResultListArray strips the "?" later.
		String[] propertyNames = new String[properties.size()+1];
		propertyNames[0] = "instance";
		for(String str:properties){
			sparql += "?a"+i+" ";
			i++;
			// i has already been incremented, so slot i holds variable a(i-1). That keeps slot 1
			// aligned with properties.get(0).
			propertyNames[i] = "?a" + (i-1);
		}
		sparql += "?instance where {?instance  a ?x. ?x rdfs:subClassOf*   <"
				+ urlOfClass + "> . ";
		i = 0;
		for(String str:properties) {
			// Each property gets its own variable ?a0, ?a1 and so on, in list order. The missing
			// whitespace around the IRI is valid SPARQL tokenization.
			sparql += "?instance<" + escapeIri(str) + ">" + "?a"+i + ".";
			i++;
		}
		sparql += "}";
		
		ResultSet result = query(sparql);
		// Every selected variable is bound by a required pattern, so rows are full length and
		// index i always maps to properties.get(i - 1).
		List<String[]> allInstanceSpeciifcProperties = createResultListArray(result, propertyNames);
		for(String[] indiProperties:allInstanceSpeciifcProperties){
			String indiUIId = indiProperties[0];
			// The query returns one row per combination of values, so one instance spans several
			// rows and its list is reused across them.
			List<PropertyInformation> props = resultMap.containsKey(indiUIId) ? resultMap.get(indiUIId) : new ArrayList<PropertyInformation>();
			for(i = 1; i < indiProperties.length;i++){
				int index = i -1;
				String name = properties.get(index);
				String value = indiProperties[i];
				// On an instance's first row, props grows by one per iteration, so size equals
				// index and a new entry is appended below. Example with [p, q]: index 0 at size 0
				// and index 1 at size 1 both append. On later rows size is 2, so the existing
				// entries are reused and only new values are added.
				PropertyInformation propertyInformation = props.size() > index ? props.get(index) : new PropertyInformation();
				propertyInformation.setName(name);
				Value value2 = new Value();            
				value2.setValue(value);
				if (!holdsValue(propertyInformation, value))
					propertyInformation.getValues().add(value2);				
				if (props.size() == index)
					props.add(propertyInformation);
			}
			resultMap.put(indiUIId, props);
		}
		return resultMap;
	}

	/**
	 * Returns arrays of [instance, class], one per matching class. An instance with two types
	 * under the concept therefore appears twice, once with each class.
	 */
	public List<String[]> getAllTransitiveInstancesAndClasses(String urlOfClass) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?instance ?class where {?instance a ?class. ?class rdfs:subClassOf* <"
				+ urlOfClass + "> . }";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		List<String[]> allInstancesAndClasses = createResultListArray(result, new String[] { "instance",
				"class" });
		return allInstancesAndClasses;
	}

	/**
	 * Matches only an explicit rdf:type of this exact class; instances typed only with a subclass
	 * are left out.
	 */
	public List<String> getAllDirectInstances(String urlOfClass) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "select distinct ?instance where {   ?instance a  <"
				+ urlOfClass + "> . }";
		ResultSet result = query(sparql);
		List<String> allInstances = createResultList(result, "instance");
		return allInstances;
	}

	/**
	 * Returns every declared rdfs:domain of the property, or an empty list when none is declared.
	 */
	public List<String> getDomainOfProperty(String urlOfProperty) {
		urlOfProperty = "<" + escapeIri(urlOfProperty) + ">";
		String sparql = "SELECT ?subject ?predicate ?object WHERE {   "
				+ urlOfProperty
				+ " <http://www.w3.org/2000/01/rdf-schema#domain> ?object}";
		ResultSet result = query(sparql);
		List<String> allDomains = createResultList(result, "object");
		return allDomains;
	}

	/**
	 * Same as getDomainOfProperty, but for rdfs:range.
	 */
	public List<String> getRangeOfProperty(String urlOfProperty) {
		urlOfProperty = "<" + escapeIri(urlOfProperty) + ">";
		String sparql = "SELECT ?subject ?predicate ?object WHERE {   "
				+ urlOfProperty
				+ " <http://www.w3.org/2000/01/rdf-schema#range> ?object}";
		ResultSet result = query(sparql);
		List<String> allRanges = createResultList(result, "object");
		return allRanges;
	}

	/**
	 * Only subjects typed owl:DatatypeProperty are listed; object properties are not included.
	 */
	public List<String> getAllProperties() {
		String sparql = "SELECT ?subject ?predicate ?object WHERE {  ?subject <http://www.w3.org/1999/02/22-rdf-syntax-ns#type><http://www.w3.org/2002/07/owl#DatatypeProperty>}";
		ResultSet result = query(sparql);
		List<String> allProperties = createResultList(result, "subject");
		return allProperties;
	}

	/**
	 * Uses the same case-insensitive regex filter on the IRI text as getAllConcepts(String).
	 */
	public List<String> getAllProperties(String searchTerm) {
		String sparql = "SELECT ?subject ?predicate ?object WHERE {  ?subject <http://www.w3.org/1999/02/22-rdf-syntax-ns#type><http://www.w3.org/2002/07/owl#DatatypeProperty>";
		String filter = " FILTER regex( lcase(str(";
		filter += "?subject)),lcase( \"" + escapeLiteral(searchTerm) + "\")).";
		sparql += filter + "}";
		ResultSet result = query(sparql);
		List<String> allProperties = createResultList(result, "subject");
		return allProperties;
	}

	// Escapes backslashes and quotes so the text stays inside a SPARQL string literal.
	private String escapeLiteral(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so that the backslashes added in front of quotes are not
		// doubled again. Example: a"b\ becomes a\"b\\. A null input is returned as null.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// Rows repeat a value once for each class of the individual and each value in their other columns.
	private boolean holdsValue(PropertyInformation propertyInformation, String value) {
		// Linear scan using string equality. Stored values are expected to be non-null because
		// equals is called on them.
		for (Value v : propertyInformation.getValues())
			if (v.getValue().equals(value))
				return true;
		return false;
	}

	/**
	 * Matches only properties whose rdfs:domain is exactly this class.
	 */
	public List<String> getAllDirectProperties(String urlOfClass) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "select distinct ?property where {   ?property <http://www.w3.org/2000/01/rdf-schema#domain>  <"
				+ urlOfClass + "> . }";
		ResultSet result = query(sparql);
		List<String> allProperties = createResultList(result, "property");
		return allProperties;
	}

	/**
	 * ?x ranges over the class and its descendants, so this also returns properties declared on
	 * subclasses, not on ancestors.
	 */
	public List<String> getAllTransitiveProperties(String urlOfClass) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?property where {   ?property <http://www.w3.org/2000/01/rdf-schema#domain> ?x. ?x rdfs:subClassOf*  <"
				+ urlOfClass + "> . }";
		ResultSet result = query(sparql);
		List<String> allProperties = createResultList(result, "property");
		return allProperties;
	}

	/**
	 * The DESCRIBE runs locally against the supplied model, not against the remote endpoint,
	 * through the private describe overload.
	 */
	public Model describeAllProperties(String urlOfClass, Model model) {
		urlOfClass = escapeIri(urlOfClass);
		String sparql = "describe ?property where {   ?property <http://www.w3.org/2000/01/rdf-schema#domain>  <"
				+ urlOfClass + "> . }";
		Model result = describe(sparql, model);
		return result;
	}

	/**
	 * Maps predicate to object for one individual. HashMap.put overwrites, so a predicate with
	 * several objects keeps only the one from the last solution.
	 */
	public Map<String, String> getPropertyValuesOfAIndividium(
			String urlOfIndividuum) {
		urlOfIndividuum = escapeIri(urlOfIndividuum);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> SELECT ?predicate ?object WHERE {  <"
				+ urlOfIndividuum
				+ ">"
				+ "?predicate ?object. FILTER (?predicate != <http://www.w3.org/2000/01/rdf-schema#type>)}";
		ResultSet result = query(sparql);
		Map<String, String> allProperties = new HashMap<String, String>();
		if (result != null) {
			while (result.hasNext()) {
				QuerySolution solution = result.nextSolution();
				if (solution.get("predicate") != null) {
					String predicate = solution.get("predicate").toString();
					String value = solution.get("object").toString();
					// The query's FILTER excludes a predicate in the rdfs namespace, so rdf:type
					// triples still arrive and are dropped here by string matching.
					if (predicate.contains("rdfs:type")
							|| predicate
									.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"))
						continue;
					allProperties.put(predicate, value);
				}
			}
		}
		return allProperties;
	}

	/**
	 * Same query as the single-value variant, but every object is kept, in solution order, in a
	 * list per predicate.
	 */
	public Map<String, List<String>> getPropertyValuesOfAIndividiumForMultipleValues(
			String urlOfIndividuum) {
		urlOfIndividuum = escapeIri(urlOfIndividuum);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> SELECT ?predicate ?object WHERE {  <"
				+ urlOfIndividuum
				+ ">"
				+ "?predicate ?object. FILTER (?predicate != <http://www.w3.org/2000/01/rdf-schema#type>)}";
		ResultSet result = query(sparql);
		Map<String, List<String>> allProperties = new HashMap<String, List<String>>();
		if (result != null) {
			while (result.hasNext()) {
				QuerySolution solution = result.nextSolution();
				if (solution.get("predicate") != null) {
					String predicate = solution.get("predicate").toString();
					String value = solution.get("object").toString();
					if (predicate.contains("rdfs:type")
							|| predicate
									.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"))
						continue;
					if (allProperties.containsKey(predicate)) {
						allProperties.get(predicate).add(value);
					} else {
						List<String> values = new ArrayList<String>();
						values.add(value);
						allProperties.put(predicate, values);
					}
				}
			}
		}
		return allProperties;
	}

	/**
	 * Fetches all individuals under the concept in one query. Each element of objectproperties is
	 * a two-step path [firstHop, secondHop], and the path rows carry the linking node in ?c. The
	 * returned values are not translated through those nodes, which is what sets this apart from
	 * getPropertyValuesOfAllIndividiums.
	 */
	public Map<String, Map<String, PropertyInformation>> getPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(
			String urlOfConcept, List<String[]> objectproperties) {
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?instance ?class  ?predicate ?c ?object where {?instance a ?class. ?class rdfs:subClassOf* <"
				+ escapeIri(urlOfConcept) + "> . ";
		String sparql2 = " ";
		int index = 0;
		if (objectproperties != null && objectproperties.size() > 0) {
			// Produces "{plain} UNION{path1}UNION{path2}". The index check ensures UNION appears
			// only between branches, never after the last one.
			sparql2 += "{?instance ?predicate ?object.} UNION";
			for (String[] element : objectproperties) {
				sparql2 += "{?instance <" + escapeIri(element[0]) + "> ?c. ?c <"
						+ escapeIri(element[1]) + "> ?object.}";
				if (index < objectproperties.size() - 1)
					sparql2 += "UNION";
				index++;
			}
		} else {
			sparql2 += "?instance ?predicate ?object.";
		}

		sparql += sparql2 + "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		System.out.println(result.getRowNumber());
		// Unbound columns are skipped, so plain rows come back as [instance, predicate, object]
		// and path rows as [instance, c, object]. In both shapes row[1] is the key and row[2] is
		// the value.
		List<String[]> data = createResultListArray(result, new String[] {
				"instance", "predicate", "c", "object" });
		Map<String, Map<String, PropertyInformation>> resultMap = new HashMap<String, Map<String, PropertyInformation>>();
		for (String[] row : data) {
			// Groups first by instance and then by row[1]. DISTINCT over ?class still allows the
			// same value to recur for multi-typed instances, which is why holdsValue is checked.
			if (resultMap.containsKey(row[0]))
			{
				Map<String, PropertyInformation> entry = resultMap.get(row[0]);
				PropertyInformation propertyInformation = entry.containsKey(row[1]) ? entry.get(row[1]) : new PropertyInformation();
				propertyInformation.setName(row[1]);		
				Value value = new Value();            
				value.setValue(row[2]);
				if (!holdsValue(propertyInformation, row[2]))
					propertyInformation.getValues().add(value);
				entry.put(row[1], propertyInformation);
				resultMap.put(row[0], entry);
			} else {
				Map<String, PropertyInformation> entry = new HashMap<String, PropertyInformation>();
				PropertyInformation propertyInformation = new PropertyInformation();
				propertyInformation.setName(row[1]);
				Value value = new Value();            
				value.setValue(row[2]);
				// A brand-new PropertyInformation has no values yet, so the duplicate check is not
				// needed here.
				propertyInformation.getValues().add(value);
				entry.put(row[1], propertyInformation);
				resultMap.put(row[0], entry);
			}
		}
		return resultMap;
	}

	/**
	 * Runs one query for the instance list and then one query per (instance, class) pair. An
	 * individual with several matching classes is therefore queried and stored once for each
	 * class.
	 */
	public Map<IndividualInformation, Map<String, PropertyInformation>> getPropertyValuesOfAllIndividiums(
			String urlOfConcept, List<String[]> objectproperties) {
		List<String[]> indis = getAllTransitiveInstancesAndClasses(urlOfConcept);
		Map<IndividualInformation, Map<String, PropertyInformation>> result = new HashMap<IndividualInformation, Map<String, PropertyInformation>>();
		for (String[] indi : indis) {
			IndividualInformation individualInformation = new IndividualInformation();
			individualInformation.setUrlOfClass(indi[1]);
			individualInformation.setUrlOfIndividual(indi[0]);
			result.put(individualInformation,
					getPropertyValuesOfAIndividium(indi[0], objectproperties));
		}
		return result;
	}

	/**
	 * Like getPropertyValuesOfAllIndividiums, but it also records range types and applies filters.
	 * Individuals whose property map comes back empty are still kept.
	 */
	public Map<IndividualInformation, Map<String, PropertyInformation>> getPropertyValuesAndDatatypePropertyTypeOfAllIndividiums(
			String urlOfConcept, List<String[]> objectproperties,
			List<Filter> filter) {
		List<String[]> indis = getAllTransitiveInstancesAndClasses(urlOfConcept);
		Map<IndividualInformation, Map<String, PropertyInformation>> result = new HashMap<IndividualInformation, Map<String, PropertyInformation>>();
		for (String[] indi : indis) {
			IndividualInformation individualInformation = new IndividualInformation();
			individualInformation.setUrlOfClass(indi[1]);
			individualInformation.setUrlOfIndividual(indi[0]);
			result.put(
					individualInformation,
					getPropertyValuesOfAIndividiumIncludingType(indi[0],
							objectproperties, filter));
		}
		return result;
	}

	/**
	 * Passes null filters, so no FILTER clauses are added.
	 */
	public Map<IndividualInformation, Map<String, PropertyInformation>> getPropertyValuesAndDatatypePropertyTypeOfAllIndividiums(
			String urlOfConcept, List<String[]> objectproperties) {
		List<String[]> indis = getAllTransitiveInstancesAndClasses(urlOfConcept);
		Map<IndividualInformation, Map<String, PropertyInformation>> result = new HashMap<IndividualInformation, Map<String, PropertyInformation>>();
		for (String[] indi : indis) {
			IndividualInformation individualInformation = new IndividualInformation();
			individualInformation.setUrlOfClass(indi[1]);
			individualInformation.setUrlOfIndividual(indi[0]);
			result.put(
					individualInformation,
					getPropertyValuesOfAIndividiumIncludingType(indi[0],
							objectproperties, null));
		}
		return result;
	}

	/**
	 * Only individuals with a non-empty map are kept. A failing FILTER removes every solution for
	 * that individual, so this drops the filtered-out ones.
	 */
	public Map<IndividualInformation, Map<String, PropertyInformation>> getPropertyValuesAndDatatypePropertyTypeOfAllIndividiumsAndApplyFilter(
			String urlOfConcept, List<String[]> objectproperties,
			List<Filter> filter) {
		List<String[]> indis = getAllTransitiveInstancesAndClasses(urlOfConcept);
		Map<IndividualInformation, Map<String, PropertyInformation>> result = new HashMap<IndividualInformation, Map<String, PropertyInformation>>();
		for (String[] indi : indis) {
			IndividualInformation individualInformation = new IndividualInformation();
			individualInformation.setUrlOfClass(indi[1]);
			individualInformation.setUrlOfIndividual(indi[0]);
			Map<String, PropertyInformation> propertyValues = getPropertyValuesOfAIndividiumIncludingType(
					indi[0], objectproperties, filter);
			if (!propertyValues.isEmpty())
				result.put(individualInformation, propertyValues);
		}
		return result;
	}

	/**
	 * Without object-property paths this collapses to a single triple pattern listing every
	 * predicate and object of the individual.
	 */
	public Map<String, PropertyInformation> getPropertyValuesOfAIndividium(
			String urlOfIndividuum, List<String[]> objectproperties) {
		urlOfIndividuum = escapeIri(urlOfIndividuum);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> SELECT ?predicate ?c ?object WHERE { ";
		int index = 0;
		if (objectproperties != null && objectproperties.size() > 0) {
			sparql += "{<" + urlOfIndividuum
					+ "> ?predicate ?object.} UNION";
			for (String[] element : objectproperties) {
				sparql += "{<" + urlOfIndividuum + "> " + "<" + escapeIri(element[0])
						+ "> ?c. ?c <" + escapeIri(element[1]) + "> ?object.}";
				if (index < objectproperties.size() - 1)
					sparql += "UNION";
				index++;
			}
		} else {
			sparql += "<" + urlOfIndividuum + "> ?predicate ?object.";
		}
		sparql += "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		return mergeColumnsWithRespctOfObjectProperties(result);
	}

	/**
	 * Binds ?d to the rdfs:range of each plain predicate. That makes a declared range mandatory,
	 * so triples whose predicate has none are not returned. objectproperties must be non-null
	 * because size() is called on it directly.
	 */
	public Map<String, PropertyInformation> getPropertyValuesOfAIndividiumIncludingType(
			String urlOfIndividuum, List<String[]> objectproperties,
			List<Filter> filters) {
		urlOfIndividuum = escapeIri(urlOfIndividuum);
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> SELECT ?predicate ?c ?d ?object WHERE { ";
		int index = 0;
		sparql += "{<" + urlOfIndividuum
				+ "> ?predicate ?object. ?predicate <"
				+ "http://www.w3.org/2000/01/rdf-schema#range>"
				+ " ?d.}";

		// UNION is added only when path branches follow; otherwise the group holds just the plain
		// branch.
		if (objectproperties.size() > 0)
			sparql += "  UNION";
		for (String[] element : objectproperties) {
			sparql += "{<" + urlOfIndividuum + "> " + "<" + escapeIri(element[0])
					+ "> ?c. ?c <" + escapeIri(element[1]) + "> ?object.}";

			if (index < objectproperties.size() - 1)
				sparql += "UNION";
			index++;

		}

		// Each Filter adds a separate FILTER to the outer group, so all filters must hold
		// together. Within one filter, createFilterForValues joins its values with OR.
		if (filters != null) {
			for (Filter filter : filters) {
				List<String> filterValues = filter.getValues();
				if (filter.isObjectproperty()) {
					sparql += "FILTER ("
							+ createFilterForValues(filterValues, true,
									filter.getUrlOfProperty(), urlOfIndividuum)
							+ ")";
				} else {
					sparql += "FILTER ("
							+ createFilterForValues(filterValues, false,
									filter.getUrlOfProperty(), urlOfIndividuum)
							+ ")";
				}
			}
		}
		sparql += "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		return mergeColumnsWithRespctOfObjectProperties(result);
	}

	/**
	 * Builds an OR of EXISTS tests, one per value. Example: values [v1, v2] give "(Exists {...v1})
	 * || (Exists {...v2})". urlOfIndividuum arrives already escaped from the caller, so it is
	 * inserted as given.
	 */
	private String createFilterForValues(List<String> filterValues,
			boolean objectproperty, String urlPropeety, String urlOfIndividuum) {
		String result = "";
		for (int i = 0; i < filterValues.size(); i++) {
			String value = filterValues.get(i);
			if (objectproperty) {
				// For object properties the filter value is treated as the IRI of the linked
				// individual.
				result += "(Exists {<" + urlOfIndividuum + ">" + "<"
						+ escapeIri(urlPropeety) + ">" + "<" + escapeIri(value) + ">})";
			} else {
				// The range lookup sits inside the loop, so n values cost n range lookups, and
				// each lookup can take up to two queries.
				String range = getPropertyTypeRange(urlPropeety);
				// Ranges containing "string", or the listed text-area range, are compared as plain
				// quoted literals. Any other range goes through typedLiteral.
				if (range.contains("string")
						|| range.contains("http://ontology.example/InnovationGateway#ig2:textArea"))
					result += "(Exists {<" + urlOfIndividuum + ">" + "<"
							+ escapeIri(urlPropeety) + ">" + "\"" + escapeLiteral(value) + "\"})";
				else
					result += "(Exists {<" + urlOfIndividuum + ">" + "<"
							+ escapeIri(urlPropeety) + ">" + typedLiteral(value) + "})";
			}
			if (i < filterValues.size() - 1)
				result += " || ";
		}
		return result;
	}

	/**
	 * Works in two passes. The first pass maps each linking node in ?c to the value reached
	 * through it, and groups plain rows by predicate. The second pass replaces any plain value
	 * equal to a linking node with the reached value and keeps the node in uUID. Example: plain
	 * row (hasAddress, n1) plus path row (c = n1, "Main St") yields hasAddress = "Main St" with
	 * uUID n1.
	 */
	private Map<String, PropertyInformation> mergeColumnsWithRespctOfObjectProperties(
			ResultSet result) {
		// merging the arraylist and replace the uid with the value.
		Map<String, String> allProperties = new HashMap<String, String>();
		Map<String, PropertyInformation> allDataProperties = new HashMap<String, PropertyInformation>();
		if (result != null) {
			while (result.hasNext()) {
				QuerySolution solution = result.nextSolution();
				if (solution.get("c") != null) {
					String predicate = solution.get("c").toString();
					String value = solution.get("object").toString();
					value = removeTypeDescriptionInValues(value);
					// When one linking node reaches several objects, the last solution wins.
					allProperties.put(predicate, value);
				} else {
					String predicate = solution.get("predicate").toString();
					String value = solution.get("object").toString();
					if (!allDataProperties.containsKey(predicate)) {
						PropertyInformation information = new PropertyInformation();
						Value v = new Value();
						v.setValue(removeTypeDescriptionInValues(value));
						information.getValues().add(v);
						// The range type is read only from the first row seen for a predicate;
						// later rows add values but never change the type.
						if (solution.get("d") != null) {
							String dataType = solution.get("d").toString();
							information.setType(dataType);
						}
						allDataProperties.put(predicate, information);
					} else {
						Value v = new Value();
						v.setValue(removeTypeDescriptionInValues(value));
						allDataProperties.get(predicate).getValues().add(v);
					}

				}
			}
		}
		// Runs after all solutions are read so every linking node is known, whatever order the
		// rows arrive in.
		for (Map.Entry<String, PropertyInformation> entry : allDataProperties
				.entrySet()) {
			PropertyInformation information = entry.getValue();
			for (int i = 0; i < information.getValues().size(); i++) {
				String value = information.getValues().get(i).getValue();
				if (allProperties.containsKey(value)) {
					// Rewrites every value equal to this one, so duplicates are replaced together.
					// The rewritten value is normally not a key, so later iterations skip it.
					for (Value toBeChecked: allDataProperties.get(entry.getKey()).getValues()){
						if (toBeChecked.getValue().equals(value)) {
							toBeChecked.setValue(allProperties.get(value));
							toBeChecked.setuUID(value);
						}
					}

				}
			}
		}
		return allDataProperties;
	}

	/**
	 * Leading "?" characters are stripped in place, which changes the caller's array. Unbound
	 * variables are skipped rather than stored as null, so a row can be shorter than propertyNames
	 * and later columns shift left. A null ResultSet yields an empty list.
	 */
	public List<String[]> createResultListArray(ResultSet result,
			String[] propertyNames) {
		for (int i = 0; i < propertyNames.length; i++) {
			if (propertyNames[i].contains("?")) {
				propertyNames[i] = propertyNames[i].replace("?", "");
			}
		}
		List<String[]> allProperties = new ArrayList<String[]>();
		if (result != null) {
			while (result.hasNext()) {
				QuerySolution solution = result.nextSolution();
				List<String> line = new ArrayList<String>();
				for (String pn : propertyNames) {
					if (solution.get(pn) != null) {
						line.add(solution.get(pn).toString());
					}
				}
				String[] row = new String[line.size()];
				line.toArray(row);
				allProperties.add(row);
			}
		}
		return allProperties;
	}

	/**
	 * Downloads the default graph of the dataset over the Graph Store HTTP protocol from the
	 * "/data" URL. Any exception is swallowed and reported as null.
	 */
	public Model getTheOverallOntology() {
		try {
			DatasetAccessor accessor = DatasetAccessorFactory
					.createHTTP(urlForModelRetrival);
			if (accessor == null)
				return null;
			Model model = accessor.getModel();
			return model;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * The next describe(String) call downloads the whole model again.
	 */
	public void clearCache() {
		this.retrivedModel = null;
	}

	/**
	 * Loads the full model on first use and then answers the DESCRIBE locally. Repeated calls cost
	 * no network traffic until clearCache is called.
	 */
	public Model describe(String urlOfClass) {
		if (retrivedModel == null)
			retrivedModel = getTheOverallOntology();
		String sparql = "describe ?property where {   ?property <http://www.w3.org/2000/01/rdf-schema#domain>  <"
				+ escapeIri(urlOfClass) + "> . }";
		return describe(sparql, retrivedModel);
	}

	private Model describe(String sparqqlQuery, Model model) {
		QueryExecution qexec = QueryExecutionFactory.create(sparqqlQuery, model);
		Model resultModel = qexec.execDescribe();
		// The execution is closed right after execDescribe has produced the result model.
		qexec.close();
		return resultModel;
	}

	/**
	 * The first type whose lower-cased text contains "objectproperty" or "datatypeproperty"
	 * decides the result, in solution order. Example: owl:ObjectProperty gives OBJECTPROPERTY.
	 * UNKNOWN is returned when neither matches.
	 */
	public PropertyType getPropertyType(String urlOfProperty) {
		urlOfProperty = "<" + escapeIri(urlOfProperty) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "SELECT  ?subject ?predicate ?object WHERE { "
				+ urlOfProperty + " rdf:type ?object.}	";
		ResultSet result = query(sparql);
		List<String> allTypes = createResultList(result, "object");
		if (allTypes != null) {
			for (String str : allTypes) {
				if (str.toLowerCase().contains("objectproperty"))
					return PropertyType.OBJECTPROPERTY;
				else if (str.toLowerCase().contains("datatypeproperty"))
					return PropertyType.DATATYPEPROPERTY;
			}
		}
		return PropertyType.UNKNOWN;
	}

	/**
	 * Makes two attempts. The first uses the rdf:range name and returns the first result that is
	 * not "unknown" in any case. The second uses the rdfs:range IRI and returns its first result.
	 * "UNKNOWN" is returned if both come back empty, and callers test the returned text with
	 * contains.
	 */
	public String getPropertyTypeRange(String urlOfProperty) {
		urlOfProperty = "<" + escapeIri(urlOfProperty) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "SELECT  ?subject ?predicate ?object WHERE { "
				+ urlOfProperty + " rdf:range ?object.}	";
		Logger.getAnonymousLogger().log(Level.INFO, sparql);
		ResultSet result = query(sparql);
		List<String> allTypes = createResultList(result, "object");
		if (allTypes != null) {
			for (String str : allTypes) {
				if (!str.toLowerCase().equals("unknown"))
					return str;
			}
		}
		sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "SELECT  ?subject ?predicate ?object WHERE { "
				+ urlOfProperty + " <http://www.w3.org/2000/01/rdf-schema#range> ?object.}	";

		Logger.getAnonymousLogger().log(Level.INFO, sparql);
		result = query(sparql);
		allTypes = createResultList(result, "object");
		if (allTypes != null) {
			for (String str : allTypes) {
					// Returns on the first element, so only the first declared range is used when
					// several exist.
					return str;
			}
		}
		return "UNKNOWN";
	}

	/**
	 * The star path includes the concept itself, so the list holds the concept plus all its
	 * ancestors.
	 */
	public List<String> getTransitiveParentConceptsToAGivenConcept(
			String urlConcept) {
		urlConcept = "<" + escapeIri(urlConcept) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "				 PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>"
				+ "				 PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "				 SELECT ?subject ?object?property WHERE { "
				+ urlConcept
				+ "  rdfs:subClassOf* ?object.}";
		ResultSet content = query(sparql);
		return createResultList(content, "object");
	}

	/**
	 * Pairs every ancestor, including the concept itself, with each property whose domain is that
	 * ancestor; these are the properties the concept inherits. Rows come back as [ancestor,
	 * property].
	 */
	public List<PropertyConceptAssignment> getTransitivePropertiesInDirectionOfParent(
			String urlConcept) {
		List<PropertyConceptAssignment> allProperties = new ArrayList<PropertyConceptAssignment>();
		urlConcept = "<" + escapeIri(urlConcept) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "				 PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>"
				+ "				 PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "				 SELECT ?subject ?object?property WHERE { "
				+ urlConcept
				+ "  rdfs:subClassOf* ?object. ?property <http://www.w3.org/2000/01/rdf-schema#domain> ?object. }	";
		ResultSet result = query(sparql);
		String[] propertyNames = { "object", "property" };
		List<String[]> content = createResultListArray(result, propertyNames);
		for (String[] row : content) {
			PropertyConceptAssignment assignment = new PropertyConceptAssignment();
			assignment.setUrlOfConcept(row[0]);
			assignment.setUrlOfProperty(row[1]);
			allProperties.add(assignment);
		}
		return allProperties;
	}

	/**
	 * Also requires a declared rdfs:range, so inherited properties without one are omitted. The
	 * range becomes the assignment's type.
	 */
	public List<PropertyConceptAssignment> getTransitivePropertiesIncludingTypeInDirectionOfParent(
			String urlConcept) {
		List<PropertyConceptAssignment> allProperties = new ArrayList<PropertyConceptAssignment>();
		urlConcept = "<" + escapeIri(urlConcept) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "				 PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>"
				+ "				 PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "				 SELECT ?subject ?object?property ?range WHERE { "
				+ urlConcept
				+ "  rdfs:subClassOf* ?object. ?property <http://www.w3.org/2000/01/rdf-schema#domain> ?object. ?property <http://www.w3.org/2000/01/rdf-schema#range> ?range.}	";
		ResultSet result = query(sparql);
		String[] propertyNames = { "object", "property", "range" };
		List<String[]> content = createResultListArray(result, propertyNames);
		for (String[] row : content) {
			PropertyConceptAssignment assignment = new PropertyConceptAssignment();
			assignment.setUrlOfConcept(row[0]);
			assignment.setUrlOfProperty(row[1]);
			assignment.setType(row[2]);
			allProperties.add(assignment);
		}
		return allProperties;
	}

	/**
	 * Any predicate linking the property to owl:FunctionalProperty counts, not only rdf:type. The
	 * result set is used without a null check.
	 */
	public boolean isPropertyFunctional(String uuidOfProperty) {
		uuidOfProperty = "<" + escapeIri(uuidOfProperty) + ">";
		String sparql = "SELECT ?subject ?predicate ?object WHERE { "
				+ uuidOfProperty
				+ " ?predicate <http://www.w3.org/2002/07/owl#FunctionalProperty>.}";
		ResultSet result = query(sparql);
		// check whether list of properties is empty.
		if (result.hasNext()) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same any-predicate match as isPropertyFunctional, collecting the subjects.
	 */
	public List<String> getAllFunctionalProperties() {
		String sparql = "SELECT ?subject ?predicate ?object WHERE { ?subject ?predicate <http://www.w3.org/2002/07/owl#FunctionalProperty>.}";
		ResultSet result = query(sparql);
		return createResultList(result, "subject");
	}

	/**
	 * Returns all rdfs:label objects, so an element with labels in several languages yields
	 * several entries.
	 */
	public List<String> getLabelFromAElement(String uuid) {
		uuid = "<" + escapeIri(uuid) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>"
				+ "PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "SELECT ?subject ?predicate ?object	" + "WHERE { "
				+ uuid + " rdfs:label ?object }";
		ResultSet result = query(sparql);

		return createResultList(result, "object");
	}

	/**
	 * Reads the handle property's objects from column c; ?a and ?b are never bound.
	 */
	public List<String> getHandleFromAElement(String uuid) {
		uuid = "<" + escapeIri(uuid) + ">";
		String sparql = "select ?a ?b ?c 	" + "WHERE { "
				+ uuid + " <http://biba.uni-bremen.de/InnovationGateway#ig:handle> ?c}";
		
		ResultSet result = query(sparql);
		return createResultList(result, "c");
	}

	/**
	 * Lists the subject of every triple that points at the element. A subject linked through
	 * several predicates appears once per predicate.
	 */
	public List<String> getAllIndividualsWhichHasAreferenceToASpeciifcOne(
			String uuid) {
		uuid = "<" + escapeIri(uuid) + ">";
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>"
				+ "PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>"
				+ "SELECT ?subject ?predicate ?object	"
				+ "WHERE {  ?subject ?predicate " + uuid + " }";
		ResultSet result = query(sparql);
		return createResultList(result, "subject");
	}

	public static void main(String[] args) {
	}

	/**
	 * Same as the two-argument variant, except that extendFilters adds a required triple plus
	 * FILTER clauses before the UNION. Individuals lacking a filtered property, or failing its
	 * comparison, drop out entirely.
	 */
	public Map<String, Map<String, PropertyInformation>> getPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(
			String urlOfConcept, List<String[]> objectproperties,
			List<Filter> filters) {
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?instance ?class  ?predicate ?c ?object where {?instance a ?class. ?class rdfs:subClassOf* <"
				+ escapeIri(urlOfConcept) + "> . ";
		sparql += extendFilters("?instance", filters);

		String sparql2 = " ";
		int index = 0;
		if (objectproperties != null && objectproperties.size() > 0) {
			sparql2 += "{?instance ?predicate ?object.} UNION";
			for (String[] element : objectproperties) {
				sparql2 += "{?instance <" + escapeIri(element[0]) + "> ?c. ?c <"
						+ escapeIri(element[1]) + "> ?object.}";
				if (index < objectproperties.size() - 1)
					sparql2 += "UNION";
				index++;
			}
		} else {
			sparql2 += "?instance ?predicate ?object.";
		}

		sparql += sparql2 + "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		System.out.println(result.getRowNumber());
		List<String[]> data = createResultListArray(result, new String[] {
				"instance", "predicate", "c", "object" });
		Map<String, Map<String, PropertyInformation>> resultMap = new HashMap<String, Map<String, PropertyInformation>>();
		for (String[] row : data) {
			if (resultMap.containsKey(row[0])) {
				Map<String, PropertyInformation> entry = resultMap.get(row[0]);
				PropertyInformation propertyInformation = entry.containsKey(row[1]) ? entry.get(row[1]) : new PropertyInformation();
				propertyInformation.setName(row[1]);
				Value value = new Value();            
				value.setValue(row[2]);
				if (!holdsValue(propertyInformation, row[2]))
					propertyInformation.getValues().add(value);
				entry.put(row[1], propertyInformation);
				resultMap.put(row[0], entry);
			} else {
				Map<String, PropertyInformation> entry = new HashMap<String, PropertyInformation>();
				PropertyInformation propertyInformation = new PropertyInformation();
				propertyInformation.setName(row[1]);
				Value value = new Value();            
				value.setValue(row[2]);
				propertyInformation.getValues().add(value);
				entry.put(row[1], propertyInformation);
				resultMap.put(row[0], entry);
			}
		}
		return resultMap;
	}
	
	
	/**
	 * Names one variable per requested property after the part following the first '#', with
	 * characters other than letters, digits and '_' replaced by '_'. Example: "x#first-name" gives
	 * ?first_name. An IRI without '#' is sanitized whole: "urn:p" gives ?urn_p.
	 */
	public Map<String, Map<String, PropertyInformation>> getSpecificPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation(
			String urlOfConcept, List<String> properties,
			List<Filter> filters) {
		String additionalVariables = "";
		List<String> allVariableNames = new ArrayList<String>();
		for(String property:properties){
			property = property.substring(property.indexOf("#")+1).replaceAll("[^A-Za-z0-9_]", "_");
			String name = "?"+property;
			// A repeated name gets the current list size appended. Example: a second "#name" at
			// position 1 becomes ?name1.
			if (allVariableNames.contains(name))
				name += allVariableNames.size();
			additionalVariables += name + " ";
			allVariableNames.add(name);
		}
		
		
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> PREFIX owl: <http://www.w3.org/2002/07/owl#> PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX xsd: <http://www.w3.org/2001/XMLSchema#> select distinct ?instance ?class "+additionalVariables
				+ "where {?instance a ?class. ?class rdfs:subClassOf* <"
				+ escapeIri(urlOfConcept) + "> . ";
		// extendFilters derives its variable names with the same sanitizing rule, so a filtered
		// property that is also requested here can end up sharing a variable.
		sparql += extendFilters("?instance", filters);

		String sparql2 = " ";
		for(int i = 0; i <properties.size();i++){
			// Every property pattern is required, so an instance lacking any requested property is
			// excluded.
			sparql2 += "?instance <"+escapeIri(properties.get(i))+">"+allVariableNames.get(i)+ ".";
		}
		sparql += sparql2 + "}";
		System.out.println(sparql);
		ResultSet result = query(sparql);
		System.out.println(result.getRowNumber());
		// Column names drop the leading '?'. ?class is selected but not read, so each row is
		// [instance, value1, value2, ...].
		String[] columns = new String[properties.size()+1];
		columns[0] = "instance";
		for(int i = 0; i< allVariableNames.size(); i++) {
			columns[i+1] = allVariableNames.get(i).substring(1);
		}
		
		List<String[]> data = createResultListArray(result, columns);
		Map<String, Map<String, PropertyInformation>> resultMap = new HashMap<String, Map<String, PropertyInformation>>();
		for (String[] row : data) {
				// Rows repeat per combination of values and per matching class, so entries are
				// reused per instance and holdsValue keeps each value once.
				Map<String, PropertyInformation> entry = resultMap.containsKey(row[0]) ? resultMap.get(row[0]) : new HashMap<String, PropertyInformation>();
				for(int i = 1;  i < row.length; i++){
					// Because every column is bound, row[i] always corresponds to properties.get(i
					// - 1).
					PropertyInformation propertyInformation = entry.containsKey(properties.get(i-1)) ? entry.get(properties.get(i-1)) : new PropertyInformation();
					String propertyName = properties.get(i-1);
					propertyInformation.setName(propertyName);
					Value value = new Value();            
					value.setValue(row[i]);
					if (!holdsValue(propertyInformation, row[i]))
						propertyInformation.getValues().add(value);
					entry.put(propertyName, propertyInformation);
				}
				resultMap.put(row[0], entry);
		}
		return resultMap;
	}
	
	/**
	 * Builds a cast function name from the property's range. A range in the XML Schema namespace
	 * yields "xsd:" plus the text after '#', such as "xsd:integer". Otherwise the result is empty,
	 * and the comparison uses the bare variable and a plain literal.
	 */
	private String createCastFunction(String property) {
		String range = this.getPropertyTypeRange(property);
		String function = "";
		if (range.contains("http://www.w3.org/2001/XMLSchema")) {
			String functionName = range.substring(range.indexOf('#') + 1);
			function = "xsd:" + functionName;
		}
		return function;
	}


	/**
	 * For each filter with an operator, adds a triple binding ?<localName> on the subject and one
	 * FILTER per value. Separate FILTERs are ANDed, unlike the OR in createFilterForValues.
	 * Example: operator ">" and value "10" on an integer-range property give "FILTER (
	 * xsd:integer(?price)>xsd:integer( "10") )". Filters without an operator are only logged; they
	 * add no triple and no condition.
	 */
	private String extendFilters(String subject, List<Filter> filters) {
		String result = "";
		if (filters == null)
			return "";

		for (Filter filter : filters) {
			if (filter.getOperator() != null) {
				String property = "<"+escapeIri(filter.getUrlOfProperty())+">";
				// Uses the last '#', unlike the first '#' used when naming variables in
				// getSpecificPropertyValuesOfAllIndividiumsFastButWithoutObjectPropertyTranslation.
				String variableName = "?"+filter.getUrlOfProperty().substring(filter.getUrlOfProperty().lastIndexOf("#")+1).replaceAll("[^A-Za-z0-9_]", "_");
				result += subject+" "+property+" "+variableName+".";
				String filterCondition = "";
				for (String value : filter.getValues()){
					 // createCastFunction runs twice per value, so each value triggers two range
					 // lookups.
					 filterCondition = "FILTER ( "
							+ createCastFunction(filter.getUrlOfProperty())
							+ "("
							+ variableName
							+ ")"
							+ filter.getOperator()
							+ createCastFunction(filter.getUrlOfProperty())
							+ "("
							+ " " + "\"" + escapeLiteral(value) + "\""
							+ ") ).";
					 result += filterCondition;
				}
			} else {
				Logger.getAnonymousLogger().log(Level.SEVERE, "Filter need a operator");
			}
		}
		return result;
	}
}
