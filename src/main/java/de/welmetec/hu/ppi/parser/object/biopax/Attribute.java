package de.welmetec.hu.ppi.parser.object.biopax;

import java.util.ArrayList;

/**
 * The values of one BioPAX property of an entity, in the order they were read. The getters of the
 * model return the list itself, not a copy.
 */
public class Attribute extends ArrayList<String> {

	/**
	 * Kept fixed, so serialized lists still read after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

}
