package server;

import electric.xml.Element;

/**
 * Returns a well formed XML error message to the client.
 */
public class ErrorResponse extends Request
{
    public static final String ERROR = "Error";

    /**
     * The Error message to be sent to the client.
     */
    String message;

    public ErrorResponse(String message)
    {
        this.message = message;
    }

    /**
     * The reply is a bare Error element holding message as text, with no Response wrapper.
     */
    public Element buildResponse()
    {
          Element error = new Element(ERROR);
          error.addText(message);
          return error;
    }
}
