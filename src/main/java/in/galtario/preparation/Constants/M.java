package in.galtario.preparation.Constants;

import android.util.Patterns;

import in.galtario.preparation.AvailableBatchesViewModel;
import in.galtario.preparation.BatchViewModel;
import in.galtario.preparation.ContainerViewModel;
import in.galtario.preparation.SubscriptionPlanViewModel;
import in.galtario.preparation.WelcomeActivity.NavigationViewModel;
import in.galtario.preparation.WelcomeActivity.SubscriptionViewModel;

import java.util.ArrayList;

/**
 * Static helpers shared by several screens.
 */
public class M {

    /**
     * Goes one level down the container tree: returns a new list joining, in order, the children of
     * each container. A container with no children is kept as it is. The input list is not
     * changed, and null gives an empty list, so the result can be fed back in for the next skip.
     */
    public static ArrayList<ContainerViewModel> containerSkipMethod(ArrayList<ContainerViewModel> containerViewModelArrayList) {
        ArrayList<ContainerViewModel> skippedArrayList = new ArrayList<>();
        if (containerViewModelArrayList != null) {
            for (ContainerViewModel containerViewModel : containerViewModelArrayList) {
                if (containerViewModel.getContainerViewModelArrayList() != null && containerViewModel.getContainerViewModelArrayList().size() != 0) {
                    skippedArrayList.addAll(containerViewModel.getContainerViewModelArrayList());
                } else {
                    skippedArrayList.add(containerViewModel);
                }
            }
        }
        return skippedArrayList;
    }

    /**
     * The subscription of the navigation list's subscription rows whose id is the batch's
     * subscription id, or null when there is none.
     */
    public static SubscriptionViewModel getSubscriptionViewModel(BatchViewModel batchViewModel, ArrayList<NavigationViewModel> navigationViewModelArrayList) {
        return findSubscription(navigationViewModelArrayList, batchViewModel.getSubscriptionId(), null);
    }

    /**
     * As getSubscriptionViewModel. Nested available batches carry no subscription id, so when no
     * id matches, the subscription whose own available batches hold the same batch id is taken.
     */
    public static SubscriptionViewModel getSubscriptionViewModelfromAvailableBatches(AvailableBatchesViewModel availableBatchesViewModel, ArrayList<NavigationViewModel> navigationViewModelArrayList) {
        SubscriptionViewModel subscriptionViewModel = findSubscription(navigationViewModelArrayList, availableBatchesViewModel.getSubscriptionId(), null);
        return subscriptionViewModel != null ? subscriptionViewModel : findSubscription(navigationViewModelArrayList, null, availableBatchesViewModel.getBatchId());
    }

    /**
     * Looks through the SUBSCRIPTION_TYPE rows for the subscription with subscriptionId, or, when
     * batchId is given, for the one listing that available batch. A null list finds nothing.
     */
    private static SubscriptionViewModel findSubscription(ArrayList<NavigationViewModel> navigationViewModelArrayList, String subscriptionId, String batchId) {
        if (navigationViewModelArrayList != null) {
            for (NavigationViewModel navigationViewModel : navigationViewModelArrayList) {
                if (navigationViewModel.getType() != null && navigationViewModel.getType() == NavigationViewModel.SUBSCRIPTION_TYPE) {
                    for (SubscriptionViewModel subscriptionViewModel : navigationViewModel.getSubscriptionViewModelArrayList()) {
                        if (subscriptionId != null && subscriptionId.equals(subscriptionViewModel.getSubscriptionId())) {
                            return subscriptionViewModel;
                        }
                        if (batchId != null) {
                            for (AvailableBatchesViewModel availableBatchesViewModel : subscriptionViewModel.getAvailableBatchesViewModelArrayList()) {
                                if (batchId.equals(availableBatchesViewModel.getBatchId())) {
                                    return subscriptionViewModel;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Index of the first plan whose subscriptionPlanDefault is "y". -1 when there is none, or the
     * list is null or empty.
     */
    public static int getDefaultPlanIndexMethod(ArrayList<SubscriptionPlanViewModel> subscriptionPlanViewModelArrayList) {
        if (subscriptionPlanViewModelArrayList != null) {
            for (int i = 0; i < subscriptionPlanViewModelArrayList.size(); i++) {
                if ("y".equals(subscriptionPlanViewModelArrayList.get(i).getSubscriptionPlanDefault())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Checks the text against Android's own email pattern. A null email throws.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
