/*
 * Shows a list of DeviceContact entries in a RecyclerView, one item_device_contact row per entry.
 * onCreateViewHolder inflates a row and ContactViewHolder looks up its three text views once;
 * onBindViewHolder fills them from the contact at that position and picks a coloured background
 * for the initial badge.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.DeviceContact;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * The caller's list is kept as given, and getItemCount treats a null list as zero rows.
     */
    public final List<DeviceContact> contacts;

    public ContactAdapter(List<DeviceContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    @NonNull
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_contact, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        DeviceContact item = contacts.get(position);
        // The first character of the name becomes the badge text, so every name must be at least
        // one character long.
        String lastName = item.getName().substring(0, 1);
        // The badge colour cycles with the row position rather than with the contact. For example,
        // position 9 gives 9 % 7 = 2 and bg_contact2, while index 0 falls to the default branch,
        // bg_contact0.
        int index = position % 7;  // 0~6 对应 7 个颜色
        holder.tvLastName.setText(lastName);
        holder.tvName.setText(item.getName());
        holder.tvNumber.setText(item.getNumber());

        holder.tvLastName.setBackgroundResource(switch (index) {
            case 1 -> R.drawable.bg_contact1;
            case 2 -> R.drawable.bg_contact2;
            case 3 -> R.drawable.bg_contact3;
            case 4 -> R.drawable.bg_contact4;
            case 5 -> R.drawable.bg_contact5;
            case 6 -> R.drawable.bg_contact6;
            case 7 -> R.drawable.bg_contact7;
            default -> R.drawable.bg_contact0;
        });
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvNumber;

        public TextView tvLastName; // 名字的姓

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvLastName = itemView.findViewById(R.id.tvLastName);
        }
    }
}
