/*
 * Lets the user pick contacts to add to a chat group. initView reads the group id and calls
 * loadGroup, which fetches the group in the background. Only then does loadPartnerList fetch the
 * contacts, because it reads the group's member list. Contacts already in the group are marked
 * checked and locked, and filterPartners("") fills the list. Search text refilters the master
 * list, and tapping rows adds or removes chips in the horizontal strip. The title button runs
 * confirmMembers, which adds or invites the checked, unlocked contacts.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_easeeui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.chat.PartnerAdapter;
import com.mellemex.repairandroidbx.adapter.chat.GroupMemberAdapter2;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.util.PinyinComparator;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.mylibrary.SideBar.PinyinHelper;
import com.mellemex.repairandroidbx.mylibrary.SideBar.SideBar;
import com.mellemex.repairandroidbx.mylibrary.model.SelectedMember;
import com.allevel.util.DensityUtil;
import com.allevel.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GroupAddMemberActivity extends BaseActivity {

	private SideBar sideBar;

	private ListView listView;
	private TextView dialogText;
	private EditText searchEdit;
	private LinearLayout hintLayout;
	private TextView hintText;
	private ImageView searchIcon;

	/**
	 * Master contact list, replaced wholesale by the server result in loadPartnerList. click_ck
	 * marks a checked entry, and click_ck_no marks an existing group member that cannot be
	 * toggled.
	 */
	private List<PartnerEntity> partners;
	/**
	 * Subset of partners matching the current search keyword, sorted by initial before being
	 * copied into listAdapter.
	 */
	private List<PartnerEntity> filteredPartners;
	private GroupMemberAdapter2 listAdapter;

	private PartnerAdapter partnerAdapter;

	private PinyinHelper pinyinHelper;
	private PinyinComparator pinyinComparator;
	/**
	 * Filled on a background thread by loadGroup; loadPartnerList reads its members and
	 * confirmMembers reads its owner, so both need it loaded first.
	 */
	private EMGroup group;
	private RecyclerView selectedRecycler;

	/**
	 * Chips shown in selectedRecycler; only newly picked contacts, never the locked existing
	 * members.
	 */
	private List<SelectedMember> selectedMembers = new ArrayList<>();

	private String groupId = "";
	
	/**
	 * Matches by code rather than by reference, so the checked state of a shown row reaches every
	 * partner entry with the same code.
	 */
	private void syncPartnerCheck(PartnerEntity selected){
		for(int i=0;i<partners.size();i++){
			if(partners.get(i).getpShootCode().equals(selected.getpShootCode())){
				partners.get(i).setClick_ck(selected.isClick_ck());
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_message;
	}

	@Override
	protected void initView() {
		super.initView();
		httpModel = new HttpModel();
		setTitleBarBackground(R.mipmap.title_back);
		setTitle("选择联系人");
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		groupId = getIntent().getStringExtra("groupid");
		sideBar = (SideBar) findView(R.id.sdb_group_setmessage);
		listView = (ListView) findView(R.id.lv_group_setmessage);
		listView.setDividerHeight(0);
		dialogText = (TextView) findView(R.id.tv_group_setmessage_dilog);
		searchEdit = (EditText) findView(R.id.edt_add_group_search);
		hintLayout = (LinearLayout) findView(R.id.line_add_group_hint_layout);
		hintText = (TextView) findView(R.id.tv_add_group_hint);
		searchIcon = (ImageView) findView(R.id.img_add_group_search_icon);

		selectedRecycler = (RecyclerView) findView(R.id.recy_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Horizontal strip of chips for the selected contacts; its width is set in
		// updateConfirmButton.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectedRecycler.setLayoutManager(layoutManager);
		partnerAdapter = new PartnerAdapter(this);
		selectedRecycler.setAdapter(partnerAdapter);

		setLeftText("确定");
		partners = new ArrayList<PartnerEntity>();
		filteredPartners = new ArrayList<PartnerEntity>();
		listAdapter = new GroupMemberAdapter2(this);
		listView.setAdapter(listAdapter);
		pinyinComparator = new PinyinComparator();
		pinyinHelper = PinyinHelper.getInstance();
		sideBar.setTextView(dialogText);
		// Starts the load chain; the list stays empty until both the group and the contacts have
		// loaded.
		loadGroup();
	}

	/**
	 * Prefix match on the user name, case-sensitive: keyword "张" keeps "张三" but not "小张". A null
	 * or empty keyword copies every partner.
	 */
	private void filterPartners(String keyword){
		filteredPartners.clear();
		if(keyword == null || keyword.length() <= 0){
			for(int i = 0; i < partners.size(); i++){
				filteredPartners.add(partners.get(i));
			}
		} else {
			for(int i = 0; i < partners.size(); i++){
				if(partners.get(i).getUserName().length() >= keyword.length()) {
					if (partners.get(i).getUserName().substring(0, keyword.length()).equals(keyword)) {
						filteredPartners.add(partners.get(i));
					}
				}
			}
		}
		// No match: clears the shown rows and shows a hint with the keyword in red. Tapping the
		// hint clears the search through clearClickListener.
		if(filteredPartners.size() == 0){
			listAdapter.getData().clear();
			listAdapter.notifyDataSetChanged();
			hintLayout.setVisibility(View.VISIBLE);
			String hintHtml = "没有找到<font color='#FF0000'>“" + keyword + "”</font>相关结果";
			hintText.setText(Html.fromHtml(hintHtml));
		} else {
			hintLayout.setVisibility(View.GONE);
			// Initials and sorting are applied to filteredPartners before the adapter is filled,
			// so the side bar's section lookup sees sorted rows.
			initSideBar();
			initLoadViews();
			listAdapter.getData().clear();
			listAdapter.addAll(filteredPartners);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The title button confirms the selection.
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmMembers();
			}
		});
		setSelectedRemoveListener();
		initSearchWatcher();
		listView.setOnItemClickListener(itemClickListener);
		hintLayout.setOnClickListener(clearClickListener);
	}

	private void initSearchWatcher(){
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters from the full partners list using the trimmed text, so
				// deleting characters widens the result again.
				filterPartners(searchEdit.getText().toString().trim());
			}
		});
	}

	//刷新选中的结果
	private void refreshSelected(){
		// Pushes the chip list to its adapter, scrolls to the end, then updates the button text
		// and the strip width.
		partnerAdapter.setSelectedList(selectedMembers);
		selectedRecycler.smoothScrollToPosition(partnerAdapter.getSelectedList().size());
		updateConfirmButton();
	}

	//已选列表移除监听
	private void setSelectedRemoveListener(){
		partnerAdapter.setOnMemberRemovedListener(new PartnerAdapter.OnMemberRemovedListener() {
			@Override
			public void onMemberRemoved(SelectedMember member) {
				// Unchecks the shown row and the master entry that share the removed chip's code,
				// so that contact can be picked again.
				for(int i = 0; i < listAdapter.getData().size(); i++){
					if(listAdapter.getData().get(i).getpShootCode().equals(member.getCode())){
						listAdapter.getData().get(i).setClick_ck(false);
						listAdapter.notifyDataSetChanged();
					}
				}

				for(int i = 0; i < partners.size(); i++){
					if(partners.get(i).getpShootCode().equals(member.getCode())){
						partners.get(i).setClick_ck(false);
					}
				}

				selectedMembers.remove(member);
				refreshSelected();
				selectedRecycler.smoothScrollToPosition(partnerAdapter.getSelectedList().size());
			}
		});
	}

	//获取选中联系人的Code
	private String[] getSelectedCodes(){
		// Built from partners, not from selectedMembers: checked but not locked. With A (checked,
		// locked), B (checked) and C, the result is ["B"], so existing members are never re-added.
		List<String> selectedCodes = new ArrayList<>();
		for(int i = 0; i < partners.size(); i++){
			if(partners.get(i).isClick_ck() && !partners.get(i).isClick_ck_no()){
				selectedCodes.add(partners.get(i).getpShootCode());
			}
		}
		String[] result = new String[selectedCodes.size()];
		for(int i = 0; i < selectedCodes.size(); i++){
			result[i] = selectedCodes.get(i);
		}
		return result;
	}

	/**
	 * The count of selected contacts sets the button label and hides the search icon when it is
	 * above zero.
	 */
	private void updateConfirmButton(){
		if(selectedMembers.size() > 0) {
			setLeftText("确定(" + selectedMembers.size() + ")");
			searchIcon.setVisibility(View.GONE);
		} else {
			setLeftText("确定");
			searchIcon.setVisibility(View.VISIBLE);
		}
		// Each chip takes 44dp, up to five; beyond that the strip is fixed at 264dp and scrolls.
		// Three chips give 132dp, and seven give 264dp.
		if(selectedMembers.size() > 5){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)selectedRecycler.getLayoutParams();
			params.width = DensityUtil.dip2px(264,activity);
			selectedRecycler.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)selectedRecycler.getLayoutParams();
			params.width = DensityUtil.dip2px(selectedMembers.size() * 44, activity);
			selectedRecycler.setLayoutParams(params);
		}
	}

	//确定添加成员
	private void confirmMembers(){	
		// A group owner adds users directly, while anyone else sends an invitation. Either way the
		// dialog is dismissed after the task; the screen closes unless the call throws.
		LoadingDialog.show(this.activity);
		// failed is set on the worker thread and read in onPostExecute on the UI thread after the
		// work finishes.
		class AddMembersTask extends AsyncTask<Void, Void, Void>{
			private boolean failed;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Compares the current user's code with the group owner to choose between
					// adding directly and inviting.
					if (UserSession.instance.getShootCode().equals(group.getOwner())){
						EMClient.getInstance().groupManager().addUsersToGroup(groupId, getSelectedCodes());
					}else
					{
						EMClient.getInstance().groupManager().inviteUser(groupId, getSelectedCodes(), null);
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
					Log.i("dev","抛出异常");
					failed = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				LoadingDialog.dismiss();
				if (failed) {
					ToastUtil.show("添加成员失败");
					return;
				}
				finish();
			}
		}
		new AddMembersTask().execute();
	}
	
	//加载群信息
	private void loadGroup(){
		// If the server call throws, group keeps its earlier value, which starts as null, and the
		// failure toast follows.
		class LoadGroupTask extends AsyncTask<Void, Void, EMGroup>{

			@Override
			protected EMGroup doInBackground(Void... params) {
				try {
					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				return group;
			}

			@Override
			protected void onPostExecute(EMGroup emGroup) {
				super.onPostExecute(emGroup);
				// The contacts load only once a group with a name has arrived.
				if(emGroup != null && emGroup.getGroupName() != null){
					loadPartnerList();
				} else {
					ToastUtil.show("加载数据失败");
				}
			}
		}
		new LoadGroupTask().execute();
	}
	
	//加载联系人
	private void loadPartnerList(){
		HashMap<String, String> map = new HashMap<>();
		httpModel.getAddedShootPartnerList(map, new ObserverResetLoginCallBack() {
			public void handleResult(BaseEntity entity) {
				PartnerOrgUserEntity shootPartnerEntity = null;
				if(entity instanceof PartnerOrgUserEntity){
					shootPartnerEntity = (PartnerOrgUserEntity)entity;
				}
				if(shootPartnerEntity.getResCode().equals(ResultCodes.SUCCESS)) {

					// The server list replaces partners, so filteredPartners is rebuilt afterwards
					// rather than kept.
					partners = shootPartnerEntity.getData().getShootPartnerList();
					List<String> groupMembers = group.getMembers();

					if (partners.size() > 0) {
						hideLoadingState();
					} else {
						showNoDataView();
					}
					// Checks every contact against every group member and locks the matches, so
					// existing members show as checked but cannot be tapped.
					for (int i = 0; i < partners.size(); i++) {
						for (int j = 0; j < groupMembers.size(); j++) {
							if (groupMembers.get(j).equals(partners.get(i).getpShootCode())) {
								partners.get(i).setClick_ck(true);
								partners.get(i).setClick_ck_no(true);
							}
						}
					}
					// An empty keyword shows all contacts, sorted, in the list.
					filterPartners("");
				}else {
					showLoadFailed();
					ToastUtil.show(shootPartnerEntity.getResDesc());
				}
			}

			@Override
			public void onFailure(String error) {
				showError("加载数据失败");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(Object o) {
				handleResult((BaseEntity) o);
			}
		});
	}

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.line_add_group_hint_layout:
					// Clearing the text fires the search watcher, which refilters with an empty
					// keyword and restores the full list.
					searchEdit.setText("");
					break;
			}
		}
	};

	//点击列表事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Locked rows (existing members) ignore taps.
			if(!listAdapter.getData().get(position).isClick_ck_no()) {
				listAdapter.getData().get(position).setClick_ck(!listAdapter.getData().get(position).isClick_ck());
				if (listAdapter.getData().get(position).isClick_ck()) {
					selectedMembers.add(new SelectedMember(listAdapter.getData().get(position).getUserName(),
							listAdapter.getData().get(position).getIconHead(),listAdapter.getData().get(position).getpShootCode()));
				} else {
					// Unchecking removes the chip that has this row's code.
					for (int i=0;i<selectedMembers.size();i++){
						if (selectedMembers.get(i).getCode().equals(listAdapter.getData().get(position).getpShootCode())){
							selectedMembers.remove(i);
						}
					}
				}
				// Mirrors the new state into partners, which getSelectedCodes reads on confirm.
				syncPartnerCheck(listAdapter.getData().get(position));
				listAdapter.notifyDataSetChanged();
				refreshSelected();
			}
		}
	};

	public void initSideBar() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onLetterChanged(String letter) {
				// -1 means no row has that initial, and the list is left where it is.
				int position = listAdapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	/*
	 * 初始化首字母并排序
	 */
	public void initLoadViews() {
		// 对listview数据源进行首字母汉语拼音排序
		for (int i = 0; i < filteredPartners.size(); i++) {
			// 获取拼音的首字母
			String pinyin = pinyinHelper.getPinyin(filteredPartners.get(i).getUserName());
			// Upper-cases the first character of the name's pinyin; for example, pinyin starting
			// with "w" gives "W". Anything other than A–Z gets "#".
			String sortLetter = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortLetter.matches("[A-Z]")) {
				filteredPartners.get(i).setInitial(sortLetter.toUpperCase());
			} else {
				filteredPartners.get(i).setInitial("#");
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(filteredPartners, pinyinComparator);
	}
}
