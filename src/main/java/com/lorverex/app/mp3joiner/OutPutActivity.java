/*
 * Lists the .mp3 files under another fixed external-storage folder and offers play, delete and a
 * dialog of share and ringtone actions, with ads around them. onCreate loads a banner, starts
 * GetSongList and begins loading an interstitial that shows as soon as it loads. GetSongList fills
 * songList through the recursive getAllFilesOfDir, then attaches SongListAdapter. Each row button
 * first checks the interstitial: while one is loaded, a click shows the ad instead of doing its
 * action. The options button stores the row's path in selectedSongPath and opens moreOptionDlg,
 * whose buttons all act on that path.
 */
package com.lorverex.app.mp3joiner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorverex.app.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class OutPutActivity extends Activity {

	/**
	 * Written by the background scan and read on the UI thread only from onPostExecute on; every
	 * row handler indexes it by the bound position.
	 */
	ArrayList<SongCutStr> songList = new ArrayList<SongCutStr>();

	SongListAdapter songAdapter;

	ListView songListView;

	private boolean[] thumbnailsselection;

	ImageView imageView;

	/**
	 * Request code for the contact-picker launch; onActivityResult has an empty body, so any
	 * result it returns is dropped.
	 */
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;

	private InterstitialAd interstitial;
	AdView mAdView;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.output_activity);
		songListView = (ListView) findViewById(R.id.listView);
		TextView text = (TextView) findViewById(R.id.title);

		mAdView = (AdView) findViewById(R.id.adView1);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Starts the scan before the interstitial is set up; the two run independently and either
		// may finish first.
		GetSongList getList = new GetSongList();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getList.execute();
		}

		// The interstitial gets its own request object, separate from the banner's.
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.inter_ad_unit_id1));

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest2);

		// Set the AdListener.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shows the ad as soon as loading completes, so it can appear over the list
				// without any user action.
				displayInterstitial();
			}
		});

	}

	/**
	 * Same depth-first walk as the joined-output screen: each file ending in lowercase ".mp3", at
	 * any depth, is appended with its name and absolute path.
	 */
	private void getAllFilesOfDir(File directory) {
		File[] fList = directory.listFiles();
		if (fList != null) {
			for (File file : fList) {
				if (file != null) {
					if (file.isDirectory()) {
						getAllFilesOfDir(file);
					} else {
						// Append file
						if (file.getName().endsWith(".mp3")) {
							SongCutStr strSong = new SongCutStr();
							strSong.setStrName(file.getName());

							strSong.setStrPath(file.getAbsolutePath());

							songList.add(strSong);

							Log.e("Path", "File: ====== " + file.getName()
									+ "\n");
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing while the interstitial has not finished loading.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Builds a title-less dialog whose buttons each act on the given path and then dismiss it. The
	 * three RingtoneManager buttons overwrite the system default sound for their type, which
	 * requires write access to system settings.
	 */
	public void moreOptionDlg(final String song) {
		final Dialog dlg = new Dialog(OutPutActivity.this);

		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.more_dlg);

		TextView closeBtn = (TextView) dlg.findViewById(R.id.imageView4);
		TextView chooseCont = (TextView) dlg.findViewById(R.id.imageView3);
		TextView share = (TextView) dlg.findViewById(R.id.imageView2);
		TextView setRingtone = (TextView) dlg.findViewById(R.id.imageView1);

		TextView setAlarm = (TextView) dlg.findViewById(R.id.imageView5);
		TextView setNotifications = (TextView) dlg.findViewById(R.id.imageView6);

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.dismiss();
			}
		});

		chooseCont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Uri here comes from parsing the plain path string, not from Uri.fromFile, so
				// it carries no file scheme.
				chooseContactForRingtone(Uri.parse(new File(song).toString()));
				dlg.dismiss();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri shareUri = Uri.fromFile(new File(song));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				startActivity(Intent.createChooser(shareIntent,
						"Share Sound File"));
				dlg.dismiss();
			}
		});

		setRingtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				File songFile = new File(song);

				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this,
						RingtoneManager.TYPE_RINGTONE,
						Uri.fromFile(songFile));

				Toast.makeText(OutPutActivity.this, "Ringtone set succesfully",
						Toast.LENGTH_SHORT).show();

				dlg.dismiss();
			}
		});

		setAlarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				File songFile = new File(song);

				// Same as the ringtone button, but for the default alarm sound.
				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this,
						RingtoneManager.TYPE_ALARM, Uri.fromFile(songFile));

				Toast.makeText(OutPutActivity.this, "Alaram set succesfully",
						Toast.LENGTH_SHORT).show();

				dlg.dismiss();
			}
		});

		setNotifications.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				File songFile = new File(song);

				// Same again, for the default notification sound.
				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this,
						RingtoneManager.TYPE_NOTIFICATION,
						Uri.fromFile(songFile));

				Toast.makeText(OutPutActivity.this,
						"Notification set succesfully", Toast.LENGTH_SHORT)
						.show();

				dlg.dismiss();
			}
		});

		dlg.show();
	}

	/**
	 * Targets an activity named explicitly in another package. If it cannot be started, the
	 * exception is caught and only logged, so the user sees no feedback.
	 */
	private void chooseContactForRingtone(final Uri uri) {
		try {
			final Intent intent = new Intent(Intent.ACTION_EDIT, uri);

			intent.setClassName("com.mp3editor.vj.mp3joiner",
					"com.mp3editor.vj.mp3joiner.ChooseContactActivity");
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);

		} catch (final Exception e) {
			Log.e("Speech-Ed", "Couldn't open Choose Contact window");
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
	}

	/**
	 * Set to the row's path by the options button just before moreOptionDlg opens.
	 */
	String selectedSongPath = "";

	class ViewHolder {
		TextView textview;
		ImageView playBtn, delete, share;
		int id;
	}

	/**
	 * Row adapter over songList. getItem and getItemId both return the position itself.
	 */
	public class SongListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		private Activity activity;

		public SongListAdapter(Activity a) {
			activity = a;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return songList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// With no recycled row, one is inflated and all four child views are looked up once
			// and cached in the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(OutPutActivity.this).inflate(
						R.layout.output_act_row, null);

				// Locate the row views in output_act_row.xml
				holder.textview = (TextView) view.findViewById(R.id.row_title);
				holder.delete = (ImageView) view
						.findViewById(R.id.row_delete_button);
				holder.share = (ImageView) view
						.findViewById(R.id.row_options_button);

				// Only this screen binds the play button. Its listener is set without a null
				// check, so row_options_play must exist in output_act_row.
				holder.playBtn = (ImageView) view
						.findViewById(R.id.row_options_play);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.id = position;
			holder.textview.setText(songList.get(position).getStrName());

			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// While an interstitial is loaded, this click only shows the ad; the delete
					// runs on a click made when none is loaded.
					if (interstitial.isLoaded()) {
						interstitial.show();
					} else {

						// Deletes the file if it exists and, unless that fails, removes the entry
						// at the bound position and refreshes the list.
						File file = new File(songList.get(position)
								.getStrPath());
						if (file.exists() && !file.delete()) {
							Toast.makeText(OutPutActivity.this,
									"Selected file not deleted", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// Removes the index captured at bind time; notifyDataSetChanged then
						// rebinds the visible rows, so their handlers see the shifted positions.
						songList.remove(position);
						Toast.makeText(OutPutActivity.this,
								"Selected file deleted", Toast.LENGTH_SHORT)
								.show();
						songAdapter.notifyDataSetChanged();
					}

				}

				
			});
			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same ad gate: the options dialog opens only when no interstitial is loaded.
					if (interstitial.isLoaded()) {
						interstitial.show();
					} else {

						selectedSongPath = songList.get(position)
								.getStrPath();

						moreOptionDlg(selectedSongPath);
					}

				}
			});
			holder.playBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same ad gate before the file is handed to an external player through
					// ACTION_VIEW.
					if (interstitial.isLoaded()) {
						interstitial.show();
					} else {
						String path = songList.get(position).getStrPath();
						File musicFile2Play = new File(path);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(musicFile2Play),
								"audio/mp3");
						startActivity(intent);

					}

				}
			});

			return view;
		}

	}

	public class GetSongList extends AsyncTask<URL, Integer, Long> {

		String responseResult, resultIs = "";

		@Override
		protected void onPreExecute() {
			songListView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Long doInBackground(URL... urls) {

			long totalSize = 0;

			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

				// Folder under the external storage root; files in nested folders below it are
				// included as well.
				File folder = new File(Environment.getExternalStorageDirectory()
						+ "/Music_Player_Cutter");

				getAllFilesOfDir(folder);

			}

			return totalSize;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Long result) {

			// With an empty scan no adapter is set, so songAdapter stays null and the list stays
			// blank.
			if (songList == null || songList.size() == 0) {

				Toast.makeText(OutPutActivity.this, "No Mp3 Found",
						Toast.LENGTH_SHORT).show();
			} else {

				thumbnailsselection = new boolean[songList.size()];
				songAdapter = new SongListAdapter(OutPutActivity.this);
				songListView.setAdapter(songAdapter);
			}

		}

		protected void onCancelled() {
		}
	}
}
