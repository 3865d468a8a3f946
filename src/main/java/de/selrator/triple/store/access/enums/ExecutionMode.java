/*
 * Execution mode an AbstractQueryExecutor holds; REMOTE is its default.
 */
package de.selrator.triple.store.access.enums;

public enum ExecutionMode {
	LOCAL, REMOTE
}
