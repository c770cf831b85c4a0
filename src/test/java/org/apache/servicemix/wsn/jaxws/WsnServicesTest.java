/*
 * Runs the generated JAX-WS clients against the six ports that WsnStandIn publishes, and checks
 * publishing, delivery to subscribers, renewal and unsubscription, publisher registration, pull
 * point creation, the TopicExpression resource property and the fault paths. startStandIn brings
 * up those ports and the Receiver once, before any test runs. subscribe, at and currentMessage
 * build the calls the tests share. WsnStandIn's maps and the RECEIVED queue keep their contents
 * from one test to the next, so each test uses its own topic names and clears RECEIVED before it
 * waits on it.
 */
package org.apache.servicemix.wsn.jaxws;

import static org.apache.servicemix.wsn.example.PublishAndReadBack.notification;
import static org.apache.servicemix.wsn.example.PublishAndReadBack.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jws.WebService;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.wsaddressing.W3CEndpointReference;
import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.apache.servicemix.wsn.standin.WsnStandIn;
import org.junit.BeforeClass;
import org.junit.Test;
import org.oasis_open.docs.wsn.b_2.CreatePullPoint;
import org.oasis_open.docs.wsn.b_2.FilterType;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessage;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.ObjectFactory;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.b_2.Unsubscribe;
import org.oasis_open.docs.wsn.br_2.DestroyRegistration;
import org.oasis_open.docs.wsn.br_2.RegisterPublisher;
import org.oasis_open.docs.wsn.bw_2.NoCurrentMessageOnTopicFault;
import org.oasis_open.docs.wsn.bw_2.NotificationConsumer;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault;
import org.w3c.dom.Element;

public class WsnServicesTest {

    /**
     * Every subscription made by subscribe names this address as its consumer, so all deliveries
     * in the class end up in RECEIVED.
     */
    static final String RECEIVER = "http://localhost:8193/receiver";
    /**
     * Receiver fills it on the thread that serves its endpoint, and the tests drain it, so it is a
     * blocking queue whose poll can wait with a timeout.
     */
    static final BlockingQueue<Notify> RECEIVED = new LinkedBlockingQueue<>();

    /** Where the tests' subscriptions deliver. */
    @WebService(endpointInterface = "org.oasis_open.docs.wsn.bw_2.NotificationConsumer",
        wsdlLocation = "org/apache/servicemix/wsn/wsn.wsdl", targetNamespace = "http://servicemix.apache.org/wsn/jaxws",
        serviceName = "NotificationConsumerService", portName = "JBI")
    public static class Receiver implements NotificationConsumer {
        public void notify(Notify notify) {
            RECEIVED.add(notify);
        }
    }

    /**
     * Runs once for the class, so the ports are up before any proxy calls them.
     */
    @BeforeClass
    public static void startStandIn() {
        WsnStandIn.start();
        Endpoint.publish(RECEIVER, new Receiver());
    }

    /**
     * The broker faults with NoCurrentMessageOnTopicFault when nothing was published on the topic,
     * and errorPaths relies on that; otherwise this returns the text of the first message.
     */
    static String currentMessage(String topic) throws Exception {
        GetCurrentMessage request = new GetCurrentMessage();
        request.setTopic(topic(topic));
        return ((Element) new NotificationBrokerService().getJBI().getCurrentMessage(request).getAny().get(0))
            .getTextContent();
    }

    /**
     * Sets no initial termination time, so the subscription stays live until it is unsubscribed.
     * The topic goes in as an ObjectFactory JAXBElement, which is the only filter form that
     * WsnStandIn's subscribe reads.
     */
    static W3CEndpointReference subscribe(String topic) throws Exception {
        Subscribe request = new Subscribe();
        request.setConsumerReference(new W3CEndpointReferenceBuilder().address(RECEIVER).build());
        request.setFilter(new FilterType());
        request.getFilter().getAny().add(new ObjectFactory().createTopicExpression(topic(topic)));
        return new NotificationBrokerService().getJBI().subscribe(request).getSubscriptionReference();
    }

    /**
     * Redirects a proxy from the WSDL's port address to the address in the reference, which ends
     * in the resource's id, because the server finds the subscription or registration from that
     * last path segment; it returns the same proxy so calls can chain.
     */
    static <T> T at(T port, W3CEndpointReference reference) {
        ((BindingProvider) port).getRequestContext()
            .put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, WsnStandIn.address(reference));
        return port;
    }

    @Test
    public void brokerDeliversToSubscribersAndKeepsTheCurrentMessage() throws Exception {
        // Drops deliveries left over from other tests, so the poll below sees only what this test
        // causes.
        RECEIVED.clear();
        subscribe("weather");
        // traffic has no subscriber, so only the rain notification should reach RECEIVED; jam
        // still becomes traffic's current message.
        new NotificationBrokerService().getJBI().notify(notification("traffic", "jam"));
        new NotificationBrokerService().getJBI().notify(notification("weather", "rain"));
        // Waits up to ten seconds because delivery reaches Receiver through a further web-service
        // call on another thread; a null result would fail on the next line.
        Notify delivered = RECEIVED.poll(10, TimeUnit.SECONDS);
        assertEquals("rain", ((Element) delivered.getNotificationMessage().get(0).getMessage().getAny()).getTextContent());
        assertEquals("jam", currentMessage("traffic"));
    }

    @Test
    public void consumerPortPublishesLikeTheBroker() throws Exception {
        // Notify on the consumer port stores the message and forwards it just as the broker's
        // notify does.
        new NotificationConsumerService().getJBI().notify(notification("news", "extra"));
        assertEquals("extra", currentMessage("news"));
    }

    @Test
    public void renewedThenEndedSubscriptionGetsNothingMore() throws Exception {
        W3CEndpointReference subscription = subscribe("stocks");
        Renew renew = new Renew();
        // A fixed time far ahead, so the year in the reply can be compared exactly.
        renew.setTerminationTime("2099-01-02T03:04:05Z");
        assertEquals(2099, at(new SubscriptionManagerService().getJBI(), subscription).renew(renew)
            .getTerminationTime().getYear());
        // Unsubscribe removes the subscription whatever its renewed termination time.
        at(new SubscriptionManagerService().getJBI(), subscription).unsubscribe(new Unsubscribe());
        // Cleared only after unsubscribing, so nothing earlier can satisfy the poll; if nothing
        // arrives within one second, the test takes that as showing no delivery followed.
        RECEIVED.clear();
        new NotificationBrokerService().getJBI().notify(notification("stocks", "up"));
        assertNull(RECEIVED.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void registrationIsDestroyedOnce() throws Exception {
        W3CEndpointReference registration = new NotificationBrokerService().getJBI()
            .registerPublisher(new RegisterPublisher()).getPublisherRegistrationReference();
        at(new PublisherRegistrationManagerService().getJBI(), registration).destroyRegistration(new DestroyRegistration());
        try {
            // The first destroy removed the registration's id, so this call finds no resource and
            // must throw ResourceUnknownFault.
            at(new PublisherRegistrationManagerService().getJBI(), registration).destroyRegistration(new DestroyRegistration());
            fail("destroyed twice");
        } catch (ResourceUnknownFault expected) {
        }
    }

    @Test
    public void eachPullPointIsNew() throws Exception {
        CreatePullPointService service = new CreatePullPointService();
        String first = WsnStandIn.address(service.getJBI().createPullPoint(new CreatePullPoint()).getPullPoint());
        assertTrue(first, first.startsWith(WsnStandIn.BASE + "PullPoint/"));
        // Each call takes the next number from one counter, so two pull points never share an
        // address.
        assertNotEquals(first, WsnStandIn.address(service.getJBI().createPullPoint(new CreatePullPoint()).getPullPoint()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topicExpressionPropertyListsThePublishedTopics() throws Exception {
        // Publishing gives sports a current message, and the property lists exactly the topics
        // that have one.
        new NotificationBrokerService().getJBI().notify(notification("sports", "goal"));
        List<Object> topics = new ArrayList<>();
        for (Object expression : new GetResourcePropertyService().getJBI()
            .getResourceProperty(new QName("http://docs.oasis-open.org/wsn/b-2", "TopicExpression")).getAny()) {
            // Each entry is cast to the JAXBElement of TopicExpressionType that the server builds;
            // its content holds the topic name.
            topics.addAll(((JAXBElement<TopicExpressionType>) expression).getValue().getContent());
        }
        // Topics published by other tests are listed too, so the test checks only that sports is
        // present.
        assertTrue(topics.toString(), topics.contains("sports"));
    }

    @Test
    public void errorPaths() throws Exception {
        try {
            // silence is never published in this class.
            currentMessage("silence");
            fail("no message was published on this topic");
        } catch (NoCurrentMessageOnTopicFault expected) {
        }
        W3CEndpointReference subscription = subscribe("once");
        at(new SubscriptionManagerService().getJBI(), subscription).unsubscribe(new Unsubscribe());
        try {
            at(new SubscriptionManagerService().getJBI(), subscription).unsubscribe(new Unsubscribe());
            fail("unsubscribed twice");
        } catch (ResourceUnknownFault expected) {
        }
        try {
            // JAX-WS checks the service name against the WSDL when the service object is built, so
            // an unknown name throws here before any call is made.
            new NotificationBrokerService(NotificationBrokerService.WSDL_LOCATION,
                new QName("http://servicemix.apache.org/wsn/jaxws", "NoSuchService"));
            fail("the WSDL has no such service");
        } catch (WebServiceException expected) {
        }
    }
}
