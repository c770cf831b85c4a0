/*
 * Sends a notification with the text sunny on the weather topic to the broker's JBI port, then
 * asks the same port for that topic's current message and prints the text it gets back. The two
 * static helpers build the topic expression and the Notify, and the tests import them as well.
 */
package org.apache.servicemix.wsn.example;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.servicemix.wsn.jaxws.NotificationBrokerService;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessage;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.brw_2.NotificationBroker;
import org.w3c.dom.Element;

/**
 * Publishes a message on a topic at the broker, then reads it back as the topic's current message.
 */
public class PublishAndReadBack {

    public static void main(String[] args) throws Exception {
        NotificationBroker broker = new NotificationBrokerService().getJBI();
        broker.notify(notification("weather", "sunny"));

        GetCurrentMessage request = new GetCurrentMessage();
        request.setTopic(topic("weather"));
        // Takes the first entry of the response's any list, so an empty list would throw
        // IndexOutOfBoundsException here; the cast expects the message as a DOM element.
        Element message = (Element) broker.getCurrentMessage(request).getAny().get(0);
        System.out.println("Current message on weather: " + message.getTextContent());
    }

    public static TopicExpressionType topic(String name) {
        TopicExpressionType topic = new TopicExpressionType();
        // In the Simple dialect the content is just the topic's name, so the string added next is
        // the whole topic.
        topic.setDialect("http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple");
        topic.getContent().add(name);
        return topic;
    }

    /** A Notify with one message, an element holding the text, on the topic. */
    public static Notify notification(String topic, String text) throws ParserConfigurationException {
        // Each call builds a fresh DOM document; createElementNS gives the element a namespace and
        // the local name text, and it becomes the message payload.
        Element message = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
            .createElementNS("urn:example", "text");
        message.setTextContent(text);
        NotificationMessageHolderType holder = new NotificationMessageHolderType();
        holder.setTopic(topic(topic));
        holder.setMessage(new NotificationMessageHolderType.Message());
        holder.getMessage().setAny(message);
        Notify notify = new Notify();
        notify.getNotificationMessage().add(holder);
        return notify;
    }
}
