/*
 * Shows a list of Profile_Likes_Model entries in a RecyclerView, one row per element with a fav
 * text and a date text. The constructor keeps the caller's list and gets a LayoutInflater from the
 * context. onCreateViewHolder inflates the row, and ViewHolder looks up its two TextViews once.
 * onBindViewHolder then fills them from the item at the bound position, so the list is read at
 * bind time, not copied.
 */
package hassan.hossam.anim.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hassan.hossam.anim.Models.Profile_Likes_Model;
import hassan.hossam.anim.R;

import java.util.ArrayList;

public class Profile_Likes_Adapter extends RecyclerView.Adapter<Profile_Likes_Adapter.ViewHolder>
{
    private ArrayList<Profile_Likes_Model> fav_items ;
    private LayoutInflater mInflater;
    private Context context;
    private View view;

    public Profile_Likes_Adapter(ArrayList<Profile_Likes_Model> fav_items, Context context)
    {
        this.fav_items = fav_items;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are simply positions, so an id belongs to a slot in the list rather than to a
        // particular item.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return fav_items.size();
    }

    @Override
    public int getItemViewType(int position)
    {

        // Every position reports its own view type, and onCreateViewHolder ignores viewType, so
        // this value only limits which holders RecyclerView may reuse for a position.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = mInflater.inflate(R.layout.activity_profile_likes_row, parent, false);

        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // The item is fetched by position on every bind, so the list must still hold at least
        // position+1 elements when RecyclerView binds.
        holder.fav.setText(fav_items.get(position).getFav());

        holder.date.setText(fav_items.get(position).getDate());

    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //declare some views
        public TextView date,fav;
        public ViewHolder(View itemView)
        {
            super(itemView);
            // initialize some items
            date = (TextView) itemView.findViewById(R.id.date);
            fav = (TextView) itemView.findViewById(R.id.fav);


        }

        @Override
        public void onClick(View view) {

        }
    }
}
