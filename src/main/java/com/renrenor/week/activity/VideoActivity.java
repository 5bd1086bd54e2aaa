/*
 * Plays the lessons of one curriculum. It reads the launch extras, requests the chapter list and
 * study status through requestHelper callbacks, and picks the lesson and video to start from a
 * saved progress record. Local videos play in the VideoView, using a downloaded copy when one
 * exists, while online URLs are handed to WebActivity. Three fragments behind a radio-group tab
 * bar show details, the lesson list and answers, and the lesson list is told which video is
 * selected and which lessons are studied. Completion, the WebActivity result and the 90% progress
 * mark all lead to playNextVideo, which walks the chapter, section and part indices to the next
 * video. Gesture callbacks change the seek offset, volume and brightness, and the lifecycle
 * methods save the position and keep two SharedPreferences files current.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.adapter.CoursewareAdapter;
import com.renrenor.week.bean.Chapter_SectionBean;
import com.renrenor.week.bean.Courseware;
import com.renrenor.week.bean.SectionBean;
import com.renrenor.week.bean.VedioBean;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.fragment.VideoAnsweringFragment;
import com.renrenor.week.fragment.VideoDetailFragment;
import com.renrenor.week.fragment.VideoSectionFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.download.FileInfo;
import com.ta.util.netstate.TANetWorkUtil;
import com.ta.util.netstate.TANetWorkUtil.netType;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnHiddenListener;
import io.vov.vitamio.widget.MediaController.OnProgressListener;
import io.vov.vitamio.widget.MediaController.OnShownListener;
import io.vov.vitamio.widget.VideoView;
import io.vov.vitamio.widget.VideoView.OnGestureTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the listener for clicks, the tab group, network changes,
 * VideoView playback events, MediaController show, hide and progress events, and touch gestures.
 */
public class VideoActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener, NetworkStateListener,
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnHiddenListener, OnProgressListener, OnShownListener,
		OnGestureTouchListener {
	/**
	 * Used only by onVolumeSlide; maxVolume is read once in onCreate for STREAM_MUSIC and is the
	 * upper clamp and the percentage base.
	 */
	private AudioManager audioManager;
	/**
	 * 当前手机最大音量
	 */
	private int maxVolume;

	private RadioGroup tabGroup;
	/**
	 * True while the current video is online or playback is stopped with the cover shown, and
	 * false once local playback starts; while it is true, a buffering start does not show
	 * loadingPanel.
	 */
	private boolean onlinePlaying;

	/**
	 * Index into fragments of the visible tab; initTabs sets it to -1 first so that the first
	 * switchTab(1) call is not skipped.
	 */
	private int currentTab;
	private VideoDetailFragment detailTab;
	VideoSectionFragment lessonTab;
	VideoAnsweringFragment commentTab;
	/**
	 * The indices must match the child order of tabGroup, because switchTab checks child i for
	 * fragments[i]: 0 details, 1 lesson list, 2 answers.
	 */
	private Fragment[] fragments = new Fragment[3];

	/**
	 * 章课数据
	 */
	Chapter_SectionBean chapterSection;
	/**
	 * Key "activity" holds "video" while this screen is resumed and an empty string after onPause.
	 */
	private SharedPreferences activityPrefs;
	/**
	 * Key "lessonid" holds the current lessonId while resumed and 0 after onPause; every write
	 * clears the file first, so it holds only this key.
	 */
	private SharedPreferences lessonPrefs;
	/**
	 * 当前课时的id
	 */
	int lessonId;
	/**
	 * 视频地址
	 */
	String videoPath;
	/**
	 * Registered for the action "video" in onCreate and unregistered in onDestroy.
	 */
	private VideoAnswerReceiver answerReceiver;
	TextView tipText;
	/**
	 * Count shown in tipText; it is refreshed from the database and reset to 0 when the answers
	 * tab is opened.
	 */
	int unreadCount;

	TextView titleText;
	ImageView topImage, collectIcon;
	private ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	PopupWindow popupWindow;
	/**
	 * 当前课时对象
	 */
	SectionBean currentSection;
	DatabaseHelper videoDao;
	/**
	 * Progress record for this curriculum, loaded from the database in readIntentExtras;
	 * resolveCurrentLesson uses its lesson id, path and seek to choose where playback starts.
	 */
	private VedioBean savedVideo;
	View progressLayout, refreshFailureLayout, volumeBrightnessPanel;
	private View videoLayout, errorLayout;
	private View topImageLayout, topLayout;
	private View topPlayButton, errorPlayButton;
	VideoView videoView;
	private ImageView operationIcon;
	private TextView operationText;
	View loadingPanel;
	/**
	 * 视频控制条
	 */
	MediaController mediaController;
	/**
	 * 课程id、名称、图标、描述
	 */
	private int curriculumId;
	String curriculumName, curriculumIcon;
	private String curriculumIntro;
	/**
	 * 起播控制
	 */
	int launchCode;
	/**
	 * 章课节下标
	 */
	int partIndex = 0, sectionIndex = 0, chapterIndex = 0;
	/**
	 * 视频画面比例模式
	 */
	private int videoLayoutMode = 1;
	/**
	 * Position in milliseconds to seek to when playback starts or resumes; onPause and
	 * warnMobileData store the current position, playSection resets it to 0, and
	 * resolveCurrentLesson may restore it from savedVideo.
	 */
	long seekPosition = 0;
	/**
	 * Set only when a buffering start paused active playback, so a buffering end restarts only
	 * playback that was running before.
	 */
	private boolean resumeAfterBuffer;
	boolean isOnline;
	/**
	 * Armed when local playback starts; cleared after the lesson is marked studied or progress is
	 * saved, so onProgressChanged reports a lesson at most once per start.
	 */
	private boolean trackingProgress = false;

	/**
	 * Receives onActivityResult; showFragment and switchTab both set it, so after initTabs it is
	 * the visible tab's fragment.
	 */
	Fragment currentFragment;
	/**
	 * 收藏状态
	 */
	boolean isCollected = false;

	/**
	 * endGesture asks this handler for message 0 one second after each gesture ends.
	 */
	private Handler handler = new VideoHideHandler(this);
	/**
	 * Horizontal swipe offset in milliseconds, summed over one gesture by seekTo and applied and
	 * reset to 0 in endGesture.
	 */
	long seekDelta = 0;

	/**
	 * Synchronized with playSection. Work is done only when there is no path, the path is not the
	 * same reference as the current one, or nothing is playing. The method stores the path and the
	 * online flag, then takes one of four branches: an empty path shows a toast and advances; an
	 * online URL containing sohu.com is refused; any other online URL stops the view, shows the
	 * cover and opens WebActivity; a local path is loaded and started.
	 */
	private synchronized void playVideo(String path, boolean online) {
		if (videoPath == null || videoPath.equals("")
				|| videoPath != path || !videoView.isPlaying()) {
			videoPath = path;
			isOnline = online;
			if (TextUtils.isEmpty(videoPath)) {
				ToastUtil.show(VideoActivity.this, "加载失败了");
				playNextVideo();
			} else if (isOnline && videoPath.contains("sohu.com")) {
				ToastUtil.show(VideoActivity.this, "这节课不支持在手机上播放");
			} else {
				// A lesson that is not yet studied and not owned by this user is reported through
				// startStudy before playback.
				if (currentSection != null
						&& !currentSection.isHasStudy()
						&& !currentSection.getLessonUserId().equals(userId)) {
					loadLessonState(currentSection.getLessonId());
				}
				if (isOnline) {
					ToastUtil.show(VideoActivity.this, "在线播放");
					onlinePlaying = true;
					if (videoView != null) {
						videoView.pause();
						videoView.stopPlayback();
					}
					videoView.setVideoURI(null);
					topImageLayout.setVisibility(View.VISIBLE);
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", videoPath);
					intent.putExtra("name", curriculumName);
					// Only the last video of the lesson carries lessonUserId, plus lessonId while
					// the lesson is unstudied. onActivityResult uses request code 2 and the
					// boolean "mark" in the result to mark the lesson and advance.
					if (currentSection != null
							&& currentSection.getLessonVideos().size() > 0
							&& currentSection.getLessonVideos()
									.get(currentSection.getLessonVideos()
											.size() - 1).getVideoUrl()
									.equals(videoPath)) {
						if (!currentSection.isHasStudy()) {
							intent.putExtra("lessonId",
									currentSection.getLessonId());
						}
						intent.putExtra("lessonUserId",
								currentSection.getLessonUserId());
					}
					startActivityForResult(intent, 2);
				} else {
					if (videoView.isPlaying()) {
						videoView.stopPlayback();
					}
					videoView.requestFocus();
					// A finished download for this URL wins over the URL itself; getLocalVideoPath
					// returns null when none is recorded.
					String localPath = getLocalVideoPath(videoPath);
					if (!TextUtils.isEmpty(localPath)) {
						videoView.setVideoPath(localPath);
					} else {
						videoView.setVideoPath(videoPath);
					}
					onlinePlaying = false;
					// The controller is created once per activity with videoLayout as its anchor,
					// and its listeners are attached the same one time; later calls reuse it.
					if (mediaController == null) {
						mediaController = new MediaController(this, true,
								videoLayout);
						mediaController
								.setZoomListener(new VideoFullscreenListener(
										this));
						mediaController.setOnShownListener(this);
						mediaController.setOnHiddenListener(this);
						mediaController
								.setPauseListener2(new VideoControllerHideListener(
										this));
						videoView.setMediaController(mediaController);
						videoView.setOnProgressListener(this);
						videoView.setOnPreparedListener(new PlaybackSpeedListener(
								this));
					}
					// Armed here so that onProgressChanged can mark the lesson studied once
					// playback passes 90%.
					trackingProgress = true;
					if (videoView != null) {
						videoView.setVisibility(View.VISIBLE);
						videoView.start();
						// seekPosition is a long but getCurrentPosition is compared directly; the
						// seek is skipped when they already match.
						if (seekPosition != videoView.getCurrentPosition()) {
							videoView.seekTo(seekPosition);
						}
						videoLayout.setVisibility(View.VISIBLE);
						topImageLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public String getCurriculumName() {
		return curriculumName;
	}

	public String getCurriculumIntro() {
		return curriculumIntro;
	}

	/**
	 * 播放指定课时中的视频
	 */
	public synchronized void playSection(SectionBean section, int newChapterIndex,
			int newSectionIndex, int newPartIndex, boolean openOnline) {
		// Collection state is reset and requested again only when the lesson changes; choosing
		// another video inside the same lesson keeps it.
		if (currentSection == null || currentSection.getLessonId() != section.getLessonId()) {
			collectIcon.setImageResource(R.drawable.collet_bg);
			isCollected = false;
			lessonId = section.getLessonId();
			loadLessonDetail(section.getLessonId());
		}
		// lessonId already holds the new lesson's id when the lesson changed, so these store that
		// id and count its unread answers.
		saveLastLesson();
		refreshUnreadCount();
		currentSection = section;
		chapterIndex = newChapterIndex;
		sectionIndex = newSectionIndex;
		partIndex = newPartIndex;
		// A newly selected video always starts from the beginning; resolveCurrentLesson is what
		// restores a saved position.
		seekPosition = 0;
		// An online video not explicitly requested (openOnline false) is only selected, not opened. The
		// cover is shown and the user must press play, which avoids opening WebActivity on its
		// own, for example during autoplay of the next video.
		if (currentSection.getLessonVideos().get(newPartIndex).isOnLineVedio()
				&& !openOnline) {
			videoPath = currentSection.getLessonVideos().get(newPartIndex)
					.getVideoUrl();
			isOnline = currentSection.getLessonVideos().get(newPartIndex)
					.isOnLineVedio();
			// An empty URL in the lesson list shows a toast and moves on to the next video, which
			// may recurse through playSection again until a playable video or the end is reached.
			if (TextUtils.isEmpty(videoPath)) {
				ToastUtil.show(VideoActivity.this, "视频为空");
				playNextVideo();
			} else {
				onlinePlaying = true;
				if (videoView != null) {
					videoView.pause();
					videoView.stopPlayback();
				}
				videoView.setVideoURI(null);
				topImageLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Local videos, and online ones the user asked to open, go through playVideo, which
			// does the actual stop, load or hand-off.
			playVideo(currentSection.getLessonVideos().get(newPartIndex)
					.getVideoUrl(), currentSection.getLessonVideos()
					.get(newPartIndex).isOnLineVedio());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the Vitamio libraries are not ready, onCreate returns before any view or field is
		// set up; onDestroy's null checks allow for this.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.act_video);
		videoDao = new DatabaseHelper(this);
		// tabGroup is in the layout in both orientations. switchTab and onCheckedChanged use it
		// without a null check.
		tabGroup = (RadioGroup) this.findViewById(R.id.video_ragroup);
		tabGroup.setOnCheckedChangeListener(this);
		activityPrefs = getSharedPreferences("activity", MODE_PRIVATE);
		lessonPrefs = getSharedPreferences("lessonid", MODE_PRIVATE);
		answerReceiver = new VideoAnswerReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("video");
		registerReceiver(answerReceiver, filter);
		bindViews();
		((WeekApplication) getApplication()).setNetStateListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		videoView.setOnGestureTouchListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnBufferingUpdateListener(this);
		// initTabs runs before readIntentExtras, so the fragments already exist when playback and
		// the tab logic start.
		initTabs();
		readIntentExtras();

	}

	/**
	 * Also called from onNewIntent, so every field set here is overwritten on each new launch,
	 * while indices and currentSection are only replaced for launch code 2.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		curriculumName = intent.getStringExtra("curriculumName");
		curriculumIcon = intent.getStringExtra("curriculumIcon");
		curriculumIntro = intent.getStringExtra("curriculumIntro");
		curriculumId = intent.getIntExtra("curriculumId", 0);
		lessonId = intent.getIntExtra("lessonId", 0);
		videoPath = intent.getStringExtra("path");
		launchCode = intent.getIntExtra("code", 0);
		// Launch code 2 builds a SectionBean holding only the lesson id, so onResume can pass a
		// non-null section to the answers tab.
		if (launchCode == 2) {
			currentSection = new SectionBean();
			currentSection.setLessonId(lessonId);
		}
		ImageLoader.getInstance().displayImage(curriculumIcon, topImage,
				DisplayOptions.build(R.drawable.vedio_icon), null);
		titleText.setText(curriculumName);
		savedVideo = videoDao.getVedioByCurriculumId(curriculumId);
		progressLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		// Two requests are started: study status for the curriculum and the chapter list; the
		// progress layout stays visible with its animation running until a result arrives.
		loadStudyStatus(curriculumId);
		loadCurriculumData();
		// The extras do not carry an online flag, so isOnline here is its previous value: false on
		// a first creation, and the last value after onNewIntent.
		if (!TextUtils.isEmpty(videoPath)) {
			playVideo(videoPath, isOnline);
		}
	}

	/**
	 * setIntent is needed because readIntentExtras reads getIntent(), which otherwise still
	 * returns the first launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntentExtras();
	}

	private void bindViews() {
		tipText = (TextView) findViewById(R.id.videotab_tip);
		refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
		refreshFailureLayout.setOnClickListener(this);
		progressLayout = findViewById(R.id.layout_progress);
		loadingImage = (ImageView) findViewById(R.id.loading_iv);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		collectIcon = (ImageView) findViewById(R.id.video_collect);
		findViewById(R.id.video_back).setOnClickListener(this);
		findViewById(R.id.video_play_pause).setOnClickListener(this);
		findViewById(R.id.video_offline).setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.surface_view);
		volumeBrightnessPanel = findViewById(R.id.operation_volume_brightness);
		operationIcon = (ImageView) findViewById(R.id.operation_img);
		operationText = (TextView) findViewById(R.id.operation_text);
		loadingPanel = findViewById(R.id.video_loading);
		videoLayout = findViewById(R.id.videoly);
		// The portrait video area gets a 16:9 height from the screen width: 1080 px wide gives
		// 1080 * 9 / 16 = 607 px after integer division.
		LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, this.getWindowManager()
						.getDefaultDisplay().getWidth() * 9 / 16);
		videoLayout.setLayoutParams(videoParams);
		topImageLayout = findViewById(R.id.video_top_imgLy);
		topLayout = findViewById(R.id.video_topLy);
		errorLayout = findViewById(R.id.video_errorLy);
		errorPlayButton = findViewById(R.id.video_error_playBtn);
		errorPlayButton.setOnClickListener(this);
		topImage = (ImageView) findViewById(R.id.video_top_img);
		topPlayButton = findViewById(R.id.video_top_playBtn);
		topPlayButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.video_title);
	}

	private void initTabs() {
		detailTab = new VideoDetailFragment();
		lessonTab = new VideoSectionFragment();
		commentTab = new VideoAnsweringFragment();
		fragments[0] = detailTab;
		fragments[1] = lessonTab;
		fragments[2] = commentTab;
		// All three fragments are added to the same container; switchTab then hides the two that
		// are not selected.
		for (int i = 0; i < fragments.length; i++) {
			this.showFragment(fragments[i]);
		}
		// 章节内容
		currentTab = -1;
		switchTab(1);
	}

	/**
	 * currentTab is updated before the radio buttons are checked. setChecked fires
	 * onCheckedChanged, which calls switchTab again, and the equality guard makes that nested call
	 * return at once.
	 */
	void switchTab(int tabId) {
		if (tabId != currentTab) {
			currentTab = tabId;
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			currentFragment = fragments[tabId];
			for (int i = 0; i < fragments.length; i++) {
				if (tabId == i) {
					((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
					transaction.show(fragments[i]);
				} else {
					((RadioButton) tabGroup.getChildAt(i)).setChecked(false);
					transaction.hide(fragments[i]);
				}
			}
			transaction.commit();
		}
	}

	/**
	 * Each call commits its own transaction that adds the fragment to video_contanier; calling it
	 * twice with one fragment would add it twice.
	 */
	void showFragment(Fragment f) {
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.video_contanier, f);
		currentFragment = f;
		transaction.commit();
	}

	private void loadStudyStatus(int curriculumId) {
		requestHelper.getCurriculumInfo(curriculumId, new VideoDetailCallback(this, this, curriculumId));
	}

	/**
	 * 加载章课数据
	 */
	private void loadCurriculumData() {
		// Without network, the spinner is replaced by the refresh-failure layout; tapping that
		// layout runs this method again from onClick.
		if (!checkNetwork(false)) {
			loadingAnimation.stop();
			progressLayout.setVisibility(View.GONE);
			refreshFailureLayout.setVisibility(View.VISIBLE);
		} else {
			requestHelper.listChapters(curriculumId, new VideoChapterCallback(this, this));
		}
	}

	/** 定位当前的视频位置 */
	final void resolveCurrentLesson() {
		String videoUrl = "";
		// - 如果播放是从头开始，或者详情里记录的就是当前播放的，那么同一个videoUrl，列表高亮，快进到详情记录的进度并播放
		if (lessonId == 0) {
			if (savedVideo != null) {
				// 记录不为空，就播放记录的课时
				lessonId = savedVideo.getLessonId();
				videoUrl = savedVideo.getPath();
			}
		} else {
			if (savedVideo != null && lessonId == savedVideo.getLessonId()) {
				// 详情记录的课时就是起播的课时，进度也最新
				videoUrl = savedVideo.getPath();
			}
		}
		// 没有课时id时，默认选中第一个课时
		if (lessonId == 0) {
			if (chapterSection.getData() != null
					&& chapterSection.getData().size() > 0
					&& chapterSection.getData().get(0).getLessons() != null
					&& chapterSection.getData().get(0).getLessons().size() > 0) {
				currentSection = chapterSection.getData().get(0).getLessons()
						.get(0);
			} else {
				// The first chapter has no lessons, so the walk in playNextVideo is asked to find
				// the first playable video further on.
				playNextVideo();
			}
		} else {
			// 不为空，那么定位当前的视频
			for (int i = 0; i < chapterSection.getData().size(); i++) {
				if (chapterSection.getData().get(i).getLessons() != null) {
					for (int j = 0; j < chapterSection.getData().get(i)
							.getLessons().size(); j++) {
						if (lessonId == chapterSection.getData().get(i)
								.getLessons().get(j).getLessonId()) {
							currentSection = chapterSection.getData().get(i)
									.getLessons().get(j);
							chapterIndex = i;
							sectionIndex = j;
							partIndex = 0;
							// 执行到这里，就定位了大章和小节，得到了课时详情
							// 定位小视频
							if (currentSection.getLessonVideos() != null) {
								for (int k = 0; k < currentSection
										.getLessonVideos().size(); k++) {
									// Without a launch path, the part whose URL equals the saved
									// path is chosen and its saved seek restored. For example, a
									// record with lesson 7, part URL b and seek 42000 resumes
									// lesson 7 at part b, 42 seconds in.
									if (TextUtils.isEmpty(videoPath)) {
										// - 如果播放是从头开始，或者详情里记录的就是当前播放的，那么同一个videoUrl，列表高亮，快进到详情记录的进度并播放
										if (currentSection.getLessonVideos()
												.get(k).getVideoUrl()
												.equals(videoUrl)) {
											partIndex = k;
											seekPosition = savedVideo.getSeek();
											videoPath = videoUrl;
											isOnline = currentSection
													.getLessonVideos().get(k)
													.isOnLineVedio();
										}
									} else {
										if (videoPath.equals(videoUrl)) {
											if (currentSection
													.getLessonVideos().get(k)
													.getVideoUrl()
													.equals(videoUrl)) {
												partIndex = k;
												// 调整videoSeek
												seekPosition = savedVideo
														.getSeek();
												isOnline = currentSection
														.getLessonVideos()
														.get(k).isOnLineVedio();
											}
										} else {
											// - 如果有pathurl，但又与详情里记录的不同，那么就从头播放，不定位列表不处理进度
											if (currentSection.getLessonVideos()
													.get(k).getVideoUrl()
													.equals(videoPath)) {
												isOnline = currentSection
														.getLessonVideos()
														.get(k).isOnLineVedio();
												partIndex = k;
												seekPosition = 0;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// This covers a lessonId that matched no lesson in any chapter.
		if (currentSection == null && chapterSection.getData() != null
				&& chapterSection.getData().size() > 0
				&& chapterSection.getData().get(0).getLessons() != null
				&& chapterSection.getData().get(0).getLessons().size() > 0) {
			currentSection = chapterSection.getData().get(0).getLessons()
					.get(0);
		}
		if (currentSection != null && currentSection.getLessonVideos() != null
				&& currentSection.getLessonVideos().size() > 0) {
			// Marks the chosen part in the list with color 1; partIndex is 0 unless a part URL
			// matched above.
			currentSection.getLessonVideos().get(partIndex).setColor(1);
		}
	}

	private void markStudied(int lessonId) {
		requestHelper.markFinish(lessonId, new MarkStudiedCallback(this, this,
				lessonId));
	}

	/**
	 * 查询课时详情，用于获取收藏状态
	 */
	final void loadLessonDetail(int lessonId) {
		requestHelper
				.checkCollected(lessonId, new CollectStatusCallback(this, this, lessonId));
	}

	/**
	 * 获取当前课时的状态
	 */
	private void loadLessonState(int lessonId) {
		requestHelper
				.startStudy(lessonId, new LessonStateCallback(this, this, lessonId));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		Editor editor = activityPrefs.edit();
		editor.clear();
		editor.putString("activity", "");
		editor.commit();

		Editor lessonEditor = lessonPrefs.edit();
		lessonEditor.clear();
		lessonEditor.putInt("lessonid", 0);
		lessonEditor.commit();
	}

	@Override
	protected void onResume() {
		// For launch code 2, each resume opens the answers tab, clears the badge and marks the
		// lesson's answers read in the database before local playback resumes at seekPosition.
		super.onResume();
		if (launchCode == 2) {
			unreadCount = 0;
			tipText.setText(unreadCount + "");
			tipText.setVisibility(View.GONE);
			videoDao.markTopicAnswersRead(userId, lessonId, 1);
			this.switchTab(2);
			commentTab.setSection(currentSection);
		}
		// Online videos play in WebActivity, so the local view is resumed only for local playback.
		if (!isOnline && videoView != null) {
			videoView.resume();
			videoView.seekTo(seekPosition);
		}
		Editor editor = activityPrefs.edit();
		editor.clear();
		editor.putString("activity", "video");
		editor.commit();
		saveLastLesson();
		refreshUnreadCount();
	}

	/**
	 * A lessonId of 0 leaves the badge unchanged; otherwise a count of 0 hides it and any positive
	 * count is shown as text.
	 */
	final void refreshUnreadCount() {
		if (lessonId != 0) {
			unreadCount = videoDao.countAnswersByTopic(userId, lessonId,
					0);
			if (unreadCount > 0) {
				tipText.setText(unreadCount + "");
				tipText.setVisibility(View.VISIBLE);
			} else {
				tipText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Nothing is written while lessonId is 0, so the file keeps the 0 stored by onPause.
	 */
	final void saveLastLesson() {
		if (lessonId != 0) {
			Editor lessonEditor = lessonPrefs.edit();
			lessonEditor.clear();
			lessonEditor.putInt("lessonid", lessonId);
			lessonEditor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Each release is guarded because onCreate may have returned before the receiver, database
		// or view existed.
		super.onDestroy();
		if (answerReceiver != null) {
			unregisterReceiver(answerReceiver);
		}
		if (videoDao != null) {
			videoDao.close();
		}
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * 左右滑动
	 */
	@Override
	public void seekTo(float deltaX) {
		long current = videoView.getCurrentPosition();
		System.out.println("----current----" + current);
		System.out.println("----delataX----" + deltaX);
		seekDelta += (int) (36000.0F * deltaX);
		if (seekDelta > 0) {
			operationIcon.setImageResource(R.drawable.video_speed);
		} else {
			operationIcon.setImageResource(R.drawable.video_speed_left);
		}
		volumeBrightnessPanel.setVisibility(View.VISIBLE);
		operationText.setTextSize(9);
		if (seekDelta + current < 0) {
			if (StringUtils.hasHours(videoView.getDuration())) {
				operationText.setText("00:00:00\\"
						+ StringUtils
								.generateTime(videoView.getDuration()));
			} else {
				operationText.setText("00:00\\"
						+ StringUtils
								.generateTime(videoView.getDuration()));
			}
		} else if (seekDelta + current > videoView.getDuration()) {
			operationText
					.setText(StringUtils.generateTime(videoView
							.getDuration())
							+ "\\"
							+ StringUtils.generateTime(videoView
									.getDuration()));
		} else {
			operationText.setText(StringUtils.generateTime(current
					+ seekDelta)
					+ "\\"
					+ StringUtils.generateTime(videoView.getDuration()));
		}

	}

	@Override
	public void onVolumeSlide(float percent) {
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		System.out.println("----mVolume----" + volume);
		System.out.println("----percent----" + percent);
		volume = (volume < 0 ? 0 : volume) + (int) ((maxVolume) * percent);
		if (volume > maxVolume)
			volume = maxVolume;
		else if (volume < 0)
			volume = 0;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		operationIcon.setImageResource(R.drawable.video_volumn);
		volumeBrightnessPanel.setVisibility(View.VISIBLE);
		operationText.setTextSize(13);
		operationText.setText(String.valueOf((volume * 100 / maxVolume))
				+ "%");
	}

	@Override
	public void onBrightnessSlide(float percent) {
		float brightness = getWindow().getAttributes().screenBrightness;
		System.out.println("----mBrightness----" + brightness);
		System.out.println("----percent----" + percent);
		if (brightness <= 0) {
			brightness = 0.5f;
		}
		// Raises a positive value under 0.01 to the same floor used for the result.
		if (brightness < 0.01f) {
			brightness = 0.01f;
		}
		operationIcon.setImageResource(R.drawable.video_brightness);
		volumeBrightnessPanel.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = brightness + percent / 5;

		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		operationText.setTextSize(13);
		operationText.setText(String
				.valueOf((int) (lpa.screenBrightness * 100)) + "%");
	}

	@Override
	public void endGesture() {
		if (videoView != null && !TextUtils.isEmpty(videoPath)) {
			if (seekDelta != 0) {
				long current = videoView.getCurrentPosition();
				videoView.seekTo(current + seekDelta);
			}
			seekDelta = 0;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			videoLayout.setLayoutParams(videoParams);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			videoParams.height = this.getWindowManager().getDefaultDisplay()
					.getWidth() * 9 / 16;
			videoLayout.setLayoutParams(videoParams);
		}
		if (videoView != null) {
			videoView.setVideoLayout(videoLayoutMode, 0);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mediaController.setmZoomButtonSrc(0);
		}
		playNextVideo();
	}

	/**
	 * The finished video is marked in the list, and then hasNextLesson moves the three indices
	 * forward. A found video is selected with openOnline false, so online videos are shown as a
	 * cover and not opened. At the end of the curriculum, playback stops and the cover replaces
	 * the view.
	 */
	private void playNextVideo() {
		lessonTab.markVideoSelected(chapterIndex, sectionIndex, partIndex);
		if (hasNextLesson(chapterIndex, sectionIndex, partIndex, chapterSection)) {
			currentSection = chapterSection.getData().get(chapterIndex)
					.getLessons().get(sectionIndex);
			refreshLessonIndex(chapterIndex, sectionIndex, partIndex);
			playSection(currentSection, chapterIndex, sectionIndex, partIndex,
					false);
		} else {
			refreshLessonIndex(chapterIndex, sectionIndex, partIndex);
			onlinePlaying = true;
			if (videoView != null) {
				videoView.pause();
				videoView.stopPlayback();
			}
			videoView.setVisibility(View.GONE);
			topImageLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查找下一个视频，找到时更新章课节下标
	 */
	private boolean hasNextLesson(int chapter, int section, int part,
			Chapter_SectionBean cs) {
		boolean has;
		if (cs != null && cs.getData() != null) {
			if (chapter <= cs.getData().size() - 1 && cs.getData().get(chapter) != null
					&& cs.getData().get(chapter).getLessons() != null) {
				if (section <= cs.getData().get(chapter).getLessons().size() - 1
						&& cs.getData().get(chapter).getLessons().get(section) != null) {
					if (part >= cs.getData().get(chapter).getLessons().get(section)
							.getLessonVideos().size() - 1) {
						has = hasNextLesson(chapter, section + 1, -1, cs);
					} else {
						has = true;
						chapterIndex = chapter;
						sectionIndex = section;
						partIndex = part + 1;
					}
				} else {
					// A section index past the lesson list moves to the first lesson of the next
					// chapter; a null lesson inside the list moves to the next section.
					if (section >= cs.getData().get(chapter).getLessons().size() - 1) {
						has = hasNextLesson(chapter + 1, 0, -1, cs);
					} else {
						has = hasNextLesson(chapter, section + 1, -1, cs);
					}
				}
			} else {
				// Past the last chapter there is no next video; a chapter without a lesson list
				// is passed over.
				if (chapter >= cs.getData().size() - 1) {
					has = false;
				} else {
					has = hasNextLesson(chapter + 1, 0, -1, cs);
				}
			}
		} else {
			has = false;
		}
		return has;
	}

	private void pausePlayer() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	private void startPlayer() {
		if (videoView != null) {
			videoView.start();
		}
	}

	private boolean isPlayerPlaying() {
		return videoView != null && videoView.isPlaying();
	}

	/**
	 * A buffering start pauses running playback and remembers to restart it at buffering end; the
	 * loading panel appears only when onlinePlaying is false. Every info code is reported as
	 * handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (isPlayerPlaying()) {
				pausePlayer();
				resumeAfterBuffer = true;
			}
			if (!onlinePlaying) {
				loadingPanel.setVisibility(View.VISIBLE);
				onlinePlaying = false;
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (resumeAfterBuffer) {
				startPlayer();
				resumeAfterBuffer = false;
			}
			loadingPanel.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			LogUtil.log(this.getLocalClassName(), "download rate:" + extra);
			break;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.video_rabutton1:
			this.switchTab(0);
			detailTab.setSection(currentSection);
			break;
		case R.id.video_rabutton2:
			this.switchTab(1);
			break;
		case R.id.video_rabutton3:
			unreadCount = 0;
			tipText.setText(unreadCount + "");
			tipText.setVisibility(View.GONE);
			videoDao.markTopicAnswersRead(userId, lessonId, 1);
			this.switchTab(2);
			commentTab.setSection(currentSection);
			break;
		}
	}

	/**
	 * 刷新列表中选中的视频
	 */
	public void refreshLessonIndex(int chapterIndex, int sectionIndex,
			int partIndex) {
		lessonTab.updateVideoColors(chapterIndex, sectionIndex, partIndex);
	}

	/**
	 * Saves the position under this curriculum and the current lesson so that a later launch can
	 * resume there; without a section or a path, it only disarms progress tracking.
	 */
	final void saveWatchProgress() {
		if (currentSection != null && !TextUtils.isEmpty(videoPath)) {
			VedioBean vedio = new VedioBean();
			vedio.setCurriculumId(curriculumId);
			vedio.setLessonId(currentSection.getLessonId());
			if (videoView != null) {
				vedio.setSeek(videoView.getCurrentPosition());
			} else {
				vedio.setSeek(0);
			}
			vedio.setPath(videoPath);
			videoDao.saveVedio(vedio);
		}
		trackingProgress = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_back:
			saveWatchProgress();
			finish();
			break;
		case R.id.video_collect:
			if (currentSection != null) {
				if (currentSection.getLessonUserId().equals(userId)) {
					ToastUtil.show(VideoActivity.this, "不能收藏自己的微课哟~");
				} else {
					loadingHelper.show();
					if (!isCollected) {
						collectLesson(currentSection.getLessonId());
					} else {
						cancelCollect(currentSection.getLessonId());
					}
				}
			}
			break;
		case R.id.layout_refresh_failure:
			progressLayout.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			refreshFailureLayout.setVisibility(View.GONE);
			this.loadCurriculumData();
			break;
		case R.id.video_error_playBtn:
			playVideo(videoPath, isOnline);
			break;
		case R.id.video_top_playBtn:
			playVideo(videoPath, isOnline);
			break;
		case R.id.video_play_pause:
			// In portrait this button leaves the screen; in landscape it only returns to portrait.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mediaController.setmZoomButtonSrc(0);
			}
			break;
		case R.id.video_offline:
			if (chapterSection != null) {
				Intent intent = new Intent(this, ChageOffLineActivity.class);
				intent.putExtra("Chapter_SectionBean", chapterSection);
				intent.putExtra("curriculumId", curriculumId);
				intent.putExtra("curriculumName", curriculumName);
				intent.putExtra("curriculumIcon", curriculumIcon);
				this.startActivity(intent);
				// Build.VERSION.SDK is a numeric string; the slide animation is applied only above
				// API 5 (ECLAIR).
				if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
					overridePendingTransition(R.anim.slide_in_from_bottom,
							R.anim.silde_bottom_out);
				}
			}
			break;
		}
	}

	/**
	 * 收藏课时
	 */
	private void collectLesson(int lessonId) {
		requestHelper.collect(lessonId,
				new VideoCollectResponseHandler(this, this, lessonId));
	}

	/**
	 * 取消收藏
	 */
	private void cancelCollect(int lessonId) {
		// Without network the loading dialog shown in onClick is dismissed here, since no
		// request will finish it.
		if(!checkNetwork(false)){
			loadingHelper.dismiss();
		}else{
			requestHelper.cancelFavorite(lessonId, new VideoUncollectResponseHandler(this, this, lessonId));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		currentFragment.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data != null && data.getBooleanExtra("mark", false)) {
				lessonTab.markLessonStudied(chapterIndex, sectionIndex);
				playNextVideo();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				saveWatchProgress();
				finish();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mediaController.setmZoomButtonSrc(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		errorLayout.setVisibility(View.VISIBLE);
		videoView.stopPlayback();
		videoView.setVisibility(View.INVISIBLE);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * Looks up finished downloads whose url column equals the given URL. When more than one row
	 * matches, the last one wins. The path is downloadDir + curriculum name + "/" + file name, and
	 * null is returned when the table is missing or nothing matches.
	 */
	public static String getLocalVideoPath(String url) {
		String localPath = null;
		com.ta.util.db.TASQLiteDatabase dbHelper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		if (dbHelper.hasTable(FileInfo.class)) {
			// 转义地址中的单引号，避免破坏查询条件
			String escapedPath = url == null ? null : url
					.replace("'", "''");
			List<FileInfo> infoList = dbHelper.query(FileInfo.class, false,
					"isFinish=1 and url='" + escapedPath + "'", null, null,
					null, null);
			for (FileInfo fileInfo : infoList) {
				String curriculumName = fileInfo.getCurriculumName();
				String fileName = fileInfo.getFileName();
				localPath = com.ta.util.download.FileDownloadManager.downloadDir + curriculumName + "/" + fileName;
			}
		}
		// The helper is closed and handed back to the pool whether or not the table exists.
		dbHelper.close();
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(dbHelper);
		return localPath;
	}

	@Override
	public void onProgressChanged(int progress) {
		if (progress >= 90 && trackingProgress) {
			// 播放已经超过了90%，判断当前视频是不是课时的最后一个，是就标记完成
			System.out.println("lllllllllllll");
			if (currentSection != null
					&& currentSection.getLessonVideos().size() > 0
					&& currentSection.getLessonVideos()
							.get(currentSection.getLessonVideos().size() - 1)
							.getVideoUrl().equals(videoPath)) {
				if (!currentSection.isHasStudy() && currentSection != null
						&& !currentSection.getLessonUserId().equals(userId)) {
					lessonTab.markLessonStudied(chapterIndex, sectionIndex);
					markStudied(currentSection.getLessonId());
					trackingProgress = false;
				}
			}
		}
	}

	/**
	 * Shows the courseware list in a full-window popup anchored at the bottom of the decor view;
	 * the background area and the cancel button get their own click listeners.
	 */
	public void showCoursewarePopup(ArrayList<Courseware> coursewares) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popwindow_video,
				null);
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 设置背景，点击空白处消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.anim_pop);
		ListView listView = (ListView) contentView
				.findViewById(R.id.video_pop_list);
		CoursewareAdapter adapter = new CoursewareAdapter(this, curriculumId,
				curriculumName, lessonId);
		listView.setAdapter(adapter);
		adapter.setItems(coursewares);
		contentView.findViewById(R.id.pop_bg_ly).setOnClickListener(
				new VideoDialogDismissListener(this));
		contentView.findViewById(R.id.btn_pop_cancle).setOnClickListener(
				new VideoDialogCloseListener(this));
		popupWindow.setFocusable(true);
		this.popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onNetworkChanged(netType netType) {
		if (netType != TANetWorkUtil.netType.wifi) {
			if (netType == TANetWorkUtil.netType.noneNet) {
				ToastUtil.show(VideoActivity.this, "网络开小差，请检查网络");
			} else {
				warnMobileData();
			}
		}
	}

	@Override
	public void onNetworkUnavailable() {
	}

	/**
	 * Warns only while streaming, meaning no downloaded copy and the view playing. It stores the
	 * position and pauses, then shows a dialog with continue and exit listeners.
	 */
	private void warnMobileData() {
		if (TextUtils.isEmpty(getLocalVideoPath(videoPath)) && videoView != null
				&& videoView.isPlaying()) {
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
			DialogBuilder dialogBuilder = new DialogBuilder(this);
			dialogBuilder.setTitle("提示");
			dialogBuilder.setMessage("您已断开wifi，视频比较耗费流量，是否继续");
			dialogBuilder.setType("voice");
			dialogBuilder.setPositiveButton("继续", new VideoResumeDialogListener(this));
			dialogBuilder.setNegativeButton("退出", new VideoExitDialogListener(this));
			dialogBuilder.create().show();
		}
	}

	@Override
	public void onHidden() {
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public void onShown() {
		topLayout.setVisibility(View.VISIBLE);
	}

}
