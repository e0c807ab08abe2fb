/*
 * Shows the home list of series and routes taps three ways. A row tap, when connected, starts the
 * Categories activity directly with the series URL, name, photo and id as extras. A tap on the
 * story area sends the description and name under "open_story" via BroadcastHelper.sendInform. A
 * star tap flips the star and the model's favourite flag, and only the add direction sends the id
 * under "addto_favourite"; removal stays local.
 */
package hassan.hossam.anim.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import hassan.hossam.anim.Categories;
import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Models.HomePageModel;
import hassan.hossam.anim.R;

import java.util.ArrayList;

public class HomePage_Adapter extends RecyclerView.Adapter<HomePage_Adapter.ViewHolder>{
    private Context context;
    /**
     * Stored as passed, so favourite flags set below change the caller's models.
     */
    private ArrayList<HomePageModel> anemy_items;
    private LayoutInflater mInflater;
    private View view;
    public HomePage_Adapter(ArrayList<HomePageModel> anemy_items, Context context) {

        this.anemy_items=anemy_items;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same row; the
        // inflate call ignores the type.
        return position;
    }

    @Override
    public int getItemCount() {
        return anemy_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView type;
        public TextView name;
        public TextView year;
        ImageView photo;
        ImageView favourite;
        public TextView storyname;
        LinearLayout story;
        public TextView complete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.anemy_name);
            storyname=(TextView) itemView.findViewById(R.id.storyname);
            story=(LinearLayout)itemView.findViewById(R.id.story);
            complete=(TextView) itemView.findViewById(R.id.complete);
            year = (TextView) itemView.findViewById(R.id.year);
            photo = (ImageView) itemView.findViewById(R.id.main_photo);
            favourite = (ImageView) itemView.findViewById(R.id.favourity_photo);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public HomePage_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_home_page_row, parent, false);
        return new HomePage_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomePage_Adapter.ViewHolder holder, final int position) {
        holder.name.setText(anemy_items.get(position).getName());
        holder.year.setText(anemy_items.get(position).getYear());
        // The story row is labelled with the series name, the same text as the title.
        holder.storyname.setText(anemy_items.get(position).getName());


        // No placeholder is set here, unlike the episode adapters.
        Glide.with(context).load(anemy_items.get(position).getPhoto()).crossFade().into(holder.photo);
        // There is no else branch, so a non-favourite row keeps whatever image the star view
        // already holds.
        if (anemy_items.get(position).isFavourite()) {

            holder.favourite.setImageResource(R.drawable.goldstar);
        }

        // Only the exact string "1" counts as completed, and then the label shows that raw value.
        // Any other value leaves the label's text untouched, and a null value throws.
        if(anemy_items.get(position).getIsCompleted().equals("1")){

            holder.complete.setText(anemy_items.get(position).getIsCompleted());

        }

        holder.story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Action "aee" is reused from the favourite intents; the key given to sendInform,
                // "open_story", is what differs.
                Intent intent = new Intent("aee");
                intent.putExtra("description", anemy_items.get(position).getDescription());
                intent.putExtra("name", anemy_items.get(position).getName());
                BroadcastHelper.sendInform(context, "open_story", intent);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConnectivityReceiver.isConnected()) {


                    // This is an explicit intent, and Categories reads these four extras back by
                    // the same names in onCreate.
                    Intent intent = new Intent(context, Categories.class);
                    intent.putExtra("url", anemy_items.get(position).getEnemyDetailsPage());
                    intent.putExtra("name", anemy_items.get(position).getName());
                    intent.putExtra("photo", anemy_items.get(position).getPhoto());
                    intent.putExtra("id", anemy_items.get(position).getId());
                    context.startActivity(intent);
                } else {

                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();
                }
            }
        });

            // There is no connectivity or login check here, unlike the episode list star.
            holder.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Adding turns the star gold and sends the series id, then sets the model flag
                    // so a later tap takes the other branch.
                    if (!anemy_items.get(position).isFavourite()) {
                        holder.favourite.setImageResource(R.drawable.goldstar);
                        Intent intent = new Intent("aee");
                        intent.putExtra("id", anemy_items.get(position).getId());
                        BroadcastHelper.sendInform(context, "addto_favourite", intent);

                        anemy_items.get(position).setFavourite(true);

                    } else {
                        // Removal only changes the image and flag; no intent is sent, so nothing
                        // outside this list learns of it from here.
                        holder.favourite.setImageResource(R.drawable.whitemptystar);

                        anemy_items.get(position).setFavourite(false);
                    }
                }
            });
    }

}
