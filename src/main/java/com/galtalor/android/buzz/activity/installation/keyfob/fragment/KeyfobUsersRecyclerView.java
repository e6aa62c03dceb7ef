/*
 * Builds the list of people a key fob can be assigned to, as a RecyclerView. The signed-in user
 * comes first, then the other enabled site users holding an owner, admin, kid or guest profile in
 * the comparator's order, then a new-user row and a no-user row. Item carries one row's label,
 * user id and view type. KeyfobUsersAdapter turns the current site into Items in refresh, binds
 * them to a single row layout and reports taps through OnClickListener. ItemViewHolder holds the
 * label and two separators whose visibility depends on the row type.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyfobUsersRecyclerView {

    // View types.
    protected static final int VIEW_CURRENT_USER = 1;
    /**
     * These values double as RecyclerView view types through getItemViewType; all four share one
     * layout and differ only in what onBindViewHolder sets.
     */
    protected static final int VIEW_NEW_USER = 2;
    protected static final int VIEW_NO_USER = 3;
    protected static final int VIEW_USER = 4;

    /**
     * The constructor fills in the session user's id, the "me" label and VIEW_CURRENT_USER, and
     * every factory below starts from that, so NewUser and NoUser rows still carry the session
     * user's id.
     */
    protected static class Item {
        public String label = "";
        public String userId = "";
        public int type_view = VIEW_CURRENT_USER;
        public boolean lastUser = false;

        public Item() {
            userId = CurrentSession.getSessionUser().user_id;
            label = ApplicationBuzz.getContext().getResources().getString(
                    R.string.addUser_me);
        }

        public static Item NewUser() {
            Item item = new Item();
            item.type_view = VIEW_NEW_USER;

            return item;
        }

        public static Item NoUser() {
            Item item = new Item();
            item.type_view = VIEW_NO_USER;

            return item;
        }

        /**
         * last marks the final row of the user group; onBindViewHolder gives that row the big
         * separator instead of the small one.
         */
        public static Item User(String newUserId, String label, boolean last) {
            Item item = new Item();
            item.type_view = VIEW_USER;
            item.label = label;
            item.userId = newUserId;
            item.lastUser = last;

            return item;
        }
    }

    /**
     * Receives the Item of the tapped row; KeyfobUsersAdapter.onClick passes only positions that
     * fall inside the current array.
     */
    protected interface OnClickListener {
        public void onClick(Item item);
    }

    protected static class KeyfobUsersAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {
        /**
         * Starts empty, so getItemCount is 0 until refresh runs; refresh replaces the whole array
         * rather than editing it.
         */
        private Item[] items = new Item[]{};

        private OnClickListener listener;

        private RecyclerView recyclerView;

        public KeyfobUsersAdapter(RecyclerView recyclerView, OnClickListener listener) {
            this.recyclerView = recyclerView;
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // The type is read from the Item, so it follows whatever order refresh produced.
            return items[position].type_view;
        }


        /**
         * (non-Javadoc)
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup,
         * int)
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every view type inflates the same layout; the type only changes the text and the
            // separators in onBindViewHolder.
            return createItemViewHolder(parent, R.layout.recyclerview_keyfob_user_item, viewType);
        }

        /**
         * (non-Javadoc)
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7
         * .widget.RecyclerView.ViewHolder, int)
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Item item = items[position];


            // Separator rules: the current-user row and the last user row show the big separator,
            // other user rows and the new-user row show the small one, and the no-user row shows
            // neither.
            switch (getItemViewType(position)) {
                case VIEW_CURRENT_USER:
                    holder.label.setText(item.label);
                    holder.smallSeparator.setVisibility(View.GONE);
                    holder.bigSeparator.setVisibility(View.VISIBLE);
                    break;
                case VIEW_NEW_USER:
                    holder.label.setText(R.string.addUser_new);

                    holder.smallSeparator.setVisibility(View.VISIBLE);
                    holder.bigSeparator.setVisibility(View.GONE);
                    break;
                case VIEW_NO_USER:
                    holder.label.setText(R.string.addUser_keyfobInstall_noUser);

                    holder.smallSeparator.setVisibility(View.GONE);
                    holder.bigSeparator.setVisibility(View.GONE);
                    break;
                case VIEW_USER:
                    holder.label.setText(item.label);
                    // Example: with filtered users A then B, A is not last and gets the small
                    // separator, while B is last and gets the big one.
                    if(item.lastUser) {
                        holder.smallSeparator.setVisibility(View.GONE);
                        holder.bigSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.smallSeparator.setVisibility(View.VISIBLE);
                        holder.bigSeparator.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * (non-Javadoc)
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public int getItemCount() {
            return items.length;
        }

        /**
         * (non-Javadoc)
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {

            // getChildPosition gives -1 when v is not tied to an adapter row; the bounds check
            // drops that, and any position that no longer fits items after a refresh.
            int itemPosition = recyclerView.getChildPosition(v);
            if (itemPosition >= 0 && itemPosition < items.length) {
                listener.onClick(items[itemPosition]);
            }
        }

        private ItemViewHolder createItemViewHolder(ViewGroup parent, int layoutId, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // The adapter is the click listener for every row, so each tap is resolved back to its
            // Item by position in onClick.
            view.setOnClickListener(this);

            return new ItemViewHolder(view);
        }

        /**
         * Rebuilds every row from CurrentSession's site users. Example: if filterUsers returns A
         * then B, the array becomes [me, A (last false), B (last true), new user, no user], five
         * rows. With no eligible users it is [me, new user, no user].
         */
        public void refresh() {
            ArrayList<Item> itemList = new ArrayList<>();
            ArrayList<UserSite> users = filterUsers(CurrentSession.getCurrentSite().users);

            itemList.add(new Item());

            int idx = 1;
            for (UserSite user : users) {
                // idx starts at 1 and is compared with users.size(), so only the final filtered
                // user gets last = true; with no eligible users no row is marked.
                itemList.add(Item.User(user.user_id, user.getDisplayName(), idx == users.size()));
                idx++;
            }

            itemList.add(Item.NewUser());
            itemList.add(Item.NoUser());

            items = itemList.toArray(new Item[itemList.size()]);

            // The whole data set is announced as changed because the array was replaced, leaving
            // no per-row change to report.
            notifyDataSetChanged();
        }

        private ArrayList<UserSite> filterUsers(List<UserSite> users) {
            ArrayList<UserSite> filtred_users = new ArrayList<>();

            // Collections.sort reorders the list it is given in place, and refresh passes
            // CurrentSession.getCurrentSite().users to it directly.
            Collections.sort(users, UserSite.ALPHABETICAL_COMPARATOR);

            for (UserSite userSite : users) {

                // The session user is skipped here because refresh already adds them as the first
                // row.
                if (!(userSite.user_id.equals(CurrentSession.getSessionUser().user_id))) {

                    // Keeps only enabled users holding at least one of these four profiles; a
                    // disabled account, or one with none of them, is left off.
                    if (userSite.isEnabled() && (userSite.hasProfile("owner") || userSite.hasProfile("admin") || userSite.hasProfile("kid") || userSite.hasProfile("guest"))) {

                        filtred_users.add(userSite);
                    }

                }

            }

            return filtred_users;
        }
    }

    /**
     * Holds the three views of the shared row layout, bound in the constructor so that they exist
     * before onBindViewHolder runs.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.small_separator)
        View smallSeparator;

        @BindView(R.id.big_separator)
        View bigSeparator;

        @BindView(R.id.text_name)
        TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
