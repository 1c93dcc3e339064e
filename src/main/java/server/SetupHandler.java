/*
 * Applies each attribute of a SetupRequest while the request is built: ply from 1 to 3 becomes the
 * evaluator default, threads of at least 1 goes to the running server, and trace starts or stops
 * the trace file. A bad value sets next to an ErrorResponse, which Request.write sends instead of
 * the plain ok reply.
 */
package server;

import electric.xml.Attribute;
import electric.xml.Attributes;
import electric.xml.Element;

import fbut.io.NumberFormatter;

public class SetupHandler extends Request
{
    static final String THREADS = "threads";

    static final String TRACE = "trace";

    // plys are 1,2 or 3
    int ply = 1;

    // number of threads
    int threadCount = 1;

    public SetupHandler(Element ele)
    {
        Attributes attrs = ele.getAttributeObjects();
        int value = 0;

        while (attrs.hasMoreElements()) {
            Attribute curAttr = attrs.next();

            if (curAttr.getNodeName().equals(PLY_ATTRIBUTE)) {
                value = NumberFormatter.parseInt(curAttr.getValue());
                // An out-of-range value stops processing and leaves earlier attributes applied:
                // ply="4" replies "Invalid ply (4). Must be greater or equal to 1 and less or
                // equal to 3".
                if (value < 1 || value > 3) {
                    next = new ErrorResponse("Invalid ply ("+value+
                                                               "). Must be greater or equal to "+
                                                               1+" and less or equal to "+3);
                    return;
                }
                ply = value;
                Evaluator.setDefaultPly(ply);
                LOG.info("set to "+ply + " ply");
            } else if (curAttr.getNodeName().equals(THREADS)) {
                value = NumberFormatter.parseInt(curAttr.getValue());
                if (value < 1) {
                    next = new ErrorResponse("Invalid threads ("+value+
                                                               "). Must be greater 0");
                    return;
                }
                // Needs the instance created by ZenneNix.main.
                ZenneNix server = ZenneNix.getInstance();
                threadCount = value;
                server.setThreadCount(value);
            } else if (curAttr.getNodeName().equals(TRACE)) {
                String path = curAttr.getValue();
                if (path == null || path.length() == 0) {
                    stopTrace();
                } else {
                    startTrace(path);
                }
            } else {
                // Unlike the range checks this does not return, so later attributes are still
                // applied and a later error replaces this one.
                next = new ErrorResponse("unrecognized attribute:"+
                                              curAttr.getNodeName());
            }
        }
    }

    public Element buildResponse()
    {
        Element response = new Element(Request.RESPONSE);
        response.addText("ok");
        return response;
    }
}
