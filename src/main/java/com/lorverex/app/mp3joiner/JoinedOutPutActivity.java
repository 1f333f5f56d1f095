/*
 * Lists the .mp3 files under one fixed folder on external storage and lets the user play, share or
 * delete each one. onCreate sets up the views and starts GetSongList. Its background step fills
 * the shared songList through the recursive getAllFilesOfDir. When the scan ends, the task either
 * shows a toast for an empty result or attaches a new SongListAdapter to the ListView. Row click
 * handlers read songList by the position bound in getView, and only the delete handler changes the
 * list.
 */
package com.lorverex.app.mp3joiner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.app.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class JoinedOutPutActivity extends Activity {

	/**
	 * Filled on the background thread during the scan. The UI thread reads it only from
	 * onPostExecute onward, which AsyncTask runs after doInBackground has returned.
	 */
	ArrayList<SongCutStr> songList = new ArrayList<SongCutStr>();

	SongListAdapter songAdapter;

	ListView songListView;

	private boolean[] thumbnailsselection;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.output_activity);

		songListView = (ListView) findViewById(R.id.listView);
		TextView text = (TextView) findViewById(R.id.title);

		text.setTypeface(UtilsType.getLight(JoinedOutPutActivity.this));

		// From Honeycomb on, executeOnExecutor puts the task on the shared thread pool instead of
		// the default serial executor; older versions fall back to execute.
		GetSongList getList = new GetSongList();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getList.execute();
		}

	}

	/**
	 * Walks the tree depth-first, recursing into each subdirectory as it is met. Each file whose
	 * name ends in lowercase ".mp3" is appended with its name and absolute path. Example: x.mp3 at
	 * the top and b/y.MP3 below give one entry, because endsWith is case-sensitive.
	 */
	private void getAllFilesOfDir(File directory) {
		File[] fList = directory.listFiles();
		// listFiles returns null for a missing or unreadable directory, so an absent folder just
		// leaves songList unchanged.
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
	 * Stored as the row's tag so a recycled row reuses its looked-up views; id records the
	 * position last bound.
	 */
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
			// A null convertView means no recycled row is available, so one is inflated and its
			// child views are located once.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(JoinedOutPutActivity.this).inflate(
						R.layout.output_act_row, null);

				// Locate the row views in output_act_row.xml
				holder.textview = (TextView) view.findViewById(R.id.row_title);
				holder.delete = (ImageView) view
						.findViewById(R.id.row_delete_button);
				holder.share = (ImageView) view
						.findViewById(R.id.row_options_button);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.id = position;

			holder.textview.setTypeface(UtilsType
					.getblack(JoinedOutPutActivity.this));
			holder.textview.setText(songList.get(position).getStrName());

			// Deletes the file from disk if it exists and, unless that fails, removes its entry and
			// refreshes the list.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					File file = new File(songList.get(position)
							.getStrPath());
					if (file.exists() && !file.delete()) {
						Toast.makeText(JoinedOutPutActivity.this,
								"Selected file not deleted", Toast.LENGTH_SHORT).show();
						return;
					}
					// position is the index captured when this row was bound; notifyDataSetChanged
					// rebinds the visible rows so later clicks use the shifted indices.
					songList.remove(position);
					Toast.makeText(JoinedOutPutActivity.this,
							"Selected file deleted", Toast.LENGTH_SHORT).show();
					songAdapter.notifyDataSetChanged();
				}
			});
			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String sharePath = songList.get(position)
							.getStrPath();
					Uri shareUri = Uri.fromFile(new File(sharePath));
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("audio/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					startActivity(Intent.createChooser(shareIntent,
							"Share Sound File"));

				}

			});

			holder.textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = songList.get(position).getStrPath();
					File musicFile2Play = new File(path);
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// Hands the file to an external player; startActivity throws
					// ActivityNotFoundException if no app handles ACTION_VIEW for audio/mp3.
					intent.setDataAndType(Uri.fromFile(musicFile2Play),
							"audio/mp3");
					startActivity(intent);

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

			// Scans only when storage is mounted, read-write or read-only. Otherwise songList
			// stays empty and onPostExecute shows the no-files toast.
			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

				File folder = new File(Environment.getExternalStorageDirectory()
						+ "/MP3-Cutter-Trim/MP3 Joined");

				getAllFilesOfDir(folder);

			}

			return totalSize;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Long result) {

			// With no results the adapter is never created, so songAdapter stays null and the list
			// shows nothing.
			if (songList == null || songList.size() == 0) {

				Toast.makeText(JoinedOutPutActivity.this, "No Mp3 Found",
						Toast.LENGTH_SHORT).show();
			} else {

				thumbnailsselection = new boolean[songList.size()];
				songAdapter = new SongListAdapter(JoinedOutPutActivity.this);
				songListView.setAdapter(songAdapter);
			}

		}

		protected void onCancelled() {
		}
	}
}
