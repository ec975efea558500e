package de.welmetec.hu.ppi.parser.object.biopax;

public class UtilityClass extends Entity {
    
    /**
     * Returns a hash id for this member type.
     * 
     * @return hash id
     */
    @Override
    public int getHashId() {
        // Returns -1 rather than an ordinal, so this class matches no BiopaxClass constant.
        return -1;
    }

}
