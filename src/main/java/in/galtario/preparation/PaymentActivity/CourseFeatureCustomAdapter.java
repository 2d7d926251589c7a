/*
 * Shows a numbered list of course features in a RecyclerView. Each row is inflated from
 * course_feature_custom_layout, and its four text views are looked up once in MyViewHolder.
 * onBindViewHolder then fills them from the CourseFeatureViewModel at that position. The list
 * passed to the constructor is kept by reference, not copied.
 */
package in.galtario.preparation.PaymentActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;

import java.util.ArrayList;

public class CourseFeatureCustomAdapter extends RecyclerView.Adapter<CourseFeatureCustomAdapter.MyViewHolder> {
    Context context;
    ArrayList<CourseFeatureViewModel> courseFeatureViewModelArrayList;

    public CourseFeatureCustomAdapter(Context context, ArrayList courseFeatureViewModelArrayList) {
        this.context = context;
        this.courseFeatureViewModelArrayList = courseFeatureViewModelArrayList;
    }

    @Override
    public CourseFeatureCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_feature_custom_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CourseFeatureViewModel courseFeatureViewModel = courseFeatureViewModelArrayList.get(position);

        holder.courseFeatureHead.setText(courseFeatureViewModel.getCourseFeatureHead());
        holder.courseFeatureDesc.setText(courseFeatureViewModel.getCourseFeatureDesc());
        holder.courseFeatureExtra.setText(courseFeatureViewModel.getCourseFeatureExtra());
        // The number shown is one-based: position 0 displays "1" and position 3 displays "4".
        holder.courseFeatureListNumber.setText(Integer.toString(position+1));

        // Odd positions, which display even numbers such as 2 and 4, get the green circle. The
        // else branch clears it because a recycled row may still carry the circle from an earlier
        // bind.
        if(position % 2 == 1) {
            holder.courseFeatureListNumber.setBackgroundResource(R.drawable.dark_circle_green);
        } else {
            holder.courseFeatureListNumber.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if (courseFeatureViewModelArrayList != null) {
            return courseFeatureViewModelArrayList.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView courseFeatureHead, courseFeatureDesc, courseFeatureExtra, courseFeatureListNumber;

        /**
         * Looking the views up here means each bind only sets text, with no findViewById call per
         * row.
         */
        public MyViewHolder(View view) {
            super(view);
            courseFeatureHead = view.findViewById(R.id.courseFeatureHead);
            courseFeatureDesc = view.findViewById(R.id.courseFeatureDesc);
            courseFeatureExtra = view.findViewById(R.id.courseFeatureExtra);
            courseFeatureListNumber = view.findViewById(R.id.courseFeatureListNumber);
        }
    }
}
