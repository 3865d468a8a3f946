/*
 * Base for classes that send SPARQL SELECT queries over HTTP to one dataset. The constructor fixes
 * the query endpoint, query() runs a SELECT there and returns its rows in memory, and
 * createResultList turns one column of those rows into strings. The static helpers shape values
 * before they go into query text, and removeTypeDescriptionInValues cuts the datatype off returned
 * literals.
 */
package de.selrator.triple.store.access;

import de.selrator.triple.store.access.enums.ExecutionMode;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.graph.NodeFactory;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.query.ResultSetFactory;
import org.apache.jena.riot.out.NodeFmtLib;
import org.apache.jena.sparql.util.NodeFactoryExtra;

public abstract class AbstractQueryExecutor {

	protected String dataSetURL = "";
	protected String urlForQueries = "";
	protected ExecutionMode executionMode = ExecutionMode.REMOTE;

	public AbstractQueryExecutor(String dataSetURL) {
		this.dataSetURL = dataSetURL;
		// Queries go to the dataset URL plus /query, so the URL is expected without a trailing
		// slash.
		this.urlForQueries = dataSetURL + "/query";
	}

	protected ResultSet query(String sparql) {
		QueryExecution qexec = QueryExecutionFactory.sparqlService(urlForQueries, sparql);
		try {
			// copyResults reads every row before close() ends the HTTP exchange; a lazy result set
			// could no longer be read after that.
			return ResultSetFactory.copyResults(qexec.execSelect());
		} finally {
			qexec.close();
		}
	}

	public List<String> createResultList(ResultSet result, String column) {
		List<String> values = new ArrayList<String>();
		while (result.hasNext()) {
			QuerySolution solution = result.nextSolution();
			// Rows where the column is unbound are skipped; literals print as lexical form plus
			// ^^datatype, and resources print as their IRI.
			if (solution.get(column) != null) {
				values.add(solution.get(column).toString());
			}
		}
		return values;
	}

	protected String removeTypeDescriptionInValues(String value) {
		if (value.contains("^^")) {
			// For example, 10^^xsd:integer becomes 10.
			return value.substring(0, value.indexOf("^^"));
		}
		return value;
	}

	// The value as the one literal its text reads as, such as 5, 2.5 or true, written for a query or update
	protected static String typedLiteral(String value) {
		return NodeFmtLib.str(NodeFactory.createLiteral(NodeFactoryExtra.parseNode(value).getLiteral()));
	}

	// Percent-encodes characters that are not allowed inside a SPARQL IRI reference.
	protected static String escapeIri(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Space, control characters and the listed delimiters become %XX, so a space becomes
			// %20 and < becomes %3C.
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0)
				sb.append(String.format("%%%02X", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
