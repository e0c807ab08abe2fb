/*
 * Shows the favourites list, where every item is treated as a favourite, so each star is drawn
 * gold without checking the model. Tapping the star sends the episode id under "addto_favourite"
 * through BroadcastHelper.sendInform and drops the row at once from both the list and the view.
 * Tapping the row sends the non-null quality URLs and the position under "urls". Unlike the
 * episode list adapter, neither listener checks connectivity or the stored user id.
 */
package hassan.hossam.anim.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Models.Favourite_Model;
import hassan.hossam.anim.R;

import java.util.ArrayList;

public class Favourite_Adapter extends RecyclerView.Adapter<Favourite_Adapter.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself, so removals below also shrink the caller's list.
     */
    private ArrayList<Favourite_Model> favourite_models;
    private LayoutInflater mInflater;
    private View view;
    private String user_id;
    public Favourite_Adapter(ArrayList<Favourite_Model> fav_items, Context context) {

        this.favourite_models=fav_items;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return favourite_models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView watch_number;
        public TextView name;
        public TextView year;
        public TextView desc;
        ImageButton photo;
        LinearLayout go;
        ImageView background;
        ImageView favourite;
        public TextView lenghth;
        LinearLayout fav_row;

        public ViewHolder(View itemView) {
            super(itemView);
            watch_number = (TextView) itemView.findViewById(R.id.watch_number);
            // Bound to R.id.title here, unlike the R.id.name id used by the episode row layout.
            name = (TextView) itemView.findViewById(R.id.title);
            year = (TextView) itemView.findViewById(R.id.year);
            desc = (TextView) itemView.findViewById(R.id.desc);
            photo = (ImageButton) itemView.findViewById(R.id.go_btn);
            go = (LinearLayout) itemView.findViewById(R.id.go_linear);
            background = (ImageView) itemView.findViewById(R.id.backgrouns);
            favourite = (ImageView) itemView.findViewById(R.id.favourity_photo);
            lenghth = (TextView) itemView.findViewById(R.id.lenghth);
            fav_row=(LinearLayout) itemView.findViewById(R.id.fav_row);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public Favourite_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_my_favourite_row, parent, false);
        return new Favourite_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Favourite_Adapter.ViewHolder holder, final int position) {


        holder.watch_number.setText(favourite_models.get(position).getWatch_number());
        holder.lenghth.setText(favourite_models.get(position).getEpisode_lenghth());

        Glide.with(context).load(favourite_models.get(position).getPhoto()).placeholder(R.drawable.buttonbackground)
                .crossFade().into(holder.background);


        final SharedPreferences sharedPreferences = context.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", null);

        // Always gold, because every row of this list stands for a favourite; the model's flag is
        // not consulted.
        holder.favourite.setImageResource(R.drawable.goldstar);
        holder.fav_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                        // The empty star shows only briefly, since the row is removed right after.
                        holder.favourite.setImageResource(R.drawable.whitemptystar);
                        Intent intent = new Intent("aee");
                        intent.putExtra("id", favourite_models.get(position).getEpisodes_id());
                        BroadcastHelper.sendInform(context, "addto_favourite", intent);

                        // Removal uses the position captured at bind time. notifyItemRemoved
                        // animates the row away, and notifyItemRangeChanged rebinds the rows from
                        // that index on so their listeners capture their new, shifted positions;
                        // for example, after removing index 2 of 5, the item that was at 3 is
                        // rebound as 2.
                        favourite_models.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, favourite_models.size());


            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is built with action "awww", but the key passed to sendInform is
                // "urls"; extras appear only for non-null URLs.
                Intent intent = new Intent("awww");
                if(favourite_models.get(position).getHd()!=null){

                    intent.putExtra("hd",favourite_models.get(position).getHd());
                }

                if(favourite_models.get(position).getMedium()!=null){

                    intent.putExtra("medium",favourite_models.get(position).getMedium());
                }

                if(favourite_models.get(position).getLow()!=null){

                    intent.putExtra("low",favourite_models.get(position).getLow());
                }


                if(favourite_models.get(position).getVerylow()!=null){

                    intent.putExtra("vlow",favourite_models.get(position).getVerylow());
                }


                // position is the index in this adapter's list, which changes as favourites are
                // removed.
                intent.putExtra("position", position);

                BroadcastHelper.sendInform(context, "urls", intent);

    }
});


}



    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position; onCreateViewHolder ignores the type and inflates the same
     * layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
