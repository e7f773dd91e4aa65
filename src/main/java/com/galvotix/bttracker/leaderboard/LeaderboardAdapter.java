/*
 * Binds leaderboard entries to round-tracker rows showing position, trimmed player name, vote
 * count, team abbreviation and odds. Each row also shows a team icon clipped to a rectangular
 * mask. Rows are recycled through a view holder kept in each row's tag. Icons load asynchronously
 * through the shared ImageLoader and are masked when each load completes. Tapping the odds text
 * opens a fixed link in whatever app handles it, or shows a toast when none does. The context must
 * be an Activity, since it is cast for the inflater and for the toast.
 */
package com.galvotix.bttracker.leaderboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bean.ClassLeaderboardDetails;
import com.custom.AlertDialogUtility;
import com.custom.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galvotix.bttracker.R;

import java.util.ArrayList;

public class LeaderboardAdapter extends ArrayAdapter<ClassLeaderboardDetails> {

    /**
     * The same list given to super; getCount and getItem read it directly, so both agree with the
     * base adapter.
     */
    ArrayList<ClassLeaderboardDetails> leaderboard_details;
    LayoutInflater inflater;
    /**
     * Used for resources in the image callback and for starting the link intent.
     */
    Context context;
    private DisplayImageOptions options;
    ImageLoader imageLoader;

    public LeaderboardAdapter(Context context, ArrayList<ClassLeaderboardDetails> leaderboard_details) {
        super(context, R.layout.row_leaderboard_details, leaderboard_details);
        this.context = context;
        this.leaderboard_details = leaderboard_details;
        inflater = ((Activity) context).getLayoutInflater();

        // Initialize ImageLoader with configuration.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image_rect)
                .showImageForEmptyUri(R.drawable.no_image_rect)
                .cacheOnDisc(true).build();

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount(){
        // An empty list yields zero rows, and getView is never called.
        return leaderboard_details.size();
    }

    @Override
    public ClassLeaderboardDetails getItem(int position){
        return leaderboard_details.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_leaderboard_roundtracker_item, null);
            holder = new ViewHolder();
            holder.tvPosition = (MyTextView) convertView.findViewById(R.id.tvRowPosition);
            holder.tvTeamName = (MyTextView) convertView.findViewById(R.id.tvTeamName);
            holder.tvPlayername = (MyTextView) convertView.findViewById(R.id.tvPlayerName);
            holder.tvNoVotes = (MyTextView) convertView.findViewById(R.id.tvNoVotes);
            holder.ivTeamIcon = (ImageView) convertView.findViewById(R.id.ivTeamIcon);
            holder.tvBetPoints = (MyTextView)convertView.findViewById(R.id.tvBetPoints);
            // Attached once per new row; the action does not depend on position, so recycled rows
            // keep a valid listener.
            holder.tvBetPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowserForBetNow();
                }
            });
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        
        // The trailing "" makes the int position text, so setText does not read it as a resource
        // id.
        holder.tvPosition.setText(leaderboard_details.get(position).position+"");
        // The trim calls strip surrounding whitespace from the service values and require those
        // fields to be non-null.
        holder.tvPlayername.setText(leaderboard_details.get(position).player_name.trim());
        holder.tvNoVotes.setText(leaderboard_details.get(position).total_votes.trim());
        holder.tvTeamName.setText(leaderboard_details.get(position).team_abbre.trim());
        holder.tvBetPoints.setText(leaderboard_details.get(position).player_odds);

        imageLoader.displayImage(leaderboard_details.get(position).team_icon, holder.ivTeamIcon, options, new ImageLoadingListener() {
            /**
             * Is called when image loading task was started
             *
             * @param imageUri
             * @param view
             */
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            //--------------------------------------------------------------------------------------------

            /**
             * Is called when an error was occurred during image loading
             *
             * @param imageUri
             * @param view
             * @param failReason
             */
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            //--------------------------------------------------------------------------------------------

            /**
             * Is called when image is loaded successfully (and displayed in View)
             *
             * @param imageUri
             * @param view
             * @param loadedImage
             */
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Same masking as the fragment's rows, but the rectangular mask sets the output
                // size and shape. The photo is scaled to the mask's size and kept only where the
                // mask is opaque.
                Bitmap loaded = Bitmap.createBitmap(loadedImage);
                ImageView iv = (ImageView) view;

                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_masking_rect);
                Bitmap bmp = Bitmap.createScaledBitmap(loaded, mask.getWidth(), mask.getHeight(), true);
                Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(result);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                mCanvas.drawBitmap(bmp, 0, 0, null);
                mCanvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                iv.setImageBitmap(result);
            }

//-----------------------------------------------------------------------------------------------


            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        return convertView;
    }

    private void openBrowserForBetNow() {

        // ACTION_VIEW with an https link is handled by a browser or any app registered for that
        // link.
        Intent tncIntent = new Intent(Intent.ACTION_VIEW);
        tncIntent.setData(Uri.parse("https://ad.doubleclick.net/ddm/clk/PLACEMENT_ID;AD_ID;y"));
        try {
            context.startActivity(tncIntent);
        }
        catch(ActivityNotFoundException e){
            e.printStackTrace();
            AlertDialogUtility.showNegativeToast((Activity)context, "No applicaiton found to perform this action");
        }
    }

    /**
     * Holds a row's child views so each getView call avoids repeated lookups.
     */
    private class ViewHolder {
        MyTextView tvPosition,tvTeamName,tvPlayername,tvNoVotes,tvBetPoints;
        ImageView ivTeamIcon;
    }
}
