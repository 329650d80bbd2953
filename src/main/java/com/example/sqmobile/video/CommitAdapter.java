/*
 * Supplies a RecyclerView with a fixed 15 rows inflated from item_video_commit. Binding leaves
 * every row as inflated. An OnItemClickListener can be stored through the public setter or the
 * public field.
 */
package com.example.sqmobile.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sqmobile.R;

public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.MyViewHolder> {


    private Context context;
    private LayoutInflater inflater;

    public void setmOnItemClickListerer(OnItemClickListener mOnItemClickListerer) {
        this.mOnItemClickListerer = mOnItemClickListerer;
    }

    public OnItemClickListener mOnItemClickListerer;//声明自定义的接口



    /**
     * The inflater is created once here and reused for every row.
     */
    public CommitAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving the attaching to RecyclerView.
        View view = inflater.inflate(R.layout.item_video_commit, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    /**
     * Nothing is bound, so a recycled row keeps whatever state it already had.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

    }

    @Override
    public int getItemCount() {
        // The count is constant and not tied to any data, so the list always has 15 rows.
        return 15;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }




    /**
     * The callback carries a row position and a free-form string.
     */
    public  interface OnItemClickListener{
        void onItemClick( int position, String a);//自定义方法，并且把需要传递的参数放入进接口方法
    }
}
