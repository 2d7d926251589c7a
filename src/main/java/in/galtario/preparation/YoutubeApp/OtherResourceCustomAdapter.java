/*
 * Lists file and message resources in a RecyclerView, with each row built from a
 * ResourcesViewModel whose type decides its layout. getItemViewType maps the item type to a view
 * type, and onCreateViewHolder inflates the matching row and holder. onBindViewHolder switches on
 * the same item type, so its cast matches the holder created for that position. On tap, a file row
 * opens its link: the "pdf" format goes to a PDF viewer and the "url" format to a browsable app,
 * with a toast when no app can handle it. A null list counts as empty.
 */
package in.galtario.preparation.YoutubeApp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.galtario.preparation.R;
import in.galtario.preparation.ResourcesViewModel;

import java.util.ArrayList;

/**
 * Shows two kinds of resource rows, chosen by each item's getType(): FILE_TYPE for a file,
 * MESSAGE_TYPE for a message.
 */
public class OtherResourceCustomAdapter extends RecyclerView.Adapter {

    private static final String TAG = OtherResourceCustomAdapter.class.getSimpleName();

    /**
     * Used to start the viewer activities and to show toasts from the click handlers.
     */
    private Context context;

    private ArrayList <ResourcesViewModel> resourcesViewModelArrayList;

    public OtherResourceCustomAdapter(Context context, ArrayList <ResourcesViewModel> resourcesViewModelArrayList) {

        this.context = context;
        this.resourcesViewModelArrayList = resourcesViewModelArrayList;

    }

    public class FileResourceViewHolder extends RecyclerView.ViewHolder {

        /**
         * The file's name, plus a separate text view that acts as the tap target for opening it.
         */
        TextView file_resources_text_view, file_resources_open_text_view;

        public FileResourceViewHolder (View itemView) {

            super(itemView);

            file_resources_text_view = itemView.findViewById(R.id.file_resources_text_view);
            file_resources_open_text_view = itemView.findViewById(R.id.file_resources_open_text_view);
        }
    }
    public class MessageResourceViewHolder extends RecyclerView.ViewHolder {

        TextView message_resources_text_view;

        public MessageResourceViewHolder (View itemView) {

            super(itemView);

            message_resources_text_view = itemView.findViewById(R.id.message_resources_text_view);
        }
    }

    /**
     * Any view type other than FILE_TYPE or MESSAGE_TYPE returns null, so the list must hold only
     * those two types.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case ResourcesViewModel.FILE_TYPE: {

                View view = inflater.inflate(R.layout.file_resource_layout, parent, false);
                return new FileResourceViewHolder(view);
            }

            case ResourcesViewModel.MESSAGE_TYPE: {

                View view = inflater.inflate(R.layout.message_resource_layout, parent, false);
                return new MessageResourceViewHolder(view);
            }

            default: {

                return null;
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        // FILE_TYPE and MESSAGE_TYPE pass through unchanged; every other value becomes -1.
        int type = resourcesViewModelArrayList.get(position).getType();

        switch (type) {

            case ResourcesViewModel.FILE_TYPE: {

                return ResourcesViewModel.FILE_TYPE;
            }

            case ResourcesViewModel.MESSAGE_TYPE: {

                return ResourcesViewModel.MESSAGE_TYPE;
            }

            default: {

                return -1;
            }

        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ResourcesViewModel resourcesViewModel = resourcesViewModelArrayList.get(position);

        // Null entries are skipped, so a recycled row keeps the contents of its previous item.
        if(resourcesViewModel != null) {

            int type = resourcesViewModel.getType();

            switch (type) {

                case ResourcesViewModel.FILE_TYPE: {

                    // The cast holds because getItemViewType returned FILE_TYPE for this position,
                    // so onCreateViewHolder made a FileResourceViewHolder.
                    final FileResourceViewHolder fileResourceViewHolder = ((FileResourceViewHolder)holder);

                    fileResourceViewHolder.file_resources_text_view.setText(resourcesViewModel.getFileResourceViewModel().getFileName());

                    // A new listener is set on every bind, replacing the one from the row's
                    // previous item, so a recycled row opens its current resource.
                    fileResourceViewHolder.file_resources_open_text_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The format match is exact and case-sensitive. Only "pdf" and "url"
                            // are acted on; any other value, such as "PDF", makes the tap do
                            // nothing, and a null format throws here.
                            if(resourcesViewModel.getFileResourceViewModel().getFileFormatType().equals("pdf")) {

                                Uri uri = Uri.parse(resourcesViewModel.getFileResourceViewModel().getFileLink());

                                Intent intent = new Intent (Intent.ACTION_VIEW);

                                // Giving the MIME type restricts the chooser to apps that declare
                                // they handle PDF data.
                                intent.setDataAndType(uri, "application/pdf");

                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                try {

                                    context.startActivity(intent);

                                } catch (ActivityNotFoundException e) {

                                    Toast.makeText(context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                                }

                            } else if(resourcesViewModel.getFileResourceViewModel().getFileFormatType().equals("url")) {

                                Intent intent = new Intent();

                                intent.setAction(Intent.ACTION_VIEW);

                                // CATEGORY_BROWSABLE restricts the choice to activities that
                                // accept links opened from a browser.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                                intent.setData(Uri.parse(resourcesViewModel.getFileResourceViewModel().getFileLink()));

                                try {

                                    context.startActivity(intent);

                                } catch (ActivityNotFoundException e) {

                                    Toast.makeText(context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });

                    // Stops fall-through into the MESSAGE_TYPE case and its cast.
                    break;
                }

                case ResourcesViewModel.MESSAGE_TYPE: {

                    final MessageResourceViewHolder messageResourceViewHolder = ((MessageResourceViewHolder)holder);

                    // Message rows show only the title and get no click handling.
                    messageResourceViewHolder.message_resources_text_view.setText(resourcesViewModel.getMessageResourceViewModel().getMessageTitle());

                    break;
                }

                default:
                    break;
            }
        }

    }

    public int getItemCount() {

        // A null list reports 0 rows, so no item is asked for its type or bound.
        return resourcesViewModelArrayList !=null ? resourcesViewModelArrayList.size(): 0;
    }
}
