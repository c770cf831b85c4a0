/*
 * Gives callers a JAX-WS service object whose getJBI methods return a PublisherRegistrationManager
 * proxy for the JBI port of the PublisherRegistrationManagerService service. A constructor takes
 * the WSDL location and service name either from the caller or from the static defaults prepared
 * at class load. Both getJBI overloads ask the inherited Service for the JBI port typed as
 * PublisherRegistrationManager. The second overload also forwards the caller's features to that
 * request.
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

import org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager;

@WebServiceClient(name = "PublisherRegistrationManagerService", targetNamespace = "http://servicemix.apache.org/wsn/jaxws", wsdlLocation = "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl")
public class PublisherRegistrationManagerService
    extends Service
{

    /**
     * Default WSDL URL for the no-argument constructor; it is null when parsing the fixed location
     * threw.
     */
    public final static URL WSDL_LOCATION;
    /**
     * Service name used by the one-argument and no-argument constructors; only the two-argument
     * constructor replaces it.
     */
    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "PublisherRegistrationManagerService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // Holding the result in a local lets the final field be assigned once, after the try, on
        // both the success and the failure path.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException ex) {
            // A malformed URL is logged at INFO level and not rethrown, so class loading succeeds
            // with WSDL_LOCATION left null.
            Logger.getLogger(PublisherRegistrationManagerService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public PublisherRegistrationManagerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * A custom service name replaces SERVICE and must exist in the WSDL at wsdlLocation.
     */
    public PublisherRegistrationManagerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Takes both arguments from the static defaults, which exist once the class has been
     * initialized.
     */
    public PublisherRegistrationManagerService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns PublisherRegistrationManager
     */
    @WebEndpoint(name = "JBI")
    public PublisherRegistrationManager getJBI() {
        // Looks up the JBI port and returns it typed as PublisherRegistrationManager.
        return super.getPort(JBI, PublisherRegistrationManager.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PublisherRegistrationManager
     */
    @WebEndpoint(name = "JBI")
    public PublisherRegistrationManager getJBI(WebServiceFeature... features) {
        return super.getPort(JBI, PublisherRegistrationManager.class, features);
    }

}
