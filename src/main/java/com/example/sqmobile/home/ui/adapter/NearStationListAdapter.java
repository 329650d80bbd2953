/*
 * Backs a RecyclerView of nearby places taken from SearchShopCoordModel entries. The nearType
 * fixed at construction decides which of two blocks in service_item is shown and which model
 * getters fill it. Type 1 uses the rl_fwz block, and types 2 to 6 use the rl_jsx block with
 * per-type text. Each bind attaches click listeners that open a web page, start a phone dial or
 * forward taps on ll_dh and ll_add to an optional OnRecyclerItemClickListener. The ViewHolder's
 * fields are filled by its ButterKnife injector when the holder is constructed.
 */
package com.example.sqmobile.home.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.common.view.OnRecyclerItemClickListener;
import com.example.sqmobile.home.ui.entity.SearchShopCoordModel;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.jruilibrary.widget.IOSAlertDialog;

import java.util.List;

public class NearStationListAdapter extends RecyclerView.Adapter<NearStationListAdapter.ViewHolder> {
    private Context context;
    private List<SearchShopCoordModel> noteEntities;
    /**
     * Selects the branch in onBindViewHolder for every row; since it never changes, recycled
     * holders always come back to the same branch.
     */
    private int nearType;
    /**
     * Optional; when it is null, ll_dh and ll_add get no click handling.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Must be set before rows are bound, since listeners are attached only during
     * onBindViewHolder; rows bound earlier pick it up only when they are rebound.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener l) {
        this.onRecyclerItemClickListener = l;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up after the RecyclerView
     * is notified.
     */
    public NearStationListAdapter(Context context, List<SearchShopCoordModel> notes, int nearType) {
        this.context = context;
        this.noteEntities = notes;
        this.nearType = nearType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture this row's entity.
        final SearchShopCoordModel entity = noteEntities.get(position);
        // Type 1 shows the rl_fwz block and reads the upper-case getters; every other type shows
        // rl_jsx.
        if (nearType == 1) {
            holder.rl_fwz.setVisibility(View.VISIBLE);
            holder.rl_jsx.setVisibility(View.GONE);
            holder.tv_name.setText(entity.getSHOP_NAME());
            holder.tv_addres.setText(entity.getADDRESS());
            // A distance of 1.5 is shown as "1.5Km".
            holder.tv_distance.setText(entity.getDISTANCE() + "Km");
            // The PARANAME tag is shown only when it is non-null and not empty; otherwise it is
            // hidden.
            if (entity.getPARANAME() != null && !entity.getPARANAME().equals("")) {
                holder.tv_paraname.setText(entity.getPARANAME());
                holder.tv_paraname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_paraname.setVisibility(View.GONE);
            }
            // Opens WebActivity2 with a "url" extra made from the service station details base and
            // this entity's SHOP_NO.
            holder.rl_fwz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5service_station_details + entity.getSHOP_NO());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.rl_fwz.setVisibility(View.GONE);
            holder.rl_jsx.setVisibility(View.VISIBLE);
            // A nearType outside 2 to 6 matches no case, so only the block visibility above is
            // applied.
            switch (nearType) {
                case 2:
                    holder.tv_name2.setText(entity.getShopName());
                    // For a distance of 2.3 and address "A", this reads "2.3Km  |  A".
                    holder.tv_addres2.setText(entity.getDistance() + "Km" + "  |  " + entity.getAddress());
                    // Only an auth status of 3 shows tv_type; both branches set it because rows
                    // are recycled.
                    if (entity.getAuthStatus() == 3) {
                        holder.tv_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_type.setVisibility(View.GONE);
                    }
                    holder.rl_jsx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebActivity2.class);
                            // Type 2 opens the dealer details page keyed by getShopId.
                            intent.putExtra("url", UrlH5.H5dealer_details + entity.getShopId());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    holder.tv_name2.setText(entity.getSHOP_NAME());
                    holder.tv_addres2.setText(entity.getDistance() + "Km" + "  |  " + entity.getADDRESS());
                    holder.tv_type.setVisibility(View.GONE);
                    // Types 3 to 6 hide the phone button; types 1 and 2 leave its visibility
                    // untouched.
                    holder.ll_tel.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.tv_name2.setText(entity.getSHOP_NAME());
                    holder.tv_addres2.setText(entity.getDistance() + "Km" + "  |  " + entity.getADDRESS());
                    holder.tv_type.setVisibility(View.GONE);
                    holder.ll_tel.setVisibility(View.GONE);
                    break;
                case 5:
                    // Types 5 and 6 read getName and getAddress and show no distance.
                    holder.tv_name2.setText(entity.getName());
                    holder.tv_addres2.setText(entity.getAddress());
                    holder.tv_type.setVisibility(View.GONE);
                    holder.ll_tel.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.tv_name2.setText(entity.getName());
                    holder.tv_addres2.setText(entity.getAddress());
                    holder.tv_type.setVisibility(View.GONE);
                    holder.ll_tel.setVisibility(View.GONE);
                    break;
            }
        }
        // Attached for every type; a tap does nothing when the linkman phone is null.
        holder.ll_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getLinkmanPhone() != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + entity.getLinkmanPhone());
                    intent.setData(data);

                    // Without CALL_PHONE the adapter requests it with request code 0 and returns,
                    // so the dial starts only on a later tap; the cast requires context to be an
                    // Activity.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 0);
                        return;
                    }
                    context.startActivity(intent);
                }
            }
        });

        if (onRecyclerItemClickListener != null) {
            // getLayoutPosition is read at click time, so the callback gets the row's current
            // position rather than the one it had when bound.
            holder.ll_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onRecyclerItemClickListener.onRecyclerItemClick(holder.ll_dh, position);
                }
            });
        }
        if (onRecyclerItemClickListener != null) {
            holder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onRecyclerItemClickListener.onRecyclerItemClick(holder.ll_add, position);
                }
            });
        }
    }

    /**
     * Builds an IOSAlertDialog; the negative button is added only when its text is non-empty.
     */
    public void showAlertDialog(String title, String msg, String positiveButton, View.OnClickListener positiveListener, String negativeButton, View.OnClickListener negativeListener) {
        IOSAlertDialog alertDialog = new IOSAlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(positiveButton, positiveListener);
        if (!TextUtils.isEmpty(negativeButton)) {
            alertDialog.setNegativeButton(negativeButton, negativeListener);
        }
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the list given to the constructor or setter must not be null.
        return noteEntities.size();
    }

    public List<SearchShopCoordModel> getNoteEntities() {
        return noteEntities;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the RecyclerView to redraw.
     */
    public void setNoteEntities(List<SearchShopCoordModel> noteEntities) {
        this.noteEntities = noteEntities;
    }

    /**
     * The fields are package-private so the injector in this package can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_name2;
        TextView tv_addres;
        TextView tv_addres2;
        TextView tv_type;
        TextView tv_paraname;
        TextView tv_distance;
        LinearLayout ll_go;
        LinearLayout ll_tel;
        LinearLayout ll_dh;
        RelativeLayout rl_jsx;
        RelativeLayout rl_fwz;
        LinearLayout ll_add;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fields are bound by NearStationListAdapter$ViewHolder$$ViewInjector
            ButterKnife.inject(this, itemView);
        }
    }

}
