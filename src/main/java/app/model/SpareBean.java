/*
 * Empty class; ContactSyncManager only checks that the "paging" member parses to a non-null
 * instance.
 */
package app.model;

public class SpareBean {
}
