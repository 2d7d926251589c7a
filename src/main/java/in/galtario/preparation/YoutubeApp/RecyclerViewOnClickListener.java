/*
 * Turns single taps on RecyclerView rows into onItemClick calls that carry the tapped child view
 * and its adapter position. Touch events are intercepted and fed to a GestureDetector whose
 * single-tap-up handler returns true. The event is consumed when that tap lands on a child.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOnClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    private GestureDetector mGestureDetector;

    public RecyclerViewOnClickListener(Context context, OnItemClickListener onItemClickListener) {

        mListener = onItemClickListener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                Log.i("Recycler View 1:", "Item Clicked");

                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // && short-circuits, so the detector only sees events over a child while a listener is
        // set. It returns true on the up event that ends a single tap.
        if(childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {

            // The position can be RecyclerView.NO_POSITION (-1) when the child has no adapter
            // position at that moment.
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            Log.i("Recycler View 2:", "Item Clicked True");
            return true;
        }

        Log.i("Recycler View 2:", "Item Clicked False");
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
