/*
 * Binds person records to rows of activity_person_dataline, showing a name line and a phone line
 * for each, and opens the person screen when a row is tapped. onBindViewHolder copies each item's
 * id and client id into the reused holder, and its click handler sends them as navigation
 * arguments. Row backgrounds alternate through the shared global.lastColour.
 */
package au.com.veldevik.inglissafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class persons_dataAdapter extends RecyclerView.Adapter<persons_dataAdapter.Persons_holder> {
    private List<veldevik_PersonItem> items;

    public persons_dataAdapter(List<veldevik_PersonItem> items) {
        this.items = items;
    }

    /**
     * Holds the views of one row plus the ids of whichever item was last bound to it.
     */
    class Persons_holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtName;
        public TextView txtPhone;
        public int selItemID;
        public int curClientID = 0;
        public ConstraintLayout cellblock;
        public ImageView theicon;
        public Persons_holder(View itemView)
        {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.persondataline_name);
            txtPhone= (TextView) itemView.findViewById(R.id.persondataline_phone);
            cellblock = (ConstraintLayout)itemView.findViewById(R.id.thebox);
            theicon = (ImageView)itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            // Taps on rows whose bound id is 0 or negative are ignored.
            if (this.selItemID > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", this.selItemID);
                bundle.putInt("clientid", this.curClientID);
                NavController nav = Navigation.findNavController(itemView);
                nav.navigate(R.id.person, bundle);
            }
        }
        public void setItem(int idValue){
            this.selItemID = idValue;
        }

    }

    @Override
    public Persons_holder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_person_dataline, viewGroup, false);
        return new Persons_holder(itemView);
    }

    @Override
    public void onBindViewHolder(Persons_holder holder, int position) {
        veldevik_PersonItem item = items.get(position);
        // Null company, phone and mobile values are replaced with empty strings on the item
        // itself, so the length checks below never see null.
        if (item.CompanyName == null) {
            item.CompanyName = "";
        }
        // A non-empty company gives "first last (company)"; an empty one drops the brackets.
        if (item.CompanyName.length() > 0) {
            holder.txtName.setText(String.format("%s %s (%s)", item.firstName, item.lastName, item.CompanyName));
        } else {
            holder.txtName.setText(String.format("%s %s", item.firstName, item.lastName));
        }

        if (item.phoneNumber == null) {
            item.phoneNumber = "";
        }
        if (item.mobile == null) {
            item.mobile = "";
        }
        // Phone "123" and mobile "456" show as "123/456"; if only one is set it shows alone, and
        // if both are empty the line is set to an empty string.
        if (item.phoneNumber.length() > 0 && item.mobile.length() > 0) {
            holder.txtPhone.setText(String.format("%s/%s", item.phoneNumber, item.mobile));
        }
        else if( item.phoneNumber.length() > 0) {
            holder.txtPhone.setText(String.format("%s", item.phoneNumber));
        } else if( item.mobile.length() > 0) {
            holder.txtPhone.setText(String.format("%s", item.mobile));
        } else {
            holder.txtPhone.setText(String.format("%s", item.phoneNumber));
        }

        holder.selItemID = item.id;
        holder.curClientID = item.clientID;

           // The stripe flips between the two borders drawables on each bind, so it follows the
           // order of binds rather than row position; any value other than 1 or 2 leaves both the
           // background and the shared counter unchanged.
           if (global.lastColour == 2)
           {
               holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles);
               global.lastColour = 1;
           }
           else if (global.lastColour == 1)
            {
               holder.cellblock.setBackgroundResource(R.drawable.borders_rectangles2);
               global.lastColour = 2;
           }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
