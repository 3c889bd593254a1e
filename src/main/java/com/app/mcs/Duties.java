/*
 * Holds one posted duty for a class (ids, class name, a yyyy-MM-dd date string and a link) and, in
 * its inner adapter, lists duties in a RecyclerView with each row showing its date written out in
 * full. Tapping a row opens ParentDisplayDuties with that row's date, class name and space-encoded
 * link. The new screen is added over a fresh ParentGetClassesFragment2 in R.id.container within
 * one back-stack transaction. The adapter is a non-static inner class, so it needs an enclosing
 * Duties instance.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Duties {
    private String duty_ID, user_ID, class_ID, class_name, date, link;

    public Duties() {
    }

    public Duties(String duty_ID, String user_ID, String class_ID, String class_name, String date, String link) {
        this.duty_ID = duty_ID;
        this.user_ID = user_ID;
        this.class_ID = class_ID;
        this.class_name = class_name;
        this.date = date;
        this.link = link;
    }

    public String getduty_ID() {
        return duty_ID;
    }

    public String getuser_ID() {
        return user_ID;
    }

    public String getclass_ID() {
        return class_ID;
    }

    public String getclass_name() {
        return class_name;
    }

    public String getdate() {
        return date;
    }

    public String getlink() {
        return link;
    }

    public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.MyViewHolder> implements View.OnClickListener {

        private List<Duties> AlertsList;

        private RecyclerView recyclerView;

        /**
         * Each view holder writes this when it is created, and a tap later casts it to
         * FragmentActivity, so the list must be shown inside a FragmentActivity.
         */
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;

            public MyViewHolder(View view) {
                super(view);
                context = view.getContext();
                title = view.findViewById(R.id.title);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = getAdapterPosition();
                        Duties model = AlertsList.get(pos);

                        ParentDisplayDuties frag = new ParentDisplayDuties();
                        Bundle args = new Bundle();
                        args.putString("date", model.getdate());
                        args.putString("classname", model.getclass_name());
                        String link = model.getlink();
                        // Each space becomes %20 and no other character is encoded, so "files/week
                        // 1.pdf" becomes "files/week%201.pdf". A null link throws here, before any
                        // fragment is added.
                        link = link.replaceAll(" ", "%20");
                        args.putString("link", link);
                        frag.setArguments(args);
                        FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        // Unlike the adapter in Class, this list fragment gets no arguments; one
                        // Back press removes both it and the duty screen.
                        trans.add(R.id.container, new ParentGetClassesFragment2(), "classes");
                        trans.add(R.id.container, frag, "abscence");
                        trans.addToBackStack(null);
                        trans.commit();


                    }
                });

            }
        }


        public AlertsAdapter(List<Duties> alertsList) {
            this.AlertsList = alertsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_list_row, parent, false);
            return new MyViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Duties duties = AlertsList.get(position);

            // The stored text is read as year-month-day and rewritten as full weekday name, full
            // month name, unpadded day and four-digit year, using the device's default locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(inputFormat.parse(duties.getdate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Writes the same formatted text to standard output; this does not change what the row
            // shows.
            System.out.println(outputFormat.format(c.getTime()));


            if (holder.title != null) {
                holder.title.setText(outputFormat.format(c.getTime()));
            }
        }

        /**
         * Turns year-month-day into day.month.year followed by 00:00:00, since the input carries
         * no time of day; input that does not parse is thrown to the caller.
         */
        private String modifyDateLayout(String inputDate) throws ParseException {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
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
