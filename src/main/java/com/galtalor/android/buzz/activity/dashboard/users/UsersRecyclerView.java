/*
 * Holds the adapter, row model and view holder for the users list. UsersAdapter keeps an array of
 * Item rows that refresh replaces wholesale. It picks a section or user layout for each row from
 * is_section, and fills user rows with a name, a profile, two indicator icons, an optional enable
 * switch and a photo. Row clicks and switch changes are mapped back to the Item at the holder's
 * position and passed to the two listeners supplied by the caller.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.core.dao.UserSite;

public class UsersRecyclerView {
    protected interface OnClickListener {
        void onClick(Item item);
    }

    protected interface OnSwitchCheckedChangeListener {
        /**
         * Called when the user's enabled switch is toggled
         */
        void onCheckedChange(Item item, boolean is_checked, View view);
    }

    protected static class UsersAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

        private Item[] items;
        private RecyclerView recyclerView;

        private OnClickListener clickListener;
        private OnSwitchCheckedChangeListener switchListener;

        public UsersAdapter(RecyclerView view, OnClickListener listener, OnSwitchCheckedChangeListener switchListener) {
            // Starts empty, so getItemCount returns 0 before the first refresh.
            this.items = new Item[0];
            this.recyclerView = view;
            this.clickListener = listener;
            this.switchListener = switchListener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 from getItemViewType is a user row and gets the adapter as click listener.
            // Any other type inflates the section layout without one, so section rows do not
            // respond to clicks.
            if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyclerview_users_item, parent, false);
                v.setOnClickListener(this);
                return new ItemViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyclerview_users_section, parent, false);
                return new ItemViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            Item item = items[position];
            // Section rows set only their name and return early, so they never touch the optional
            // views, which may be null.
            if (getItemViewType(position) == 1) {
                holder.name.setText(item.name);
                return;
            }

            holder.name.setText(item.name);
            holder.profile.setText(item.profile);

            setIndicatorImage(item.keyfob_indicator_disp, item.keyfob_indicator_highlight, holder.pic_indicator_keyfob, false);
            setIndicatorImage(item.phone_indicator_disp, item.phone_indicator_highlight, holder.pic_indicator_phone, true);

            if (item.switch_disp) {
                holder.switch_activation.setVisibility(View.VISIBLE);
                // setChecked runs before this row's listener is attached. Any listener left on a
                // recycled holder is removed first so that it does not fire here.
                holder.switch_activation.setOnCheckedChangeListener(null);
                holder.switch_activation.setChecked(item.switch_on);

                // Attached after setChecked, so only later changes to the switch reach
                // switchListener, not the binding itself.
                bindSwitchListener(holder);
            } else {
                holder.switch_activation.setVisibility(View.GONE);
            }

            ProfileHelper.loadPhoto(recyclerView.getContext(), holder.pic, item.user_for_pic);
        }

        private void bindSwitchListener(final ItemViewHolder holder) {
            holder.switch_activation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read when the change happens, not captured at bind time,
                    // because a recycled holder can later show a different row.
                    int position = holder.getPosition();
                    switchListener.onCheckedChange(items[position], holder.switch_activation.isChecked(),
                            holder.switch_activation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 marks a section row and 2 a user row; onCreateViewHolder and onBindViewHolder rely
            // on exactly these two values.
            return items[position].is_section ? 1 : 2;
        }

        @Override
        public void onClick(View v) {
            // Maps the clicked view back to its row; positions outside the array, such as -1 for a
            // view no longer in the adapter, are ignored.
            int position = recyclerView.getChildPosition(v);
            if (position >= 0 && position < items.length) {
                clickListener.onClick(items[position]);
            }
        }

        /**
         * Keeps the array it is given rather than a copy, and redraws every row.
         */
        public void refresh(Item[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * When disp is false the view is hidden. Otherwise is_phone picks the phone or key fob
         * icons and high picks on or off. For example, disp true, high false and is_phone true
         * shows ic_indicator_phone_off.
         */
        private void setIndicatorImage(boolean disp, boolean high, ImageView pic, boolean is_phone) {
            if (disp) {
                pic.setVisibility(View.VISIBLE);

                if (is_phone) {
                    if (high) {
                        pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.ic_indicator_phone_on));
                    } else {
                        pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.ic_indicator_phone_off));
                    }
                } else {
                    if (high) {
                        pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.ic_indicator_fob_on));
                    } else {
                        pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.ic_indicator_fob_off));
                    }
                }
            } else {
                pic.setVisibility(View.GONE);
            }
        }
    }

    protected static class Item {
        /**
         * Defaults to false, and addUserItem in the fragment never sets it, so the fragment's rows
         * are all user rows.
         */
        public boolean is_section = false;
        public String user_id;
        public String name;
        public String profile;
        public UserSite user_for_pic;

        public boolean phone_indicator_disp;
        public boolean phone_indicator_highlight;
        public boolean keyfob_indicator_disp;
        public boolean keyfob_indicator_highlight;

        public boolean switch_disp;
        public boolean switch_on;
    }


    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_name)
        TextView name;

        @Nullable
        @BindView(R.id.pic_user)
        ImageView pic;

        @Nullable
        @BindView(R.id.pic_indicator_keyfob)
        ImageView pic_indicator_keyfob;

        @Nullable
        @BindView(R.id.pic_indicator_phone)
        ImageView pic_indicator_phone;

        @Nullable
        @BindView(R.id.text_profile)
        TextView profile;

        @Nullable
        @BindView(R.id.switch_activation)
        SwitchCompat switch_activation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView as soon as the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
