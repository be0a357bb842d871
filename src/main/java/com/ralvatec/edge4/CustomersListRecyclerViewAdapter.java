/*
 * Shows customer JSON objects as RecyclerView rows and narrows them by a customer-number query.
 * Two lists are kept: customersJSONList holds every added customer, and filteredCustomersJSONList
 * holds the rows on screen. The filter rebuilds the shown list from the full list on a worker
 * thread, then swaps it in on the main thread. Binding reads named keys from each object, and a
 * click passes the object back to the listener given to the constructor.
 */
package com.ralvatec.edge4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//this class takes customer JSON objects and shows them as a filterable list
public class CustomersListRecyclerViewAdapter extends RecyclerView.Adapter<CustomersListRecyclerViewAdapter.ViewHolder> implements Filterable {

    //notified when a customer row is clicked
    private OnCustomerClickListener onCustomerClickListener;


    /**
     * Every customer added since the last clear; the filter always builds its result from this
     * list and never from the shown one.
     */
    private ArrayList<JSONObject> customersJSONList = new ArrayList<>();

    /**
     * The rows actually shown, and all adapter positions index this list. After an empty query it
     * is a copy of customersJSONList, so addCustomer adds each customer to each list once.
     */
    private ArrayList<JSONObject> filteredCustomersJSONList = new ArrayList<>();

    /**
     * The customer is appended to the shown list even while a query is active, so it appears until
     * the filter runs again.
     */
    public void addCustomer(JSONObject customer) {
        customersJSONList.add(customer);
        filteredCustomersJSONList.add(customer);
        notifyItemInserted(filteredCustomersJSONList.size() - 1);
    }
    public void clearCustomersList() {
        // The size is read before clearing, because afterwards it is 0 and the notification would
        // report no rows removed.
        int size = filteredCustomersJSONList.size();
        customersJSONList.clear();
        filteredCustomersJSONList.clear();
        notifyItemRangeRemoved(0, size);
    }
    /**
     * Only the shown list changes, so the next filter run, which copies from customersJSONList,
     * brings the row back.
     */
    public void remove(int position) {
        filteredCustomersJSONList.remove(position);
        notifyItemRemoved(position);
    }

    //on click event handler
    public interface OnCustomerClickListener {
        /**
         * Receives the same JSONObject instance that was bound to the clicked row.
         */
        void onItemClick(JSONObject customer);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView customerNameTxt;
        public TextView customerNumberTxt;
        public TextView customerCityTxt;
        public TextView customerDayTxt;
        public TextView customerListSequenceTxt;
        public ViewHolder(View v) {
            super(v);
            // The whole row view is kept so its background colour and click listener can be set on
            // bind.
            layout = v;

            customerNameTxt = v.findViewById(R.id.customers_list_name_txt);
            customerNumberTxt = v.findViewById(R.id.customers_list_number_txt);
            customerCityTxt = v.findViewById(R.id.customers_list_city_txt);
            customerDayTxt = v.findViewById(R.id.customers_list_day_txt);
            customerListSequenceTxt = v.findViewById(R.id.customers_list_sequence_txt);
        }
    }

    public CustomersListRecyclerViewAdapter(OnCustomerClickListener onCustomerClickListener) {
        this.onCustomerClickListener = onCustomerClickListener;
    }

    @NonNull
    @Override
    public CustomersListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while the RecyclerView attaches the view itself.
        View v = inflater.inflate(R.layout.customers_list_row_layout,
                parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomersListRecyclerViewAdapter.ViewHolder holder, int position) {
        JSONObject customer = filteredCustomersJSONList.get(position);
        try {
            // A missing key or a value of the wrong type throws JSONException, which is printed
            // and skips every setText after it.
            int customerNumber = customer.getInt("customerNumber");
            String customerName = customer.getString("customerName");
            String customerCity = customer.getString("city");
            String customerDay = customer.getString("day");
            String customerSequence = customer.getString("seq");
            int status = customer.getInt("status");
            holder.customerNameTxt.setText(customerName);
            // The int is turned into text first, since TextView.setText(int) would treat it as a
            // resource id.
            holder.customerNumberTxt.setText(customerNumber + "");
            holder.customerCityTxt.setText(customerCity);
            holder.customerDayTxt.setText(customerDay);
            holder.customerListSequenceTxt.setText(customerSequence);
            // Status 0, 1 and 2 pick the row colour.
            switch (status) {
                case 0:
                    holder.layout.setBackgroundColor(Intermediate.whiteColor);
                    break;
                case 1:
                    holder.layout.setBackgroundColor(Intermediate.completeColor);
                    break;
                case 2:
                    holder.layout.setBackgroundColor(Intermediate.pendingColor);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is set again on each bind, because a recycled holder may now show a
        // different customer.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the shown list at the row's position now, which a removal may have moved.
                onCustomerClickListener.onItemClick(filteredCustomersJSONList.get(holder.getBindingAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredCustomersJSONList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Trimming means "  12 " matches the same rows as "12", and an all-space query
                // shows every customer.
                String charString = charSequence.toString().trim();
                ArrayList<JSONObject> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList.addAll(customersJSONList);
                } else {
                    for (JSONObject jsonObject : customersJSONList) {
                        try {
                            // getString returns the decimal text of an int value, so this is a
                            // substring match: "12" keeps customers 120, 312 and 12.
                            String customerNumber = jsonObject.getString("customerNumber");
                            if (customerNumber.contains(charString)) {
                                filteredList.add(jsonObject);
                            }
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }

                // This runs on a worker thread, so the shown list is only swapped in publishResults,
                // on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList;
                // notifyDataSetChanged is used since rows may be both added and removed.
                filteredCustomersJSONList = (ArrayList<JSONObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
