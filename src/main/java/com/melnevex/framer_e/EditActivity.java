/*
 * Hosts a square AndEngine editing scene for the photos chosen on the previous screen and
 * surrounds it with Android controls. Startup restores the serialized list of photo paths, sizes a
 * camera to the display width and builds an EditScene. The tab buttons switch a shared mode that
 * both the scene and four controller views follow. Controllers and the scene report through one
 * Handler, whose msg.what codes become scene calls, stored edit values and view changes. Picking
 * content opens a sliding grid fed by a worker thread that splits an encrypted pack file into
 * images. Saving runs on another worker thread, and a SAVE_DONE success opens Share with the saved
 * path.
 */
package com.melnevex.framer_e;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.colorpicker.ColorPickerDialog;
import com.melnevex.contents.ContentDBUtil;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.SubCategoryData;
import com.melnevex.framer.ControllerDecorate;
import com.melnevex.framer.ControllerEffect;
import com.melnevex.framer.ControllerFrame;
import com.melnevex.framer.ControllerRotate;
import com.melnevex.framer.Frame;
import com.melnevex.network.Const;
import com.melnevex.picq.Main;
import com.melnevex.picq.R;
import com.melnevex.share.Share;
import com.melnevex.util.CS;
import com.melnevex.util.SimpleCrypto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * Layout-based AndEngine activity: getLayoutID supplies the XML layout and getRenderSurfaceViewID
 * names the GL surface inside it, so Android widgets and the scene share one screen.
 */
public class EditActivity extends SimpleLayoutGameActivity
{
	private TextView 		mTxt_title;
	/**
	 * Single adapter reused for every pack; getCount reads arr_content_subcategory_src at call
	 * time, so it follows whichever list the latest decode filled.
	 */
	public GridAdapter mAdapter;
	public Camera 			mCamera;
	/**
	 * Set in onCreateEngineOptions and cleared in onDestroy and in the go-to-main path of
	 * onResume, so getSharedInstance yields null outside a live editor.
	 */
	public static EditActivity instance;
	private EditScene 		mScene;					// 게임씬
	private Button			mBtn_exit;				// 종료
	private Button			mBtn_gotomain;			// 초기화면으로
	
	private LinearLayout	mLayout_Shapeboard;		// 쉐이프보드
	
	/**
	 * Subcategories of the record opened in the sliding panel; refilled by showSubContents and
	 * cleared by closeSubContents.
	 */
	public ArrayList<SubCategoryData> arr_content_subcategory;	// 서브카테고리 보따리
	/**
	 * Decoded thumbnails for the grid, index-aligned with arr_content_subcategory_byte; bunriStart
	 * replaces both lists together and recyleSubCategoryItem drops them together.
	 */
	public ArrayList<Bitmap> arr_content_subcategory_src;
	/**
	 * Undecoded image bodies, one per thumbnail at the same index, kept so backgrounds and frames
	 * are built from the full data rather than the half-size preview.
	 */
	public ArrayList<byte[]> arr_content_subcategory_byte;
	public GridView mGrid_Subcategory;						// 꾸미기 그리드
	public ProgressBar mProgress_subcategory_wait;			// 폰으로부터 업어오기전까지 보여줄 프로그래스 바
	public FrameLayout mLayout_sliding;						// 팝업
	public LinearLayout mLayout_sliding_inner;
	public LinearLayout mLayout_subcategory;
	public LinearLayout mLayout_ctrl_container;
	private LinearLayout mLayout_controller;				// 컨트롤러 백그라운드
	private LinearLayout mLayout_controller_shadow;
	private LinearLayout mLayout_tab;						// 메뉴
	private Button		 mBtn_decorate;						// 꾸미기 버튼
	private LinearLayout mLayout_subbutton_decorate;		// 꾸미기 부가버튼
	private LinearLayout mLayout_subbutton_frame;			// 서식 부가버튼
	private LinearLayout mLayout_subbutton_effect;			// 효과 부가버튼
	private LinearLayout mLayout_subbutton_rotate;			// 회전 부가버튼
	private Button		 mBtn_effect;						// 효과 버튼
	private Button		 mBtn_save;							// 저장 버튼
	private Button		 mBtn_rotate;						// 회전 버튼
	private Button		 mBtn_frame;						// 서식 버튼
	private ControllerDecorate mCtrl_decorate;				// * 꾸미기 컨트롤러
	private ControllerFrame mCtrl_frame;					// * 서식 컨트롤러
	private ControllerEffect mCtrl_effect;					// * 효과 컨트롤러
	private ControllerRotate mCtrl_rotate;					// * 회전 컨트롤러
	
	private LinearLayout mLayout_sep1;
	private LinearLayout mLayout_sep2;
	private LinearLayout mLayout_sep3;
	private LinearLayout mLayout_sep4;
	
	private Button mBtn_reset_decorate;						// 꾸미기 초기화
	private Button mBtn_apply_all_decorate;					// 꾸미기전체적용
	private Button mBtn_done_decorate;						// 꾸미기완료
	private Button mBtn_reset_effect;						// 효과 초기화
	private Button mBtn_apply_all_effect;					// 효과 전체적용
	private Button mBtn_done_effect;						// 효과 완료
	private Button mBtn_reset_frame;						// 프레임 초기화
	private Button mBtn_done_frame;							// 프레임 완료
	private Button mBtn_done_rotate;						// 회전 완료
	

	/**
	 * Camera size in pixels; the height is set equal to the width, so the scene is square.
	 */
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	
	/**
	 * Key string from CS.ENCK, fetched in onCreateResources and used to decrypt the length header
	 * of each pack record.
	 */
	private String				CRYPTO_SEED_PASSWORD;		// 암호화 시드패스워드
	/**
	 * Byte length of the encrypted length header that starts every pack record.
	 */
	private final int 		MAXLEN = 32;
	/**
	 * True while a decode thread runs; grid taps and subcategory buttons are ignored until it
	 * returns to false.
	 */
	boolean					bNowBunri = false;			// 팩 파일 분리 쓰레드 동작 중
	/**
	 * Private message code posted when a decode finishes; it must differ from every other case
	 * label in mHandler.
	 */
	private final int			DONE_SUBCONTENT = 998765;

	/**
	 * Set by the exit dialog before leaving for the home screen; onResume checks it to close the
	 * editor and return to Main.
	 */
	public boolean bGotoMain;
	
	///////////////////////////////////////////////////
	/**편집모드**/
	///////////////////////////////////////////////////
	public int nCurMode = Frame.Mode.MODE_NORMAL;	// 0:없음,1:꾸미기,2:효과,3:저장,4:회전,5:서식
	/**
	 * Command codes handed to the controllers and the scene together with mHandler and matched in
	 * its switch; Java rejects duplicate case labels, so each must differ from the others and from
	 * the Frame constants used there.
	 */
	private final int ROTATE_CMD = 0;
	private final int REVISION_CMD = 1;
	private final int PATTERN_CMD = 2;
	private final int STROKE_CMD = 4;
	private final int EFFECT_CMD = 5;
	private final int STICKER_CMD = 9;
	private final int FRAME_CMD = 10;
	private final int PACKAGE_CMD = 11;
	private final int STATIC_ARRANGE_CMD = 6;
	private final int DYNAMIC_ARRANGE_CMD = 7;
	private final int SHAPE_ARRANGE_CMD = 8;
	private final int ARRANGE_BTN_CMD = 12;
	private final int SAVE_CMD = 999;
	private final int INIT_CMD = 9999;
	/**
	 * Lock object for decode threads: a string literal is interned, so every thread synchronizing
	 * on it shares one monitor and decodes run one at a time.
	 */
	private final String sync_bunri = "bunri_sync";
	
	/** 복원초기값 및 지정변수 **/
	
	private int nCurrentSubcategoryKind = Const.CONTENT_KIND_STICKER; 					// 1:sticker,2:background,3:frame
	/**
	 * Last revision values stored from effect messages; the revision apply-all sends these three
	 * and the revision reset puts them back at the centers below.
	 */
	private int nRev_Brightness = BRIGHTNESS_CENTER;							// 명도
	private int nRev_Contrast = CONTRAST_CENTER;							// 대비
	private int nRev_Saturation = SATURATION_CENTER;							// 채도
	/**
	 * Neutral value for each revision slider, used both as the start value and as the reset
	 * target.
	 */
	public final static int BRIGHTNESS_CENTER = 100;
	public final static int CONTRAST_CENTER = 100;
	public final static int SATURATION_CENTER = 100;
	/**
	 * Last effect id applied or read back from the scene; the filter apply-all sends it.
	 */
	private int nEffectId = Frame.Effect.NORMAL;									// 효과 정보
	/**
	 * Pattern id from the last PATTERN_CMD value message; handed to the decorate controller each
	 * time decorate mode opens.
	 */
	public 	int nPatternId = 0;
	/**
	 * Stroke settings mirrored from the scene; apply-all sends them to every element, and the
	 * stroke reset sets them to 3 and white.
	 */
	private int nStrokeWidth = 1;								// 스트로크굵기
	private int nStrokeColor = Color.WHITE;						// 스트로크색상
	
	/**
	 * Photo paths restored from the launching intent; read by checkExistsPhotos, by the frame
	 * controller's picture count and by the scene.
	 */
	private ArrayList<String> mArr_SelectedMedia;				// 선택된 사진 경로들
	/**
	 * True while a mode's controller is showing; the back key then returns to the tab menu instead
	 * of asking to leave.
	 */
	private boolean bEditing = false;							// 편집중? t|f
	/**
	 * Static busy flag toggled by START_PROCESSING and END_PROCESSING messages; every click
	 * listener does nothing while it is true.
	 */
	public static boolean bNowProcessing = false;						// 지금 작업 중?
	/**
	 * Start color of the color picker and the last confirmed color; white until a color is
	 * confirmed.
	 */
	public int mBackgroundColor;								// 적용할 백그라운드 색
	
	public EditActivity() {}
	
	/**
	 * Frees the thumbnail lists, ends the scene if one was built and clears the static reference
	 * so no finished activity is handed out.
	 */
	public void onDestroy() {
		super.onDestroy();
		recyleSubCategoryItem();
		if(mScene != null) {
			mScene.end();
		}
		instance = null;
	}
	
	/**
	 * Returns the live editor, or null before onCreateEngineOptions or after teardown.
	 */
	public static EditActivity getSharedInstance() {
		if(instance != null) return instance;
		else return null;
	}

	/**
	 * AndEngine's first lifecycle callback, so the intent data is read here before resources or
	 * the scene need the photo list. The camera is a width-by-width square; a 720-pixel-wide
	 * screen gives 720 x 720, and RatioResolutionPolicy keeps that 1:1 ratio.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Must run before checkExistsPhotos, which iterates the list this fills.
		getPrevActivityData();
		checkExistsPhotos();
		// Clears any busy flag left in the static field by an earlier editor.
		bNowProcessing = false;
		instance = EditActivity.this;
		
		Display display = getWindowManager().getDefaultDisplay();
		CAMERA_WIDTH = display.getWidth();
		CAMERA_HEIGHT = CAMERA_WIDTH;

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions option = new EngineOptions(
				true,
				ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera);
		// Turns on multisampling so edges in the scene are antialiased.
		option.getRenderOptions().setMultiSampling(true);
		return option;
	}
	
	/**
	 * Exposes the engine held by the base activity to outside callers.
	 */
	public Engine getEngine(){
		return mEngine;
	}
	
	/**
	 * Looks up every widget, sizes the sliding panel and grid from the display height, and hands
	 * mHandler with its codes to the four controllers. The panel is 0.6625 of the height, minus 50
	 * when that exceeds 530: a height of 1280 gives 848 and then 798, while 800 gives exactly 530
	 * and stays. The grid is 0.325 of the height, 416 for 1280.
	 */
	@Override
	protected void onCreateResources() {	
		mBackgroundColor = Color.WHITE;		// 백그라운드 컬러 지정
		CRYPTO_SEED_PASSWORD = CS.ENCK(this);
		mProgress_subcategory_wait = (ProgressBar)findViewById(R.id.progress_content_wait);
		
		mLayout_sliding = (FrameLayout)findViewById(R.id.sliding_layout);
		mLayout_sliding_inner = (LinearLayout)findViewById(R.id.sliding_layout_inner);
		mGrid_Subcategory = (GridView)findViewById(R.id.grid_content);
		
		Display display = getWindowManager().getDefaultDisplay();
		int layoutheight = (int) (display.getHeight() * 0.6625f);
		if(layoutheight > 530) {
			layoutheight = layoutheight - 50;
		}
		FrameLayout.LayoutParams param_sliding = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 						// 넓이
				layoutheight);			// 높이
		param_sliding.gravity = Gravity.BOTTOM;
		mLayout_sliding_inner.setLayoutParams(param_sliding);
		
		int gridheight = (int) (display.getHeight() * 0.325f);
		
		/* * 그리드 기본설정 * */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 						// 넓이
				gridheight);			// 높이
		mGrid_Subcategory.setLayoutParams(params);
		
		/* GridView 생성 */
		mLayout_subcategory = (LinearLayout)findViewById(R.id.layout_content_subcategory);
		// Created now but attached to the grid only when DONE_SUBCONTENT arrives.
		mAdapter = new GridAdapter();
		
		/* * 컨텐츠의 카테고리 및 해당 그림들을 받아올 수 있는 장소 * */
		arr_content_subcategory = new ArrayList<SubCategoryData>();
		arr_content_subcategory_src = new ArrayList<Bitmap>();
		arr_content_subcategory_byte = new ArrayList<byte[]>();
		
		mLayout_ctrl_container = (LinearLayout)findViewById(R.id.layout_controller_container);
		mLayout_controller = (LinearLayout)findViewById(R.id.layout_controller);
		mLayout_controller_shadow = (LinearLayout)findViewById(R.id.layout_controller_shadow);
		mLayout_tab = (LinearLayout)findViewById(R.id.layout_frame_menu);
		mLayout_subbutton_decorate = (LinearLayout)findViewById(R.id.layout_decorate_subbtn);
		mLayout_subbutton_frame = (LinearLayout)findViewById(R.id.layout_frame_subbtn);
		mLayout_subbutton_effect = (LinearLayout)findViewById(R.id.layout_effect_subbtn);
		mLayout_subbutton_rotate = (LinearLayout)findViewById(R.id.layout_rotate_subbtn);
		mLayout_Shapeboard = (LinearLayout)findViewById(R.id.shapeboard_layout);
		mCtrl_rotate = (ControllerRotate)findViewById(R.id.controller_rotate);
		mCtrl_decorate = (ControllerDecorate)findViewById(R.id.controller_decorate);
		mCtrl_frame = (ControllerFrame)findViewById(R.id.controller_frame);
		mCtrl_effect = (ControllerEffect)findViewById(R.id.controller_effect);
		mBtn_decorate = (Button)findViewById(R.id.pf_btn_decorate);
		mBtn_effect = (Button)findViewById(R.id.pf_btn_effect);
		mBtn_save = (Button)findViewById(R.id.pf_btn_save);
		mBtn_rotate = (Button)findViewById(R.id.pf_btn_rotate);
		mBtn_frame = (Button)findViewById(R.id.pf_btn_frame);
		mBtn_reset_decorate = (Button)findViewById(R.id.frame_sub_btn_reset);
		mBtn_apply_all_decorate = (Button)findViewById(R.id.frame_sub_btn_apply_all);
		mBtn_done_decorate = (Button)findViewById(R.id.frame_sub_btn_done);
		mBtn_reset_effect = (Button)findViewById(R.id.frame_sub_btn_reset_effect);
		mBtn_apply_all_effect = (Button)findViewById(R.id.frame_sub_btn_apply_all_effect);
		mBtn_done_effect = (Button)findViewById(R.id.frame_sub_btn_done_effect);
		mBtn_reset_frame = (Button)findViewById(R.id.frame_sub_btn_reset_frame);
		mBtn_done_frame = (Button)findViewById(R.id.frame_sub_btn_done_frame);
		mBtn_done_rotate = (Button)findViewById(R.id.frame_sub_btn_done_rotate);
		mLayout_sep1 = (LinearLayout)findViewById(R.id.layout_sep1);
		mLayout_sep2 = (LinearLayout)findViewById(R.id.layout_sep2);
		mLayout_sep3 = (LinearLayout)findViewById(R.id.layout_sep3);
		mLayout_sep4 = (LinearLayout)findViewById(R.id.layout_sep4);
		mBtn_exit = (Button)findViewById(R.id.btn_exit);
		mBtn_gotomain = (Button)findViewById(R.id.btn_edit_gotomain);
		mTxt_title = (TextView)findViewById(R.id.txt_mode_title);
		
		// Each controller gets the handler plus the codes it is to use; the same codes are the
		// case labels in mHandler.
		mCtrl_decorate.setHandler(mHandler, PATTERN_CMD, STROKE_CMD , STICKER_CMD, FRAME_CMD, PACKAGE_CMD);
		mCtrl_rotate.setHandler(mHandler, ROTATE_CMD);
		mCtrl_frame.setHandler(mHandler, ARRANGE_BTN_CMD, STATIC_ARRANGE_CMD, DYNAMIC_ARRANGE_CMD, SHAPE_ARRANGE_CMD);
		mCtrl_effect.setHandler(mHandler, EFFECT_CMD);
		// Requires mArr_SelectedMedia to have been filled by getPrevActivityData.
		mCtrl_frame.setPicCount(mArr_SelectedMedia.size());
		
		setClickListener();			// 버튼 리스너 등록
	}

	/**
	 * Posts INIT_CMD so the view sizing runs inside mHandler on the main thread, where the
	 * activity and its handler were created. The scene starts with the rotate code on mHandler and
	 * receives the photo paths.
	 */
	@Override
	protected Scene onCreateScene() {
		Message msg = Message.obtain();
		msg.what = INIT_CMD;
		mHandler.sendMessage(msg);
		
		mScene = new EditScene(
				mCamera, 
				EditActivity.this);
		mScene.setHandler(mHandler, ROTATE_CMD);
		mScene.setPhotos(mArr_SelectedMedia);
		return mScene;
	}

	@Override
	protected int getLayoutID() {
		// Layout that holds both the widgets and the render surface named below.
		return R.layout.editactivity;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.picq_xmllayoutexample_rendersurfaceview;
	}
	
	/**
	 * Handles messages on the main thread, the looper of the thread that built the activity, so
	 * worker threads such as the decode and save threads can post here to change views. Most cases
	 * read msg.what as the command, arg1 as the sub-command, arg2 as the value and obj as a path
	 * or content record.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case ROTATE_CMD:{
			
					// arg1 selects the action: scaling by arg2, ending a scale, or syncing the
					// rotate controller; any other arg1 is itself the rotation passed to the
					// scene.
					if(msg.arg1 == Frame.Rotate.ROTATE_SCALING) {
						mScene.scaling(msg.arg2);
					} else {
						if(msg.arg1 == Frame.Rotate.ROTATE_SCALING_FINISH) {
							mScene.scaling_finish();
						} else if(msg.arg1 == Frame.Rotate.SETCONTROLLERVALUE) {
							mCtrl_rotate.setValue(msg.arg2);
						} else {
							mScene.rotate(msg.arg1);
						}
					}
				
			}break;
			case PATTERN_CMD:{
				// An arg2 of 1 is the color-picker choice; any other id loads the first record of
				// the pack file whose path is in obj as the board background.
				if(msg.arg1==Frame.Pattern.VALUE) {
					nPatternId = msg.arg2;
					if(msg.arg2 == 1) {
						showColorPicker();
					} else {
						mScene.setBoardBackground(getFrameBytes((String)msg.obj));
					}
				} else {
					// Built-in background given as a resource id in arg2.
					if(msg.arg1 == Frame.Pattern.VALUE_RESOURCE) {
						mScene.setBoardBackground(msg.arg2);
					} else {
						// Pattern mode shows reset but hides apply-all.
						if(msg.arg1 == Frame.Pattern.VISIBLE_BTN) {
							mBtn_reset_decorate.setVisibility(View.VISIBLE);
							mBtn_apply_all_decorate.setVisibility(View.GONE);
							
						}
					}
				}
			}break;
			case STROKE_CMD:{
				// Width and color are stored as well as sent, so apply-all and reset work from the
				// latest values.
				if(msg.arg1==Frame.Stroke.STROKEWIDTH) {				// 스트로크 굵기 변경
					nStrokeWidth = msg.arg2;
					mScene.setStrokeWidth(msg.arg2);
				} else {
					if(msg.arg1 == Frame.Stroke.STROKECOLOR) {			// 스트로크 색상 변경
						nStrokeColor = msg.arg2;
						mScene.setStrokeColor(msg.arg2);
					} else {
						// Pulls the selected element's stroke from the scene into the controller
						// so its sliders match.
						if(msg.arg1 == Frame.Stroke.CONTROLLERVALUE) {		// 스트로크 정보 받아오기
							nStrokeWidth = mScene.getStrokeWidth();
							nStrokeColor = mScene.getStrokeColor();
							mCtrl_decorate.setStrokeInfo(nStrokeWidth, nStrokeColor);
						} else {
							// Frame selection allows both reset and apply-all.
							if(msg.arg1 == Frame.Stroke.VISIBLE_BTN) { // 프레임 선택 됬을때
								mBtn_reset_decorate.setVisibility(View.VISIBLE);
								mBtn_apply_all_decorate.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}break;
			case STICKER_CMD:{
				
				// obj carries the StoreDataLight picked in the controller; done stays hidden while
				// the panel is open and returns on close.
				if(msg.arg1==Frame.Sticker.STICKER_POPUP) {			// 스티커 선택메뉴 열기
					mBtn_done_decorate.setVisibility(View.INVISIBLE);
					showSubContents(msg.obj);
				} else {
					if(msg.arg1 == Frame.Sticker.STICKER_POPUP_CLOSE) {		// 스티커 선택메뉴 닫기
						mBtn_done_decorate.setVisibility(View.VISIBLE);
						closeSubContents();
					} else {
						// Sticker mode offers neither reset nor apply-all.
						if(msg.arg1 == Frame.Sticker.VISIBLE_BTN) {
							mBtn_reset_decorate.setVisibility(View.GONE);
							mBtn_apply_all_decorate.setVisibility(View.GONE);
						}
					}
				}
			}break;
			case FRAME_CMD:{
				
				// arg1 0 is a frame choice: an arg2 of 1 opens the color picker, otherwise obj is
				// a pack path whose first record becomes the frame. arg1 1 shows reset and hides
				// apply-all.
				if(msg.arg1 == 0) {
					if(msg.arg2 == 1) {
						//ColorPicker
						showColorPicker();
					} else {
						mScene.setBoardFrame(getFrameBytes((String)msg.obj));
					}
				} else {
					if(msg.arg1 == 1) {
						mBtn_reset_decorate.setVisibility(View.VISIBLE);
						mBtn_apply_all_decorate.setVisibility(View.GONE);
						
					}
				}
			}break;
			case PACKAGE_CMD:{
				// Same popup flow as stickers, fed with the StoreDataLight in obj.
				if(msg.arg1 == Frame.Package.PACKAGE_POPUP) {
					mBtn_done_decorate.setVisibility(View.INVISIBLE);
					showSubContents(msg.obj);
				} else {
					if(msg.arg1 == Frame.Package.PACKAGE_POPUP_CLOSE) {
						mBtn_done_decorate.setVisibility(View.VISIBLE);
						closeSubContents();
					} else {
						if(msg.arg1 == Frame.Package.VISIBLE_BTN) {
							mBtn_reset_decorate.setVisibility(View.GONE);
							mBtn_apply_all_decorate.setVisibility(View.GONE);
						}
					}
				}
			}break;
			case EFFECT_CMD:{
				if(msg.arg1 ==Frame.EffectNum.EFFECT) {
					// The filter applies only to the element the scene reports as selected; its
					// index goes first in the argument array.
					int nSelected = mScene.getSelected();
					nEffectId = msg.arg2;
					mScene.apply(Frame.Apply.EFFECT, new int[] { nSelected,msg.arg2 });
				} else {
					if(msg.arg1 == Frame.EffectNum.CONTROLLERVALUE) {
						// Maps the effect id back to its position in Frame.Effect.EFFECTS to
						// select that controller item; an id not in the table leaves the selection
						// unchanged.
						int effct = msg.arg2;
						nEffectId = effct;
						for (int i = 0; i < Frame.Effect.EFFECTS.length; i++) {
							if (Frame.Effect.EFFECTS[i] == effct) {
								mCtrl_effect.setSelected(i);
								break;
							}
						}
					} else {
						// Brightness, contrast and saturation are each stored and forwarded alone;
						// the stored values feed the revision apply-all.
						if(msg.arg1==Frame.EffectNum.BRIGHTNESS) {
							nRev_Brightness = msg.arg2;
							mScene.apply(Frame.Apply.BRIGHTNESS, new int[] { msg.arg2 });
						} else {
							if(msg.arg1 == Frame.EffectNum.CONTRAST) {
								nRev_Contrast = msg.arg2;
								mScene.apply(Frame.Apply.CONTRAST, new int[] { msg.arg2 });
							} else {
								if(msg.arg1==Frame.EffectNum.SATURATION){
									nRev_Saturation = msg.arg2;
									mScene.apply(Frame.Apply.SATURATION, new int[] { msg.arg2 });
								} else {
									// Reads all three revision values of the current element so
									// the sliders reflect it.
									if(msg.arg1 == Frame.EffectNum.SETREVCONTROLLERVALUE) {
										nRev_Brightness = mScene.getCurrentElementRevisionValue(Frame.EffectNum.BRIGHTNESS);
										nRev_Contrast = mScene.getCurrentElementRevisionValue(Frame.EffectNum.CONTRAST);
										nRev_Saturation = mScene.getCurrentElementRevisionValue(Frame.EffectNum.SATURATION);
										mCtrl_effect.setValues(nRev_Brightness,nRev_Contrast,nRev_Saturation);
										
									}
								}
							}
						}
					}
				}
			}break;
			// Static and dynamic arrangements use only arg2, as the layout id.
			case STATIC_ARRANGE_CMD: {
				mScene.setStaticArrange(msg.arg2);
			}break;
			case DYNAMIC_ARRANGE_CMD: {
				mScene.setDynamicArrange(msg.arg2);
			}break;
			case SHAPE_ARRANGE_CMD: {
				if(msg.arg1 == Frame.Arrange.VALUE) {
					mScene.setShapeArrange(msg.arg2);
				} else {
					// A downloaded shape arrives as a path in obj; ORIGINAL restores the
					// arrangement, as the frame reset button does.
					if(msg.arg1 == Frame.Arrange.DOWNLOADVALUE) {
						mScene.setShapeArrange((String)msg.obj);
					} else {
						if(msg.arg1 == Frame.Arrange.ORIGINAL) {
							mScene.setRestoreArrange();
						}
					}
				}
			}break;
			// arg1 0 means the save succeeded and obj is the file path: the tab menu is restored,
			// Share opens with CLEAR_TOP and this editor finishes. Any other arg1 restores the
			// menu and reports the failure.
			case Frame.Etc.SAVE_DONE: {						// 저장 결과
				if(msg.arg1 == 0) {
					setCtrlVisible(-1);
					Toast.makeText(EditActivity.this,CS.COMPLETE_SAVE(EditActivity.this), Toast.LENGTH_SHORT).show();
					String strpath = (String)msg.obj;
					Intent intent = new Intent(EditActivity.this,Share.class);
					intent.putExtra("path", strpath);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					EditActivity.this.finish();
				} else {
					setCtrlVisible(-1);
					Toast.makeText(EditActivity.this, CS.FAIL_SAVE(EditActivity.this), Toast.LENGTH_SHORT).show();
				}
			}break;
			// Shrinks the render surface by 3 pixels on each side of the square, so a 720 camera
			// gives a 714 x 714 surface plus 3 + 3 margins, while the shape board takes the full
			// 720 x 720.
			case INIT_CMD: {
				// 뷰 사이즈 맞추기.
				RenderSurfaceView rv = (RenderSurfaceView)findViewById(R.id.picq_xmllayoutexample_rendersurfaceview);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rv.getLayoutParams();
				layoutParams.width = CAMERA_WIDTH-6;
				layoutParams.height = CAMERA_HEIGHT-6;
				layoutParams.leftMargin = 3;
				layoutParams.topMargin = 3;
				layoutParams.rightMargin = 3;
				layoutParams.bottomMargin = 3;
				
				rv.setLayoutParams(layoutParams);
				
				mLayout_Shapeboard.setLayoutParams(new LinearLayout.LayoutParams(CAMERA_WIDTH, CAMERA_HEIGHT));
			}break;
			case ARRANGE_BTN_CMD:{
				// arg1 is passed straight through as a View visibility constant.
				mBtn_reset_frame.setVisibility(msg.arg1);
			}break;
			// Decode finished: setAdapter makes the grid re-read the new thumbnail list, then the
			// spinner gives way to the grid.
			case DONE_SUBCONTENT:{
				mGrid_Subcategory.setVisibility(View.VISIBLE);
				mGrid_Subcategory.setAdapter(mAdapter);
				mProgress_subcategory_wait.setVisibility(View.GONE);
			}break;
			// A storage-full save failure also restores the tab menu.
			case Frame.Etc.SAVEFAIL_STORAGE_MEMORY: {	// 용량 부족
				setCtrlVisible(-1);
				Toast.makeText(EditActivity.this, CS.NOTENOUGH_SDCARD(EditActivity.this), Toast.LENGTH_SHORT).show();
			}break;
			// These set the static flag that the click listeners check.
			case Frame.Etc.START_PROCESSING:{			// 작업중
				bNowProcessing = true;
			}break;
			case Frame.Etc.END_PROCESSING:{		// 작업종료
				bNowProcessing = false;
			}break;
			// Tells the frame controller that the arrangement has been applied.
			case Frame.Arrange.ARRANGE_COMPLETE: {		// 서식 적용 완료
				mCtrl_frame.completeApplying();
			}break;
			}
		}
	};
	
	/**
	 * Checks each path in order; at the first missing file it shows a toast, starts Main with
	 * CLEAR_TOP and stops checking, so at most one redirect is issued. An empty list does nothing.
	 */
	private void checkExistsPhotos() {
		for(int i=0;i<mArr_SelectedMedia.size();i++) {
			File f = new File(mArr_SelectedMedia.get(i));
			if(!f.exists()) {
				Toast.makeText(EditActivity.this, CS.NOPHOTO(this), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(EditActivity.this, com.melnevex.picq.Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		}
	}
	
	
	/* * 이전 액티비티에서 파라미터 받아오기 * */
	@SuppressWarnings("unchecked")
	private void getPrevActivityData() {
		// Reads the serialized ArrayList<String> stored under "selected" and restores it.
		// resolveClass admits only ArrayList and String and throws InvalidClassException for any
		// other class in the stream. Any failure is printed and leaves mArr_SelectedMedia unset.
		Intent intent = getIntent();
		byte[] selectedStream = intent.getExtras().getByteArray("selected");
        try 
        {	// Convert the byte array back into an object
            ByteArrayInputStream bis = new ByteArrayInputStream(selectedStream);
            ObjectInputStream ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Every class named in the stream, the list and its elements alike, must be
                    // one of these two.
                    if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };
            mArr_SelectedMedia = (ArrayList<String>)ois.readObject();
        } catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Yes sets bGotoMain and sends the user to the home screen; onResume acts on the flag when the
	 * editor returns to the front. Cancel only dismisses.
	 */
	private void showConfirmExitDlg() {
		Dialog dialog = new AlertDialog.Builder(EditActivity.this)
		.setMessage(CS.EXIT_MSG(this))
		.setPositiveButton(CS.YES(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						bGotoMain = true;
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						EditActivity.this.startActivity(intent);
					}
				})
		.setNegativeButton(CS.CANCEL(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Yes finishes this editor and so goes back to the previous screen.
	 */
	private void showConfirmPreviousDlg() {
		Dialog dialog = new AlertDialog.Builder(EditActivity.this)
		.setMessage(CS.EXIT_MSG_PREVIOUS(this))
		.setPositiveButton(CS.YES(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditActivity.this.finish();
					}
				})
		.setNegativeButton(CS.CANCEL(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}

	// 메인화면으로
	private void showConfirmGotoMainDlg() {
		// Yes restarts Main with CLEAR_TOP; this activity is not finished here.
		Dialog dialog = new AlertDialog.Builder(EditActivity.this)
		.setMessage(CS.EXIT_MSG_GOTO_MAIN(this))
		.setPositiveButton(CS.YES(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(EditActivity.this, 
								Main.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				})
		.setNegativeButton(CS.CANCEL(this), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}
	
	/* * 백버튼 누를시 작동하는 메소드 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in three steps: an open content panel is closed and the decorate
		// controller's selections reset; otherwise an active mode returns to the tab menu;
		// otherwise a leave confirmation appears. For back no super call is made; other keys go to
		// super.
		boolean bReturn = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mCtrl_decorate != null && mCtrl_decorate.bShowPopup) {
				closeSubContents();
				mCtrl_decorate.deselectPackageSubview();
				mCtrl_decorate.enableAnotherPackageChild();
				mCtrl_decorate.enableAnotherChild();
				mCtrl_decorate.deselectStickerSubview();
				mBtn_done_decorate.setVisibility(View.VISIBLE);
				// Cleared here because the panel closed without a grid tap, which otherwise clears
				// it.
				mCtrl_decorate.bShowPopup = false;
				
			} else {
				if(bEditing) {
					setCtrlVisible(-1);
				} else {
					showConfirmPreviousDlg();
				}
			}
		} else {
			bReturn =  super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}
	
	/* * 버튼 이벤트 리스너 등록 * */
	private void setClickListener() {
		// 꾸미기
		mBtn_decorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// Every mode button follows the same order: set nCurMode, tell the scene,
					// point the scene's handler code at the matching command, then update the
					// controls. Decorate and frame both route the scene through STROKE_CMD.
					nCurMode = Frame.Mode.MODE_DECORATE;
					mScene.setMode(nCurMode);
					mScene.setHandler(mHandler, STROKE_CMD);
					setCtrlVisible(nCurMode);
				}
			}
		});
		// 효과
		mBtn_effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					nCurMode = Frame.Mode.MODE_EFFECT;
					mScene.setMode(nCurMode);
					mScene.setHandler(mHandler, EFFECT_CMD);
					setCtrlVisible(nCurMode);
				}
			}
		});
		// 저장
		mBtn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// Save mode shows its highlighted tab, then saving starts on a worker thread.
					nCurMode = Frame.Mode.MODE_SAVE;
					mScene.setMode(nCurMode);
					setCtrlVisible(nCurMode);
					save();
				}
			}
		});
		// 회전
		mBtn_rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					nCurMode = Frame.Mode.MODE_ROTATE;
					mScene.setMode(nCurMode);
					setCtrlVisible(nCurMode);
					mScene.setHandler(mHandler, ROTATE_CMD);
				}
			}
		});
		// 프레임
		mBtn_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					nCurMode = Frame.Mode.MODE_FRAME;
					mScene.setMode(nCurMode);
					mScene.setHandler(mHandler, STROKE_CMD);
					setCtrlVisible(nCurMode);
				}
			}
		});
		// 꾸미기-초기화
		mBtn_reset_decorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// What reset clears depends on the decorate controller's sub-mode: stroke
					// restores width 3 and white on both scene and controller, frame deletes the
					// frame and its selection, pattern deletes the background and its selection.
					// Any other sub-mode does nothing.
					if(mCtrl_decorate.nMode == mCtrl_decorate.MODE_STROKE) {
						mScene.reset_frame();
						nStrokeWidth = 3;
						nStrokeColor = Color.WHITE;
						mCtrl_decorate.setStrokeInfo(nStrokeWidth, nStrokeColor);
					} else {
						if(mCtrl_decorate.nMode == mCtrl_decorate.MODE_FRAME) {
							mScene.deleteFrame();
							mCtrl_decorate.deselectFrameSubview();
						} else {
							if(mCtrl_decorate.nMode == mCtrl_decorate.MODE_PATTERN) {
								mScene.setDeleteBackground();
								mCtrl_decorate.deselectBackgroundSubview();
							}
						}
					}
				}
			}
		});
		// 꾸미기-전체적용
		mBtn_apply_all_decorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// Applies the stroke width and color last stored from STROKE_CMD to every
					// element.
					mScene.applyAll_frame(nStrokeWidth, nStrokeColor);
				}
			}
		});
		// 꾸미기-완료
		mBtn_done_decorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					setCtrlVisible(-1);
				}
			}
		});
		// 효과-초기화
		mBtn_reset_effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// Filter reset selects item 0 and the normal effect; revision reset puts all
					// three sliders back at 100.
					if(mCtrl_effect.nEffectSubMenu == Frame.EffectNum.EFFECTSUBMENU_FILTER) {
						mCtrl_effect.setSelected(0);
						nEffectId = Frame.Effect.NORMAL;
						mScene.reset_effect();
					} else {
						if(mCtrl_effect.nEffectSubMenu == Frame.EffectNum.EFFECTSUBMENU_REVISION){
							nRev_Brightness = BRIGHTNESS_CENTER;
							nRev_Contrast = CONTRAST_CENTER;
							nRev_Saturation = SATURATION_CENTER;
							mCtrl_effect.setValues(BRIGHTNESS_CENTER, CONTRAST_CENTER, SATURATION_CENTER);
							mScene.reset_revision();
						}
					}
					
				}
			}
		});
		// 효과-전체적용
		mBtn_apply_all_effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					// Filter apply-all sends the last effect id; revision apply-all sends the
					// three stored values in brightness, contrast, saturation order.
					if(mCtrl_effect.nEffectSubMenu == Frame.EffectNum.EFFECTSUBMENU_FILTER) {
						mScene.apply(Frame.Apply.EFFECTAPPLYALL, new int[] { nEffectId });
					} else {
						if(mCtrl_effect.nEffectSubMenu == Frame.EffectNum.EFFECTSUBMENU_REVISION){
							mScene.apply(Frame.Apply.REVAPPLYALL, new int[] {nRev_Brightness, nRev_Contrast, nRev_Saturation});
						}
					}
					
				}
			}
		});
		// 효과-완료
		mBtn_done_effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					setCtrlVisible(-1);
				}
			}
		});
		// 서식-초기화
		mBtn_reset_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					mScene.setRestoreArrange();
				}
				
			}
		});
		// 서식-완료
		mBtn_done_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					setCtrlVisible(-1);
				}
			}
		});
		// 회전-완료
		mBtn_done_rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					setCtrlVisible(-1);
				}
			}
		});
		
		// 종료
		mBtn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					showConfirmExitDlg();
				}
			}
		});
		// 메인으로 이동
		mBtn_gotomain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 클릭 이벤트
				if(!bNowProcessing) {
					showConfirmGotoMainDlg();
				}
			}
		});
	}
	
	// 컨트롤러 배경 초기화
	private void cleanControllerBackground() {
		// Clears the controller strip to transparent and hides its shadow; every setCtrlVisible
		// call starts from here.
		mLayout_controller.setBackgroundColor(Color.TRANSPARENT);
		mLayout_controller_shadow.setVisibility(View.INVISIBLE);
	}
	
	/* * 메뉴박스의 컨트롤러 가시성 제어 * */
	private void setCtrlVisible(int nMode) {
		// Resets every tab and controller to its unselected look first, then the switch highlights
		// one mode. Passing -1, or any value without a case, leaves the tab menu showing and
		// bEditing false; done buttons, back and save results use this to return to the menu.
		nCurMode = nMode;
		
		cleanControllerBackground();
		// * 배경색 변경해야할때 -> mLayout_controller
		mCtrl_decorate.setVisibility(View.GONE);					// 꾸미기
		mCtrl_rotate.setVisibility(View.GONE);						// 회전
		mCtrl_frame.setVisibility(View.GONE);						// 서식
		mCtrl_effect.setVisibility(View.GONE);						// 효과
		
		// 서브버튼 가시성 제어부분.
		mLayout_subbutton_decorate.setVisibility(View.GONE);
		mLayout_subbutton_frame.setVisibility(View.GONE);
		mLayout_subbutton_effect.setVisibility(View.GONE);
		mLayout_subbutton_rotate.setVisibility(View.GONE);
		
		mLayout_tab.setVisibility(LinearLayout.VISIBLE);			// 탭메뉴 가시화
		mBtn_decorate.setBackgroundResource(R.drawable.framer_btn_back_normal);
		mLayout_sep1.setBackgroundResource(R.drawable.frame_btn_sep_normal);
		mBtn_effect.setBackgroundResource(R.drawable.framer_btn_back_normal);
		mLayout_sep2.setBackgroundResource(R.drawable.frame_btn_sep_save_left_normal);
		mBtn_save.setBackgroundResource(R.drawable.framer_btn_back_yellow_normal);
		mLayout_sep3.setBackgroundResource(R.drawable.frame_btn_sep_save_right_normal);
		mBtn_rotate.setBackgroundResource(R.drawable.framer_btn_back_normal);
		mLayout_sep4.setBackgroundResource(R.drawable.frame_btn_sep_normal);
		mBtn_frame.setBackgroundResource(R.drawable.framer_btn_back_normal);
		
		mTxt_title.setText(""); 									// 제목 사라짐
		bEditing = false;
		// Decorate, effect, rotate and frame hide the tab menu and show their controller and
		// sub-buttons; save keeps the tab menu and shows no controller.
		switch (nMode) {
			case Frame.Mode.MODE_DECORATE: { 	// 꾸미기모드
				mTxt_title.setText(CS.TAB4(this));
				bEditing = true;
				
				mLayout_sep3.setBackgroundResource(R.drawable.frame_btn_sep_save_right_selected_right);
				mBtn_decorate.setBackgroundResource(R.drawable.framer_btn_back_selected);
				mLayout_sep4.setBackgroundResource(R.drawable.frame_btn_sep_normal_left_selected);
		
				mCtrl_decorate.setVisibility(View.VISIBLE);				// 꾸미기 보이게
				mCtrl_decorate.setCurPattern(nPatternId);
				mLayout_subbutton_decorate.setVisibility(LinearLayout.VISIBLE);
				mLayout_tab.setVisibility(LinearLayout.GONE);
				break;
			}
			case Frame.Mode.MODE_EFFECT: { 		// 효과모드
				mTxt_title.setText(CS.TAB5(this));
				bEditing = true;
				
				mLayout_sep4.setBackgroundResource(R.drawable.frame_btn_sep_normal_right_selected);
				mBtn_effect.setBackgroundResource(R.drawable.framer_btn_back_selected);
				
				mCtrl_effect.setVisibility(View.VISIBLE);
				mLayout_subbutton_effect.setVisibility(LinearLayout.VISIBLE);
				mLayout_tab.setVisibility(LinearLayout.GONE);
				
				break;
			}
			case Frame.Mode.MODE_SAVE: {				// 저장모드
				mTxt_title.setText(CS.TAB3(this));
				bEditing = true;
				
				mLayout_controller_shadow.setBackgroundResource(R.drawable.frame_controller_shadow);
				// 0x0cffffff is white at alpha 12 of 255, a faint tint over the strip.
				mLayout_controller.setBackgroundColor(0x0cffffff);
				
				mLayout_sep2.setBackgroundResource(R.drawable.frame_btn_sep_save_left_selected);
				mBtn_save.setBackgroundResource(R.drawable.framer_btn_back_yellow_selected);
				mLayout_sep3.setBackgroundResource(R.drawable.frame_btn_sep_save_right_selected);
				
				break;
			}
			case Frame.Mode.MODE_ROTATE: {				// 회전모드
				mTxt_title.setText(CS.TAB2(this));
				bEditing = true;
				
				// Of all the modes only rotate makes the shadow visible again after
				// cleanControllerBackground hid it.
				mLayout_controller_shadow.setVisibility(View.VISIBLE);
				mLayout_controller_shadow.setBackgroundResource(R.drawable.frame_controller_shadow);
				mLayout_controller.setBackgroundColor(0x0cffffff);
				
				mLayout_sep1.setBackgroundResource(R.drawable.frame_btn_sep_normal_right_selected);
				mBtn_rotate.setBackgroundResource(R.drawable.framer_btn_back_selected);
				
				mLayout_sep2.setBackgroundResource(R.drawable.frame_btn_sep_save_right_selected_left);
				mLayout_subbutton_rotate.setBackgroundColor(0x0cffffff);
				mLayout_subbutton_rotate.setVisibility(LinearLayout.VISIBLE);
				mCtrl_rotate.setVisibility(View.VISIBLE);
				mLayout_tab.setVisibility(LinearLayout.GONE);
				
				break;
			}
			case Frame.Mode.MODE_FRAME: {				// 서식모드
				bEditing = true;
				mTxt_title.setText(CS.TAB1(this));
				mLayout_sep1.setBackgroundResource(R.drawable.frame_btn_sep_normal_left_selected);
				mBtn_frame.setBackgroundResource(R.drawable.framer_btn_back_selected);
				
				mCtrl_frame.setVisibility(View.VISIBLE);
				mLayout_subbutton_frame.setVisibility(LinearLayout.VISIBLE);
				mLayout_tab.setVisibility(LinearLayout.GONE);
				
				break;
			}
		}
		
	}
	
	/* * 컬러피커 노출 * */
	private void showColorPicker() {
		// Opens at the last confirmed color with an alpha slider; Ok stores the chosen color and
		// paints the board, Cancel leaves both unchanged.
		ColorPickerDialog d = new ColorPickerDialog(EditActivity.this, mBackgroundColor);
		d.setAlphaSliderVisible(true);
		d.setButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mBackgroundColor = d.getColor();
				mScene.setColorBackground(mBackgroundColor);
			}
		});
		d.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		d.show();
	}
	
	/* * 조합된 이미지 파일로 저장 * */
	private void save() {
		// The scene's save runs off the main thread; its result comes back through mHandler with
		// arg1 0 for success and 1 for failure.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ret = mScene.save();
				Message msg = Message.obtain();
				msg.what = SAVE_CMD;
				if(ret) {
					msg.arg1 = 0;
				} else {
					msg.arg1 = 1;
				}
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/* * 서브메뉴 닫기 메소드 * */
	private void closeSubContents() {
		// Releases the scene's busy state set by showSubContents.
		mScene.setNowProcessing(false);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.content_closepopup);
		// The panel layouts are hidden only when the slide-out animation ends, so it plays fully
		// before they disappear.
		animation.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mLayout_sliding.setVisibility(LinearLayout.GONE);
				mLayout_sliding_inner.setVisibility(LinearLayout.GONE);
			}
		});
		mLayout_sliding_inner.startAnimation(animation);
		
		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_visible);
		animation2.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation2) {}
			@Override
			public void onAnimationRepeat(Animation animation2) {}
			@Override
			public void onAnimationEnd(Animation animation2) {
			}
		});
		// Fades the decorate menu back in, the reverse of showSubContents.
		mCtrl_decorate.mLayout_menu.setVisibility(LinearLayout.VISIBLE);
		mCtrl_decorate.mLayout_menu.startAnimation(animation2);
		
		// Only the subcategory list is cleared; decoded thumbnails remain until the next decode or
		// teardown.
		arr_content_subcategory.clear();
	}
	
	/* * 서브메뉴 열기 메소드 * */
	private void showSubContents(Object obj) {
		// Marks the scene busy while the panel is open; closeSubContents releases it.
		mScene.setNowProcessing(true);
		/* * 지정된 카테고리를 불러와서 어댑터 적용 * */
		StoreDataLight sdl = (StoreDataLight)obj;
		// Loads the subcategories of the chosen record by its pid, then shows the spinner until
		// the decode started by makeSubCategoryButton posts DONE_SUBCONTENT.
		arr_content_subcategory = getSubCategoryList(sdl);
		mGrid_Subcategory.setVisibility(View.GONE);
		mProgress_subcategory_wait.setVisibility(View.VISIBLE);
		makeSubCategoryButton();
		
		// 레이아웃 설정
		ViewGroup.LayoutParams param_container = mLayout_controller.getLayoutParams();
		
		ViewGroup.MarginLayoutParams param;
		param = (ViewGroup.MarginLayoutParams)mLayout_sliding_inner.getLayoutParams();
		// A bottom margin equal to the controller strip's height keeps the panel above the strip.
		param.bottomMargin = param_container.height;
			
			mLayout_sliding_inner.setLayoutParams(param);
			mLayout_sliding.setVisibility(View.VISIBLE);
			mLayout_sliding_inner.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.content_showpopup);
		animation.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		mLayout_sliding_inner.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
		animation2.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation2) {}
			@Override
			public void onAnimationRepeat(Animation animation2) {}
			@Override
			public void onAnimationEnd(Animation animation2) {
				// The menu is removed from layout only after it has faded out.
				mCtrl_decorate.mLayout_menu.setVisibility(LinearLayout.GONE);
			}
		});
		mCtrl_decorate.mLayout_menu.startAnimation(animation2);
	}
	
	/* * 서브카테고리 어레이 받아오기 * */
	private ArrayList<SubCategoryData> getSubCategoryList (StoreDataLight sdl) {
		// Queries the content database for the subcategories belonging to the given pid.
		ContentDBUtil dbutil = new ContentDBUtil(this);
		
		return dbutil.getSubCategoryList(sdl.pid);
	}
	
	/* * 서브더미 버튼 생성 * */
	private void makeSubCategoryButton() {
		
		// Needs at least one subcategory, since both branches read entry 0. With two or more, one
		// button is built per entry and the first is highlighted and decoded; with one, the bar is
		// hidden but keeps its space and that entry is decoded. kind must be decimal text when
		// present; when absent the first branch keeps the current kind and the second uses 1.
		mLayout_subcategory.removeAllViews();
		/**
		 * 2개 이상일때만 서브카테고리 버튼으로 사용하고
		 * 1(이하 없고..)일때는 의미가 없음..
		 */
		if(arr_content_subcategory.size() > 1) {
			mLayout_subcategory.setVisibility(LinearLayout.VISIBLE);
			for(int i=0;i<arr_content_subcategory.size();i++) {
				Subview_Item_SubCategoryButton child = new Subview_Item_SubCategoryButton(this);
				child.src = arr_content_subcategory.get(i).src;
				child.title.setText(arr_content_subcategory.get(i).title);
				if(arr_content_subcategory.get(i).kind!=null) {
					child.kind = Integer.parseInt(arr_content_subcategory.get(i).kind);
				}
				mLayout_subcategory.addView(child);
			}
			Subview_Item_SubCategoryButton item = (Subview_Item_SubCategoryButton)mLayout_subcategory.getChildAt(0);
			item.title.setBackgroundResource(R.drawable.btn_subcategory_on);
			makeSubItem(arr_content_subcategory.get(0).src);
			if(arr_content_subcategory.get(0).kind!=null) {
				nCurrentSubcategoryKind = Integer.parseInt(arr_content_subcategory.get(0).kind);
			}
		} else {
			mLayout_subcategory.setVisibility(LinearLayout.INVISIBLE);
			makeSubItem(arr_content_subcategory.get(0).src);
			nCurrentSubcategoryKind = arr_content_subcategory.get(0).kind != null ? Integer.parseInt(arr_content_subcategory.get(0).kind) : 1;
		}
	
	}
	
	/* * 팩 파일 받아와서 분리하기 * */
	private void makeSubItem(String src) {
		// The old lists are released before bunriStart allocates new ones for the next pack.
		recyleSubCategoryItem();
		bunriStart(src);
	}
	
	/* * 그리드 이미지 릴리즈 * */
	private void recyleSubCategoryItem(){
		// Clears and drops both lists; one null check covers both because every assignment and
		// release handles them as a pair.
		if(arr_content_subcategory_src != null) {
			arr_content_subcategory_src.clear();
			arr_content_subcategory_src = null;
			arr_content_subcategory_byte.clear();
			arr_content_subcategory_byte = null;
		}
	}
	
	/* * 팩 파일 분리 시작 메소드 * */
	private void bunriStart (String src) {
		// The flag is raised and fresh lists are in place before the thread starts, so taps during
		// the decode see a busy, empty state.
		bNowBunri = true;
		arr_content_subcategory_src = new ArrayList<Bitmap>();
		arr_content_subcategory_byte = new ArrayList<byte[]>();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the whole pack into memory, then walks records made of a 32-byte encrypted
				// length header followed by a body of that many bytes. With bodies of 500 and 300
				// bytes, records start at 0 and 532; the next offset, 532 + 32 + 300 = 864, equals
				// the file size and ends the loop.
				synchronized(sync_bunri) {
					File f = new File(src); // 파일이름
					int filesize = (int)f.length(); // 파일크기
					byte[] buf = new byte[filesize];

					FileInputStream fileInputStream = null; // 파일읽기용 인풋스트림

					try {
						fileInputStream = new FileInputStream(src);
						fileInputStream.read(buf, 0, filesize);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					int stack_len = 0;
					// 페이지 체크
					for (int i = 0; i < filesize; i = i + stack_len + MAXLEN) {
						// 길이값 추출
						byte[] lenbyte = getSubBytes(buf, i, i + MAXLEN);
						if (lenbyte == null) {
							break;
						}
						String lenString = new String(lenbyte);
						// 길이값 복호화
						String strLength = new String();
						try {
							// The header decrypts to the body length as decimal text, which
							// parseInt turns into a byte count.
							strLength = SimpleCrypto.decrypt(
									CRYPTO_SEED_PASSWORD, lenString);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 길이값만큼 바디 읽기
						int bodysize = Integer.parseInt(strLength);
						byte[] body = getSubBytes(buf, i + MAXLEN, i + MAXLEN
								+ bodysize);
						if (body == null) {
							break;
						}

						Bitmap bitmap;
						// Thumbnails are decoded at half width and half height, a quarter of the
						// pixels, in ARGB_4444 at 2 bytes per pixel; the undecoded body is kept
						// alongside for full-size use.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						options.inPurgeable = true;
						options.inDither = true;
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						bitmap = BitmapFactory.decodeByteArray(body, 0,
								body.length, options);

						// 아이템 배열에 추가
						arr_content_subcategory_byte.add(body);
						arr_content_subcategory_src.add(bitmap);
						stack_len = body.length;
					}

					// 루틴 완료.
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// Posting DONE_SUBCONTENT hands the UI update to the main thread; bNowBunri is
					// cleared after posting, still inside the lock.
					Message msg = Message.obtain();
					msg.what = DONE_SUBCONTENT;
					mHandler.sendMessage(msg);
	
					bNowBunri = false;
					return;
				}
			}
		});
		thread.start();
	}

	/* * 바이트 배열 자르기 * */
	private byte[] getSubBytes(byte[] bytes, int start, int end) {
		// Copies bytes[start, end) into a new array of end - start bytes; positions past the
		// source end stay zero. The target index retval.length - (end - i) equals i - start, so
		// start 32 and end 40 copy bytes 32 to 39 into slots 0 to 7. Returns null only for a null
		// or empty source.
		byte[] retval = null;
		if (bytes == null || bytes.length == 0) {
			retval = null;
		} else {
			retval = new byte[(end - start)];
			for (int i = start; i < end && i < bytes.length; i++) {
				retval[retval.length - (end - i)] = bytes[i];
			}
		}

		return retval;
	}
	

	/**
	 * Reads only the first record of a pack file: decrypts the 32-byte length header and returns
	 * the body that follows, as bunriStart does for every record. Returns null only when the file
	 * yields an empty buffer.
	 */
	private byte[] getFrameBytes(String src) {
		File f = new File(src); // 파일이름
		int filesize = (int)f.length(); // 파일크기
		byte[] buf = new byte[filesize];
		byte[] retBody = null;
		FileInputStream fileInputStream = null; // 파일읽기용 인풋스트림

		try {
			fileInputStream = new FileInputStream(src);
			fileInputStream.read(buf, 0, filesize);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		byte[] lenbyte = getSubBytes(buf, 0, MAXLEN);
		if (lenbyte == null) {return retBody;}
		
		String lenString = new String(lenbyte);
		// 길이값 복호화
		String strLength = new String();
		try {
			strLength = SimpleCrypto.decrypt(CRYPTO_SEED_PASSWORD, lenString);
		} catch (Exception e) {
			Log.e("decrypt", e.toString());
			e.printStackTrace();
		}
		
		int bodysize = Integer.parseInt(strLength);
		byte[] body = getSubBytes(buf, MAXLEN, MAXLEN + bodysize);
		if (body == null) {
			return retBody;
		}
		
		retBody = body;
		
		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				Log.e("fileInputStream", e.toString());
				e.printStackTrace();
			}
		}
		
		
		return retBody;
	}
	
	/**
	 *  서브카테고리 그리드뷰 어뎁터
	 */
	public class GridAdapter extends BaseAdapter {
		
		/**
		 * Inflater fetched once per adapter from the activity's system services.
		 */
		private LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		@Override
		public final int getCount() {
			// Counts the bitmap list the field currently points to, so the count follows each new
			// decode once setAdapter refreshes the grid.
			return arr_content_subcategory_src.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its ViewHolder when given one, otherwise inflates an item and
			// tags it with a new holder. The click listener is set again on every bind so it
			// captures the current position. Exceptions are swallowed and whatever view was built
			// is returned.
			View view = null;
			try {
				ViewHolder holder;
				if (convertView == null) {
					view = inflater.inflate(R.layout.subcategory_item, null);
					holder = new ViewHolder();
					holder.mediaThumb = (ImageView) view.findViewById(R.id.subcategory_image);
					view.setTag(holder);
				}
				else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				if(arr_content_subcategory_src.get(position)==null) {
					holder.mediaThumb.setImageBitmap(null);
				} else {
					holder.mediaThumb.setImageBitmap(arr_content_subcategory_src.get(position));
				}
				// 그리드뷰의 이미지를 클릭하면 작동하는 이벤트리스너
				holder.mediaThumb.setOnClickListener(new View.OnClickListener() {@Override
					public void onClick(View arg0) {
						
						// 이미지가 없거나 작업중이면 아무것도 하지 않음.
						if(!bNowBunri && (arr_content_subcategory_src.get(position) != null)) {
							// The panel closes first; stickers then take the decoded bitmap, while
							// backgrounds and frames take the raw body so they are built from the
							// full image, not the half-size preview. The decorate controller's
							// selections are then reset as the back key does.
							closeSubContents();
							if(nCurrentSubcategoryKind == Const.CONTENT_KIND_STICKER) {	// 스티커 (비트맵을 보낸다)
								mScene.setSticker(arr_content_subcategory_src.get(position));
							} else if (nCurrentSubcategoryKind ==Const.CONTENT_KIND_BACKGROUND) {	// 배경그림(바이트를 보낸다)
								mScene.setBoardBackground(arr_content_subcategory_byte.get(position));
							} else if(nCurrentSubcategoryKind ==Const.CONTENT_KIND_FRAME) {	//프레임(바이트를 보낸다)
								mScene.setBoardFrame(arr_content_subcategory_byte.get(position));
							}
							
							mCtrl_decorate.deselectPackageSubview();
							mCtrl_decorate.enableAnotherPackageChild();
							mCtrl_decorate.deselectStickerSubview();
							mCtrl_decorate.enableAnotherChild();
							mBtn_done_decorate.setVisibility(View.VISIBLE);
							mCtrl_decorate.bShowPopup = false;
						}
					}
				});
			} catch(Exception e) {
				
			}
			return view;
		}
		
		@Override
		public final Object getItem(int position) {
			// Items are identified by position alone; the data lives in the two parallel lists.
			return position;
		}
		
		@Override
		public final long getItemId(int position) {
			return position;
		}
	}
	
	
	/**
	 * Button for one subcategory in the panel's bar; holds the pack path and content kind that a
	 * tap on it decodes.
	 */
	class Subview_Item_SubCategoryButton extends LinearLayout {
		public String src;
		public Button title;
		public int index = -1;
		public int kind = 1;
		
		public Subview_Item_SubCategoryButton(Context context) {
			super(context);
			init();
		}
		
		public Subview_Item_SubCategoryButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		private void init() {
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.content_subcategory_button_layout, this, false);
			addView(v);
			title = (Button)findViewById(R.id.btn_subcategory_title);
			src = new String();
			// Records the bar's child count at construction, which becomes this button's position
			// once makeSubCategoryButton adds it: the third button sees 2.
			index = mLayout_subcategory.getChildCount();
			
			title.setOnClickListener(new Button.OnClickListener () {

				@Override
				public void onClick(View arg0) {
					// Ignored while a decode runs; otherwise turns every button off and this one
					// on, adopts its kind for later grid taps and decodes its pack.
					if(!bNowBunri) {
						for(int i=0;i<mLayout_subcategory.getChildCount();i++) {
							Subview_Item_SubCategoryButton child = (Subview_Item_SubCategoryButton)mLayout_subcategory.getChildAt(i);
							child.title.setBackgroundResource(R.drawable.btn_subcategory_off);
						}
						title.setBackgroundResource(R.drawable.btn_subcategory_on);
						nCurrentSubcategoryKind = kind;
						mGrid_Subcategory.setVisibility(View.GONE);
						mProgress_subcategory_wait.setVisibility(View.VISIBLE);
						makeSubItem(src);
					}
				}
				
			});
		}
	}
	
	/* * 그리드 아이템 뷰홀더 * */
	class ViewHolder {
		/**
		 * Caches the thumbnail view so recycled grid items skip findViewById.
		 */
		ImageView mediaThumb;
	}
	
	@Override
	public void onResume(){
		// bGotoMain is set only by the exit dialog; on returning from the home screen the editor
		// frees its lists, ends the scene, clears the static reference, starts Main with CLEAR_TOP
		// and finishes. The null check skips resumes before the widgets have been looked up.
		super.onResume();
		if(mCtrl_decorate != null) {
			if(bGotoMain){
				recyleSubCategoryItem();
				mScene.end();
				instance = null;
				Intent intent = new Intent(EditActivity.this, Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				EditActivity.this.finish();
			}
		}
	}
}
