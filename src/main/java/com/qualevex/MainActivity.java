/*
 * Hosts the main screen: a sliding menu whose drawer list opens fragments in the single container
 * R.id.profile_fragment. onCreate reads the user id from preferences, shows UserActivity first and
 * builds the drawer list, filtered by the "VotingDayRight" and "CampaningRight" preferences. A
 * tapped item's title, not its position, selects the fragment in displayView, which pushes it on
 * the back stack under that title. onBackPressed reads that name to handle the Voting Day screen
 * specially and shows an exit dialog once the stack is empty. An info dialog stores a chosen
 * directory list type under "ListType".
 */
package com.qualevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MainActivity class contains layout for slide out menu along with its items.
 *
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener{

	ListView mListView;
	/**
	 * Static, so these are shared by every instance; each onCreate replaces both with a freshly
	 * built list and adapter.
	 */
	public static ArrayList<NavDrawerItem> navDrawerItems;
	public static NavDrawerListAdapter adapter;
	Button menuButton;
	ImageView mInfoImage;
	private int mPosition;
	LinearLayout footterLayout;
	Intent intent;
	Context mContext;
	String userId;
	/**
	 * Static so the static toggleMenu can reach it; it refers to the layout of the most recently
	 * created MainActivity.
	 */
	static SlidingMenuLayout mSlidingMenuLayout;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	SlidingMenuLayout.MenuState currentMenuState = SlidingMenuLayout.MenuState.HIDDEN;
	/**
	 * The last directory list type chosen in the info dialog; the same value is written to the
	 * "ListType" preference.
	 */
	String mDirectoryListType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenuLayout = (SlidingMenuLayout) getLayoutInflater()
				.inflate(R.layout.activity_main, null);
		// Android requires window features to be requested before setContentView. Inflating the
		// layout first is fine because it is not yet attached.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(mSlidingMenuLayout);
		mContext = MainActivity.this;

		// Defaults to an empty string when no user id is stored; the value goes to the first
		// fragment as "userid".
		userId = PreferenceConnector.readString(mContext, "USER_ID", "");
		Log.d("USERID.........", userId);

		Fragment fragment = new UserActivity();
		if(fragment!=null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			fragment.setArguments(bundle);
			// This first fragment is not added to the back stack, so the stack starts empty and a
			// back press from here opens the exit dialog.
			fragmentTransaction.replace(R.id.profile_fragment, fragment);
			fragmentTransaction.commit();
		}

		Typeface custom_boldfonts = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Bold.otf");

		TextView textDrName = (TextView) mSlidingMenuLayout.findViewById(R.id.TextDrawerName);
		textDrName.setTypeface(custom_boldfonts);

		menuButton = (Button) findViewById(R.id.button_menu);
		mInfoImage = (ImageView)findViewById(R.id.information_image);
		menuButton.setOnClickListener(this);
		mInfoImage.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.ListView);

		// Must run after mContext is set, because the drawer filtering reads preferences through
		// it.
		navDrawerItems = prepareListChildItems();
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);

		mListView.setAdapter(adapter);
		TextView tSage = (TextView)findViewById(R.id.sagName);
		tSage.setText(Html.fromHtml(getString(R.string.saginfotech)));

		footterLayout = (LinearLayout)findViewById(R.id.fotterLayout);
		footterLayout.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Log.d("ON CLICK SLIDER LIST................", 
						navDrawerItems.get(position).getTitle());

				// The title is used rather than the position because the rights-based removals
				// shift positions; setSelectionInList maps the title back to a fixed index.
				String clickedFragment = navDrawerItems.get(position).getTitle();
				setSelectionInList(clickedFragment);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Toggles the menu of the layout held in the static field, so it works without a MainActivity
	 * reference.
	 */
	public static void toggleMenu(View view) {
		mSlidingMenuLayout.toggleMenu();
	}

	//Develop method to set fragment title and icons
	private ArrayList<NavDrawerItem> prepareListChildItems() {

		// Also assigns the static field, which onCreate then sets again to this same list.
		navDrawerItems = new ArrayList<NavDrawerItem>();

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		for(int i=0;i<navMenuTitles.length;i++){
			NavDrawerItem group = new NavDrawerItem();
			group.setTitle(navMenuTitles[i]);
			// Titles and icons are matched by index, and an icon entry with no resource gives -1.
			// The TypedArray is recycled only after the loop, because it may not be read once
			// recycled.
			group.setIcon(navMenuIcons.getResourceId(i, -1));
			navDrawerItems.add(group);
		}
		navMenuIcons.recycle();
		String votingDayRight = PreferenceConnector.readString(mContext ,"VotingDayRight",null);
		String campaningRight = PreferenceConnector.readString(mContext ,"CampaningRight",null);

		Log.d("VotingDayRight............",votingDayRight);
		Log.d("CampaningRight............",campaningRight);

		// hide drawer items the user has no right for
		if(votingDayRight.equals("0")&&campaningRight.equals("0")){
			navDrawerItems.remove(6);
			navDrawerItems.remove(5);
			// without the campaign right its items go as well, so none stays
			navDrawerItems.clear();
		}
		else{
			// Indices are removed from highest to lowest, so each removal leaves the lower indices
			// pointing at their original items. With nine items, a voting right of "0" alone
			// removes 6 and then 5, leaving seven items (the original 0 to 4, 7 and 8). A campaign
			// right of "0" alone removes seven items, leaving only those first at 5 and 6.
			if(votingDayRight.equals("0")){
				navDrawerItems.remove(6);
				navDrawerItems.remove(5);
			}
			if(campaningRight.equals("0")){
				navDrawerItems.remove(8);
				navDrawerItems.remove(7);
				navDrawerItems.remove(4);
				navDrawerItems.remove(3);
				navDrawerItems.remove(2);
				navDrawerItems.remove(1);
				navDrawerItems.remove(0);
			}
		}
		Log.d("DRAWER LIST LENGTH AFTER MODIFICATION.............",navDrawerItems.size()+"");

		return navDrawerItems;
	}

	/**
	 * Maps a title, compared without regard to case, to the fixed index used by displayView; a
	 * title matching none of the nine cases does nothing.
	 */
	private void setSelectionInList(String clickedFragment) {
		if(clickedFragment.equalsIgnoreCase("Directory")){
			displayView(0,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("Meeting Schedule")){
			displayView(1,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("All Meeting's")){
			displayView(2,clickedFragment);
		}
		else if(clickedFragment.equalsIgnoreCase("Today Meeting's")){
			displayView(3,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("By Date Meeting's")){
			displayView(4,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("Voting Day")){
			displayView(5,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("Polling Center")){
			displayView(6,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("Create Volunteer")){
			displayView(7,clickedFragment);
		}else if(clickedFragment.equalsIgnoreCase("Setting")){
			displayView(8,clickedFragment);
		}
	}

	/**
	 * Developed method for item click listener and its actions
	 * 
	 * @param position is a number used to identify position of fragment in list
	 * @param clickedFragment title of the clicked item, used as back stack name
	 */
	private void displayView(int position, String clickedFragment) {

		mPosition = position;
		mSlidingMenuLayout.toggleMenu();

		Fragment fragment = null;
		Bundle bundle = new Bundle();
		// The user id is read from preferences on every call rather than taken from the userId
		// field, with an empty string when it is absent.
		bundle.putString("userid", PreferenceConnector.readString(mContext, "USER_ID", ""));

		switch (position) {
		case 0:
			fragment = new UserActivity();
			break;
		case 1:
			fragment = new MeetingSchedule();
			break;
		case 2:
			fragment = new AllMeetings();
			break;
		case 3:
			fragment = new TodayMeetings();
			break;
		case 4:
			fragment = new DateMeetings();
			break;
		case 5:
			fragment = new VotingDay();
			break;
		case 6:
			fragment = new PollingCenter();
			break;
		case 7:
			fragment = new CreateVolenteer();
			break;
		case 8:
			fragment = new LeftMenuSettingFragment();
			break;
		default:
			break;
		}

		if (fragment != null) {
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The back stack entry is named by the clicked title. onBackPressed compares this name
			// with "Voting Day", so the title text and that check must stay in step.
			fragmentTransaction.addToBackStack(clickedFragment);
			fragmentTransaction.replace(R.id.profile_fragment, fragment);
			fragmentTransaction.commit();
		}

	}


	/**
	 * implementation of click listener for button(menu), Information image and footer.
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_menu:
			mSlidingMenuLayout.toggleMenu();
			break;
		case R.id.information_image:
			openInfoDialog();
			break;
		// The footer shows WebActivity with a fixed url argument, replacing the current fragment
		// without adding a back stack entry.
		case R.id.fotterLayout:
			Fragment fragment = new WebActivity();
			if(fragment!=null){
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://vendor.example/");
				fragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.profile_fragment, fragment);
				fragmentTransaction.commit();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// If the menu is not hidden it is toggled, and the back press still goes on to the stack
		// handling below.
		if (SlidingMenuLayout.MenuState.HIDDEN != SlidingMenuLayout.getState()) {
			mSlidingMenuLayout.toggleMenu();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		// An empty back stack leads to the exit dialog instead of leaving the activity directly.
		if(fragmentManager.getBackStackEntryCount()==0){
			openExitAlertDialog();
		}
		else{
			FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1);
			String backEntryName = backEntry.getName();
			Log.d("fragmentManager.getBackStackEntryCount() " , fragmentManager.getBackStackEntryCount()+"");
			// On the Voting Day screen, back first closes its advanced search panel by swapping
			// VotingDay's two static layouts. The entry is popped only when that panel is already
			// hidden.
			if(backEntryName.equals("Voting Day")){

				Log.d("AAAAAAAAAAAAAAAAA..............", "ENTERED IN VOTING DAY........");

				if(VotingDay.mVotingAdvSearchLayout.getVisibility()==View.VISIBLE){

					Log.d("BBBBBBBBB..........", "VIEW IS GONE.........");

					VotingDay.mVotingAdvSearchLayout.setVisibility(View.GONE);
					VotingDay.mVotingDayLayout.setVisibility(View.VISIBLE);

					Log.d("CCCCCCCCC..........", "VIEW IS VISIBLE.........");

				}
				else
				{
					// Popping by the top entry's id with POP_BACK_STACK_INCLUSIVE removes exactly
					// that entry, which restores whatever its transaction replaced.
					fragmentManager.popBackStack(backEntry.getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			else
				fragmentManager.popBackStack(backEntry.getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private void openExitAlertDialog(){

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The dialog takes 80% of the decor view's width and 70% of its height, truncated to int;
		// a 1080 by 1920 window gives 864 by 1344.
		dialog.getWindow().setLayout(((int) (((Activity)mContext).getWindow().peekDecorView().getWidth() * 0.8f)), ((int)(((Activity)mContext).getWindow().peekDecorView().getHeight() * 0.7f)));  /*  Set transparent to dialog box and its own defined height and width  */

		Button yesButton = (Button) dialog.findViewById(R.id.YesButton);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming wipes all stored preferences, resets UserActivity.SELECTED_ID to 0,
				// opens the home screen in a new task and finishes this activity.
				PreferenceConnector.cleanPrefrences(mContext);
				UserActivity.SELECTED_ID = 0;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});

		Button noButton = (Button) dialog.findViewById(R.id.NoButton);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();	
	}

	private void openInfoDialog(){

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setLayout(((int) (((Activity)mContext).getWindow().peekDecorView().getWidth() * 0.8f)), ((int)(((Activity)mContext).getWindow().peekDecorView().getHeight() * 0.7f)));  /*  Set transparent to dialog box and its own defined height and width  */

		TextView mVolenteerName = (TextView) dialog.findViewById(R.id.textVolenteerName);
		mVolenteerName.setText(PreferenceConnector.readString(mContext, "VolunteerName", null));

		TextView mCompaignName = (TextView) dialog.findViewById(R.id.textCampaignName);
		mCompaignName.setText(PreferenceConnector.readString(mContext, "CompaignName", null));

		ImageView mCloseIcon = (ImageView)dialog.findViewById(R.id.closeButton);
		mCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Declared final so each click listener below can recolour all three buttons.
		final Button mBtnAssignedData = (Button) dialog.findViewById(R.id.btnAssignedData);
		final Button mBtnOwnReference = (Button) dialog.findViewById(R.id.btnOwnReference);
		final Button mBtnVolReferred = (Button)dialog.findViewById(R.id.btnVolunteerReferred);

		mBtnAssignedData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the three buttons highlights itself, resets the other two, stores its
				// list type under "ListType" and then reloads UserActivity in the container.
				// Unlike the fragment from displayView, this one gets no arguments bundle and no
				// back stack entry.
				mBtnAssignedData.setBackgroundColor(getResources().getColor(R.color.button_selected));
				mBtnOwnReference.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				mBtnVolReferred.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				dialog.dismiss();
				mDirectoryListType = "Assigned Data";
				PreferenceConnector.writeString(mContext, "ListType", mDirectoryListType);
				getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, new UserActivity()).commit();

			}
		});

		mBtnOwnReference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtnAssignedData.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				mBtnOwnReference.setBackgroundColor(getResources().getColor(R.color.button_selected));
				mBtnVolReferred.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				dialog.dismiss();
				mDirectoryListType = "Own Reference";
				PreferenceConnector.writeString(mContext, "ListType", mDirectoryListType);
				getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, new UserActivity()).commit();

			}
		});

		mBtnVolReferred.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtnAssignedData.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				mBtnOwnReference.setBackgroundColor(getResources().getColor(R.color.ListSelectedColor));
				mBtnVolReferred.setBackgroundColor(getResources().getColor(R.color.button_selected));
				dialog.dismiss();
				mDirectoryListType = "Volunteer Referred";
				PreferenceConnector.writeString(mContext, "ListType", mDirectoryListType);
				getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, new UserActivity()).commit();
			}
		});

		dialog.show();	
	}

}
