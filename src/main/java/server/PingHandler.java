/*
 * Answers a PingRequest with a fixed text in a Response element, showing the server is reading and
 * answering requests.
 */
package server;

import electric.xml.Element;

public class PingHandler extends Request
{
    public PingHandler(Element ele)
    {

    }

    public Element buildResponse()
    {
        Element response = new Element(Request.RESPONSE);
        response.addText("ZenneNix Server is alive!");
        return response;
    }
}
