/*
 * Base for list screens. onCreate sets the title through initActivity, then fills the recycler
 * with one row per short class name. Each bind turns the name into a component of this package,
 * shows the manifest label of that activity, and sets a click listener that starts it.
 */
package com.mivorio.dev623844.app817073;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the activities of getActivityNames() by their labels; tapping one starts it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the layout, so the recycler view below exists.
        initActivity();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ActivityAdapter(getActivityNames()));
    }

    /** Short class names in this package. */
    protected String[] getActivityNames() {
        return getCategoryClasses();
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {
        private final String[] activityNames;

        ActivityAdapter(String[] activityNames) {
            this.activityNames = activityNames;
        }

        @Override
        public int getItemCount() {
            return activityNames.length;
        }

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ActivityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, int position) {
            // The class name is the package name, a dot and the short name; for example, short
            // name X in package p gives class p.X.
            final ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + activityNames[position]);
            // The raw short name is the fallback when the package manager has no such activity.
            CharSequence label = activityNames[position];
            try {
                PackageManager packageManager = getPackageManager();
                label = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.text.setText(label);
            // Set again on every bind, since a recycled row must start the activity of its new
            // entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An explicit intent; a name that the manifest lacks makes this throw
                    // ActivityNotFoundException.
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }

    private static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ActivityViewHolder(View itemView) {
            super(itemView);
            // simple_list_item_1 keeps its text view under android.R.id.text1.
            text = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
