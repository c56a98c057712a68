/*
 * Shows one hymn's lyrics as a list of verse rows and streams its audio, with steps to the
 * previous and next hymn in HymnDatabase.songCache. onCreate reads the title, lyrics, link and a
 * one-based position from the intent extras, records the hymn among recent ones through saveHino,
 * and renders the lyrics through atualizarTexto. Pressing the play button prepares the stream
 * asynchronously, through loadAudio at first and through reloadAudio after a step, because a step
 * releases the current player. Once prepared, a Runnable on durationHandler refreshes the seek bar
 * and remaining time every 100 ms, while play, pause, forward and rewind act on the shared
 * mediaPlayer. The toolbar's favorite item is toggled through FavoriteManager, and its icon is
 * updated again after every step.
 */
package org.galvovel.harpacristagratis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ads.AdBanner;
import app.analytics.ScreenTracker;
import app.adapter.HymnVerseAdapter;
import app.data.FavoriteManager;
import app.data.FavoritesDbHelper;
import app.data.HymnDatabase;
import app.data.RecentDbHelper;
import app.data.Song;

@SuppressWarnings("ALL")
public class Play_Hino extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * Shared by the play controls, the focus listener and the step handlers; reloadAudio replaces
	 * it after a step has released it.
	 */
	public MediaPlayer mediaPlayer;
	public ListView lv;
	public RecentDbHelper hinoRecord;
	public FavoriteManager favoriteManager;
	public FavoritesDbHelper favoriteStore;
	private FloatingActionButton fableft;
	private FloatingActionButton fabright;
	public FloatingActionButton fabPlay;
	private FloatingActionButton mediaPlayBtn;
	private FloatingActionButton mediaPauseBtn;
	public TextView durationText;
	public int savedIndex = 0;
	public TextView lyricsTextView;
	public ProgressBar progressBar;
	public SeekBar seekBar;
	public RelativeLayout imageLayout;
	public ProgressBar pb;
	public Context context;
	public StringBuilder text;
	public List<String> songData;
	public HymnVerseAdapter adapter;
	/**
	 * Both are in milliseconds: timeElapsed holds the last known playback position and finalTime
	 * the stream duration, which stays 0 until onPrepared sets it.
	 */
	private double timeElapsed = 0.0;
	private double finalTime = 0.0;
	/**
	 * Seek step for forward and rewind, in milliseconds.
	 */
	private int forwardTime = 2000;
	private int backwardTime = 2000;
	/**
	 * Drives the repeating seek-bar update; it is built with the activity, so its posts run on the
	 * main thread.
	 */
	private Handler durationHandler = new Handler();
	private AudioManager audioManager;
	public String lyrics = "";
	public String titulohino = "";
	public String url = "";
	/**
	 * Zero-based index into HymnDatabase.songCache, one less than the hymn number; pos + 1 is used
	 * wherever the number is shown, stored or put into a default link.
	 */
	public int pos = 0;
	private Menu menu;

	public static int position;
	public int posicao = -1;
	/**
	 * Markers that atualizarTexto strips from the stored lyrics markup; those passed to replaceAll
	 * are treated as regular expressions, not literal text.
	 */
	private String fim = "</verse>";
	private String inicio1 = "xml version='1.0' encoding='UTF-8'";
	private String inicio2 = "<song version=\"1.0\"><lyrics>";
	private String inicio3 = "<??>";
	private String inicio4 = "<verse label=\"1\" type=\"v\"><![CDATA[";
	private String inicio5 = "![CDATA[";
	private String fim5 = "]]>";
	private String fim6 = "</lyrics></song>";
	/**
	 * Reposts itself every 100 ms to move the seek bar and show the time left. Example: with
	 * 125,000 ms left the text reads 2 min, 5 seg, since 125 s minus the 120 s of two whole
	 * minutes leaves 5. Once a call throws, as after the player is released, it does not repost
	 * and the loop ends.
	 */
	private Runnable updateSeekBarTime = new Runnable() {
		public void run() {
			//get current position
			try {
				timeElapsed = mediaPlayer.getCurrentPosition();
				//set seekbar progress
				seekBar.setProgress((int) timeElapsed);
				//set time remaing
				double timeRemaining = finalTime - timeElapsed;
				durationText.setText(String.format(Locale.getDefault(), "%d min, %d seg", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
				//repeat yourself that again in 100 miliseconds
				durationHandler.postDelayed(this, 100);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play__hino);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		pb = findViewById(R.id.pb);
		mediaPlayBtn = findViewById(R.id.media_play);
		mediaPauseBtn = findViewById(R.id.media_pause);
		seekBar = findViewById(R.id.seekBar);
		durationText = findViewById(R.id.songDuration);
		imageLayout = findViewById(R.id.mp3Image);
		// finalTime is still 0 here, so the bar has no range and stays unclickable until
		// onPrepared sets the duration.
		seekBar.setMax((int) finalTime);
		seekBar.setClickable(false);
		progressBar = findViewById(R.id.pb2);
		context = getBaseContext();
		favoriteStore = new FavoritesDbHelper(context);
		fableft = findViewById(R.id.fableft);
		fabright = findViewById(R.id.fabright);
		lv = findViewById(R.id.lv2);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Requested with this activity as listener, so focus changes reach onAudioFocusChange;
		// onDestroy gives it up.
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		AdBanner.loadTopBanner(this, "ca-app-pub-0000000000000000/0000000000", "ca-app-pub-0000000000000000/0000000000");
		try {
			Intent intent = getIntent();
			// With no extras, or with no link so that url.contains throws, the catch below skips
			// the rest of this block and the play button gets no listener.
			titulohino = intent.getExtras().getString("nome");
			lyrics = intent.getExtras().getString("data");
			url = intent.getExtras().getString("link");
			pos = intent.getExtras().getInt("posi", 0);
			// The extra carries the one-based hymn number; e.g. posi 12 gives pos 11, the index of
			// that hymn in songCache, and a missing extra gives -1.
			pos = pos - 1;
			// Swaps one host suffix for another in the link before use; both step handlers repeat
			// the same rewrite.
			if (url.contains("mobile.tk") == true) {
				url = url.replaceAll("mobile\\.tk", "mobile.xyz");
			}
			// An empty link falls back to a default address built from the hymn number, pos + 1.
			if (url.equals("")) {
				url = "https://audio.hymnal.example/" + String.valueOf(pos + 1) + ".mp3";
			}
			fabPlay = findViewById(R.id.fabplay);
			// The first playback uses the player built above; loadAudio only prepares it, and
			// sound starts when play is pressed.
			fabPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pb.setVisibility(View.VISIBLE);
					fabPlay.setVisibility(View.GONE);
					try {
						loadAudio(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Also creates favoriteManager, which onCreateOptionsMenu and the step handlers use to
			// check favorites.
			saveHino();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(titulohino);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Requires non-null lyrics, because atualizarTexto calls contains on its argument
		// directly.
		atualizarTexto(lyrics);
		if (url.equals("")) {
			imageLayout.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
		}
		//Before
		fableft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (pos >= 1) {
						pos -= 1;
						Song last = HymnDatabase.songCache.get(pos);
						Log.e("positionnew", String.valueOf(pos));
						titulohino = last.getTitle();
						lyrics = last.getHinos();
						url = last.getLinkMp3();
						if (url.contains("mobile.tk") == true) {
							url = url.replaceAll("mobile\\.tk", "mobile.xyz");
						}
						if (url.equals("")) {
							url = "https://audio.hymnal.example/" + String.valueOf(pos + 1) + ".mp3";
						}
						fabPlay = findViewById(R.id.fabplay);
						imageLayout.setVisibility(View.GONE);
						fabPlay.setVisibility(View.VISIBLE);
						mediaPauseBtn.setVisibility(View.GONE);
						mediaPlayBtn.setVisibility(View.VISIBLE);
						try {
							if (mediaPlayer != null) {
								mediaPlayer.pause();
								mediaPlayer.seekTo(0);
								mediaPlayer.stop();
								mediaPlayer.release();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Replaces the listener set in onCreate; url is read at click time, so the
						// link of the hymn shown at that moment is played.
						fabPlay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pb.setVisibility(View.VISIBLE);
								fabPlay.setVisibility(View.GONE);
								reloadAudio(url);
							}
						});
						try {
							saveHino();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (getSupportActionBar() != null) {
								getSupportActionBar().setTitle(titulohino);
							}
							Log.e("nome", titulohino);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						atualizarTexto(lyrics);
						if (url.equals("")) {
							imageLayout.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(context, getString(R.string.first), Toast.LENGTH_SHORT).show();
					}
					// Runs on both branches so the favorite icon matches the hymn now shown; menu
					// is set in onCreateOptionsMenu.
					if (favoriteManager.existsInFavorites(context, favoriteStore, titulohino)) {
						menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
					} else {
						menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "Não foi possível completar a ação", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//Next
		fabright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pos + 1 != HymnDatabase.songCache.size()) {
					pos = pos + 1;
					Song last = HymnDatabase.songCache.get(pos);
					Log.e("tamanho", String.valueOf(HymnDatabase.songCache.size()) + " " + String.valueOf(pos));
					try {
						titulohino = last.getTitle();
						lyrics = last.getHinos();
						url = last.getLinkMp3();
						if (url.contains("mobile.tk") == true) {
							url = url.replaceAll("mobile\\.tk", "mobile.xyz");
						}
						if (url.equals("")) {
							url = "https://audio.hymnal.example/" + String.valueOf(pos + 1) + ".mp3";
						}
						fabPlay = findViewById(R.id.fabplay);
						imageLayout.setVisibility(View.GONE);
						fabPlay.setVisibility(View.VISIBLE);
						mediaPauseBtn.setVisibility(View.GONE);
						mediaPlayBtn.setVisibility(View.VISIBLE);
						try {
							if (mediaPlayer != null) {
								mediaPlayer.pause();
								mediaPlayer.seekTo(0);
								mediaPlayer.stop();
								mediaPlayer.release();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						fabPlay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pb.setVisibility(View.VISIBLE);
								fabPlay.setVisibility(View.GONE);
								reloadAudio(url);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						saveHino();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (getSupportActionBar() != null) {
							getSupportActionBar().setTitle(titulohino);
						}
						Log.e("nome", titulohino);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					atualizarTexto(lyrics);
					if (url.equals("")) {
						imageLayout.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(context, getString(R.string.last), Toast.LENGTH_SHORT).show();
				}
				if (favoriteManager.existsInFavorites(context, favoriteStore, titulohino)) {
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
				} else {
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
				}
			}
		});
		Log.e("positionnew", String.valueOf(pos));
	}

	/**
	 * Logs a view and records the hymn in the recent list with the next id from the idrecente
	 * preferences. If the title is already recent, it is removed and the method re-enters, so the
	 * hymn is stored again with a new id; the recursion ends only once removeRecent makes
	 * existsInRecent return false.
	 */
	private void saveHino() {
		ScreenTracker.trackView(Play_Hino.this, "Hino " + titulohino);
		hinoRecord = new RecentDbHelper(context);
		favoriteManager = new FavoriteManager();
		if (!favoriteManager.existsInRecent(context, hinoRecord, titulohino)) {
			SharedPreferences prefs = context.getSharedPreferences("idrecente", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = context.getSharedPreferences("idrecente", Context.MODE_PRIVATE).edit();
			// The counter persists across launches and grows by one only when an entry is added.
			int id = prefs.getInt("id", 0);
			id = id + 1;
			String paddedId = String.valueOf(id);
			// zero-pad the recent id to three digits
			if (id <= 9) {
				paddedId = "00" + String.valueOf(id);
			} else {
				if (id >= 100) {
					paddedId = String.valueOf(id);
				} else {
					paddedId = "0" + String.valueOf(id);
				}
			}
			favoriteManager.addRecent(context, hinoRecord, pos + 1, titulohino, lyrics, titulohino, paddedId, url);
			editor.putInt("id", id);
			editor.apply();
		} else {
			favoriteManager.removeRecent(context, hinoRecord, titulohino);
			saveHino();
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it expects a prepared player. If reading
	 * the position fails, the screen closes.
	 */
	public void play(View view) {
		mediaPlayBtn.setVisibility(View.GONE);
		mediaPauseBtn.setVisibility(View.VISIBLE);
		mediaPlayer.start();
		try {
			timeElapsed = mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			finish();
		}
		seekBar.setProgress((int) timeElapsed);
		durationHandler.postDelayed(updateSeekBarTime, 100);
	}

	public void pause(View view) {
		mediaPauseBtn.setVisibility(View.GONE);
		mediaPlayBtn.setVisibility(View.VISIBLE);
		mediaPlayer.pause();
	}

	/**
	 * Seeks only if the target stays within the duration. Example: at 59,000 ms of 60,000, a 2,000
	 * ms step would reach 61,000, so nothing happens. It starts from timeElapsed as last set by
	 * the seek-bar loop.
	 */
	public void forward(View view) {
		if ((timeElapsed + forwardTime) <= finalTime) {
			timeElapsed = timeElapsed + forwardTime;
			mediaPlayer.seekTo((int) timeElapsed);
		}
	}

	/**
	 * Rewinds only if the result stays above 0; at 1,500 ms nothing happens, rather than going
	 * back to the start.
	 */
	public void rewind(View view) {
		if ((timeElapsed - backwardTime) > 0) {
			timeElapsed = timeElapsed - backwardTime;
			mediaPlayer.seekTo((int) timeElapsed);
		}
	}

	/**
	 * Sets the source, starts asynchronous preparation and registers the listeners. Callbacks
	 * arrive through this thread's looper, so listeners set after prepareAsync still receive
	 * onPrepared.
	 */
	public void loadAudio(String url) {
		try {
			mediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e) {
			if (!this.url.equals("")) {
				// The message depends on the url field, not the parameter.
				Toast.makeText(context, "Não foi possível se conectar com o Servidor!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "Música ainda indisponível", Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (!this.url.equals("")) {
				Toast.makeText(context, "Não foi possível se conectar com o Servidor!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "Música ainda indisponível", Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
		}
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Log.e("TAG", "percent is :" + percent);
				try {
					progressBar = findViewById(R.id.pb2);
					// The buffering percent, 0 to 100, is drawn as secondary progress on the
					// second progress bar.
					progressBar.setSecondaryProgress(percent);
				} catch (ArithmeticException e) {
					e.printStackTrace();
				}
			}
		});
		// Once prepared, it shows the player area, sets the seek bar range to the duration in ms
		// and starts the update loop; playback itself waits for play.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				imageLayout.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				finalTime = mediaPlayer.getDuration();
				durationText = findViewById(R.id.songDuration);
				durationText.setVisibility(View.VISIBLE);
				seekBar = findViewById(R.id.seekBar);
				seekBar.setVisibility(View.VISIBLE);
				seekBar.setMax((int) finalTime);
				seekBar.setClickable(true);
				try {
					timeElapsed = mediaPlayer.getCurrentPosition();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					finish();
				}
				seekBar.setProgress((int) timeElapsed);
				durationHandler.postDelayed(updateSeekBarTime, 100);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.pause();
			}
		});
	}

	/**
	 * Used after a step has released the previous player: builds a fresh MediaPlayer, then takes
	 * the same steps as loadAudio.
	 */
	public void reloadAudio(String url) {
		try {
			// mediaPlayer is set in onCreate and never set to null afterwards, so a new player is
			// always built here.
			if (mediaPlayer != null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e) {
			if (!this.url.equals("")) {
				Toast.makeText(context, "Não foi possível se conectar com o Servidor!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "Música ainda indisponível", Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (!this.url.equals("")) {
				Toast.makeText(context, "Não foi possível se conectar com o Servidor!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "Música ainda indisponível", Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
		}
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Log.e("TAG", "percent is :" + percent);
				try {
					progressBar = findViewById(R.id.pb2);
					progressBar.setSecondaryProgress(percent);
				} catch (ArithmeticException e) {
					e.printStackTrace();
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				imageLayout.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				finalTime = mediaPlayer.getDuration();
				durationText = findViewById(R.id.songDuration);
				durationText.setVisibility(View.VISIBLE);
				seekBar = findViewById(R.id.seekBar);
				seekBar.setVisibility(View.VISIBLE);
				seekBar.setMax((int) finalTime);
				seekBar.setClickable(true);
				try {
					timeElapsed = mediaPlayer.getCurrentPosition();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					finish();
				}
				seekBar.setProgress((int) timeElapsed);
				durationHandler.postDelayed(updateSeekBarTime, 100);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.pause();
			}
		});
	}

	/**
	 * Keeps the menu for later icon changes; item 0 is the favorite toggle. Depends on
	 * favoriteManager having been created by saveHino.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_fav, menu);
		if (favoriteManager.existsInFavorites(context, favoriteStore, titulohino)) {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
		} else {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_fav) {
			// Toggles the favorite using the title as the key for lookup and removal; when adding,
			// the hymn number and the current link are stored with it.
			if (favoriteManager.existsInFavorites(context, favoriteStore, titulohino)) {
				favoriteManager.removeFavorite(context, favoriteStore, titulohino);
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
			} else {
				favoriteManager.addFavorite(context, favoriteStore, pos + 1, titulohino, lyrics, "", titulohino, url);
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns the stored lyrics markup into list rows. It strips the wrapper markers and joins lines
	 * with spaces until a line holding the CDATA end marker, which ends a row. It then splits on
	 * line breaks and binds the rows to a new HymnVerseAdapter. Example: the lines Line a and Line
	 * b]]> become the single row Line a Line b]]>.
	 */
	private void atualizarTexto(String texto) {
		// The same list object is reused across steps, so it is cleared rather than replaced.
		if (songData != null) {
			songData.clear();
		} else {
			songData = new ArrayList<>();
		}
		if (texto.contains(fim)) {
			// Verse ends become line breaks before the text is read line by line.
			texto = texto.replaceAll(fim, "\n");
		}
		if (texto.contains(inicio1)) {
			texto = texto.replaceAll(inicio1, "");
		}
		if (texto.contains(inicio2)) {
			texto = texto.replaceAll(inicio2, "");
		}
		if (texto.contains(fim6)) {
			texto = texto.replaceAll(fim6, "");
		}
		if (texto.contains(inicio3)) {
			// The literal marker holds regex metacharacters, so an escaped pattern is used in
			// place of inicio3.
			texto = texto.replaceAll("<\\?\\?>", "");
		}
		Log.e("dados", titulohino + "\n" + texto + "\n" + url);
		try {
			// getBytes and InputStreamReader both use the platform default charset, so the text
			// reads back as it was written.
			InputStream is = new ByteArrayInputStream(texto.getBytes());
			InputStreamReader inputStreamReader = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			text = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains(fim5)) {
					text.append(line);
					text.append('\n');
				} else {
					text.append(line);
					text.append(' ');
				}
				Log.e("line", line);
			}
			bufferedReader.close();
		} catch (IOException ignored) {
		}
		String textot = text.toString();
		// Splits on any line-break style; a trailing break adds no empty last row, because split
		// drops trailing empty strings.
		String[] tvsplitted = textot.split("\r\n|\r|\n");
		songData.addAll(Arrays.asList(tvsplitted));
		adapter = new HymnVerseAdapter(context, songData);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Log.e("dataok", titulohino + "\n" + textot + "\n" + url);
	}

	/**
	 * Stops and releases the player on leaving; any state error from pause or stop is caught and
	 * logged.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				mediaPlayer.stop();
				mediaPlayer.release();
				super.onBackPressed();
			} else {
				Toast.makeText(this, "Aguarde a Mensagem carregar para sair", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The toolbar's up arrow takes the same path as the back button, so the player is released
	 * either way.
	 */
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * Gives up the audio focus and releases the player however the screen ends, rotation included.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the focus request made in onCreate.
		audioManager.abandonAudioFocus(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		try {
			if (focusChange <= 0) {
				//LOSS -> PAUSE
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
			} else if (mediaPauseBtn.getVisibility() == View.VISIBLE) {
				//GAIN -> PLAY, unless the user had paused
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
