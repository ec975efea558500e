package de.welmetec.hu.ppi.parser.object.kgml;

import de.welmetec.hu.ppi.parser.FileParsingException;
import de.welmetec.hu.ppi.tool.StringTransformationMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of a pathway image: id, name, type, reactions, components and a position that can be
 * shifted, adjusted and reset to a stored original.
 */
public class Entry {
    private String id;
    private String name;
    private String type;
    private List<String> reactions = new ArrayList<String>();
    /**
     * Length of a full reaction id; a 6 character id gets the 3 character "rn:" prefix to reach
     * it.
     */
    public static final int DEFAULT_REACTION_LENGTH = 9;
    private List<String> components = new ArrayList<String>();
    /**
     * Stays null until setLink is called.
     */
    private String link = null;
    private int x;
    private int y;
    /**
     * Adjustments start at 0 and are kept apart from x and y; the reset methods set them back to
     * 0.
     */
    private int adjustX = 0;
    private int adjustY = 0;
    /**
     * Stays 0 until setOriginalX or setOriginalY is called, so a reassign before that moves the
     * entry to 0.
     */
    private int originalX;
    private int originalY;
    private boolean hasReactionAssignment = false;

    /**
     * Constructor.
     * @param id Entry id.
     */
    public Entry(String id) {
	this.id = id;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getLink() {
	return link;
    }

    public void setLink(String link) {
	this.link = link;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    /**
     * Gets the reactions stored in the position 'index'.
     * @param index Index.
     * @return the reaction in particular position
     */
    public String getReaction(int index) {
	return reactions.get(index);
    }
    
    /**
     * Adds the reactions present in splitted reaction value.
     * @param splitChar Split char.
     * @param reaction Reaction.
     * @throws FileParsingException When reaction cannot be read.
     */
    private void addReactions(String splitChar, String reaction) throws FileParsingException {
	// Tokens are kept only if they end up exactly 9 long; e.g. "R00001" becomes "rn:R00001", while
	// tokens of other lengths are dropped.
	String tmp[] = reaction.split(splitChar);
	for (int i = 0; i < tmp.length; i++) {
	    if (tmp[i].length() == 6)
		tmp[i] = "rn:" + tmp[i];
	    if (tmp[i].length() == DEFAULT_REACTION_LENGTH)
		reactions.add(tmp[i]);
	}
    }

    /**
     * Sets a particular reaction "reaction".
     * @param reaction Reaction.
     * @throws FileParsingException When reaction cannot be read.
     */
    public void setReactions(String reaction) throws FileParsingException {
	if (reaction == null)
	     return;
	// Longer values are split on space first, comma only if there is no space; with neither,
	// nothing is added.
	if (reaction.length() > 9) {
	    // Two or more reactions joined by ' '
	    if (reaction.contains(" ")) {
		addReactions(" ", reaction);
	    }
	    // Two or more reactions joined by ','
	    else if(reaction.contains(",")) {
		addReactions(",", reaction);
	    }
	} else if (reaction.length() < DEFAULT_REACTION_LENGTH) {
	    // In the case of size 6 is used to adjust the identifier to the normal ID that the size is 9
	    // Other lengths are ignored
	    if (reaction.length() == 6) {
		reaction = "rn:" + reaction;
		// Adds the reaction to the reactions list
		reactions.add(reaction);
	    }
	} else {
	    // Adds the reaction to the reactions list
	    reactions.add(reaction);
	}
    }

    public int getReactionsSize() {
	return reactions.size();
    }

    public void addComponent(String component) {
	components.add(component);
    }

    public String getComponent(int index) {
	return components.get(index);
    }

    public int getComponentsSize() {
	return components.size();
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public int getX() {
	return x;
    }

    /**
     * Sets the x position of the object in the image.
     * @param x X position.
     * @throws NumberFormatException When number cannot be read.
     */
    public void setX(String x) throws NumberFormatException {
	// The text is turned into an int by StringTransformationMethods.strtoint; a value it cannot
	// read ends in NumberFormatException.
	this.x = StringTransformationMethods.strtoint(x);
    }

    /**
     * Sets the x position of the object in the image.
     * @param x X position.
     */
    public void setX(int x) {
	this.x = x;
    }

    public void increaseX(int x) {
	// Adds to the current x, so repeated calls add up; reassignOriginalX undoes them.
	this.x += x;
    }

    public int getY() {
	return y;
    }
    
    /**
     * Sets the y position of the object in the image.
     * @param y Y position.
     * @throws NumberFormatException When number cannot be read.
     */
    public void setY(String y) throws NumberFormatException {
	this.y = StringTransformationMethods.strtoint(y);
    }
    
    /**
     * Sets the y position of the object in the image.
     * @param y Y position.
     */
    public void setY(int y) {
	this.y = y;
    }

    public void increaseY(int y) {
	this.y += y;
    }

    /**
     * @return the adjustX
     */
    public int getAdjustX() {
	return adjustX;
    }

    public void resetAdjustX() {
	this.adjustX = 0;
    }

    /**
     * @param adjustX the adjustX to set
     */
    public void setAdjustX(int adjustX) {
	this.adjustX = adjustX;
    }

    /**
     * @return the adjustY
     */
    public int getAdjustY() {
	return adjustY;
    }

    public void resetAdjustY() {
	this.adjustY = 0;
    }
    
    /**
     * @param adjustY the adjustY to set
     */
    public void setAdjustY(int adjustY) {
	this.adjustY = adjustY;
    }

    /**
     * Checks if the entry has a reaction assignment.
     * @return the hasReactionAssignment
     */
    public boolean hasReactionAssignment() {
	return hasReactionAssignment;
    }

    /**
     * Sets whether the entry has a reaction assignment.
     * @param hasReactionAssignment the hasReactionAssignment to set
     */
    public void setHasReactionAssignment(boolean hasReactionAssignment) {
	this.hasReactionAssignment = hasReactionAssignment;
    }

    /**
     * Reassigns the X position to originalX.
     */
    public void reassignOriginalX() {
	// Restores x from the stored original, dropping every shift made since.
	this.x = originalX;
    }
    
    /**
     * Sets the original X position.
     * @param x Original X position.
     */
    public void setOriginalX(int x) {
	this.originalX = x;
    }

    /**
     * Reassigns the Y position to originalY.
     */
    public void reassignOriginalY() {
	this.y = originalY;
    }
    
    /**
     * Sets the original Y position.
     * @param y Original Y position.
     */
    public void setOriginalY(int y) {
	this.originalY = y;
    }

}
