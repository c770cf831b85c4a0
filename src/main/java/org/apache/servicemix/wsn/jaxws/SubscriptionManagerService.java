/*
 * Gives callers a JAX-WS service object whose getJBI methods return a SubscriptionManager proxy
 * for the JBI port of the SubscriptionManagerService service. A constructor either accepts the
 * WSDL URL and service name or uses the static defaults set when the class loads. Each getJBI
 * overload asks the inherited Service for the JBI port as a SubscriptionManager. The second
 * overload also hands the caller's features to that lookup.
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

import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;

@WebServiceClient(name = "SubscriptionManagerService", targetNamespace = "http://servicemix.apache.org/wsn/jaxws", wsdlLocation = "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl")
public class SubscriptionManagerService
    extends Service
{

    /**
     * WSDL URL used by the no-argument constructor; it is null if the fixed location could not be
     * parsed.
     */
    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "SubscriptionManagerService");
    /**
     * Port name that both getJBI overloads pass to getPort.
     */
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // The local variable allows a single assignment to the final field once the try and catch
        // are done.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException ex) {
            // The failure is only logged at INFO, so the class still loads and WSDL_LOCATION stays
            // null.
            Logger.getLogger(SubscriptionManagerService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/acme-esb-7.1.x-fuse/target/esb-7.1.x-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public SubscriptionManagerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * The caller's service name overrides SERVICE and must name a service in the supplied WSDL.
     */
    public SubscriptionManagerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the static defaults, which are assigned during class initialization before any
     * constructor can run.
     */
    public SubscriptionManagerService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns SubscriptionManager
     */
    @WebEndpoint(name = "JBI")
    public SubscriptionManager getJBI() {
        return super.getPort(JBI, SubscriptionManager.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SubscriptionManager
     */
    @WebEndpoint(name = "JBI")
    public SubscriptionManager getJBI(WebServiceFeature... features) {
        // Performs the same lookup as the no-argument overload and forwards the features to
        // getPort.
        return super.getPort(JBI, SubscriptionManager.class, features);
    }

}
