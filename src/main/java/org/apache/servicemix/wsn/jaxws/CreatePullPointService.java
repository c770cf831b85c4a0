/*
 * Gives callers a JAX-WS service object whose getJBI methods return a CreatePullPoint proxy for
 * the JBI port of the CreatePullPointService service. A constructor either takes the WSDL location
 * and service name from the caller or uses the static defaults set when the class loads. Both
 * getJBI overloads then ask the inherited Service for a proxy of that port name and interface.
 */
package org.apache.servicemix.wsn.jaxws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

import org.oasis_open.docs.wsn.bw_2.CreatePullPoint;

@WebServiceClient(name = "CreatePullPointService", targetNamespace = "http://servicemix.apache.org/wsn/jaxws", wsdlLocation = "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl")
public class CreatePullPointService
    extends Service
{

    /**
     * Default WSDL URL used by the no-argument constructor; it stays null when the fixed location
     * cannot be parsed as a URL.
     */
    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "CreatePullPointService");
    /**
     * Port name handed to getPort, which picks the JBI port out of whichever WSDL the instance was
     * built from.
     */
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // The local variable lets the final field be assigned exactly once after the try;
        // assigning it in both the try and the catch would break Java's definite-assignment rules.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException ex) {
            // A malformed location is only logged at INFO level, so class loading goes on and
            // WSDL_LOCATION ends up null.
            Logger.getLogger(CreatePullPointService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public CreatePullPointService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * The caller's service name replaces SERVICE, so it must match a service declared in the given
     * WSDL.
     */
    public CreatePullPointService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Class initialization runs the static block before any constructor, so WSDL_LOCATION is
     * already set here.
     */
    public CreatePullPointService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns CreatePullPoint
     */
    @WebEndpoint(name = "JBI")
    public CreatePullPoint getJBI() {
        return super.getPort(JBI, CreatePullPoint.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CreatePullPoint
     */
    @WebEndpoint(name = "JBI")
    public CreatePullPoint getJBI(WebServiceFeature... features) {
        // Uses the same port and interface as the no-argument overload and passes the features on
        // to getPort.
        return super.getPort(JBI, CreatePullPoint.class, features);
    }

}
