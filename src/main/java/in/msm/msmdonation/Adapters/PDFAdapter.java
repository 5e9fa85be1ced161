/*
 * Binds a list of AudioPlayerModel items to rows built from the platform's one-line list layout,
 * with each row showing the item's name. A row click starts ShowPDFActivity through the given
 * activity and passes the item's url and name as the "url" and "name" extras. The constructor
 * keeps the caller's list itself rather than a copy, so getItemCount and every bind read whatever
 * that list holds at the time.
 */
package in.msm.msmdonation.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.msm.msmdonation.Common.AudioPlayerModel;
import in.msm.msmdonation.QuestionBank.ShowPDFActivity;

import java.util.ArrayList;

/**
 * Lists the documents by name; a tap opens the document in ShowPDFActivity.
 */
public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.PDFViewHolder> {

    private final Context context;
    private final Activity activity;
    private final ArrayList<AudioPlayerModel> pdfList;

    public PDFAdapter(Context context, Activity activity, ArrayList<AudioPlayerModel> pdfList) {
        this.context = context;
        this.activity = activity;
        this.pdfList = pdfList;
    }

    @NonNull
    @Override
    public PDFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // simple_list_item_1 holds a single TextView with id android.R.id.text1, which the holder
        // looks up. attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new PDFViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PDFViewHolder holder, int position) {
        final AudioPlayerModel pdf = pdfList.get(position);
        holder.txt_name.setText(pdf.getName());
        // The listener captures the item read in this bind. Rebinding a recycled row replaces the
        // listener, so a tap opens the item the row currently shows.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(context, ShowPDFActivity.class)
                .putExtra("url", pdf.getUrl())
                .putExtra("name", pdf.getName())));
    }

    @Override
    public int getItemCount() {
        return pdfList.size();
    }

    static class PDFViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;

        PDFViewHolder(View itemView) {
            super(itemView);
            // This id comes from the platform layout inflated in onCreateViewHolder; any other row
            // layout would need its own id here.
            txt_name = itemView.findViewById(android.R.id.text1);
        }
    }
}
