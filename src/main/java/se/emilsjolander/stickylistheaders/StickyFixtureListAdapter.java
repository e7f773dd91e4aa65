/*
 * Binds a list of match records to a sticky-header list, so each record gets a header row and a
 * body row. The header shows the two teams' scores and icons, plus the venue initials and the
 * match date. The body shows three vote slots. getHeaderView and getView both read the record
 * through getItem and reuse recycled rows through holder objects kept in each view's tag. getView
 * stamps the row position on each vote container, and onClick reads it back to store the chosen
 * match in GlobalData and open the match detail screen through the hosting MainTabActivity. Team
 * icons load through the shared ImageLoader using one set of display options.
 */
package se.emilsjolander.stickylistheaders;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.ClassRoundDetails;
import com.custom.AlertDialogUtility;
import com.custom.GlobalData;
import com.custom.Internet_Check;
import com.custom.SimpleGestureFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvotix.bttracker.MainTabActivity;
import com.galvotix.bttracker.R;
import com.galvotix.bttracker.fixture.FixtureMatchDetailVPFragment;

import java.util.ArrayList;
import java.util.Locale;

public class StickyFixtureListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener,SimpleGestureFilter.SimpleGestureListener,View.OnTouchListener
{
	/**
	 * Time of the last accepted click on the elapsedRealtime clock. Starting at 0 lets the first
	 * click through once 500 ms have passed since boot.
	 */
	long mLastClickedTime = 0;
	SimpleGestureFilter 				gestureFilter;
	private Activity 					context;	
	private ArrayList<ClassRoundDetails> alRoundDetails;
	private LayoutInflater 				inflater;
	private ImageLoader					imageLoader;
	private DisplayImageOptions	 		options;
	
	public StickyFixtureListAdapter(Activity context, ArrayList<ClassRoundDetails> alStickyFixtureDetails)
	{
		this.context = context;
		this.alRoundDetails = alStickyFixtureDetails;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Shows no_image_rect while an icon loads and when its URL is empty, and caches downloaded
		// icons on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_image_rect)
				.showImageForEmptyUri(R.drawable.no_image_rect).cacheOnDisc(true)
				.build();
		gestureFilter = new SimpleGestureFilter(context, this);
	}
	
	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw with the new records.
	 */
	public void setData(ArrayList<ClassRoundDetails> alStickyFixtureDetails){
		this.alRoundDetails=alStickyFixtureDetails;
	}
	
	@Override
	public int getCount() {
		// If the list is null, size() throws and the count falls back to 1, so one row is still
		// shown.
		int size = 1;
		try{
			size= alRoundDetails.size();
		}catch (Exception e) {
			size=1;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {		
		ClassRoundDetails details;
		try{
			// An out-of-range position or a null list is caught here, and a fresh
			// ClassRoundDetails is returned instead, so getCount's fallback row still has a record
			// to bind.
			details= alRoundDetails.get(position);
		} catch (Exception e) {
			details=new  ClassRoundDetails();
		}
		return details;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// Each position returns its own id, so no two rows share a header and every record gets
		// its own sticky header.
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolderHeader holder;
		ClassRoundDetails details = (ClassRoundDetails) getItem(position);
		// A new row is inflated only when there is no recycled one. A recycled row brings its
		// holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_match_detail_header, parent, false);
			holder = new ViewHolderHeader();
			holder.tvMatchFormatedDate=(TextView)convertView.findViewById(R.id.tvMatchFormatedDate);
			holder.tvTeam1Data=(TextView)convertView.findViewById(R.id.tvTeam1Data);
			holder.tvTeam2Data=(TextView)convertView.findViewById(R.id.tvTeam2Data);		
			holder.ivTeam1Icon=(ImageView)convertView.findViewById(R.id.ivTeam1Icon);
			holder.ivTeam2Icon=(ImageView)convertView.findViewById(R.id.ivTeam2Icon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHeader) convertView.getTag();
		}

		holder.tvTeam1Data.setText(details.team_1_score);	
		
		holder.tvTeam2Data.setText(details.team_2_score);
		
		// Venue initials followed by the match date
		String matchVenue[]=details.match_venue.split(" ");
		// Takes the first letter of each space-separated word. For example, "Adelaide Oval" gives
		// "AO", and the header reads "AO <date>". Doubled spaces produce empty words, which the
		// length check skips.
		StringBuilder matchVenueFormat=new StringBuilder();
		for(String s:matchVenue){
			if(s.length()>0){
				matchVenueFormat.append(s.charAt(0));
			}
		}
		holder.tvMatchFormatedDate.setText(matchVenueFormat.toString()+" "+details.match_formated_date_time);
		
		// Both icons are requested on every bind, so a recycled header never keeps the previous
		// match's images.
		imageLoader.displayImage(details.team_1_icon,holder.ivTeam1Icon,options);
		imageLoader.displayImage(details.team_2_icon,holder.ivTeam2Icon,options);
		
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ClassRoundDetails details = (ClassRoundDetails) getItem(position);
		ViewHolderSection holder;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.row_match_detail_section, parent, false);
			holder = new ViewHolderSection();
			
			holder.ivVote1Icon=(ImageView)convertView.findViewById(R.id.ivVote1TeamIcon);
			holder.ivVote2Icon=(ImageView)convertView.findViewById(R.id.ivVote2TeamIcon);
			holder.ivVote3Icon=(ImageView)convertView.findViewById(R.id.ivVote3TeamIcon);
						
			holder.tvVote1Player=(TextView)convertView.findViewById(R.id.tvVote1TeamPlayer);
			holder.tvVote2Player=(TextView)convertView.findViewById(R.id.tvVote2TeamPlayer);
			holder.tvVote3Player=(TextView)convertView.findViewById(R.id.tvVote3TeamPlayer);
			
			holder.tvVote1TeamAbbre=(TextView)convertView.findViewById(R.id.tvVote1TeamAbbre);
			holder.tvVote2TeamAbbre=(TextView)convertView.findViewById(R.id.tvVote2TeamAbbre);
			holder.tvVote3TeamAbbre=(TextView)convertView.findViewById(R.id.tvVote3TeamAbbre);
			
			holder.ll1Vote=(LinearLayout)convertView.findViewById(R.id.llVote1Container);
			holder.ll2Vote=(LinearLayout)convertView.findViewById(R.id.llVote2Container);
			holder.ll3Vote=(LinearLayout)convertView.findViewById(R.id.llVote3Container);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSection) convertView.getTag();
		}

		
		// The row position goes on all three vote containers. onClick casts this tag back to
		// Integer to decide which match to open.
		holder.ll1Vote.setTag(position);
		holder.ll2Vote.setTag(position);
		holder.ll3Vote.setTag(position);
		
		
		String strVote1Player=details.voteDetail.roundVote1.player_name;
		// A blank or whitespace-only player name means no vote has been cast in slot 1. The slot
		// shows a blue "Tap to Vote" prompt and hides the team abbreviation and icon.
		if(strVote1Player.trim().length()==0){
			
			holder.tvVote1Player.setText("Tap to Vote");
			holder.tvVote1Player.setGravity(Gravity.LEFT);
			holder.tvVote1Player.setTextColor(Color.parseColor("#1E5097"));
			holder.tvVote1TeamAbbre.setVisibility(View.INVISIBLE);
			holder.ivVote1Icon.setVisibility(View.INVISIBLE);
			
		}else{
			
			// Both branches set gravity, colour and visibility, because a recycled row may still
			// carry the other branch's state.
			holder.tvVote1Player.setGravity(Gravity.LEFT);
			holder.tvVote1Player.setTextColor(Color.parseColor("#5C5A5A"));
			holder.tvVote1Player.setText(strVote1Player.trim());
			holder.tvVote1TeamAbbre.setVisibility(View.VISIBLE);
			holder.ivVote1Icon.setVisibility(View.VISIBLE);
			
			String strIconUrl;
			String strTeamId=details.voteDetail.roundVote1.team_id;
			// The vote's team_id is compared to team_1_id ignoring case. Any other id, including
			// one that matches neither team, falls through to team 2's icon and abbreviation.
			if(strTeamId.equalsIgnoreCase(details.team_1_id)){
				
				strIconUrl=details.team_1_icon;
				holder.tvVote1TeamAbbre.setText(details.team_1_abbreviation.toUpperCase(Locale.getDefault()));
				
			}else{
				
				strIconUrl=details.team_2_icon;
				holder.tvVote1TeamAbbre.setText(details.team_2_abbreviation.toUpperCase(Locale.getDefault()));
				
			}
			
			imageLoader.displayImage(strIconUrl,holder.ivVote1Icon,options);
			
		}
		
		// Slot 2 follows the same rules as slot 1, reading roundVote2.
		String strVote2Player=details.voteDetail.roundVote2.player_name;
		if(strVote2Player.trim().length()==0){
			
			holder.tvVote2Player.setText("Tap to Vote");
			holder.tvVote2Player.setGravity(Gravity.LEFT);
			holder.tvVote2Player.setTextColor(Color.parseColor("#1E5097"));
			holder.tvVote2TeamAbbre.setVisibility(View.INVISIBLE);
			holder.ivVote2Icon.setVisibility(View.INVISIBLE);
			
		}else{
			
			holder.tvVote2Player.setGravity(Gravity.LEFT);
			holder.tvVote2Player.setTextColor(Color.parseColor("#5C5A5A"));
			holder.tvVote2Player.setText(strVote2Player.trim());
			holder.tvVote2TeamAbbre.setVisibility(View.VISIBLE);
			holder.ivVote2Icon.setVisibility(View.VISIBLE);
			
			String strIconUrl;
			String strTeamId=details.voteDetail.roundVote2.team_id;
			if(strTeamId.equalsIgnoreCase(details.team_1_id)){
				
				strIconUrl=details.team_1_icon;
				holder.tvVote2TeamAbbre.setText(details.team_1_abbreviation.toUpperCase(Locale.getDefault()));
				
			}else{
				
				strIconUrl=details.team_2_icon;
				holder.tvVote2TeamAbbre.setText(details.team_2_abbreviation.toUpperCase(Locale.getDefault()));
				
			}
			
			imageLoader.displayImage(strIconUrl,holder.ivVote2Icon,options);
			
		}
		
		// Slot 3 follows the same rules, reading roundVote3.
		String strVote3Player=details.voteDetail.roundVote3.player_name;
		if(strVote3Player.trim().length()==0){
			
			holder.tvVote3Player.setText("Tap to Vote");
			holder.tvVote3Player.setGravity(Gravity.LEFT);
			holder.tvVote3Player.setTextColor(Color.parseColor("#1E5097"));
			holder.tvVote3TeamAbbre.setVisibility(View.INVISIBLE);
			holder.ivVote3Icon.setVisibility(View.INVISIBLE);
			
		}else{
			
			holder.tvVote3Player.setGravity(Gravity.LEFT);
			holder.tvVote3Player.setTextColor(Color.parseColor("#5C5A5A"));
			holder.tvVote3Player.setText(strVote3Player.trim());
			holder.tvVote3TeamAbbre.setVisibility(View.VISIBLE);
			holder.ivVote3Icon.setVisibility(View.VISIBLE);
			
			String strIconUrl;
			String strTeamId=details.voteDetail.roundVote3.team_id;
			if(strTeamId.equalsIgnoreCase(details.team_1_id)){
				
				strIconUrl=details.team_1_icon;
				holder.tvVote3TeamAbbre.setText(details.team_1_abbreviation.toUpperCase(Locale.getDefault()));
				
			}else{
				
				strIconUrl=details.team_2_icon;
				holder.tvVote3TeamAbbre.setText(details.team_2_abbreviation.toUpperCase(Locale.getDefault()));
				
			}
			
			imageLoader.displayImage(strIconUrl,holder.ivVote3Icon,options);
			
		}

		// These run after all three branches, so the team abbreviations end up invisible in every
		// case. Only the icons keep the visibility chosen above.
		holder.tvVote1TeamAbbre.setVisibility(View.INVISIBLE);
		holder.tvVote2TeamAbbre.setVisibility(View.INVISIBLE);
		holder.tvVote3TeamAbbre.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

	

	/**
	 * Caches the header row's child views so recycled headers skip the lookups.
	 */
	static class ViewHolderHeader {
		public TextView tvMatchFormatedDate;
		public TextView tvTeam1Data;
		public TextView tvTeam2Data;
		public ImageView ivTeam1Icon;
		public ImageView ivTeam2Icon;		
	}
	
/**
 * Caches the body row's views for the three vote slots, each with a player name, team
 * abbreviation, icon and clickable container.
 */
static class ViewHolderSection {
		
		public TextView tvVote1Player;
		public TextView tvVote1TeamAbbre;
		public ImageView ivVote1Icon;
		public LinearLayout ll1Vote;
		
		public TextView tvVote2Player;
		public TextView tvVote2TeamAbbre;
		public ImageView ivVote2Icon;
		public LinearLayout ll2Vote;
		
		public TextView tvVote3Player;
		public TextView tvVote3TeamAbbre;
		public ImageView ivVote3Icon;
		public LinearLayout ll3Vote;
		
	}
	/**
	 * Opens the detail screen for the match whose position is in the clicked view's tag. Any
	 * failure is caught and only printed, for example a missing tag, a non-Integer tag, or a
	 * context that is not a MainTabActivity.
	 */
	@Override
	public void onClick(View v) {
		try{
			// Ignore clicks that follow the previous one within 500 ms
			if (SystemClock.elapsedRealtime() - mLastClickedTime >= 500){
				mLastClickedTime = SystemClock.elapsedRealtime();
				int pos=(Integer)v.getTag();
				Log.d("BTracker", "onItemClick: "+pos);
				if(Internet_Check.checkInternetConnection(context)){
					// The position and the cleared round store are shared through GlobalData, and
					// the detail fragment pushed below depends on them being set first.
					GlobalData.matchPosition=pos;	
					GlobalData.saRoundsStored.clear();
					((MainTabActivity)context).popFragmentsWithoutAnimation();
					((MainTabActivity)context).pushFragments("tab_fixture", new FixtureMatchDetailVPFragment(), true, true);
				}else{
					// When offline, nothing in GlobalData changes and only a toast is shown.
					AlertDialogUtility.showNegativeToast(context, context.getResources().getString(R.string.internet_alert_message));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Swipes reported by the gesture filter are ignored.
	 */
	@Override
	public void onSwipe(int direction) {
		
	}

	/**
	 * Double taps reported by the gesture filter are ignored.
	 */
	@Override
	public void onDoubleTap() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event on the view. The view's own click handling
		// then does not run, and the gesture filter receives the events instead.
		if (gestureFilter != null)
			  gestureFilter.onTouchEvent(event);
		return true;
	}

	/**
	 * Single taps reported by the gesture filter are ignored, so a touch that reaches onTouch
	 * triggers nothing in this adapter.
	 */
	@Override
	public void onSingleTap(MotionEvent me) {
		
	}

}
