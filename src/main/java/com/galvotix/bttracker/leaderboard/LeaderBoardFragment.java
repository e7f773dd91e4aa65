/*
 * Shows players ranked by vote count. When the view is created, a background task is started to
 * fetch leaderboard entries. The task's post-execute code then assigns tied positions and binds
 * the entries to a list whose rows show position, name, votes, odds and a masked team icon. The
 * entry list is one shared instance: it is cleared, handed to the task, and read back once the
 * task finishes. An empty result or a non-success status hides the list and shows the no-players
 * text. The header button and each row's button both call openBrowserForBetNow.
 */
package com.galvotix.bttracker.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.ClassLeaderboardDetails;
import com.custom.AlertDialogUtility;
import com.custom.ClassAPIResponse;
import com.custom.Internet_Check;
import com.custom.MyButton;
import com.custom.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galvotix.bttracker.BaseFragment;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.task.LeaderboardDetailsTask;

import java.util.ArrayList;

public class LeaderBoardFragment extends BaseFragment {

    private ListView lvleaderboard;
    private TextView tvNoPlayersVoted;
    private MyButton btnBetNow;
    /**
     * The same instance is passed to the task, read in onPostExecute and then wrapped by the
     * adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<ClassLeaderboardDetails> leaderboard_details = new ArrayList<ClassLeaderboardDetails>();
    /**
     * Built once in initObjects before any adapter exists, then shared by every row's image
     * request.
     */
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    //--------------------------------------------------------------------------------------------
    /**
     * on create fragment view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would return the container instead of the inflated
        // layout.
        final View v = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        initObjects(v);

        return v;
    }

    //--------------------------------------------------------------------------------------------
    /**
     * initialize the class fields
     * @param v
     */
    private void initObjects(View v) {

        lvleaderboard = (ListView)v.findViewById(R.id.lvleaderboard);
        tvNoPlayersVoted = (TextView) v.findViewById(R.id.tvNoPlayersVoted);
        // Starts with the list showing and the empty-state text hidden; onPostExecute switches
        // them once the result is known.
        lvleaderboard.setVisibility(View.VISIBLE);
        tvNoPlayersVoted.setVisibility(View.GONE);

        btnBetNow = (MyButton) v.findViewById(R.id.btnRowSportsbet);
        btnBetNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowserForBetNow();
            }
        });

        // Initialize ImageLoader with configuration.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .cacheInMemory()
                .cacheOnDisc().build();

        imageLoader = ImageLoader.getInstance();

        //request the web-services for getting the leaderboard details
        requestLeaderboardDetailsWebService();
    }


    //--------------------------------------------------------------------------------------------
    /**
     * request webservice to get leaderboard details
     */
    private void requestLeaderboardDetailsWebService() {
        // Cleared first so a repeated request does not append to entries left from an earlier one.
        leaderboard_details.clear();
        final ClassAPIResponse apiResponse = new ClassAPIResponse();
        LeaderboardDetailsTask task=new LeaderboardDetailsTask(getActivity(),leaderboard_details,apiResponse){
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The task can finish after the fragment is detached; returning here keeps it from
                // touching the views and resources of a fragment with no activity.
                if(!isAdded())
                    return;

                // A result of "fail" means the call itself failed and only a toast is shown.
                // Otherwise status "1" marks success, and any other status is shown like an empty
                // board.
                if (result.equals("fail"))
                    AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.Alert_failure));
                else if (apiResponse.status.equals("1")) {
                    // Even with no entries the code below still runs, and it binds an empty
                    // adapter.
                    if(leaderboard_details.size()==0){
                        lvleaderboard.setVisibility(View.GONE);
                        tvNoPlayersVoted.setVisibility(View.VISIBLE);
                    }
                    else {
                        lvleaderboard.setVisibility(View.VISIBLE);
                        tvNoPlayersVoted.setVisibility(View.GONE);
                    }

                    // Dense ranking in the order the entries arrive: adjacent equal vote counts
                    // share a position, and each change of count raises the position by one. For
                    // votes 10, 10, 7, 5, 5 the positions come out 1, 1, 2, 3, 3. Only adjacent
                    // ties merge, so the numbering depends on the entries arriving sorted by
                    // votes.
                    int tempVotes=0;
                    int tempPosition=1; //initializing with 1 since it will never go less than 1


                    // Seeding with the first entry's votes keeps the first row at position 1
                    // instead of bumping it to 2. The size guard skips this on an empty list,
                    // where the loop also does not run.
                    if(leaderboard_details.size()>0) tempVotes=Integer.parseInt(leaderboard_details.get(0).total_votes);

                    for(int i=0;i<leaderboard_details.size();i++)
                    {
                        if(tempVotes!=Integer.parseInt(leaderboard_details.get(i).total_votes)){
                            tempVotes=Integer.parseInt(leaderboard_details.get(i).total_votes);
                            tempPosition++;
                        }

                        leaderboard_details.get(i).position=tempPosition;

                    }

                    // Resolves to the inner LeaderboardAdapter below, not the top-level class of
                    // the same name, because the member class shadows it.
                    LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, leaderboard_details);
                    lvleaderboard.setAdapter(adapter);
                } else {
                    lvleaderboard.setVisibility(View.GONE);
                    tvNoPlayersVoted.setVisibility(View.VISIBLE);
                }

            }
        };
        // Without a connection the task never starts, so the list stays visible with no adapter
        // and only a toast appears.
        if(Internet_Check.checkInternetConnection(getActivity()))
            task.execute();
        else
            AlertDialogUtility.showNegativeToast(mActivity, mActivity.getResources().getString(R.string.internet_alert_message));

    }

    //--------------------------------------------------------------------------------------------
    /**
     * leaderboard adapter
     */
    public class LeaderboardAdapter extends ArrayAdapter<ClassLeaderboardDetails> {

        /**
         * The same list instance as the fragment's field, read directly for each row.
         */
        ArrayList<ClassLeaderboardDetails> leaderboard_details;
        LayoutInflater inflater;

        /**
         * constructor
         *
         * @param context
         * @param leaderboard_details
         */
        private LeaderboardAdapter(Context context, ArrayList<ClassLeaderboardDetails> leaderboard_details) {
            super(context, R.layout.row_leaderboard_details, leaderboard_details);
            this.leaderboard_details = leaderboard_details;
            // The context must be an Activity or this cast throws; the fragment passes mActivity.
            inflater = ((Activity) context).getLayoutInflater();
        }

        //--------------------------------------------------------------------------------------------
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. Inflation, view lookups and the click listener happen only for a
            // new row, and a reused row gets its holder back from the tag. The listener does not
            // depend on position, so attaching it once per row is enough.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_leaderboard_details, null);
                holder = new ViewHolder();
                holder.tvRowPosition = (MyTextView) convertView.findViewById(R.id.tvRowPosition);
                holder.tvRowPlayerName = (MyTextView) convertView.findViewById(R.id.tvRowPlayerName);
                holder.tvRowVotes = (MyTextView) convertView.findViewById(R.id.tvRowVotes);
                holder.ivClubName = (ImageView) convertView.findViewById(R.id.ivClubName);
                holder.btnRowSportsbet = (Button) convertView.findViewById(R.id.btnRowSportsbet);
                convertView.setTag(holder);

                holder.btnRowSportsbet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowserForBetNow();
                    }
                });
            } else
                holder = (ViewHolder) convertView.getTag();


            Log.v("log","Position:  "+leaderboard_details.get(position).position);
            // Concatenating with "" turns the int into text; passing the int alone would make
            // setText treat it as a string resource id.
            holder.tvRowPosition.setText(""+leaderboard_details.get(position).position);
            holder.tvRowPlayerName.setText(leaderboard_details.get(position).player_name);
            holder.tvRowVotes.setText(leaderboard_details.get(position).total_votes);
            holder.btnRowSportsbet.setText(leaderboard_details.get(position).player_odds);

            imageLoader.displayImage(leaderboard_details.get(position).team_icon, holder.ivClubName, options, new ImageLoadingListener() {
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
                    // The photo is scaled to the mask's size and drawn first, then the mask is
                    // drawn over it with DST_IN. DST_IN keeps the photo only where the mask is
                    // opaque and scales its alpha by the mask's. For a 120x120 mask, a 300x200
                    // photo becomes 120x120 and takes the mask's shape. The mask is decoded again
                    // on every completed load.
                    Bitmap loaded = Bitmap.createBitmap(loadedImage);
                    ImageView iv = (ImageView) view;

                    Bitmap mask = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.photo_masking);
                    Bitmap bmp = Bitmap.createScaledBitmap(loaded, mask.getWidth(), mask.getHeight(), true);
                    // ARGB_8888 gives the result an alpha channel, so the area outside the mask
                    // stays transparent.
                    Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(result);

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    mCanvas.drawBitmap(bmp, 0, 0, null);
                    mCanvas.drawBitmap(mask, 0, 0, paint);
                    paint.setXfermode(null);

                    // Replaces the unmasked image the loader displayed with the masked copy.
                    iv.setImageBitmap(result);
                }

//-----------------------------------------------------------------------------------------------


                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            return convertView;
        }


        /**
         * Caches a row's child views so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            MyTextView tvRowPosition, tvRowPlayerName, tvRowVotes;
            ImageView ivClubName;
            Button btnRowSportsbet;
        }
    }

}
