/*
 * Lists the .mp3 files found under the Music_Player_Cutter folder of external storage and lets the
 * user play, delete or share each one, or set it as the ringtone, alarm or notification sound.
 * onCreateView inflates the layout, loads a banner and an interstitial ad, and starts GetSongList.
 * GetSongList walks the folder on a worker thread through getAllFilesOfDir to fill songList, then
 * builds SongListAdapter over that same list on the UI thread. Each row's buttons first show the
 * interstitial if one is loaded; otherwise they act on that row's path, and the share button opens
 * the dialog built by moreOptionDlg. songList, thumbnailsselection and songAdapter are fields
 * shared by the task, the adapter and the click handlers.
 */
package com.lorverex.app.fragments;

import android.Manifest;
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.lorverex.app.mp3joiner.SongCutStr;
import com.lorverex.app.utils.PreferencesUtility;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class CutterOutputFragment extends Fragment{

    ListView songListView;

    SongListAdapter songAdapter;
    /**
     * Starts empty for each fragment instance and is only appended to by the scan; onPostExecute
     * treats an empty list as no files found.
     */
    ArrayList<SongCutStr> songList=new ArrayList<>();
    ImageView imageView;

    PreferencesUtility mPreferences;

    /**
     * Set by a row's share button just before moreOptionDlg is opened with the same value.
     */
    String selectedSongPath="";
    /**
     * Sized to songList in onPostExecute, one flag per row, all false on creation.
     */
    private boolean[] thumbnailsselection;

    /**
     * Returns a new cutter output fragment instance.
     */
    public static CutterOutputFragment newInstance() {
        return new CutterOutputFragment();
    }

    /**
     * Constructor
     */
    public CutterOutputFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity is already attached when onCreate runs, so getActivity() is
        // available here.
        mPreferences = PreferencesUtility.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.output_activity, container, false);

        songListView = (ListView) rootView.findViewById(R.id.listView);
        TextView title = (TextView)rootView.findViewById(R.id.title);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);


        // The scan runs off the UI thread. On Honeycomb and later, execute() runs tasks one at a
        // time, so the thread-pool executor is chosen to run this task alongside other AsyncTasks.
        GetSongList getList = new GetSongList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getList.execute();
        }
        // Preparing Interstitial ad
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Create Interstitial Ad instance
        interstitial = new InterstitialAd(getContext());
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id1));  // Add Interstitial Ad Unit ID in string.xml
        // Loading starts here; the listener below shows the ad as soon as loading finishes,
        // without waiting for a user action.
        interstitial.loadAd(adRequest1);


        /* AdMob Listener for Interstitial Ads */
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        // Customizing the Toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so setSupportActionBar
        // has to come first.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        return rootView;
    }


    /**
     * Asks for the recording and audio-settings permissions under REQUEST_CODE; the grant result
     * is delivered to the hosting activity's onRequestPermissionsResult.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                REQUEST_CODE);
    }

    /**
     * Closes the whole hosting activity, not just this fragment, after telling the user why.
     */
    private void permissionsNotGranted() {
        Toast.makeText(getActivity(), R.string.toast_permissions_not_granted, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //==============================================================================================

    /**
     * Navigate through folder by path and get all the audio song included
     */
    private void getAllFilesOfDir(File directory) {
        // listFiles returns null when the path is not a directory or cannot be read, for example
        // when Music_Player_Cutter does not exist; in that case songList stays unchanged.
        File[] fList = directory.listFiles();
        if (fList != null)
            for (File file : fList) {
                if (file != null) {
                    if (file.isDirectory()) {
                        // Depth-first recursion: every level appends to the same songList in the
                        // order each folder listing yields its entries.
                        getAllFilesOfDir(file);
                    } else if (file.getName().endsWith(".mp3")) {
                        SongCutStr oSong = new SongCutStr();
                        oSong.setStrName(file.getName());
                        oSong.setStrPath(file.getAbsolutePath());
                        songList.add(oSong);
                        Log.e("Path", "File: ====== " + file.getName() + "\n");
                    }
                }
            }
    }

    /*This is asyntask class*/
    public class GetSongList extends AsyncTask<URL, Integer, Long> {
        String responseResult;
        String resultIs = "";

        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
            // before worker thread (doInBackground)
            songListView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Long doInBackground(URL... urls) {
            // onPostExecute decides what to show by the size of songList, not by this returned
            // value.
            long totalSize = 0;

            String state = Environment.getExternalStorageState();
            // Read-only media are accepted as well, because the scan only lists files.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // The path is built by string concatenation; for a storage root of /sdcard this
                // gives /sdcard/Music_Player_Cutter.
                File outPutFilePath = new File(Environment.getExternalStorageDirectory() + "/Music_Player_Cutter");
                getAllFilesOfDir(outPutFilePath);
            }
            return totalSize;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(Long result) {
            // Runs on the UI thread after the scan. With zero files it shows a toast and leaves
            // the list view without an adapter.
            if (songList != null && songList.size() != 0) {
                //get list view
                thumbnailsselection = new boolean[songList.size()];
                songAdapter = new SongListAdapter(getActivity());

                songListView
                        .setAdapter(songAdapter);
            } else {
                // error
                Toast.makeText(getContext(), "No Mp3 Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final int REQUEST_CODE = 1;

    /**
     * Reads songList directly, so any change to that list needs notifyDataSetChanged().
     * getItem returns the position, not the song.
     */
    public class SongListAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater = null;

        public SongListAdapter(Activity a) {
            activity = a;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * Rows are recycled: a convertView that is passed back in carries its ViewHolder as its
         * tag, so the findViewById lookups run only when a new row is inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.output_act_row, null);

                holder.textview = (TextView) convertView.findViewById(R.id.row_title);
                holder.delete = (ImageView) convertView.findViewById(R.id.row_delete_button);
                holder.share = (ImageView) convertView.findViewById(R.id.row_options_button);
                holder.playBtn = (ImageView) convertView.findViewById(R.id.row_options_play);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listeners are replaced on every bind, so a recycled row acts on the position it
            // is currently showing rather than the one it was first built for.
            holder.id = position;
            holder.textview.setText(songList.get(position).getStrName());
            holder.delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Each of the three row buttons shows a loaded interstitial instead of doing
                    // its action; the action itself runs on a tap made while no ad is loaded.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {

                        File fileDelete = new File(songList.get(position).getStrPath());
                        // A path that no longer exists is still removed from the list; only a
                        // failed delete of an existing file keeps the row.
                        if (fileDelete.exists() && !fileDelete.delete()) {
                            Toast.makeText(getContext(), "Selected file not deleted", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // remove(int) shifts later rows down by one. For example, deleting row 2
                        // of 5 makes the old row 3 the new row 2, and notifyDataSetChanged rebinds
                        // the rows so their listeners get the new positions.
                        songList.remove(position);
                        Toast.makeText(getContext(), "Selected file deleted", Toast.LENGTH_SHORT).show();
                        songAdapter.notifyDataSetChanged();
                    }
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {

                        selectedSongPath = songList.get(position).getStrPath();
                        moreOptionDlg(selectedSongPath);
                    }
                }
            });

            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {

                        String path = songList.get(position)
                                .getStrPath();

                        File musicFile2Play = new File(path);

                        Intent playIntent = new Intent();
                        playIntent.setAction(android.content.Intent.ACTION_VIEW);
                        // A file: Uri with the audio/mp3 type lets any installed player that
                        // handles ACTION_VIEW for audio open the file; startActivity throws
                        // ActivityNotFoundException if no app matches.
                        playIntent.setDataAndType(Uri.fromFile(musicFile2Play), "audio/mp3");
                        startActivity(playIntent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag; id records the
     * position the row was last bound to.
     */
    class ViewHolder {
        int id;
        TextView textview;
        ImageView delete, share, playBtn;
    }

    //==============================================================================================

    /*
	* Interstitial Ad Display
	*/
    public void displayInterstitial() {
        // Does nothing when no interstitial has finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    private InterstitialAd interstitial;
    AdView mAdView;
    AdView mAdView1;

    //==============================================================================================

    //Dialog
    public void moreOptionDlg(final String songPath) {

        // Dialog without a title bar; each TextView below is wired to one action, and each action
        // dismisses the dialog when it is done.
        final Dialog dlg = new Dialog(getContext());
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
                // Parses the plain path string as a Uri with no file: scheme, unlike the share and
                // sound actions, which build their Uri with Uri.fromFile.
                chooseContactForRingtone(Uri.parse(new File(songPath).toString()));
                dlg.dismiss();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(songPath)));
                // createChooser makes the system show an app picker each time, even when the user
                // has set a default app for ACTION_SEND.
                startActivity(Intent.createChooser(share, "Share Sound File"));

                 dlg.dismiss();
            }
        });

        setRingtone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ringtone, alarm and notification handlers differ only in the RingtoneManager
                // type they pass; each shows its toast directly after the call returns.
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE,
                        Uri.fromFile(new File(songPath)));
                Toast.makeText(getContext(), "Ringtone set succesfully", Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        });

        setAlarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM,
                        Uri.fromFile(new File(songPath)));
                Toast.makeText(getContext(), "Alaram set succesfully", Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        });

        setNotifications.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION,
                        Uri.fromFile(new File(songPath)));
                Toast.makeText(getContext(), "Notification set succesfully", Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        });

        dlg.show();

    }

    /**
     * Request code for startActivityForResult, distinct from REQUEST_CODE, so a result handler can
     * tell the contact picker's reply apart from the permission request.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;
    private void chooseContactForRingtone(Uri uri) {

        try {
            // Targets an activity class in another package by its explicit name. If that activity
            // cannot be started, startActivityForResult throws, and the catch logs the failure
            // instead of crashing.
            Intent intent = new Intent(Intent.ACTION_EDIT, uri);
            intent.setClassName("com.mp3editor.vj.mp3joiner", "com.mp3editor.vj.mp3joiner.ChooseContactActivity");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
        } catch (Exception e) {
            Log.e("Speech-Ed", "Couldn't open Choose Contact window");
        }
    }
}
