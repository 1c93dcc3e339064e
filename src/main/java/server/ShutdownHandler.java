/*
 * Answers a ShutdownRequest with a fixed text; ZenneNix's client loop recognises this type,
 * replies, then stops the server.
 */
package server;

import electric.xml.Element;

public class ShutdownHandler extends Request
{
    public ShutdownHandler(Element ele)
    {

    }

    public Element buildResponse()
    {
        Element response = new Element(Request.RESPONSE);
        response.addText("ZenneNix is shutting down!");
        return response;
    }
}
