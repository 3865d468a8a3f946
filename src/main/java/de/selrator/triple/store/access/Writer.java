/*
 * Writes ontology classes, properties, individuals and their values into an RDF triple store. Most
 * methods build SPARQL INSERT DATA or DELETE WHERE strings from caller IRIs and values, pass them
 * through escapeIri or escapeLiteral, and hand each to update. update sends the request to the
 * endpoint formed by appending "/update" to the dataset URL. Class creation instead builds a Jena
 * model and adds it through the "/data" endpoint. Every update is its own request, so multi-step
 * operations such as property or individual creation are not atomic and can stop half done.
 */
package de.selrator.triple.store.access;

import de.selrator.triple.store.access.dmo.DeleteOperationResult;
import de.selrator.triple.store.access.dmo.PropertyInformation;
import de.selrator.triple.store.access.dmo.Value;
import de.selrator.triple.store.access.enums.DataTypePropertyType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jena.ontology.OntClass;
import org.apache.jena.ontology.OntModel;
import org.apache.jena.ontology.OntModelSpec;
import org.apache.jena.query.DatasetAccessor;
import org.apache.jena.query.DatasetAccessorFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.update.UpdateExecutionFactory;
import org.apache.jena.update.UpdateFactory;
import org.apache.jena.update.UpdateProcessor;

public class Writer extends AbstractQueryExecutor {

	/**
	 * Update endpoint used by updateRemotely; each constructor sets it to the base dataset URL
	 * plus "/update".
	 */
	String url = "";
	/**
	 * Used only by deleteIndividual to find other individuals that point at the one being deleted.
	 */
	Reader reader = null;

	public Writer() {
		super(ConfigurationService.getInstance().getDataSetUrl());
		url = dataSetURL + "/update";
		reader = new Reader();
	}

	public Writer(String url) {
		super(url);
		this.url = url + "/update";
		reader = new Reader(url);
	}

	/**
	 * For each key, first types the individual, then inserts every value of every property as a
	 * separate triple, so one individual with two properties of three values each costs 2 + 6
	 * requests.
	 */
	public void addIndiviual(Map<String, List<PropertyInformation>> individuals, String uuidConcept) {
		for (String uuid : individuals.keySet()) {
			createIndividual(uuid, uuidConcept);
			List<PropertyInformation> properties = individuals.get(uuid);
			for (PropertyInformation propertyInformation : properties) {
				for (Iterator<Value> iterator = propertyInformation.getValues().iterator(); iterator.hasNext();) {
					Value value = iterator.next();
					addPropertyValueToAnExistingInstance2(uuid, propertyInformation.getName(), propertyInformation.getType(), value.getValue(), propertyInformation.isItAObjectProperty());
				}
			}
		}
	}

	/**
	 * Deletes all keys first with isUpdate set, which skips the reference check, then recreates
	 * them; triples from other individuals that point at these IRIs survive and point at the
	 * recreated ones.
	 */
	public void updateIndiviual(Map<String, List<PropertyInformation>> individuals, String uuidConcept) {
		for (String uuid : individuals.keySet()) {
			deleteIndividual(uuid, true);
		}
		addIndiviual(individuals, uuidConcept);
	}

	/**
	 * Public form refuses to delete an individual that anything still references.
	 */
	public DeleteOperationResult deleteIndividual(String uuid) {
		return deleteIndividual(uuid, false);
	}

	/**
	 * Only triples with the individual as subject are removed; triples naming it as object stay.
	 * The reference lookup runs even when isUpdate is true, but its result is then ignored.
	 */
	public DeleteOperationResult deleteIndividual(String uuid, boolean isUpdate) {
		DeleteOperationResult operationResult = new DeleteOperationResult();
		List<String> refs = reader.getAllIndividualsWhichHasAreferenceToASpeciifcOne(uuid);
		if (refs.isEmpty() || isUpdate) {
			// From here uuid holds the bracketed, escaped IRI, not the raw value.
			uuid = "<" + escapeIri(uuid) + ">";
			String sparql = "DELETE WHERE {" + "      " + uuid + " ?a ?b ." + "    }";
			update(sparql);
			operationResult.setSuccess(true);
		} else {
			operationResult.setSuccess(false);
			// On refusal nothing is deleted and the caller gets the referencing IRIs to resolve
			// first.
			operationResult.getReferences().addAll(refs);
		}
		return operationResult;
	}

	/**
	 * Removes every value of one property on one subject; success is set unconditionally once the
	 * request returns.
	 */
	public DeleteOperationResult deleteProperty(String uuid, String uuidProperty) {
		DeleteOperationResult operationResult = new DeleteOperationResult();
		uuid = "<" + escapeIri(uuid) + ">";
		uuidProperty = "<" + escapeIri(uuidProperty) + ">";
		String sparql = "DELETE WHERE {" + "      " + uuid + " " + uuidProperty + " ?b ." + "    }";
		update(sparql);
		operationResult.setSuccess(true);
		return operationResult;
	}

	/**
	 * Matches the property IRI as subject, so it removes the property's own definition (type,
	 * domain, range, functional flag) while individuals' values for that property remain.
	 */
	public DeleteOperationResult deleteProperty(String uuidProperty) {
		DeleteOperationResult operationResult = new DeleteOperationResult();
		uuidProperty = "<" + escapeIri(uuidProperty) + ">";
		String sparql = "DELETE WHERE {" + "      " + uuidProperty + " " + "?b" + " ?c ." + "    }";
		update(sparql);
		operationResult.setSuccess(true);
		return operationResult;
	}

	/**
	 * Removes only triples whose subject is the concept; individuals typed with it and subclasses
	 * pointing at it keep those triples.
	 */
	public DeleteOperationResult deleteConcept(String uuidConcept) {
		DeleteOperationResult operationResult = new DeleteOperationResult();
		String sparql = "DELETE WHERE {" + "      <" + escapeIri(uuidConcept) + "> " + "?a" + " ?b ." + "    }";
		update(sparql);
		operationResult.setSuccess(true);
		return operationResult;
	}

	/**
	 * Builds an in-memory OWL DL model holding the class and, when a non-empty parent is given,
	 * the parent class plus the subclass link, then adds that model to the store through send.
	 */
	public void createConcept(String urlOfConcept, String parentUIID) {
		OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM);
		OntClass cla = ontModel.createClass(urlOfConcept);
		if (parentUIID != null && !parentUIID.isEmpty()) {
			OntClass parent = ontModel.createClass(parentUIID);
			cla.setSuperClass(parent);
		}
		send(ontModel);
	}

	/**
	 * Adds a plain rdfs:label literal; INSERT DATA does not replace, so earlier labels stay
	 * alongside the new one.
	 */
	public void addLabel(String uuid, String label) {
		String sparql = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> " + "PREFIX owl: <http://www.w3.org/2002/07/owl#>" + "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>" + "INSERT DATA{ <" + escapeIri(uuid) + ">" + " <http://www.w3.org/2000/01/rdf-schema#label> \"" + escapeLiteral(label) + "\" }";
		update(sparql);
	}

	/**
	 * Issues the type triple, then the optional functional flag and the domain, then the range as
	 * separate requests.
	 */
	public void createObjectProperty(String urlOfProperty, String urlConcept, String urlRange, boolean isFunctional) {
		String sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " + "PREFIX ns: <http://example.org/ns#> " + "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " + "<" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + ">" + "<http://www.w3.org/2002/07/owl#ObjectProperty>" + " } ";
		update(sparql);
		crateBasicPropertyStatements(urlOfProperty, urlConcept, isFunctional);
		sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " + "PREFIX ns: <http://example.org/ns#> " + "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " + "<" + "http://www.w3.org/2000/01/rdf-schema#range" + ">" + "<" + escapeIri(urlRange) + ">" + " } ";
		update(sparql);
	}

	/**
	 * Same sequence as createObjectProperty, but the range comes from the enum mapping rather than
	 * a caller IRI.
	 */
	public void createDatatypeProperty(String urlOfProperty, String urlConcept, DataTypePropertyType type, boolean isFunctional) {
		String sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " + "PREFIX ns: <http://example.org/ns#> " + "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " + "<" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + ">" + "<http://www.w3.org/2002/07/owl#DatatypeProperty>" + " } ";
		update(sparql);
		crateBasicPropertyStatements(urlOfProperty, urlConcept, isFunctional);
		String range = determineDatatypepropertyRange(type);
		sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " + "PREFIX ns: <http://example.org/ns#> " + "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " + "<" + "http://www.w3.org/2000/01/rdf-schema#range" + ">" + range + " } ";
		update(sparql);
	}


	/**
	 * Shared by both property kinds: marks the property functional when asked and always sets its
	 * domain to urlConcept.
	 */
	private void crateBasicPropertyStatements(String urlOfProperty, String urlConcept, boolean isFunctional) {
		String sparql;
		if (isFunctional) {
			sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " + "PREFIX ns: <http://example.org/ns#> " + "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " + "<" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + ">" + "<http://www.w3.org/2002/07/owl#FunctionalProperty>" + " } ";
			update(sparql);
		}
		sparql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
				+ "PREFIX ns: <http://example.org/ns#> " 
				+ "INSERT DATA{   <" + escapeIri(urlOfProperty) + ">  " 
				+ "<" + "http://www.w3.org/2000/01/rdf-schema#domain" + ">" 
				+ "<" + escapeIri(urlConcept) + ">" + " } ";
		update(sparql);
	}

	/**
	 * A null type throws NullPointerException at the switch; any constant without its own case
	 * falls to the string range.
	 */
	private String determineDatatypepropertyRange(DataTypePropertyType type) {
		String range;
		switch (type) {
			case INT:
				range = "<http://www.w3.org/2001/XMLSchema#integer>";
				break;
	
			case STRING:
				range = "<http://www.w3.org/2001/XMLSchema#string>";
				break;
	
			case BOOLEAN:
				range = "<http://www.w3.org/2001/XMLSchema#boolean>";
				break;
	
			case FLOAT:
				range = "<http://www.w3.org/2001/XMLSchema#float>";
				break;
			case DATE:
				range = "<http://www.w3.org/2001/XMLSchema#dateTime>";
				break;
			case TXTAREA: 
				range = "<http://ontology.example/InnovationGateway#ig2:textArea>";
				break;
	
			default:
				range = "<http://www.w3.org/2001/XMLSchema#string>";	
		}
		return range;
	}

	/**
	 * Two separate inserts: the first marks the IRI as an owl:NamedIndividual, the second types it
	 * with the concept.
	 */
	public void createIndividual(String uuid, String uuidConcept) {
		String sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
				+ "PREFIX ns: <http://example.org/ns#> " 
				+ "INSERT DATA{   <" + escapeIri(uuid) + ">  " + "<" 
				+ "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + ">" 
				+ "<http://www.w3.org/2002/07/owl#NamedIndividual>" 
				+ " } ";
		update(sprql);
	
		sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
				+ "PREFIX ns: <http://example.org/ns#> " 
				+ "INSERT DATA{   <" + escapeIri(uuid) + ">  " 
				+ "<" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + ">" 
				+ "<" + escapeIri(uuidConcept) + ">" + " } ";
		update(sprql);
	}

	/**
	 * There is no default branch, so a mode other than LOCAL or REMOTE sends nothing and raises no
	 * error.
	 */
	private void update(String sparqlStr) {
		switch (executionMode) {
			case LOCAL:
				updateLocal(sparqlStr);
				break;
	
			case REMOTE:
				updateRemotely(sparqlStr);
				break;
		}
	}

	/**
	 * In LOCAL mode no change is applied; only an INFO message is logged.
	 */
	private void updateLocal(String sparqlStr) {
		Logger.getAnonymousLogger().log(Level.INFO, "Working on a local ontology, it doesn't supported");
	}

	/**
	 * Parses the string into an update request and sends it in one HTTP call to the "/update"
	 * endpoint.
	 */
	private void updateRemotely(String sparql) {
		UpdateProcessor upp = UpdateExecutionFactory.createRemote(UpdateFactory.create(sparql), url);
		upp.execute();
	}

	/**
	 * Always stores the value as a plain quoted literal with no datatype.
	 */
	public void addPropertyValueToAnExistingInstance(String uuid, String propeorty, String value) {
		String sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
				+ "PREFIX ns: <http://example.org/ns#> " 
				+ "INSERT DATA{   <" + escapeIri(uuid) + ">  " 
				+ "<" + escapeIri(propeorty) + "> \"" + escapeLiteral(value) + "\"  }";
		update(sprql);
	}

	/**
	 * Object properties store the value as an IRI; otherwise the type text decides between
	 * typedLiteral and a plain quoted literal.
	 */
	public void addPropertyValueToAnExistingInstance2(String uuid, String propeorty, String type, String value, boolean objectProperty) {
		String sprql = "";
		if (objectProperty) {
			sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
					+ "PREFIX ns: <http://example.org/ns#> " 
					+ "INSERT DATA{   <" + escapeIri(uuid) + ">  " 
					+ "<" + escapeIri(propeorty) + "> " 
					+ "<" + escapeIri(value) + ">  }";
		} else {
			// A null or empty type is treated as a string.
			if (type == null || type.length() < 1) {
				type = "string";
			}
	
			type = type.toLowerCase();
			// Substring match on the lower-cased name, so "Integer" becomes "integer" and matches
			// "int".
			if (type.contains("boolean") || type.contains("int") || type.contains("float")) {
				sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
						+ "PREFIX ns: <http://example.org/ns#> " 
						+ "INSERT DATA{   <" + escapeIri(uuid) + ">  " 
						+ "<" + escapeIri(propeorty) + "> " + typedLiteral(value) + "  }";
			} else {
				// Every other type, including dates and text areas, is stored as a plain quoted
				// string.
				sprql = "PREFIX dc: <http://purl.org/dc/elements/1.1/> " 
						+ "PREFIX ns: <http://example.org/ns#> " 
						+ "INSERT DATA{   <" + escapeIri(uuid) + ">  <" + escapeIri(propeorty) + "> " 
						+ "\"" + escapeLiteral(value) + "\"  }";
			}
		}
		update(sprql);
	}

	// Escapes a value for use inside a double-quoted SPARQL string literal
	private static String escapeLiteral(String value) {
		// A null value comes back as null, which string concatenation then writes into the query
		// as the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Returns the update endpoint, not the base dataset URL.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Adds the model to the store's default graph through the "/data" endpoint; this path does not
	 * look at executionMode, so it writes even in LOCAL mode.
	 */
	public void send(Model m) {
		DatasetAccessor accessor = DatasetAccessorFactory.createHTTP(dataSetURL + "/data");
		accessor.add(m);
	}
}
