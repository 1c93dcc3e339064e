/*
 * Request with nothing to parse; when ZenneNix's client loop meets one it writes no reply and
 * reads the next request.
 */
package server;

import electric.xml.Element;

public class EmptyRequest extends Request {

    public EmptyRequest(Element ele)
    {

    }

    public EmptyRequest() {
    }

    public Element buildResponse()
    {
          Element ele = new Element(Request.RESPONSE);
          ele.addText("Response t aon empty request?");
          return ele;
    }

}
