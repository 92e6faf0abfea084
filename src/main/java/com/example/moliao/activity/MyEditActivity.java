/*
 * Lets the signed-in user edit their profile and saves it in one update request. It shows the
 * profile data cached in LoginModel, fetching it first if none is cached, and refreshes that cache
 * from the server when the screen opens. Edits go into fields of this activity, the userInfo clone
 * and the two backing lists, heartTypes and userLabels. Editing happens through picker dialogs,
 * sub-activities that report back in onActivityResult, and media pickers whose files are uploaded
 * at once so that only the returned URLs are kept. The save button sends all of this through
 * saveData; success posts RELOAD_MY_INFO and closes the screen, and a separate voice section plays
 * the recorded voice clip and shows its review state.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.HeartTypeAdapter;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.utils.InfoMsg;
import com.example.moliao.widget.OneStringPickerDialog;
import com.example.moliao.widget.PictureSelectDialog;
import com.example.moliao.widget.PublicHelpDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.example.moliao.widget.VideoSelectDialog;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.audioz.VoicePlayer;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The back key and the top-left region both go through goBack, so leaving without saving always
 * asks for confirmation first.
 */
public class MyEditActivity extends BaseAppCompatActivity {
	//修改我的资料
	
	private View layoutNickName;
	private View layoutBirthDay;
	private View layoutSign;
	private View layoutAddress;
	private View layoutHeight;
	private View layoutEmotion;
	private View layoutEducation;
	private View layoutIncome;
	private View layoutOccupation;
	private View layoutColleges;
	private View layoutWeight;
	private View layoutHometown;
	private View layoutLiving;
	private View layoutBuyHouse;
	private View layoutBuyCar;
	
	private TextView tvNameNickName;
	private TextView tvNameBirthDay;
	private TextView tvNameSign;
	private TextView tvNameAddress;
	private TextView tvNameHeight;
	private TextView tvNameEmotion;
	private TextView tvNameEducation;
	private TextView tvNameIncome;
	private TextView tvNameOccupation;
	private TextView tvNameColleges;
	private TextView tvNameWeight;
	private TextView tvNameHometown;
	private TextView tvNameLiving;
	private TextView tvNameBuyHouse;
	private TextView tvNameBuyCar;
	
	private TextView tvValueNickName;
	private TextView tvValueBirthDay;
	private TextView tvValueSign;
	private TextView tvValueAddress;
	private TextView tvValueHeight;
	private TextView tvValueEmotion;
	private TextView tvValueEducation;
	private TextView tvValueIncome;
	private TextView tvValueOccupation;
	private TextView tvValueColleges;
	private TextView tvValueWeight;
	private TextView tvValueHometown;
	private TextView tvValueLiving;
	private TextView tvValueBuyHouse;
	private TextView tvValueBuyCar;
	
	private ImageView imgHelp;
	private ImageView imgPortrait;
	private ImageView imgTakeVideo;
	
	private RecyclerView recyclerView1;
	private RecyclerView recyclerView2;
	
	private View groupPortrait;
	private View groupVoice;
	private TextView tvNoVoice;
	private TextView tvVoiceTime;
	private View layoutHaveVoice;
	private ImageView imgRecordAgain;
	private ImageView imgPlay;
	private ProgressBar progressBar;
	
	private int voiceStatus = -2;//-2：未录音；-1：审核失败；0：审核中；1：审核成功
	private String voiceUrl;
	
	private OneStringPickerDialog heightPickerDialog;
	private OneStringPickerDialog weightPickerDialog;
	private OneStringPickerDialog emotionPickerDialog;
	private OneStringPickerDialog educationPickerDialog;
	private OneStringPickerDialog yearIncomePickerDialog;
	private OneStringPickerDialog livingPickerDialog;
	private OneStringPickerDialog buyHousePickerDialog;
	private OneStringPickerDialog buCarPickerDialog;
	
	private HeartTypeAdapter adapter1;
	private BaseRecyclerAdapter1<MyMainEntity.DataBean.LabelDTO> adapterLabel1;
	
	
	private String avatarUrl;
	/**
	 * Set only when a portrait upload succeeds, so saveData sends null here unless a new portrait
	 * was uploaded on this screen.
	 */
	private String heardPhoto;
	/**
	 * Seeded from the main data in refreshView, replaced by a video upload, and sent unchanged by
	 * saveData; nickname, signature, birth and region below follow the same seed-then-overwrite
	 * pattern through their edit screens.
	 */
	private String video;
	private String nickname;
	private String signature;
	private String birth;
	private String region;
	
	/**
	 * The pickers and sub-activity results write into this object, and saveData reads its fields;
	 * refreshView leaves it non-null whenever main data is cached.
	 */
	private MyMainEntity.DataBean.UserInfo userInfo;
	
	/**
	 * The label adapter is bound to this list instance, so every change clears and refills it
	 * rather than assigning a new list.
	 */
	private List<MyMainEntity.DataBean.LabelDTO> userLabels = new ArrayList<>();
	private List<HeartTypeEntity.DataBean> heartTypes = new ArrayList<>();//用于界面显示
	
	private List<MyMainEntity.DataBean.HeartTypeDTO> userTypes = new ArrayList<>();//用于接受用户的心动类型
	
	
	public static void openActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyEditActivity.class);
		activity.startActivity(intent);
	}
	
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_my_edit;
	}
	
	@Override
	protected void onEventBus(String msg) {
	
	}
	
	/**
	 * Each row layout contains its own tvName and tvValue, so the lookups below are scoped to the
	 * row view to tell the rows apart.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setTopBarColor(true, R.color.transparent_base);
		setLeftTitileText("编辑资料");
		// The title-bar save action is the only path that sends edits to the server.
		setRightTitile("保存", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveData();
			}
		});
		
		layoutNickName = findViewById(R.id.layoutNickName);
		layoutBirthDay = findViewById(R.id.layoutBirthDay);
		layoutSign = findViewById(R.id.layoutSign);
		layoutAddress = findViewById(R.id.layoutAddress);
		layoutHeight = findViewById(R.id.layoutHeight);
		layoutEmotion = findViewById(R.id.layoutEmotion);
		layoutEducation = findViewById(R.id.layoutEducation);
		layoutIncome = findViewById(R.id.layoutIncome);
		layoutOccupation = findViewById(R.id.layoutOccupation);
		layoutColleges = findViewById(R.id.layoutColleges);
		layoutWeight = findViewById(R.id.layoutWeight);
		layoutHometown = findViewById(R.id.layoutHometown);
		layoutLiving = findViewById(R.id.layoutLiving);
		layoutBuyHouse = findViewById(R.id.layoutBuyHouse);
		layoutBuyCar = findViewById(R.id.layoutBuyCar);
		
		tvNameNickName = layoutNickName.findViewById(R.id.tvName);
		tvValueNickName = layoutNickName.findViewById(R.id.tvValue);
		
		tvNameBirthDay = layoutBirthDay.findViewById(R.id.tvName);
		tvValueBirthDay = layoutBirthDay.findViewById(R.id.tvValue);
		
		tvNameSign = layoutSign.findViewById(R.id.tvName);
		tvValueSign = layoutSign.findViewById(R.id.tvValue);
		
		tvNameAddress = layoutAddress.findViewById(R.id.tvName);
		tvValueAddress = layoutAddress.findViewById(R.id.tvValue);
		
		tvNameHeight = layoutHeight.findViewById(R.id.tvName);
		tvNameEmotion = layoutEmotion.findViewById(R.id.tvName);
		tvNameEducation = layoutEducation.findViewById(R.id.tvName);
		tvNameIncome = layoutIncome.findViewById(R.id.tvName);
		tvNameOccupation = layoutOccupation.findViewById(R.id.tvName);
		tvNameColleges = layoutColleges.findViewById(R.id.tvName);
		tvNameWeight = layoutWeight.findViewById(R.id.tvName);
		tvNameHometown = layoutHometown.findViewById(R.id.tvName);
		tvNameLiving = layoutLiving.findViewById(R.id.tvName);
		tvNameBuyHouse = layoutBuyHouse.findViewById(R.id.tvName);
		tvNameBuyCar = layoutBuyCar.findViewById(R.id.tvName);
		
		tvValueHeight = layoutHeight.findViewById(R.id.tvValue);
		tvValueEmotion = layoutEmotion.findViewById(R.id.tvValue);
		tvValueEducation = layoutEducation.findViewById(R.id.tvValue);
		tvValueIncome = layoutIncome.findViewById(R.id.tvValue);
		tvValueOccupation = layoutOccupation.findViewById(R.id.tvValue);
		tvValueColleges = layoutColleges.findViewById(R.id.tvValue);
		tvValueWeight = layoutWeight.findViewById(R.id.tvValue);
		tvValueHometown = layoutHometown.findViewById(R.id.tvValue);
		tvValueLiving = layoutLiving.findViewById(R.id.tvValue);
		tvValueBuyHouse = layoutBuyHouse.findViewById(R.id.tvValue);
		tvValueBuyCar = layoutBuyCar.findViewById(R.id.tvValue);
		
		
		tvNameNickName.setText("昵称");
		tvNameBirthDay.setText("出生日期");
		tvNameSign.setText("个人签名");
		tvNameAddress.setText("所在地");
		tvNameHeight.setText("身高");
		tvNameEmotion.setText("情感状态");
		tvNameEducation.setText("学历");
		tvNameIncome.setText("年收入");
		tvNameOccupation.setText("职业");
		tvNameColleges.setText("毕业院校");
		tvNameWeight.setText("体重");
		tvNameHometown.setText("家乡");
		tvNameLiving.setText("居住情况");
		tvNameBuyHouse.setText("是否购房");
		tvNameBuyCar.setText("是否购车");
		
		imgHelp = findViewById(R.id.imgHelp);
		imgPortrait = findViewById(R.id.imgPortrait);
		imgTakeVideo = findViewById(R.id.imgTakeVideo);
		
		recyclerView1 = findViewById(R.id.recyclerView1);
		recyclerView2 = findViewById(R.id.recyclerView2);
		
		groupPortrait = findViewById(R.id.groupPortrait);
		groupVoice = findViewById(R.id.groupVoice);
		tvNoVoice = findViewById(R.id.tvNoVoice);
		tvVoiceTime = findViewById(R.id.tvVoiceTime);
		layoutHaveVoice = findViewById(R.id.layoutHaveVoice);
		imgRecordAgain = findViewById(R.id.imgRecordAgain);
		imgPlay = findViewById(R.id.imgPlay);
		progressBar = findViewById(R.id.progressBar);
		
		
		// The rows and controls register the activity itself as their listener; noFastClick then
		// handles them by view id.
		layoutNickName.setOnClickListener(this);
		layoutBirthDay.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		layoutAddress.setOnClickListener(this);
		layoutHeight.setOnClickListener(this);
		layoutEmotion.setOnClickListener(this);
		layoutEducation.setOnClickListener(this);
		layoutIncome.setOnClickListener(this);
		layoutOccupation.setOnClickListener(this);
		layoutColleges.setOnClickListener(this);
		layoutWeight.setOnClickListener(this);
		layoutHometown.setOnClickListener(this);
		layoutLiving.setOnClickListener(this);
		layoutBuyHouse.setOnClickListener(this);
		layoutBuyCar.setOnClickListener(this);
		
		imgHelp.setOnClickListener(this);
		imgTakeVideo.setOnClickListener(this);
		groupPortrait.setOnClickListener(this);
		tvNoVoice.setOnClickListener(this);
		imgRecordAgain.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		
		
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		
		// Draws whatever main data is already cached first, then refreshData fetches fresh data
		// and draws again when it arrives.
		refreshView();
		refreshData();
	}
	
	/**
	 * Refreshes the cached main data from the server. On error the screen closes, because there is
	 * no profile to edit.
	 */
	private void refreshData() {
		showLoading("");
		RetrofitFactory.request(RetrofitFactory.getInstance().myMain(),
				new RetrofitFactory.Subscribea<MyMainEntity>(true) {
					@Override
					protected void onHandleSuccess(MyMainEntity data) {
						// The cache and the event are updated before the finishing check, so other
						// screens stay current even if this one has closed.
						LoginModel.setMainData(data.getData());
						EventBus.getDefault().post("REFRESH_MY_INFO_VIEW");
						if (isFinishing()) {
							return;
						}
						hideLoading();
						refreshView();
					}
					
					// Runs the base error handling first, then hides the loader and closes the
					// screen.
					@Override
					protected void onHandleError(String errorMsg) {
						super.onHandleError(errorMsg);
						hideLoading();
						finish();
					}
				});
	}
	
	
	/**
	 * Set while an update request is in flight so repeated taps on save do not send a second
	 * request.
	 */
	private boolean isUpdate = false;
	
	/**
	 * Builds the update request from the current state: selected heart types, labels, the scalar
	 * fields and the userInfo attributes, each missing attribute sent as an empty string.
	 */
	private void saveData() {
		// A second tap during an update only shows a toast and returns.
		if(isUpdate) {
			Global.showToastRepeat();
			
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Example: if selected type ids are 3 and 7, the builder holds "3 7 "; trimming and
		// replacing spaces gives "3,7", so chickIds is "[3,7]". With nothing selected it is "[]".
		for (int i = 0; i < heartTypes.size(); i++) {
			if(heartTypes.get(i).isSelected){
				stringBuilder.append(heartTypes.get(i).getTypeId()).append(" ");
			}
		}
		//心动类型
		String chickIds = "[" + stringBuilder.toString().trim().replace(" ", ",") +"]";
		
		stringBuilder = new StringBuilder();
		// Labels whose isSelect flag is false are joined the same way. refreshView creates every
		// label with isSelect false, so each label shown in the list is included.
		for (int i = 0; i < userLabels.size(); i++) {
			if(!userLabels.get(i).isSelect){
				stringBuilder.append(userLabels.get(i).getLabelId()).append(" ");
			}
		}
		//标签
		String labels =  "[" + stringBuilder.toString().trim().replace(" ", ",") +"]";
		
		// The defaults are empty strings, so a null userInfo or an empty attribute sends an empty
		// value rather than null.
		String height = "";
		String weight = "";
		String education = "";
		String emotion = "";
		String yearIncome = "";
		String occupation = "";
		String school = "";
		String hometown = "";
		String jushu = "";
		String house = "";
		String car = "";
		
		if(userInfo!=null){
			
			
			if(!TextUtils.isEmpty(userInfo.getHeight())){
				height = userInfo.getHeight();
			}
			
			if(!TextUtils.isEmpty(userInfo.getWeight())){
				weight = userInfo.getWeight();
			}
			
			if(!TextUtils.isEmpty(userInfo.getEducation())){
				education = userInfo.getEducation();
			}
			
			if(!TextUtils.isEmpty(userInfo.getEmotion())){
				emotion = userInfo.getEmotion();
			}
			
			if(!TextUtils.isEmpty(userInfo.getYearIncome())){
				yearIncome = userInfo.getYearIncome();
			}
			
			if(!TextUtils.isEmpty(userInfo.getOccupation())){
				occupation = userInfo.getOccupation();
			}
			
			if(!TextUtils.isEmpty(userInfo.getSchool())){
				school = userInfo.getSchool();
			}
			
			if(!TextUtils.isEmpty(userInfo.getHometown())){
				hometown = userInfo.getHometown();
			}
			
			if(!TextUtils.isEmpty(userInfo.getJuzhu())){
				jushu = userInfo.getJuzhu();
			}
			
			if(!TextUtils.isEmpty(userInfo.getHouse())){
				house = userInfo.getHouse();
			}
			
			if(!TextUtils.isEmpty(userInfo.getCar())){
				car = userInfo.getCar();
			}
			
		}
		
		showLoading("");
		// The flag is raised just before the request starts, and both callbacks below clear it
		// again.
		isUpdate = true;
		// cover and heardPhoto come only from uploads done on this screen; video starts from main
		// data and is replaced by a new upload.
		RetrofitFactory.request(RetrofitFactory.getInstance().update(heardPhoto,
				video,
				labels,
				nickname,
				signature,
				birth,
				region,
				cover,
				chickIds,
				height,
				weight,
				education,
				emotion,
				yearIncome,
				occupation,
				school,
				hometown,
				jushu,
				house,
				car
		), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
			@Override
			protected void onHandleSuccess(ResultEntity data) {
				// On success the flag is cleared, the event tells listeners to reload the profile,
				// and the screen closes.
				isUpdate = false;
				hideLoading();
				Global.showToast("修改完成");
				EventBus.getDefault().post("RELOAD_MY_INFO");
				finish();
			}
			
			@Override
			protected void onHandleError(String errorMsg) {
				super.onHandleError(errorMsg);
				// On failure the screen stays open with its edits, and save can be tapped again.
				isUpdate = false;
				hideLoading();
			}
		});
	}
	
	
	
	/**
	 * Limits how many times refreshView fetches main data while none is cached. It starts at 3 and
	 * is never reset: after each fetch the pre-decrement gives 2 and 1, both above zero, so
	 * refreshView runs again; at 0 it stops. That allows at most three fetches in total.
	 */
	private int count = 3;
	/**
	 * Copies cached main data into the fields, rebuilds both lists and redraws every row. With no
	 * cached data it fetches instead and calls itself again until count runs out.
	 */
	private void refreshView() {
		if(LoginModel.getMainData()!=null){
			MyMainEntity.DataBean data = LoginModel.getMainData();
			avatarUrl = data.getAvatarUrl();
			
			video = data.getVideo();
			
			nickname = data.getNickname();
			signature = data.getSignature();
			birth = data.getBirth();
			region = data.getRegion();
			if(data.getContact().getUserInfo()!=null){
				// The row values are edited through this clone of the cached user info instead of
				// the object held by LoginModel.
				userInfo = (MyMainEntity.DataBean.UserInfo) data.getContact().getUserInfo().clone();
			}
			// heartTypes is cleared and refilled because the heart-type adapter holds this exact
			// list.
			heartTypes.clear();
			
			// Replaced by each drawing's data, so fresh data with no types clears a cached selection.
			userTypes = data.getUserHeartType();
			if(userTypes == null) {
				userTypes = new ArrayList<>();
			}
			
			// Every available heart type becomes a display entry. It is marked selected when its
			// typeId matches any of the user's types, and the inner loop stops at the first match.
			if(data.getHeartType()!=null){
				for (int i = 0; i < data.getHeartType().size(); i++) {
					HeartTypeEntity.DataBean bean = new HeartTypeEntity.DataBean();
					bean.setName(data.getHeartType().get(i).getName());
					bean.setTypeId(data.getHeartType().get(i).getTypeId());
					bean.isSelected = false;
					for (int j = 0; j < userTypes.size(); j++) {
						if(userTypes.get(j).getTypeId() == data.getHeartType().get(i).getTypeId()){
							bean.isSelected = true;
							break;
							
						}
					}
					heartTypes.add(bean);
				}
			}
			
			// Labels are rebuilt as new LabelDTO objects that carry only the name and id, with
			// isSelect reset to false.
			userLabels.clear();
			if(data.getUserLabels() != null) {
				for (int i = 0; i < data.getUserLabels().size(); i++) {
					MyMainEntity.DataBean.LabelDTO bean = new MyMainEntity.DataBean.LabelDTO();
					bean.setName(data.getUserLabels().get(i).getName());
					bean.setLabelId(data.getUserLabels().get(i).getLabelId());
					bean.isSelect = false;
					userLabels.add(bean);
				}
			}
			
			if(userInfo!=null){
				setText(tvValueHeight, userInfo.getHeight());
				setText(tvValueEmotion, userInfo.getEmotion());
				setText(tvValueEducation, userInfo.getEducation());
				setText(tvValueIncome, userInfo.getYearIncome());
				setText(tvValueOccupation, userInfo.getOccupation());
				setText(tvValueColleges, userInfo.getSchool());
				setText(tvValueWeight, userInfo.getWeight());
				setText(tvValueHometown, userInfo.getHometown());
				setText(tvValueLiving, userInfo.getJuzhu());
				setText(tvValueBuyHouse, userInfo.getHouse());
				setText(tvValueBuyCar, userInfo.getCar());
			}else {
				// With no user info in the data, an empty object is created so the pickers and the
				// result handlers always have something to write into.
				userInfo = new MyMainEntity.DataBean.UserInfo();
			}
			
			
			setText(tvValueNickName, LoginModel.getMainData().getNickname());
			
			setText(tvValueBirthDay, LoginModel.getMainData().getBirth());
			setText(tvValueSign, LoginModel.getMainData().getSignature());
			setText(tvValueAddress, LoginModel.getMainData().getRegion());
			// The voice section and the portrait are redrawn from LoginModel directly, not from
			// the fields copied above.
			refreshVoiceView();
			Global.setGlideCirImg(getActivity(), imgPortrait, LoginModel.getMainData().getAvatarUrl());
			
			// The video thumbnail is replaced only when a cover URL exists, so an empty cover
			// keeps whatever the layout shows.
			if(!TextUtils.isEmpty(LoginModel.getMainData().getCover())) {
				Global.setGlideCirRetangeImg(getActivity(), imgTakeVideo, LoginModel.getMainData().getCover());
			}
			
			refreshRecycler1();
			refreshRecycler2();
		}else {
			// Fallback fetch when no main data is cached; it has no error handler of its own and
			// does not hide any loader.
			RetrofitFactory.request(RetrofitFactory.getInstance().myMain(),
					new RetrofitFactory.Subscribea<MyMainEntity>(true) {
						@Override
						protected void onHandleSuccess(MyMainEntity data) {
							// A response without data leaves the cache empty, so the next
							// refreshView call fetches again while count allows.
							if (data.getData()!=null) {
								LoginModel.setMainData(data.getData());
							}
							if (getActivity().isFinishing()) {
								return;
							}
							
							// Example: the first success drops count to 2 and redraws; a cache
							// that is still empty leads to another fetch, count 1 and a redraw;
							// the third success drops count to 0 and stops.
							if (--count > 0) {
								refreshView();
								return;
							}
						}
					});
		}
	}
	
	/**
	 * Derives voiceUrl and voiceStatus from the cache and sets the voice row's visibility, text
	 * and colour to match.
	 */
	private void refreshVoiceView() {
		if(LoginModel.getMainData() == null) {
			return;
		}
		//voiceStatus	状态(-2未录音 0审核中 1通过 -1未通过) integer
		//voice	声音 string
		//second	时长 integer
		
		int status = LoginModel.getMainData().getVoiceStatus();
		
		// An empty voice URL counts as not recorded (-2) whatever status the server reports. This
		// matters because noFastClick only blocks re-recording when the status is 0.
		voiceUrl = LoginModel.getMainData().getVoice();
		if(TextUtils.isEmpty(voiceUrl)) {
			voiceStatus = -2;//说明未录音
		}else {
			voiceStatus = LoginModel.getMainData().getVoiceStatus();
		}
		// The clip length is shown even when no clip is recorded.
		setSecondTime(LoginModel.getMainData().getSecond());
		String msg = "待完善";
		// Only statuses 0, 1 and -1 change visibility. Any other status with a URL present keeps
		// the current visibility and shows the default placeholder text.
		if(!TextUtils.isEmpty(voiceUrl)) {//已经录音，显示对应状态。
			if(status == 0) {
				layoutHaveVoice.setVisibility(View.INVISIBLE);
				tvNoVoice.setVisibility(View.VISIBLE);
				tvNoVoice.setTextColor(Color.parseColor("#FF1616"));
				msg = "审核中";
			}else if(status == 1) {
				layoutHaveVoice.setVisibility(View.VISIBLE);
				tvNoVoice.setVisibility(View.GONE);
				tvNoVoice.setTextColor(Color.parseColor("#F261F4"));
				msg = "审核通过";
			}else if(status == -1) {
				layoutHaveVoice.setVisibility(View.INVISIBLE);
				tvNoVoice.setVisibility(View.VISIBLE);
				tvNoVoice.setTextColor(Color.parseColor("#4D4D4D"));
				msg = "审核失败";
			}
			tvNoVoice.setText(msg);
			
		}else {
			layoutHaveVoice.setVisibility(View.INVISIBLE);
			tvNoVoice.setVisibility(View.VISIBLE);
			tvNoVoice.setText("待完善");
			tvNoVoice.setTextColor(Color.parseColor("#F261F4"));
		}
		
	}
	
	/**
	 * The first call creates the label adapter, the add-button footer and the layout manager;
	 * later calls only notify the adapter, because it already holds userLabels.
	 */
	private void refreshRecycler1() {
		if(adapterLabel1 == null) {
			(adapterLabel1 = new BaseRecyclerAdapter1<MyMainEntity.DataBean.LabelDTO>(getActivity(), R.layout.item_layble_list, userLabels) {
				@Override
				protected void setView(View view, MyMainEntity.DataBean.LabelDTO data) {
					TextView tvLabel = view.findViewById(R.id.tvLabel);
					ImageView imgDelete = view.findViewById(R.id.imgDelete);
					ImageView imgAdd = view.findViewById(R.id.imgAdd);
					
					tvLabel.setVisibility(View.VISIBLE);
					imgDelete.setVisibility(View.VISIBLE);
					imgAdd.setVisibility(View.GONE);
					
					tvLabel.setText(data.getName());
					imgDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Removes this row's bound object from the shared list and redraws;
							// saveData will then leave that label out.
							userLabels.remove(data);
							adapterLabel1.notifyDataSetChanged();
						}
					});
				}
			}).addFoot(R.layout.item_layble_list, new BaseRecyclerAdapter1.OnSetFootView() {
				@Override
				public void setView(View convertView, int position) {
					// The footer reuses the label item layout, hiding the text and the delete icon
					// and showing only the add icon.
					convertView.findViewById(R.id.tvLabel).setVisibility(View.GONE);
					convertView.findViewById(R.id.imgDelete).setVisibility(View.GONE);
					ImageView imgAdd = convertView.findViewById(R.id.imgAdd);
					imgAdd.setVisibility(View.VISIBLE);
					imgAdd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The current labels are sent to the chooser as JSON. A reply under
							// LABEL_REQUEST is parsed back in onActivityResult.
							Gson gson = new Gson();
							String labelJson = gson.toJson(userLabels);
							
							LabelsChooseActivity.openActivity(getActivity(), labelJson);
						}
					});
				}
			});
			
			
			
			// Rows wrap horizontally, and vertical scrolling is turned off so the list does not
			// scroll by itself.
			FlexboxLayoutManager mLayoutManager = new FlexboxLayoutManager(MyEditActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
			recyclerView1.setLayoutManager(mLayoutManager);
			recyclerView1.setAdapter(adapterLabel1);
		}else {
			adapterLabel1.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same create-once pattern as the label list; the adapter is bound to heartTypes.
	 */
	private void refreshRecycler2() {
		if(adapter1 == null) {
			adapter1 = new HeartTypeAdapter(getActivity(), R.layout.item_heart_type_list1, heartTypes);
			adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onClick(View view, int position) {
					// Selecting a new type is refused once three are already selected. Deselecting
					// is always allowed, because the count check runs only for unselected items.
					if(!heartTypes.get(position).isSelected) {//说明是要选中
						int count = 0;
						for (int i = 0; i < heartTypes.size(); i++) {
							if(heartTypes.get(i).isSelected){
								count++;
							}
						}
						if (count >= 3) {
							Global.showToast("最多选择3个心动类型！");
							return;
						}
					}
					// The tapped item's flag is flipped in place; saveData reads these flags.
					heartTypes.get(position).isSelected = !heartTypes.get(position).isSelected;
					adapter1.notifyDataSetChanged();
				}
			});
			
			recyclerView2.setAdapter(adapter1);
		}else {
			adapter1.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each picker dialog below is created on first use and then reused. Its confirm callback
	 * writes the chosen string into userInfo and shows it in the row.
	 */
	@Override
	protected void noFastClick(View view) {
		super.noFastClick(view);
		switch (view.getId()) {
			case R.id.nav_left_region:
				goBack();
				break;
			case R.id.layoutNickName:
				EditNickNameActivity.openActivity(getActivity(), nickname);
				break;
			case R.id.layoutBirthDay:
				EditBirthDayActivity.openActivity(getActivity(), birth);
				break;
			case R.id.layoutSign:
				// The signature editor gets an empty string rather than null.
				if(signature==null){
					signature = "";
				}
				// The editor is shared with the school row; its reply comes back with RESULT_OK
				// under SIGN_REQUEST and the extra RESULT_KEY.
				EditSignActivity.openActivity(getActivity(), signature, "请输入你的签名", "签名设置", 30, SIGN_REQUEST);
				break;
			case R.id.layoutAddress:
				MyAddressActivity.openActivity(getActivity(), ADDRESS_REQUEST);
				break;
				
			case R.id.layoutHeight:
				if (heightPickerDialog == null) {
					heightPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getHights())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									// A chosen value changes only the local copy; nothing is sent
									// until saveData runs.
									userInfo.setHeight(s);
									setText(tvValueHeight, s);
								}
							})
							.setCancelButton();
				}
				heightPickerDialog.show();
				break;
			case R.id.layoutEmotion:
				if (emotionPickerDialog == null) {
					emotionPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getEmotions())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setEmotion(s);
									setText(tvValueEmotion, s);
								}
							})
							.setCancelButton();
				}
				emotionPickerDialog.show();
				break;
			case R.id.layoutEducation:
				if (educationPickerDialog == null) {
					educationPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getEducation())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setEducation(s);
									setText(tvValueEducation, s);
								}
							})
							.setCancelButton();
				}
				educationPickerDialog.show();
				break;
			case R.id.layoutIncome:
				if (yearIncomePickerDialog == null) {
					yearIncomePickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getYearIncome())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setYearIncome(s);
									
									setText(tvValueIncome, s);
								}
							})
							.setCancelButton();
				}
				yearIncomePickerDialog.show();
				break;
			case R.id.layoutOccupation:
				// Occupation, school and hometown are edited in other screens, and their values
				// come back through onActivityResult.
				OccupationActivity.openActivity(getActivity(), OCCUPATION_REQUEST);
				break;
			case R.id.layoutColleges:
				EditSignActivity.openActivity(getActivity(), userInfo.getSchool(), "请输入毕业院校", "请输入毕业院校", 16, SCHOOL_REQUEST);
				break;
			case R.id.layoutWeight:
				
				if (weightPickerDialog == null) {
					weightPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getWeights())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setWeight(s);
									setText(tvValueWeight, s);
								}
							})
							.setCancelButton();
				}
				weightPickerDialog.show();
				break;
			case R.id.layoutHometown:
				AddressActivity.openActivity(getActivity(), HOMETOWN_REQUEST);
				break;
			case R.id.layoutLiving:
				if (livingPickerDialog == null) {
					livingPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getLiving())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setJuzhu(s);
									setText(tvValueLiving, s);
								}
							})
							.setCancelButton();
				}
				livingPickerDialog.show();
				break;
			case R.id.layoutBuyHouse:
				if (buyHousePickerDialog == null) {
					buyHousePickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getBuyHouse())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setHouse(s);
									setText(tvValueBuyHouse, s);
								}
							})
							.setCancelButton();
				}
				buyHousePickerDialog.show();
				break;
			case R.id.layoutBuyCar:
				if (buCarPickerDialog == null) {
					buCarPickerDialog = new OneStringPickerDialog(getActivity(), InfoMsg.getBuyCar())
							.setSureButton(new OneStringPickerDialog.OnCallback() {
								@Override
								public void choose(String s) {
									userInfo.setCar(s);
									setText(tvValueBuyCar, s);
								}
							})
							.setCancelButton();
				}
				buCarPickerDialog.show();
				break;
			case R.id.imgHelp:
				new PublicHelpDialog(getActivity(), R.layout.layout_edit_help_dialog).show();
				break;
			case R.id.groupPortrait:
				// isChooseHead records which media slot is being picked, so permission retries and
				// media results go to the right slot.
				isChooseHead = true;
				new PictureSelectDialog(getActivity()).showRealTipBack().setSDCardButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selCorpPhoto();
					}
				}).setCameraButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						takePhoto();
					}
				}).show();
				break;
			case R.id.imgTakeVideo:
				isChooseHead = false;
				// The video dialog is created once and reused; the portrait dialog above is built
				// anew on each tap.
				if(videoSelectDialog == null) {
					videoSelectDialog = new VideoSelectDialog(getActivity());
					videoSelectDialog.setSDCardButton(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selVideo();
								}
							})
							.setCameraButton(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									takeVideo();
								}
							});
				}
				videoSelectDialog.show();
				break;
			case R.id.imgRecordAgain:
			case R.id.tvNoVoice:
				// Re-recording is blocked only while a clip is under review (status 0); any other
				// status opens the recorder.
				if(voiceStatus == 0) {
					Global.showToast("审核中，敬请期待审核完成！");
					return;
				}
				AudioRecordActivity.openActivity(getActivity(), AUDIO_REQUEST);
				break;
			case R.id.imgPlay:
				playVoice();
				break;
		}
	}
	
	private VideoSelectDialog videoSelectDialog;
	
	private boolean isPlaying = false;
	private long duration = 100L;//录音总时长
	
	/**
	 * Toggles playback: starts it when idle and stops it when playing. A clip that has not been
	 * recorded shows a toast instead.
	 */
	private void playVoice() {
		if(TextUtils.isEmpty(voiceUrl)) {
			Global.showToast("录音不存在！");
			return;
		}
		
		if(!isPlaying) {
			showLoading("");
			laodPlayVoice();
		}else {
			stopVoice();
		}
	}
	
	/**
	 * Loads and plays the clip from its URL. The button stays disabled until playback starts or
	 * fails, so it cannot be tapped again while loading.
	 */
	private void laodPlayVoice() {
		imgPlay.setEnabled(false);
		imgPlay.setImageResource(R.mipmap.icon_record_pause);
		// Each callback below does its view work inside runOnUiThread.
		VoicePlayer.startAudioUrl(voiceUrl, false, new VoicePlayer.OnCallback() {
			@Override
			public void start() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						imgPlay.setEnabled(true);
						isPlaying = true;
						// The clip's real length replaces the 100 ms default before any progress
						// is computed.
						duration = VoicePlayer.getDuration();
						progressBar.setProgress(0);
					}
				});
			}
			
			@Override
			public void onCompletion(int second) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isPlaying = false;
						imgPlay.setImageResource(R.mipmap.icon_record_play);
						// On completion the bar is filled and the play icon restored, and the time
						// shows the final second reported.
						progressBar.setProgress(progressBar.getMax());
						setSecondTime(second);
					}
				});
			}
			
			@Override
			public void onProcess(int second) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// duration is divided by 1000 so it can be compared with the second count.
						// Example: duration 20000, second 5 and a max of 100 give 5 / 20 × 100 =
						// 25.
						int progress = (int)((second/(duration/1000f))*progressBar.getMax());
						progressBar.setProgress(progress);
						setSecondTime(second);
					}
				});
			}
			
			@Override
			public void error(String err) {
				// If the activity is already finishing, the error is dropped without showing a
				// toast.
				if(isFinishing()) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						Global.showToast(err);
						imgPlay.setEnabled(true);
						isPlaying = false;
						imgPlay.setImageResource(R.mipmap.icon_record_play);
						progressBar.setProgress(progressBar.getMax());
					}
				});
			}
		});
	}
	
	/**
	 * Formats seconds as mm:ss. Example: 75 gives minute 1 and second 15, so "01:15"; 5 gives
	 * "00:05". Minutes are padded only below 10, so 6000 seconds show as "100:00".
	 */
	private void setSecondTime(int second) {
		
		int minute = second / 60;
		second = second % 60;
		
		String minuteStr = "";
		if(minute<10){
			minuteStr += "0";
		}
		minuteStr += minute;
		
		String secondStr = "";
		if(second<10){
			secondStr += "0";
			secondStr += second;
		}else {
			secondStr += second;
		}
		
		tvVoiceTime.setText(minuteStr +":"+secondStr);
	}
	
	private void stopVoice() {
		VoicePlayer.stopVoice();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped whenever the screen leaves the foreground.
		stopVoice();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cache held by ReleaseNewsActivity when this screen is destroyed.
		ReleaseNewsActivity.clearCache();
	}
	
	/**
	 * True while the portrait slot is being chosen and false for the video slot. The permission
	 * callback and the media result use it to decide what to retry or upload.
	 */
	private boolean isChooseHead;
	
	private void selCorpPhoto() {
		// Limits the gallery to one photo and no videos before opening the cropping photo picker;
		// selVideo sets the reverse limits.
		getMediaManager().getSelectSet().setMaxVideo(0).setMaxPhoto(1);
		getMediaManager().corpSelPhoto();
	}
	
	private void takePhoto() {
		getMediaManager().corpTakePhoto();
	}
	
	private void selVideo() {
		getMediaManager().getSelectSet().setMaxPhoto(0).setMaxVideo(1);
		getMediaManager().select();
	}
	
	private void takeVideo() {
		getMediaManager().takeVideo();
	}
	
	/**
	 * After permissions are granted, re-runs the action for the current slot. Code 2 reopens the
	 * gallery for the portrait or the video, code 3 retakes a photo only for the portrait, and
	 * code 4 records only for the video slot.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false)) {
			if (requestCode == 2) {
				//选择相册
				if(isChooseHead){
					selCorpPhoto();
				}else {
					selVideo();
				}
			}else if (requestCode == 3) {
				//拍照相关
				if(isChooseHead){
					takePhoto();
				}
			}else if (requestCode == 4) {
				//录像相关
				if(!isChooseHead){
					takeVideo();
				}
			}
		}
	}
	
	private MediaManager mediaManager;
	
	/**
	 * Creates the media manager lazily with a single result callback. onActivityResult forwards
	 * results to it only after it has been created.
	 */
	private MediaManager getMediaManager() {
		if(mediaManager == null) {
			mediaManager = new MediaManager(getActivity(), new MediaManager.OnCallback() {
				@Override
				public void result(List<MediaBean> list) {
					// Only the first picked item is used; an empty or null result does nothing.
					if(list==null || list.isEmpty()){
						return;
					}
					MediaBean bean = list.get(0);
					// Type 0 is a photo and uploads as the portrait (type 1). The cropped file
					// must exist on disk first.
					if(bean.getType() == 0) {//图片，设置用户头像
						if(!TextUtils.isEmpty(bean.getCover())){
							if(new File(bean.getCover()).exists()){
								submitInformation(bean.getCover(), 1);
							}
						}
					}else if(bean.getType() == 1) {
						if(!TextUtils.isEmpty(bean.getVideoPath())){
							if(new File(bean.getVideoPath()).exists()){
								// The video's local cover is kept so it can be uploaded after the
								// video itself succeeds.
								videoCover = bean.getCover();
								submitInformation(bean.getVideoPath(), 3);
							}
						}
					}
				}
			});
		}
		
		return mediaManager;
	}
	/**
	 * Local path of the cover for the video being uploaded; it is sent as a type 4 upload once the
	 * video upload succeeds.
	 */
	private String videoCover;
	/**
	 * Uploads one local file as a multipart part named mediaFile and stores the returned URL in
	 * the field for its type. Type 3 sends the video MIME type and every other type sends the
	 * image type.
	 */
	private void submitInformation(String filePath, int type) {
		File file = new File(filePath);
		//创建RequestBody,用于封装构建RequestBody
		RequestBody requestFile = RequestBody.create(MediaType.parse(type==3?"video/*":"image/*"), file);
		//MultipartBody.Part和后端约定好Key
		MultipartBody.Part body = MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), requestFile);
		Logutil.i("filename:"+Uri.encode(file.getName()));
		// The server distinguishes the upload kind by this type value: 1 is the portrait, 3 the
		// video and 4 the video cover.
		Map<String,Integer> map=new HashMap<>();
		map.put("type",type);//1.头像；3.视频；4.视频封面
		// The loading text names the upload kind, and any type other than 1 or 3 is labelled as a
		// cover.
		String msg = "";
		if(type==1){
			msg = "头像";
		}else if(type==3){
			msg = "视频";
		}else {
			msg = "封面";
		}
		showLoading(msg +"上传中...", false);
		// The session id is sent alongside the type map and the file part.
		RetrofitFactory.request(RetrofitFactory.getInstanceLoad().upload(LoginModel.getSessionId(), map, body),
				new RetrofitFactory.Subscribea<UpdataImgEntity>(getActivity()) {
					@Override
					protected void onHandleSuccess(UpdataImgEntity s) {
						// The loader is hidden first. Cases that store a usable URL return early;
						// anything else, such as missing data or an empty portrait or cover URL,
						// falls through to the failure toast.
						hideLoading();
						if (s.getData() != null) {
							if(type==1){
								// The returned URL is read through getAvatarUrl for every upload
								// type.
								heardPhoto = s.getData().getAvatarUrl();
								if (!TextUtils.isEmpty(heardPhoto)) {
									Logutil.i("hearPhoto:" + heardPhoto);
									// Shows the local file that was just uploaded rather than
									// loading the returned URL.
									Global.setGlideCirImg(getActivity(), imgPortrait, filePath);
									return;
								}
							}else if(type==3){
								// The video branch returns whether or not the URL is empty, so a
								// video upload never shows the failure toast itself. It uploads
								// the cover next when one exists.
								video = s.getData().getAvatarUrl();
								if(!TextUtils.isEmpty(videoCover)) {
									submitInformation(videoCover, 4);
								}
								return;
							}else if(type==4){
								cover = s.getData().getAvatarUrl();
								if (!TextUtils.isEmpty(cover)) {
									Logutil.i("hearPhoto:" + cover);
									Global.setGlideCirRetangeImg(getActivity(), imgTakeVideo, filePath);
									return;
								}
							}
						}
						Global.showToast("上传失败，请重试！");
					}
					@Override
					protected void onHandleError(String errorMsg) {
						super.onHandleError(errorMsg);
						// The base handler runs first; only the loader is cleared here, and the
						// stored URLs keep their previous values.
						hideLoading();
					}
				});
	}
	
	/**
	 * URL of the uploaded video cover; it stays null until a type 4 upload succeeds and is sent by
	 * saveData.
	 */
	private String cover;
	// 编辑标签
	public static final int LABEL_REQUEST = 0x01;
	// 编辑昵称
	public static final int NICKNAME_REQUEST = 0x02;
	// 编辑生日
	public static final int BIRTH_REQUEST = 0x03;
	// 编辑签名
	public static final int SIGN_REQUEST = 0x04;
	// 编辑地点
	public static final int ADDRESS_REQUEST = 0x05;
	// 编辑语音
	public static final int AUDIO_REQUEST = 0x06;
	// 编辑职业
	public static final int OCCUPATION_REQUEST = 0x07;
	// 编辑学校
	public static final int SCHOOL_REQUEST = 0x08;
	// 编辑家乡
	public static final int HOMETOWN_REQUEST = 0x09;
	
	/**
	 * Every result goes to the media manager first, then is matched by request code. Labels,
	 * nickname, birth and address expect the result code to equal the request code; the other
	 * editors expect RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logutil.i("onActivityResult.requestCode:"+requestCode, "resultCode:"+resultCode);
		if(mediaManager!=null){
			mediaManager.onActivityResult(getActivity(), requestCode, resultCode, data);
		}
		// An empty LABELS extra clears all labels. Otherwise the JSON replaces the list in place,
		// and a parse failure is only logged, leaving the list unchanged.
		if(requestCode == LABEL_REQUEST && resultCode == LABEL_REQUEST) {
			if(data!=null && data.hasExtra("LABELS")) {//返回的标签
				String lablesStr = data.getStringExtra("LABELS");
				if(TextUtils.isEmpty(lablesStr)) {
					userLabels.clear();
					refreshRecycler1();
					return;
				}
				try{
					Gson gson = new Gson();
					// The parsed labels are added as they come from the chooser, including their
					// isSelect values, which saveData checks.
					List<MyMainEntity.DataBean.LabelDTO> temps = gson.fromJson(lablesStr, new TypeToken<List<MyMainEntity.DataBean.LabelDTO>>() {}.getType());
					userLabels.clear();
					if(temps!=null && !temps.isEmpty()) {
						userLabels.addAll(temps);
					}
					refreshRecycler1();
				}catch (Exception e){
					Logutil.e("label返回解析错误", e);
				}
			}
		}else if(requestCode ==NICKNAME_REQUEST && resultCode ==NICKNAME_REQUEST){
			if(data!=null && data.hasExtra("NAME")) {//返回的昵称
				nickname = data.getStringExtra("NAME");
				setText(tvValueNickName, nickname);
			}
		}else if(requestCode ==BIRTH_REQUEST && resultCode ==BIRTH_REQUEST){
			if(data!=null && data.hasExtra("BIRTH")) {//返回的生日
				birth = data.getStringExtra("BIRTH");
				setText(tvValueBirthDay, birth);
			}
		}else if(requestCode == SIGN_REQUEST && resultCode == RESULT_OK) {
			if(data!=null && data.hasExtra("RESULT_KEY")) {//返回的签名
				signature = data.getStringExtra("RESULT_KEY");
				setText(tvValueSign, signature);
			}
		}else if(requestCode == ADDRESS_REQUEST && resultCode == ADDRESS_REQUEST) {
			// The city of the returned address becomes the region. A missing bean or an empty city
			// shows a toast and keeps the old region.
			AddressBean bean = (AddressBean)data.getSerializableExtra("addressBean");
			if(bean != null && !TextUtils.isEmpty(bean.getCity())) {
				region = bean.getCity();
				setText(tvValueAddress, region);
			}else {
				Global.showToast("获取位置失败！");
			}
		}else if(requestCode == AUDIO_REQUEST && resultCode == RESULT_OK) {//语音有更新
			refreshVoiceView();
		}else if(requestCode == OCCUPATION_REQUEST && resultCode == RESULT_OK) {
			if(data!=null) {
				String occupation = data.getStringExtra("occupation");
				if (occupation != null) {
					// Occupation, school and hometown are written into userInfo so that saveData
					// sends them; a null extra leaves the row unchanged.
					userInfo.setOccupation(occupation);
					setText(tvValueOccupation, occupation);
				}
			}
		}else if(requestCode == SCHOOL_REQUEST && resultCode == RESULT_OK) {
			if(data!=null) {
				String school = data.getStringExtra("RESULT_KEY");
				if (school != null) {
					userInfo.setSchool(school);
					setText(tvValueColleges, school);
				}
			}
		}else if(requestCode == HOMETOWN_REQUEST  && resultCode == RESULT_OK){
			if(data!=null) {
				String address = data.getStringExtra("address");
				if (address != null) {
					userInfo.setHometown(address);
					setText(tvValueHometown, address);
				}
			}
		}
	}
	/**
	 * Empty or null values show the placeholder and clear the selected state; the selected state
	 * tracks whether the row shows a real value.
	 */
	private void setText(TextView tv, String msg) {
		if(TextUtils.isEmpty(msg)){
			tv.setText("待完善");
			tv.setSelected(false);
		}else {
			tv.setText(msg);
			tv.setSelected(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so it always goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Asks before discarding edits. Only the cancel-side "放弃" button closes the screen; the
	 * confirm-side "继续" button has no listener and just dismisses.
	 */
	private void goBack() {
		new PublicSureDialog(getActivity())
				.setTitle("修改资料")
				.setMsg("是否放弃对资料的修改？")
				.setSureButton("继续", null)
				.setCancelButton("放弃", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.show();
	}
}
