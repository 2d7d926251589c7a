/*
 * Serializable record for one resource, where type holds FILE_TYPE or MESSAGE_TYPE and two
 * separate fields carry a file payload or a message payload.
 */
package in.galtario.preparation;

import java.io.Serializable;

public class ResourcesViewModel implements Serializable {

    public static final int FILE_TYPE = 0;
    public static final int MESSAGE_TYPE = 1;

    /**
     * Boxed Integer behind an int getter: setType must run before getType, or unboxing null
     * throws.
     */
    Integer type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    FileResourceViewModel fileResourceViewModel;
    MessageResourceViewModel messageResourceViewModel;

    public FileResourceViewModel getFileResourceViewModel() {
        return fileResourceViewModel;
    }

    public void setFileResourceViewModel(FileResourceViewModel fileResourceViewModel) {
        this.fileResourceViewModel = fileResourceViewModel;
    }

    public MessageResourceViewModel getMessageResourceViewModel() {
        return messageResourceViewModel;
    }

    public void setMessageResourceViewModel(MessageResourceViewModel messageResourceViewModel) {
        this.messageResourceViewModel = messageResourceViewModel;
    }

}
