/*
 * Binds a list of episode models to rows and turns taps into intents handed to
 * BroadcastHelper.sendInform rather than acting directly. Each bind fills the watch number,
 * length, background image and optional name row. It sets the star from the model's favourite flag
 * and re-reads the stored user id into a field that the star listener reads when tapped. A star
 * tap needs a connection and a user id: with both it flips the star and the model's flag and sends
 * the episode id, and without a user id it sends a login request instead. A row tap, also only
 * when connected, sends the non-null quality URLs and the row position.
 */
package hassan.hossam.anim.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Models.EpisodesDetails_Model;
import hassan.hossam.anim.R;

import java.util.ArrayList;

public class EpisodesDetails_Adapter extends RecyclerView.Adapter<EpisodesDetails_Adapter.ViewHolder> {
    private Context context;
    /**
     * Stored as passed, not copied, so favourite flags changed here are visible to whoever owns
     * the list.
     */
    private ArrayList<EpisodesDetails_Model> anemy_items;
    private LayoutInflater mInflater;
    /**
     * Rewritten on every bind and read by star listeners at tap time, so a tap sees the value from
     * the latest bind of any row.
     */
    private String user_id;
    public EpisodesDetails_Adapter(ArrayList<EpisodesDetails_Model> anemy_items, Context context) {

        this.context = context;
        this.anemy_items=anemy_items;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Uses the index as the id, so ids follow positions rather than episodes.
        return position;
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
        LinearLayout fav_row,name_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            watch_number = (TextView) itemView.findViewById(R.id.watch_number);
            name = (TextView) itemView.findViewById(R.id.name);
            year = (TextView) itemView.findViewById(R.id.year);
            desc = (TextView) itemView.findViewById(R.id.desc);
            photo = (ImageButton) itemView.findViewById(R.id.go_btn);
            go = (LinearLayout) itemView.findViewById(R.id.go_linear);
            background = (ImageView) itemView.findViewById(R.id.backgrouns);
            favourite = (ImageView) itemView.findViewById(R.id.favourity_photo);
            lenghth = (TextView) itemView.findViewById(R.id.lenghth);
            fav_row=(LinearLayout) itemView.findViewById(R.id.fav_row);
            name_linear=(LinearLayout) itemView.findViewById(R.id.name_linear);
        }

        @Override
        public void onClick(View v) {

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_episodes_details_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.watch_number.setText(anemy_items.get(position).getWatch_number());
        holder.lenghth.setText(anemy_items.get(position).getEpisode_lenghth());
        // The placeholder drawable fills the view until the image arrives.
        Glide.with(context).load(anemy_items.get(position).getPhoto()).placeholder(R.drawable.buttonbackground)
                .crossFade().into(holder.background);


        // getName must not return null, or this throws. An empty name hides the name row.
        if(!anemy_items.get(position).getName().isEmpty()) {

            // Both branches set visibility because holders are recycled; without the VISIBLE case,
            // a row that once hid its name would stay hidden.
            holder.name_linear.setVisibility(View.VISIBLE);
            holder.name.setText(anemy_items.get(position).getName());

        } else {
            holder.name_linear.setVisibility(View.GONE);
        }

        // Set in both cases for the same recycling reason, so a reused holder never keeps another
        // episode's star.
        if (anemy_items.get(position).isFavourite()) {

            holder.favourite.setImageResource(R.drawable.goldstar);
        } else {

            holder.favourite.setImageResource(R.drawable.whitemptystar);
        }

        final SharedPreferences sharedPreferences = context.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        // Default is null; TextUtils.isEmpty treats both null and an empty string as not logged
        // in.
        user_id = sharedPreferences.getString("user_id", null);
        holder.fav_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, not at bind time.
                if(ConnectivityReceiver.isConnected()) {
                    if (TextUtils.isEmpty(user_id)) {

                        // Sent under the key "logins" with no extras.
                        Intent intent = new Intent("logins");
                        BroadcastHelper.sendInform(context, "logins", intent);
                    } else {


                        // Both branches send the same key with only the id and no add-or-remove
                        // flag, so the two differ only in the star image and the model flag.
                        if (!anemy_items.get(position).isFavourite()) {
                            holder.favourite.setImageResource(R.drawable.goldstar);
                            Intent intent = new Intent("aee");
                            intent.putExtra("id", anemy_items.get(position).getEpisodes_id());
                            BroadcastHelper.sendInform(context, "addto_favourite", intent);

                            // Updating the model keeps the star correct when this row is bound
                            // again, since bind reads this flag.
                            anemy_items.get(position).setFavourite(true);

                        } else {
                            holder.favourite.setImageResource(R.drawable.whitemptystar);
                            Intent intent = new Intent("aee");
                            intent.putExtra("id", anemy_items.get(position).getEpisodes_id());
                            BroadcastHelper.sendInform(context, "addto_favourite", intent);

                            anemy_items.get(position).setFavourite(false);
                        }

                    }

                }

                else {

                    Toast.makeText(context,R.string.turn_net,Toast.LENGTH_LONG).show();
                }


            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ConnectivityReceiver.isConnected()) {
                // Only non-null URLs become extras, so a missing quality shows up as an absent key
                // (hd, medium, low, vlow) rather than a null value.
                Intent intent = new Intent("awwws");
                if(anemy_items.get(position).getHd()!=null){

                    intent.putExtra("hd",anemy_items.get(position).getHd());
                }

                if(anemy_items.get(position).getMedium()!=null){

                    intent.putExtra("medium",anemy_items.get(position).getMedium());
                }

                if(anemy_items.get(position).getLow()!=null){

                    intent.putExtra("low",anemy_items.get(position).getLow());
                }


                if(anemy_items.get(position).getVerylow()!=null){

                    intent.putExtra("vlow",anemy_items.get(position).getVerylow());
                }


                // This is the position captured when the row was bound, counted from zero in this
                // adapter's list.
                intent.putExtra("position", position);

                // The key here is "urlss", which differs from the "urls" used by
                // Favourite_Adapter.
                BroadcastHelper.sendInform(context, "urlss", intent);
            }
                else {

                    Toast.makeText(context,R.string.turn_net,Toast.LENGTH_LONG).show();
                }

    }
});


}

    @Override
    public int getItemCount() {
        return anemy_items.size();

    }
}
