/*
 * Gives callers a JAX-WS service object whose getJBI methods return a GetResourceProperty proxy
 * for the JBI port of the GetResourcePropertyService service. A constructor either takes the WSDL
 * URL and service name from the caller or uses the static defaults filled in when the class loads.
 * Each getJBI overload asks the inherited Service for a proxy of that port and interface, and the
 * second overload also passes on any features.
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

import org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty;

@WebServiceClient(name = "GetResourcePropertyService", targetNamespace = "http://servicemix.apache.org/wsn/jaxws", wsdlLocation = "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl")
public class GetResourcePropertyService
    extends Service
{

    /**
     * WSDL URL used by the no-argument constructor; it is null if the fixed location failed to
     * parse.
     */
    public final static URL WSDL_LOCATION;
    /**
     * Service name applied by the one-argument and no-argument constructors.
     */
    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "GetResourcePropertyService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // Assigning through a local lets the final static field receive exactly one value whether
        // or not parsing throws.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException ex) {
            // Failure is only logged, not rethrown, so the class still loads and WSDL_LOCATION is
            // left null.
            Logger.getLogger(GetResourcePropertyService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public GetResourcePropertyService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * The given name overrides SERVICE and has to name a service present in the supplied WSDL.
     */
    public GetResourcePropertyService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on the static defaults, which are set before any instance can be created.
     */
    public GetResourcePropertyService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns GetResourceProperty
     */
    @WebEndpoint(name = "JBI")
    public GetResourceProperty getJBI() {
        // Requests the port named by JBI and returns it typed as GetResourceProperty.
        return super.getPort(JBI, GetResourceProperty.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GetResourceProperty
     */
    @WebEndpoint(name = "JBI")
    public GetResourceProperty getJBI(WebServiceFeature... features) {
        return super.getPort(JBI, GetResourceProperty.class, features);
    }

}
