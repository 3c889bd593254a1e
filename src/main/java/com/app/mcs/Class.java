/*
 * Holds one class entry for a user (ids, names, slug and a from/type pair) and, in its inner
 * adapter, lists such entries by class name in a RecyclerView. The adapter inflates class_list_row
 * for each row and binds the class name into its title view. A row tap reads the tapped entry's
 * from and type to pick which screen to open. Each tap builds one argument Bundle, attaches it to
 * two new fragments, and adds both to R.id.container in a single back-stack transaction. The
 * adapter is a non-static inner class, so it can only be created through an existing Class
 * instance.
 */
package com.app.mcs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Value holder whose fields are set only by the ten-argument constructor; the no-argument
 * constructor leaves every field null. Entries shown in the adapter need non-null from and type,
 * because the click handler calls equalsIgnoreCase on both.
 */
public class Class {

    private String userId, username,ID, lastname, slug, class_ID,   firstname, class_name, from,type;

    public Class() {
    }

    public String getfrom() {
        return from;
    }

    public String gettype() {
        return type;
    }

    /**
     * Argument order follows the field list, not the getter order; from and type come last and
     * together choose the screen a tap opens.
     */
    public Class(String userId, String username,String ID, String lastname, String slug, String class_ID, String firstname, String class_name,String from,String type) {
        this.userId = userId;
        this.username = username;
        this.ID = ID;
        this.lastname = lastname;
        this.slug = slug;
        this.class_ID = class_ID;
        this.firstname = firstname;
        this.class_name = class_name;
        this.from = from;
        this.type = type;
    }

    public String getuserId() {
        return userId;
    }

    public String getusername() {
        return username;
    }

    public String getID() {
        return ID;
    }

    public String getlastname() {
        return lastname;
    }

    public String getslug() {
        return slug;
    }

    public String getclass_ID() {
        return class_ID;
    }

    public String getfirstname() {
        return firstname;
    }

    public String getclass_name() {
        return class_name;
    }



    /**
     * Keeps a reference to the list it was given, not a copy, so later edits to that list appear
     * only once the caller notifies the adapter.
     */
    public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.MyViewHolder> implements View.OnClickListener{

        private List<Class> AlertsList;

        private RecyclerView recyclerView;

        /**
         * Each view holder overwrites this with its own row's context, so it holds the context of
         * the most recently created row. The click handler casts it to FragmentActivity to reach
         * the fragment manager, so the list must be shown inside a FragmentActivity.
         */
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView  title;
            public ImageView image;

            public MyViewHolder(View view) {
                super(view);
                context = view.getContext();
                title = view.findViewById(R.id.title);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition reports the row's current place in the adapter at tap
                        // time, so the lookup stays correct after items move, unlike a position
                        // captured during binding.
                        int pos = getAdapterPosition();
                        Class model = AlertsList.get(pos);
                        String from = model.getfrom();
                        String type = model.gettype();

                        // Routing: from "parent" with type "duties" opens
                        // ParentGetClassesFragment2, and "parent" with "officehrs" opens
                        // ParentGetOfficeHours. Any other pair, such as from "teacher" with any
                        // type, opens SendDailyDutiesFragment. Case is ignored, so "Parent" with
                        // "DUTIES" takes this first branch.
                        if(from.equalsIgnoreCase("parent") && type.equalsIgnoreCase("duties")){
                            ParentGetClassesFragment2 frag = new ParentGetClassesFragment2();
                            Bundle args = new Bundle();
                            // The same Bundle is attached to both fragments below, so both receive
                            // the same class id, class name, user id and from value.
                            args.putString("classid", model.getclass_ID());
                            args.putString("classname", model.getclass_name());
                            args.putString("userid", model.getuserId());
                            args.putString("from", "parent");
                            frag.setArguments(args);
                            // Both fragments go into R.id.container in one transaction: the list
                            // fragment tagged "classes" and the chosen screen tagged "abscence".
                            // Because the transaction is put on the back stack, one Back press
                            // undoes both adds together.
                            FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            ParentGetClassesFragment2 fragm = new ParentGetClassesFragment2();
                            fragm.setArguments(args);
                            trans.add(R.id.container, fragm, "classes");
                            trans.add(R.id.container, frag, "abscence");
                            trans.addToBackStack(null);
                            trans.commit();

                        }else if(from.equalsIgnoreCase("parent") && type.equalsIgnoreCase("officehrs")){

                            // Follows the same shape as the duties branch; only the fragment
                            // tagged "abscence" differs.
                            ParentGetOfficeHours frag = new ParentGetOfficeHours();
                            Bundle args = new Bundle();
                            args.putString("classid", model.getclass_ID());
                            args.putString("classname", model.getclass_name());
                            args.putString("userid", model.getuserId());
                            args.putString("from", "parent");
                            frag.setArguments(args);
                            FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            ParentGetClassesFragment2 fragm = new ParentGetClassesFragment2();
                            fragm.setArguments(args);
                            trans.add(R.id.container, fragm, "classes");
                            trans.add(R.id.container, frag, "abscence");
                            trans.addToBackStack(null);
                            trans.commit();

                        }

                        else {
                            // Unlike the parent branches, this one puts no from key in the Bundle,
                            // so both fragments receive only classid, classname and userid.
                            SendDailyDutiesFragment frag = new SendDailyDutiesFragment();
                            Bundle args = new Bundle();
                            args.putString("classid", model.getclass_ID());
                            args.putString("classname", model.getclass_name());
                            args.putString("userid", model.getuserId());
                            frag.setArguments(args);
                            FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            ParentGetClassesFragment2 fragm = new ParentGetClassesFragment2();
                            fragm.setArguments(args);
                            trans.add(R.id.container, fragm, "classes");
                            trans.add(R.id.container, frag, "abscence");
                            trans.addToBackStack(null);
                            trans.commit();
                        }



                    }
                });

            }
        }


        public AlertsAdapter(List<Class>alertsList) {
            this.AlertsList = alertsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row's layout params come from
            // the list, while RecyclerView attaches the row itself.
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_list_row, parent, false);
            return new MyViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Class alert = AlertsList.get(position);

            // title is null when class_list_row has no view with id title; this check keeps
            // binding from throwing in that case.
            if (holder.title != null) {
                holder.title.setText(alert.getclass_name());
            }
        }

        @Override
        public int getItemCount() {
            return AlertsList.size();
        }

        @Override
        public void onClick(View v) {

        }
    }

}
