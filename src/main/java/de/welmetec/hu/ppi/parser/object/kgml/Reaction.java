/*
 * Holds one parsed reaction: its name, whether it is reversible, and ordered substrate and product
 * lists that are filled one item at a time.
 */
package de.welmetec.hu.ppi.parser.object.kgml;

import java.util.ArrayList;
import java.util.List;

public class Reaction {
    private String name;
    private boolean reversible;
    private List<String> substrates = new ArrayList<String>();
    private List<String> products = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReversible() {
        return reversible;
    }

    /**
     * Only the text "reversible", in any letter case, sets the flag; any other value, such as
     * "irreversible", clears it, and a null type throws NullPointerException.
     */
    public void setType(String type) {
        if (type.equalsIgnoreCase("reversible")) {
            reversible = true;
        } else {
            reversible = false;
        }
    }

    public void addSubstrate(String substrate) {
        substrates.add(substrate);
    }

    public void addProduct(String product) {
        products.add(product);
    }

    public String getSubstrate(int index) {
        return substrates.get(index);
    }

    public String getProduct(int index) {
        return products.get(index);
    }

    public int getSubstratesSize() {
        return substrates.size();
    }

    public int getProductsSize() {
        return products.size();
    }

    /**
     * Returns the live list, so changes the caller makes show up in this Reaction.
     */
    public List<String> getSubstrates() {
        return substrates;
    }

    public List<String> getProducts() {
        return products;
    }

}
