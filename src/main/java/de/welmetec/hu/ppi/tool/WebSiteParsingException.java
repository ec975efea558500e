package de.welmetec.hu.ppi.tool;

import java.io.IOException;

/**
 * Exception for parsing errors on text based downloads from websites.
 */
public class WebSiteParsingException extends IOException {

    private static final long serialVersionUID = 3360885455430284474L;

    // ~ Constructors ----------------------------------------------------------------------------

    /**
     * See super.
     */
    public WebSiteParsingException() {}

    /**
     * See super.
     * @param text see super.
     */
    public WebSiteParsingException(final String text) {
        super(text);
    }
}
