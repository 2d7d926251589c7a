/*
 * Holds one row of the navigation list, with a type code that tells the adapter which of its
 * fields to use: one of three item lists or a referral image URL. The lists start empty, so size
 * checks succeed before any setter has run, while type and the URL start null. Each list setter
 * copies the given list into a new ArrayList, so later changes to the caller's list do not reach
 * the row. The getters return the held list itself.
 */
package in.galtario.preparation.WelcomeActivity;

import in.galtario.preparation.AvailableBatchesViewModel;
import in.galtario.preparation.BatchViewModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationViewModel implements Serializable {
    /**
     * These values are both the row types and the RecyclerView view types, so they must stay
     * distinct and must not be -1, which getItemViewType returns for any other value.
     */
    public static final int SUBSCRIPTION_TYPE = 1;
    public static final int BATCH_TYPE = 2;
    public static final int AVAILABLE_BATCH_TYPE = 3;
    public static final int REFERRAL_IMAGE_TYPE = 4;

    private ArrayList<BatchViewModel> batchViewModelArrayList = new ArrayList<>();
    private ArrayList<SubscriptionViewModel> subscriptionViewModelArrayList = new ArrayList<>();
    private ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList = new ArrayList<>();
    String referralImageViewUrl;
    Integer type;

    public NavigationViewModel() {
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArrayList<BatchViewModel> getBatchViewModelArrayList() {
        return batchViewModelArrayList;
    }

    public void setBatchViewModelArrayList(ArrayList<BatchViewModel> batchViewModelArrayList) {
        // Passing null here throws a NullPointerException from the ArrayList copy constructor.
        this.batchViewModelArrayList = new ArrayList<>(batchViewModelArrayList);
    }

    public ArrayList<SubscriptionViewModel> getSubscriptionViewModelArrayList() {
        return subscriptionViewModelArrayList;
    }

    public void setSubscriptionViewModelArrayList(ArrayList<SubscriptionViewModel> subscriptionViewModelArrayList) {
        this.subscriptionViewModelArrayList = new ArrayList<>(subscriptionViewModelArrayList);
    }

    public ArrayList<AvailableBatchesViewModel> getAvailableBatchesViewModelArrayList() {
        return availableBatchesViewModelArrayList;
    }

    public void setAvailableBatchesViewModelArrayList(ArrayList<AvailableBatchesViewModel> availableBatchesViewModelArrayList) {
        this.availableBatchesViewModelArrayList = new ArrayList<>(availableBatchesViewModelArrayList);
    }

    /**
     * May return null before the setter runs, and the adapter compares this value with an empty
     * string.
     */
    public String getReferralImageViewUrl() {
        return referralImageViewUrl;
    }

    public void setReferralImageViewUrl(String referralImageViewUrl) {
        this.referralImageViewUrl = referralImageViewUrl;
    }
}
