/*
 * Shows a vertical list of ContainerViewModel items that arrive through the fragment's arguments,
 * handing them to ResourceContainerCustomAdapter with a click listener that does nothing. If a
 * ChangeActionBarTitle callback was given to the constructor, it is called each time the view is
 * created, so the host can update its action bar.
 */
package in.galtario.preparation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.YoutubeApp.ResourceContainerCustomAdapter;

import java.util.ArrayList;

public class ContainerActivityFragment extends Fragment {

    RecyclerView container_fragment_recycler_view;

    ChangeActionBarTitle changeActionBarTitle;

    public interface ChangeActionBarTitle{
        void changeActionBarMethod();
    }

    /**
     * The callback lives only in this field, not in the arguments Bundle. A fragment rebuilt
     * through the no-argument constructor therefore has a null callback.
     */
    public ContainerActivityFragment(ChangeActionBarTitle changeActionBarTitle) {
        this.changeActionBarTitle = changeActionBarTitle;
    }

    /** Used when the system recreates the fragment, which then has no callback. */
    public ContainerActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.container_activity_fragment, container, false);

        // Precondition: arguments must have been set with a Serializable ArrayList of
        // ContainerViewModel under the key "parcelable_al" before the view is created.
        // getSerializable is called on the Bundle with no null check.
        Bundle bundle = this.getArguments();

        ArrayList<ContainerViewModel> containerViewModelArrayList = (ArrayList<ContainerViewModel>)bundle.getSerializable("parcelable_al");

        container_fragment_recycler_view = view.findViewById(R.id.container_fragment_recycler_view);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // full relayout on item updates.
        container_fragment_recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        container_fragment_recycler_view.setLayoutManager(linearLayoutManager);

        ResourceContainerCustomAdapter resourceContainerCustomAdapter = new ResourceContainerCustomAdapter(getActivity(),containerViewModelArrayList, new ResourceContainerCustomAdapter.OnItemClickListener() {
            @Override
            public void onParentClickActivity(int position) {
            }
        });

        // Needed because the no-argument constructor leaves the callback null.
        if (changeActionBarTitle != null) {
            changeActionBarTitle.changeActionBarMethod();
        }

        container_fragment_recycler_view.setAdapter(resourceContainerCustomAdapter);

        return view;
    }
}
