/*
 * Plain data holder for one message resource: three string fields with a getter and a setter each,
 * null until set and never checked.
 */
package in.galtario.preparation;

import java.io.Serializable;

/**
 * A message resource. Serializable because it travels inside ResourcesViewModel in a Bundle.
 */
public class MessageResourceViewModel implements Serializable {
    /**
     * The fields are package-private, so code in this package may read or set them directly.
     */
    String messageId;
    String messageName;
    String messageTitle;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }
}
