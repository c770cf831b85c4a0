/*
 * Stand-in for the WS-Notification broker of the ESB container that the six client classes talk
 * to, which can't be had here. Written from the OASIS port types and the WS-Notification specs:
 * it publishes the six ports of wsn.wsdl on this machine and keeps its subscriptions, current
 * messages and registrations in memory. Test code only; never shipped in the jar.
 */
package org.apache.servicemix.wsn.standin;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.wsaddressing.W3CEndpointReference;
import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.apache.servicemix.wsn.jaxws.NotificationConsumerService;
import org.oasis_open.docs.wsn.b_2.CreatePullPointResponse;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessage;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessageResponse;
import org.oasis_open.docs.wsn.b_2.NoCurrentMessageOnTopicFaultType;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.ObjectFactory;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.oasis_open.docs.wsn.b_2.RenewResponse;
import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.oasis_open.docs.wsn.b_2.SubscribeResponse;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.b_2.Unsubscribe;
import org.oasis_open.docs.wsn.b_2.UnsubscribeResponse;
import org.oasis_open.docs.wsn.br_2.DestroyRegistration;
import org.oasis_open.docs.wsn.br_2.DestroyRegistrationResponse;
import org.oasis_open.docs.wsn.br_2.RegisterPublisher;
import org.oasis_open.docs.wsn.br_2.RegisterPublisherResponse;
import org.oasis_open.docs.wsn.brw_2.NotificationBroker;
import org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager;
import org.oasis_open.docs.wsn.bw_2.NoCurrentMessageOnTopicFault;
import org.oasis_open.docs.wsn.bw_2.NotificationConsumer;
import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;
import org.oasis_open.docs.wsrf.r_2.ResourceUnknownFaultType;
import org.oasis_open.docs.wsrf.rp_2.GetResourcePropertyResponse;
import org.oasis_open.docs.wsrf.rp_2.InvalidResourcePropertyQNameFaultType;
import org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty;
import org.oasis_open.docs.wsrf.rpw_2.InvalidResourcePropertyQNameFault;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault;
import org.w3c.dom.Document;

public final class WsnStandIn {

    /** Where wsn.wsdl puts the six ports. */
    public static final String BASE = "http://localhost:8192/wsn/";
    static final String NS = "http://servicemix.apache.org/wsn/jaxws";
    static final String WSDL = "org/apache/servicemix/wsn/wsn.wsdl";
    static final QName TOPIC_EXPRESSION = new QName("http://docs.oasis-open.org/wsn/b-2", "TopicExpression");

    /** Built once: each delivery only needs a new proxy from it, not a new parse of the WSDL. */
    private static final NotificationConsumerService CONSUMERS = new NotificationConsumerService();
    private static final AtomicInteger IDS = new AtomicInteger();
    /**
     * Current messages are never removed, and a topic keeps its last message for the life of the
     * JVM. A WS-Notification broker may instead persist its state, but here nothing survives a
     * restart.
     */
    private static final Map<String, Object> CURRENT = new ConcurrentHashMap<>();
    private static final Map<String, Subscription> SUBSCRIPTIONS = new ConcurrentHashMap<>();
    private static final Map<String, RegisterPublisher> REGISTRATIONS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("WS-Notification stand-in at " + BASE + "; stop it with Ctrl-C");
        Thread.currentThread().join();
    }

    /** Publishes the six ports and returns. */
    public static void start() {
        Endpoint.publish(BASE + "NotificationBroker", new Broker());
        Endpoint.publish(BASE + "NotificationConsumer", new Consumer());
        Endpoint.publish(BASE + "SubscriptionManager", new Subscriptions());
        Endpoint.publish(BASE + "PublisherRegistrationManager", new Registrations());
        Endpoint.publish(BASE + "CreatePullPoint", new PullPoints());
        Endpoint.publish(BASE + "GetResourceProperty", new ResourceProperties());
    }

    /** The wsa:Address of an endpoint reference. */
    public static String address(W3CEndpointReference reference) {
        DOMResult result = new DOMResult();
        reference.writeTo(result);
        return ((Document) result.getNode())
            .getElementsByTagNameNS("http://www.w3.org/2005/08/addressing", "Address").item(0).getTextContent().trim();
    }

    static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    static W3CEndpointReference reference(String port, String id) {
        return new W3CEndpointReferenceBuilder().address(BASE + port + "/" + id).build();
    }

    static String topic(TopicExpressionType expression) {
        return expression == null || expression.getContent().isEmpty()
            ? null : String.valueOf(expression.getContent().get(0)).trim();
    }

    /** A dateTime, or a duration from now, as Subscribe and Renew take them. */
    static XMLGregorianCalendar time(String value) {
        String text = value.trim();
        if (!text.startsWith("P")) {
            return datatypes().newXMLGregorianCalendar(text);
        }
        XMLGregorianCalendar time = now();
        time.add(datatypes().newDuration(text));
        return time;
    }

    static XMLGregorianCalendar now() {
        return datatypes().newXMLGregorianCalendar(new GregorianCalendar());
    }

    static DatatypeFactory datatypes() {
        try {
            return DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The resource named by the last segment of the path that the call was sent to. */
    static <T> T resource(Map<String, T> resources, WebServiceContext context, boolean remove)
        throws ResourceUnknownFault {
        String path = String.valueOf(context.getMessageContext().get(MessageContext.PATH_INFO));
        String id = path.substring(path.lastIndexOf('/') + 1);
        T resource = remove ? resources.remove(id) : resources.get(id);
        if (resource == null) {
            throw new ResourceUnknownFault("No resource " + id, new ResourceUnknownFaultType());
        }
        return resource;
    }

    /** Keeps each message as its topic's current one and sends it on to the live subscriptions. */
    static void deliver(Notify notify) {
        for (NotificationMessageHolderType holder : notify.getNotificationMessage()) {
            String topic = topic(holder.getTopic());
            Object message = holder.getMessage() == null ? null : holder.getMessage().getAny();
            if (topic != null && message != null) {
                CURRENT.put(topic, message);
            }
            for (Subscription subscription : SUBSCRIPTIONS.values()) {
                if (subscription.live() && (subscription.topic == null || subscription.topic.equals(topic))) {
                    Notify out = new Notify();
                    out.getNotificationMessage().add(holder);
                    NotificationConsumer consumer = CONSUMERS.getJBI();
                    ((BindingProvider) consumer).getRequestContext()
                        .put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, subscription.consumer);
                    consumer.notify(out);
                }
            }
        }
    }

    static final class Subscription {
        final String consumer;
        final String topic;
        volatile XMLGregorianCalendar until;

        Subscription(String consumer, String topic) {
            this.consumer = consumer;
            this.topic = topic;
        }

        boolean live() {
            return until == null || until.toGregorianCalendar().getTimeInMillis() > System.currentTimeMillis();
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsn.brw_2.NotificationBroker", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "NotificationBrokerService", portName = "JBI")
    public static class Broker implements NotificationBroker {
        public void notify(Notify notify) {
            deliver(notify);
        }

        public SubscribeResponse subscribe(Subscribe request) {
            String topic = null;
            if (request.getFilter() != null) {
                for (Object part : request.getFilter().getAny()) {
                    if (part instanceof JAXBElement && ((JAXBElement<?>) part).getValue() instanceof TopicExpressionType) {
                        // Only topic expressions are read, and a later one replaces an earlier
                        // one. Other WS-BaseNotification filters, such as message content, are
                        // ignored, where a broker would apply them or fault. Topics then match by
                        // plain string equality, with the dialect ignored.
                        topic = topic((TopicExpressionType) ((JAXBElement<?>) part).getValue());
                    }
                }
            }
            Subscription subscription = new Subscription(address(request.getConsumerReference()), topic);
            if (request.getInitialTerminationTime() != null) {
                subscription.until = time(request.getInitialTerminationTime().getValue());
            }
            String id = newId();
            SUBSCRIPTIONS.put(id, subscription);
            SubscribeResponse response = new SubscribeResponse();
            response.setSubscriptionReference(reference("SubscriptionManager", id));
            response.setCurrentTime(now());
            response.setTerminationTime(subscription.until);
            return response;
        }

        public GetCurrentMessageResponse getCurrentMessage(GetCurrentMessage request) throws NoCurrentMessageOnTopicFault {
            String topic = topic(request.getTopic());
            Object message = topic == null ? null : CURRENT.get(topic);
            if (message == null) {
                throw new NoCurrentMessageOnTopicFault("No current message on topic " + topic,
                    new NoCurrentMessageOnTopicFaultType());
            }
            GetCurrentMessageResponse response = new GetCurrentMessageResponse();
            response.getAny().add(message);
            return response;
        }

        public RegisterPublisherResponse registerPublisher(RegisterPublisher request) {
            String id = newId();
            // The request is stored but never read, so its publisher reference, topics and demand
            // flag play no part in delivery, unlike in a broker that honours demand-based
            // publishing.
            REGISTRATIONS.put(id, request);
            RegisterPublisherResponse response = new RegisterPublisherResponse();
            response.setPublisherRegistrationReference(reference("PublisherRegistrationManager", id));
            return response;
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsn.bw_2.NotificationConsumer", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "NotificationConsumerService", portName = "JBI")
    public static class Consumer implements NotificationConsumer {
        public void notify(Notify notify) {
            deliver(notify);
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsn.bw_2.SubscriptionManager", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "SubscriptionManagerService", portName = "JBI")
    public static class Subscriptions implements SubscriptionManager {
        @Resource
        WebServiceContext context;

        public UnsubscribeResponse unsubscribe(Unsubscribe request) throws ResourceUnknownFault {
            resource(SUBSCRIPTIONS, context, true);
            return new UnsubscribeResponse();
        }

        public RenewResponse renew(Renew request) throws ResourceUnknownFault {
            Subscription subscription = resource(SUBSCRIPTIONS, context, false);
            // Any time is accepted, past ones included, and there is no
            // UnacceptableTerminationTimeFault as WS-BaseNotification allows.
            subscription.until = time(request.getTerminationTime());
            RenewResponse response = new RenewResponse();
            response.setTerminationTime(subscription.until);
            response.setCurrentTime(now());
            return response;
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "PublisherRegistrationManagerService", portName = "JBI")
    public static class Registrations implements PublisherRegistrationManager {
        @Resource
        WebServiceContext context;

        public DestroyRegistrationResponse destroyRegistration(DestroyRegistration request) throws ResourceUnknownFault {
            resource(REGISTRATIONS, context, true);
            return new DestroyRegistrationResponse();
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsn.bw_2.CreatePullPoint", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "CreatePullPointService", portName = "JBI")
    public static class PullPoints implements org.oasis_open.docs.wsn.bw_2.CreatePullPoint {
        public CreatePullPointResponse createPullPoint(org.oasis_open.docs.wsn.b_2.CreatePullPoint request) {
            CreatePullPointResponse response = new CreatePullPointResponse();
            // Only returns a new address under PullPoint; nothing is published there and no
            // messages are kept for it. A WS-Notification pull point instead collects
            // notifications for GetMessages.
            response.setPullPoint(reference("PullPoint", newId()));
            return response;
        }
    }

    @WebService(endpointInterface = "org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty", wsdlLocation = WSDL,
        targetNamespace = NS, serviceName = "GetResourcePropertyService", portName = "JBI")
    public static class ResourceProperties implements GetResourceProperty {
        public GetResourcePropertyResponse getResourceProperty(QName name) throws InvalidResourcePropertyQNameFault {
            // Answers only TopicExpression, listing every topic that has a current message. Any
            // other name faults, including properties a broker also exposes, such as
            // FixedTopicSet.
            if (!TOPIC_EXPRESSION.equals(name)) {
                throw new InvalidResourcePropertyQNameFault("No resource property " + name,
                    new InvalidResourcePropertyQNameFaultType());
            }
            GetResourcePropertyResponse response = new GetResourcePropertyResponse();
            for (String topic : CURRENT.keySet()) {
                TopicExpressionType expression = new TopicExpressionType();
                expression.setDialect("http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple");
                expression.getContent().add(topic);
                response.getAny().add(new ObjectFactory().createTopicExpression(expression));
            }
            return response;
        }
    }
}
