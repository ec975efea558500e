/*
 * Callback receiving one parsed annotation's database id, GO id and type.
 */
package de.welmetec.hu.ppi.parser.goa;

import java.util.EventListener;

public interface GoAnnotationListener extends EventListener {

	void handleGoAnnotation(String databaseId, String goIdString, String type);

}
