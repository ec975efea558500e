package constants;

/**
 * Class for often used constant strings
 */
public class Strings {
    /**
     * Shared constant for the empty string, so callers compare against one value.
     */
    public static final String EMPTY = "";
}
