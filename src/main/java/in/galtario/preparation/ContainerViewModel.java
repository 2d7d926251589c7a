/*
 * Serializable record for one container: a numeric type, id, name, level, start and end date and
 * time as strings, a skip count, and optional nested payloads (child containers, resources, a
 * video, an online meeting) plus three live-video flags. Being Serializable lets a list of these
 * travel through a Bundle, as ContainerActivityFragment reads it. Serialization walks every
 * non-null field, so the nested ResourceVideoModel, OnlineMeetingViewModel and ResourcesViewModel
 * objects must be Serializable too, or writing fails with NotSerializableException.
 */
package in.galtario.preparation;

import in.galtario.preparation.YoutubeApp.OnlineMeetingViewModel;
import in.galtario.preparation.YoutubeApp.ResourceVideoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ContainerViewModel implements Serializable {


    /**
     * Values meant for the type field; 0 is the empty case.
     */
    public static final int NULL_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int ONLINE_MEETING_TYPE = 2;
    public static final int RESOURCE_TYPE = 3;
    public static final int VIDEO_ONLINE_MEETING_TYPE = 4;

    /**
     * Stored as a boxed Integer, but getType returns int. Calling getType before setType unboxes
     * null and throws NullPointerException.
     */
    Integer type;


    String containerId;
    String containerName;

    /**
     * Dates and times stay as raw strings; no parsing or ordering check happens in this class.
     */
    String containerStartDate;
    String containerStartTime;

    String containerEndDate;
    String containerEndTime;

    String containerLevel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerLevel() {
        return containerLevel;
    }

    public void setContainerLevel(String containerLevel) {
        this.containerLevel = containerLevel;
    }

    /**
     * Same boxed-to-int rule as type: setContainersToSkip must run before getContainersToSkip.
     */
    Integer containersToSkip;

    public int getContainersToSkip() {
        return containersToSkip;
    }

    public void setContainersToSkip(int containersToSkip) {
        this.containersToSkip = containersToSkip;
    }

    ArrayList<ContainerViewModel> containerViewModelArrayList;

    /**
     * Returns the internal list itself, so callers that change it change this object.
     */
    public ArrayList<ContainerViewModel> getContainerViewModelArrayList() {
        return containerViewModelArrayList;
    }

    /**
     * Copies into a new ArrayList so later edits to the caller's list do not show here, though the
     * element objects are shared. A null argument throws from the ArrayList copy constructor.
     */
    public void setContainerViewModelArrayList(ArrayList<ContainerViewModel> containerViewModelArrayList) {
        this.containerViewModelArrayList = new ArrayList<>(containerViewModelArrayList);
    }

    ArrayList<ResourcesViewModel> resourcesViewModelArrayList;

    public ArrayList<ResourcesViewModel> getResourcesViewModelArrayList() {
        return resourcesViewModelArrayList;
    }

    /**
     * Same copy rule as the child-container setter: the list is copied, the elements are shared,
     * and null is rejected.
     */
    public void setResourcesViewModelArrayList(ArrayList<ResourcesViewModel> resourcesViewModelArrayList) {
        this.resourcesViewModelArrayList = new ArrayList<>(resourcesViewModelArrayList);
    }

    ResourceVideoModel resourceVideoModel;

    public ResourceVideoModel getResourceVideoModel() {
        return resourceVideoModel;
    }

    public void setResourceVideoModel(ResourceVideoModel resourceVideoModel) {
        this.resourceVideoModel = resourceVideoModel;
    }

    OnlineMeetingViewModel onlineMeetingViewModel;

    public OnlineMeetingViewModel getOnlineMeetingViewModel() {
        return onlineMeetingViewModel;
    }

    public void setOnlineMeetingViewModel(OnlineMeetingViewModel onlineMeetingViewModel) {
        this.onlineMeetingViewModel = onlineMeetingViewModel;
    }

    /**
     * The three live-video flags are boxed Booleans and are null until set. Code that tests them
     * as boolean must set them first.
     */
    private Boolean liveVideoPreStartFlag;

    public Boolean getLiveVideoPreStartFlag() {
        return liveVideoPreStartFlag;
    }

    public void setLiveVideoPreStartFlag(Boolean liveVideoPreStartFlag) {
        this.liveVideoPreStartFlag = liveVideoPreStartFlag;
    }

    private Boolean liveVideoBetweenStartEndFlag;

    public Boolean getLiveVideoBetweenStartEndFlag() {
        return liveVideoBetweenStartEndFlag;
    }

    public void setLiveVideoBetweenStartEndFlag(Boolean liveVideoBetweenStartEndFlag) {
        this.liveVideoBetweenStartEndFlag = liveVideoBetweenStartEndFlag;
    }

    private Boolean liveVideoPostEndFlag;

    public Boolean getLiveVideoPostEndFlag() {
        return liveVideoPostEndFlag;
    }

    public void setLiveVideoPostEndFlag(Boolean liveVideoPostEndFlag) {
        this.liveVideoPostEndFlag = liveVideoPostEndFlag;
    }

    public String getContainerStartDate() {
        return containerStartDate;
    }

    public void setContainerStartDate(String containerStartDate) {
        this.containerStartDate = containerStartDate;
    }

    public String getContainerStartTime() {
        return containerStartTime;
    }

    public void setContainerStartTime(String containerStartTime) {
        this.containerStartTime = containerStartTime;
    }

    public String getContainerEndDate() {
        return containerEndDate;
    }

    public void setContainerEndDate(String containerEndDate) {
        this.containerEndDate = containerEndDate;
    }

    public String getContainerEndTime() {
        return containerEndTime;
    }

    public void setContainerEndTime(String containerEndTime) {
        this.containerEndTime = containerEndTime;
    }

}
