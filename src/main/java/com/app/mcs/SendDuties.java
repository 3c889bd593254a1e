/*
 * Holds one duty as six strings: duty ID, user ID, class ID, class name, date and link. It also
 * contains the RecyclerView adapter that renders a list of duties. The adapter is a non-static
 * inner class, so callers need an enclosing instance, which is why the fragment writes new
 * SendDuties().new AlertsAdapter(list). Each row shows the date reformatted into long form and
 * loads the link as an image.
 */
package com.app.mcs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendDuties {

    private String class_ID;
    private String duty_ID;
    private String user_ID;
    private String class_name;
    private String date;
    private String link;


    /**
     * Empty constructor; the fragment uses it only as the outer instance for creating an
     * AlertsAdapter.
     */
    public SendDuties() {

    }

    public SendDuties(String duty_ID, String user_ID, String class_ID, String class_name, String date, String link) {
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

    /**
     * Reads rows straight from the list passed in, so it shows whatever the caller's list holds at
     * bind time.
     */
    public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.MyViewHolder> implements View.OnClickListener {
        private List<SendDuties> AlertsList;
        private  RecyclerView recyclerView;
        private  Context context;
        public int position;

        @Override
        public void onClick(View v) {

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView date;
            public TextView time;
            public ImageView image;

            public MyViewHolder(View view) {

                super(view);

                // Sets the adapter's context from the row view. onBindViewHolder passes this
                // context to Glide, and it is only available once a holder has been created.
                AlertsAdapter.this.context = view.getContext();
                date = view.findViewById(R.id.date);
                time = view.findViewById(R.id.time);
                image = view.findViewById(R.id.imgview);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }


        /**
         * Keeps the caller's list reference without copying it.
         */
        public AlertsAdapter(List<SendDuties> AlertsList) {
            this.AlertsList = AlertsList;
        }

        @Override
        public AlertsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.senddutiesitem, parent, false);

            return new AlertsAdapter.MyViewHolder(view);
        }



        @Override
        public void onBindViewHolder(AlertsAdapter.MyViewHolder holder, int position) {

            // Takes its row from the shared list. The position must lie within getItemCount.
            SendDuties duty = AlertsList.get(position);

            // Server dates are expected as year-month-day and shown as weekday, full month name,
            // day and year in the device's default locale. A date that does not parse is printed
            // and the raw string is kept as the text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE, MMMM d, yyyy");
            Calendar myCal = Calendar.getInstance();
            String shown = duty.getdate();
            try {
                // If parsing fails, the row shows the date as the server sent it.
                myCal.setTime(sdf.parse(duty.getdate()));
                shown = sdf1.format(myCal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // On a parse failure myCal still holds the current time, so this logs today's date in
            // long form.
            System.out.println(sdf1.format(myCal.getTime()));
            if (holder.date != null) {
                holder.date.setText(shown);
            }

            // An image is loaded only when the link is non-null. Otherwise a reused holder's image
            // is cleared.
            if (duty.getlink() != null) {
                //set image from a url
                Glide.with(context).load(duty.getlink())
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
            } else {
                Glide.clear(holder.image);
                holder.image.setImageDrawable(null);
            }

        }

        /**
         * Parses a year-month-day string and formats it with a time part. The input has no time,
         * so the time is always 00:00:00. It throws ParseException for input in any other form.
         */
        private String modifyDateLayout(String inputDate) throws ParseException {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);

            return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
        }

        @Override
        public int getItemCount() {
            // Row count follows the size of the shared list at the moment RecyclerView asks.
            return AlertsList.size();
        }
    }

}
