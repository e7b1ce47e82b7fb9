/*
 * Lets the user pick a textbook in four dependent stages (grade, subject, press, book) and then
 * browse its chapters in an expandable list. Each stage has a list, a grid adapter, a selected
 * index and a selected item. Lists are first filled from entries cached in the "knowledge"
 * SharedPreferences file, then replaced by server results that arrive through onResult, which
 * caches them again. onError grays out the stages after the one that failed. The OK button saves
 * the chosen ids through AppPrefs and swaps the book panel for the chapter panel;
 * createContentView opens straight on the chapter panel when all four saved ids are set.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.NetworkUtil;
import com.calsazo.education.adapter.ChapterAdapter;
import com.calsazo.education.adapter.GridItemAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VideoApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ChapterItem;
import com.calsazo.education.model.ChapterModelWithParams;
import com.calsazo.education.model.Item;
import com.calsazo.education.model.KnowledgeResultWithType;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NestGridView;
import com.calsazo.util.ToastUtil;


import java.util.ArrayList;

public class SelectKnowledgePointFragment extends FrameFragment implements OnClickListener, ApiListener {
	
	/**
	 * Loading indicators for stages 2 and 3; the matching onResult or onError branch clears their
	 * animation and hides them.
	 */
	ImageView loadingLabel2Image;
	ImageView loadingLabel3Image;
	private ImageView label2Image;
	private ImageView label3Image;
	private ImageView line12Image;
	private ImageView line2Image;
	private ImageView line23Image;
	
	private TextView selectedGradeText;
	private TextView selectedSubjectText;
	private TextView selectedPressText;
	
	private Button changeBookButton;

	@Override
	protected final void initViews() {
	}
	ScrollView bookScrollView;
	private ExpandableListView pointListView;
	/**
	 * Backs the chapter list; onResult fills top-level chapters or one group's children, depending
	 * on the response.
	 */
	ChapterAdapter chapterAdapter;
	
	private View bookPanel;
	private View pointPanel;
	private NestGridView gradeGrid;
	private NestGridView subjectGrid;
	private NestGridView pressGrid;
	private NestGridView detailGradeGrid;
	
	/**
	 * Each init*Grid call creates a new adapter over the same final list, so these references
	 * change while the lists do not.
	 */
	GridItemAdapter gradeAdapter;
	GridItemAdapter subjectAdapter;
	GridItemAdapter pressAdapter;
	GridItemAdapter bookAdapter;
	
	/**
	 * An index of -1 means nothing is chosen in that stage. The Item fields start from the saved
	 * AppPrefs values, and createContentView finds their position in the matching list.
	 */
	int gradeIndex = -1;
	Item gradeItem = null;
	int subjectIndex = -1;
	Item subjectItem = null;
	int pressIndex = -1;
	Item pressItem = null;
	int bookIndex = -1;
	Item bookItem = null;
	
	Button okButton = null;
	
	/**
	 * Final, so every adapter sees the same list object; updates use clear() plus addAll() and
	 * never reassign the list.
	 */
	final ArrayList<Item> gradeList = new ArrayList<Item>();
	final ArrayList<Item> subjectList = new ArrayList<Item>();
	final ArrayList<Item> pressList = new ArrayList<Item>();
	final ArrayList<Item> bookList = new ArrayList<Item>();
	final ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
	
	/**
	 * Blocks a second knowledge request while one is in flight. It is cleared on a knowledge
	 * result, on onError, or when there is no network.
	 */
	boolean requesting = false;
	/** 本地年级列表为空时展示默认年级列表，设置了默认列表则为true */
	boolean usingDefaultGrades = false;
	
	Activity activity = null;
	
	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Cached here because every later AppPrefs call, SharedPreferences call and adapter uses
		// this context.
		activity = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_select_point, null);
		
		bookPanel = (View) rootView.findViewById(R.id.layout_select_book);
		pointPanel = (View) rootView.findViewById(R.id.layout_select_point);
		bookScrollView = (ScrollView) bookPanel.findViewById(R.id.sv_select_book);
		gradeGrid = (NestGridView) bookPanel.findViewById(R.id.gv_select_grade);
		subjectGrid = (NestGridView) bookPanel.findViewById(R.id.gv_select_subject);
		pressGrid = (NestGridView) bookPanel.findViewById(R.id.gv_select_book);
		detailGradeGrid = (NestGridView) rootView.findViewById(R.id.gv_select_detail_grade);
		okButton = (Button) bookPanel.findViewById(R.id.btn_select_ok);
		okButton.setOnClickListener(this);
		line12Image = (ImageView) bookPanel.findViewById(R.id.iv_select_line_1_2);
		line2Image = (ImageView) bookPanel.findViewById(R.id.iv_select_line_2);
		line23Image = (ImageView) bookPanel.findViewById(R.id.iv_select_line_2_3);
		label2Image = (ImageView) bookPanel.findViewById(R.id.iv_select_label_2);
		label3Image = (ImageView) bookPanel.findViewById(R.id.iv_select_label_3);
		loadingLabel2Image = (ImageView) bookPanel.findViewById(R.id.iv_select_label_loading_2);
		loadingLabel3Image = (ImageView) bookPanel.findViewById(R.id.iv_select_label_loading_3);
		
		selectedGradeText = (TextView) pointPanel.findViewById(R.id.tv_selected_grade);
		selectedSubjectText = (TextView) pointPanel.findViewById(R.id.tv_selected_subject);
		selectedPressText = (TextView) pointPanel.findViewById(R.id.tv_selected_press);
		
		changeBookButton = (Button) pointPanel.findViewById(R.id.btn_change_book);
		changeBookButton.setOnClickListener(this);
		
		pointListView = (ExpandableListView) pointPanel.findViewById(R.id.elv_select_point);
		
		// Rebuilds the saved selection. An id of -1 from AppPrefs marks a stage that was never
		// saved.
		gradeItem = new Item();
		gradeItem.id = AppPrefs.getKnowledgeGradeId(activity);
		gradeItem.name = AppPrefs.getKnowledgeGrade(activity);
		subjectItem = new Item();
		subjectItem.id = AppPrefs.getKnowledgeSubjectId(activity);
		subjectItem.name = AppPrefs.getKnowledgeSubject(activity);
		pressItem = new Item();
		pressItem.id = AppPrefs.getKnowledgePressId(activity);
		pressItem.name = AppPrefs.getKnowledgePress(activity);
		bookItem = new Item();
		bookItem.id = AppPrefs.getKnowledgeBookId(activity);
		bookItem.name = AppPrefs.getKnowledgeBook(activity);
		
		// All four ids must be set; if any one is -1, the user goes back to the book panel to
		// choose again.
		boolean bookSelected = (gradeItem.id != -1 && subjectItem.id != -1 && pressItem.id != -1 && bookItem.id != -1);
		
		if (bookSelected) {
			bookPanel.setVisibility(View.GONE);
			pointPanel.setVisibility(View.VISIBLE);
			
			// pressId -1, isChapter true and position -1 ask for the top-level chapter list of the
			// saved book.
			requestChapters(bookItem.id, -1, true, -1);
			
			// 初始化年级
			initGradeGrid(false);
			
			initSubjectGrid(false);
			
			initPressGrid(false);
			
			initBookGrid(false);
			
			// The saved selection is complete, so every stage and the OK button start enabled
			// instead of grayed out.
			setSubjectState(true);
			
			setPressState(true);
			
			setBookState(true);
			
			setOkButtonState(true);
			
			// Positions come from the cached lists. If the saved item is no longer cached, the
			// index stays -1 and its label below is left unchanged.
			gradeIndex = AppUtils.indexOfItem(gradeList, gradeItem);
			subjectIndex = AppUtils.indexOfItem(subjectList, subjectItem);
			pressIndex = AppUtils.indexOfItem(pressList, pressItem);
			bookIndex = AppUtils.indexOfItem(bookList, bookItem);
			
			gradeAdapter.setPressedPosition(gradeIndex);
			gradeAdapter.notifyDataSetChanged();
			
			subjectAdapter.setPressedPosition(subjectIndex);
			subjectAdapter.notifyDataSetChanged();
			
			pressAdapter.setPressedPosition(pressIndex);
			pressAdapter.notifyDataSetChanged();
			
			bookAdapter.setPressedPosition(bookIndex);
			bookAdapter.notifyDataSetChanged();
			
			if (gradeIndex != -1) {
				selectedGradeText.setText(gradeList.get(gradeIndex).name);
			}
			if (subjectIndex != -1) {
				selectedSubjectText.setText(subjectList.get(subjectIndex).name);
			}
			if (pressIndex != -1) {
				selectedPressText.setText(pressList.get(pressIndex).name);
			}
			
			sendUpdateMessage();
		} else {
			// The book panel starts from cached or fallback lists and fetches fresh grades with
			// requestKnowledge(-1, -1, -1, 0).
			resetSelection();
			
			bookPanel.setVisibility(View.VISIBLE);
			pointPanel.setVisibility(View.GONE);
		}
		
		// Created after the saved-selection branch has already called requestChapters, so the
		// chapter response is applied to this adapter once it arrives.
		chapterAdapter = new ChapterAdapter(activity);
		pointListView.setAdapter(chapterAdapter);

		pointListView.setOnGroupClickListener(new ChapterGroupClickListener(this));
		pointListView.setOnChildClickListener(new ChapterChildClickListener(this));
		
		return rootView;
	}

	/**
	 * Rebuilds all four grids from the cache. It starts a knowledge request only if none is
	 * pending.
	 */
	void resetSelection() {
		initGradeGrid(false);
		
		initSubjectGrid(false);
		
		initPressGrid(false);
		
		initBookGrid(false);
		
		if (!requesting) {
			requesting = true;
			requestKnowledge(-1, -1, -1, 0);
		}
	}

	/**
	 * isDefault false reloads gradeList from the cache under "grade_prefix". isDefault true keeps
	 * whatever the caller has just put in the list. Either way a new adapter and click listener
	 * are attached.
	 */
	private void initGradeGrid(boolean isDefault) {
		if (!isDefault) {
			gradeList.clear();
			gradeList.addAll(AppUtils.getKnowledgeItems(activity, "grade_prefix"));
			// With an empty cache, three placeholder grades are shown with default ids, and
			// usingDefaultGrades is set until a server result arrives.
			if (gradeList.size() == 0) {
				usingDefaultGrades = true;
				Item gradeItem = new Item();
				gradeItem.name = "小学";
				gradeList.add(gradeItem);
				gradeItem = new Item();
				gradeItem.name = "初中";
				gradeList.add(gradeItem);
				gradeItem = new Item();
				gradeItem.name = "高中";
				gradeList.add(gradeItem);
			}
		}
		gradeAdapter = new GridItemAdapter(activity, gradeList);
		// The grade grid is always enabled, unlike the later stages, whose state is set by
		// setSubjectState, setPressState and setBookState.
		gradeAdapter.enabled = true;
		gradeGrid.setAdapter(gradeAdapter);
		gradeGrid.setOnItemClickListener(new ChapterItemClickListener(this));
	}
	private void initSubjectGrid(boolean isDefault) {
		
		if (!isDefault) {
			subjectList.clear();
			subjectList.addAll(AppUtils.getKnowledgeItems(activity, "subject_prefix"));
			if (subjectList.size() == 0) {
				// Fallback names shown when no subjects are cached. Their ids keep the Item
				// default.
				for (String name : subjectNames) {
					Item item = new Item();
					item.name = name;
					subjectList.add(item);
				}
			}
		}
		subjectAdapter = new GridItemAdapter(activity, subjectList);
		subjectGrid.setAdapter(subjectAdapter);
		subjectGrid.setOnItemClickListener(new SectionItemClickListener(this));
	}
	private void initPressGrid(boolean isDefault) {
		
		if (!isDefault) {
			pressList.clear();
			pressList.addAll(AppUtils.getKnowledgeItems(activity, "press_prefix"));
			if (pressList.size() == 0) {
				for (String name : pressNames) {
					Item item = new Item();
					item.name = name;
					pressList.add(item);
				}
			}
		}
		pressAdapter = new GridItemAdapter(activity, pressList);
		pressGrid.setAdapter(pressAdapter);
		pressGrid.setOnItemClickListener(new KnowledgeItemClickListener(this));
	}
	/**
	 * Unlike the other stages, books have no fallback list, so an empty cache leaves the book grid
	 * empty.
	 */
	private void initBookGrid(boolean isDefault) {
		if (!isDefault) {
			bookList.clear();
			bookList.addAll(AppUtils.getKnowledgeItems(activity, "book_prefix"));
		}
		bookAdapter = new GridItemAdapter(activity, bookList);
		detailGradeGrid.setAdapter(bookAdapter);
		
		// Each rebuild of the book grid posts a what-0 message to the ScrollHandler.
		sendUpdateMessage();
		detailGradeGrid.setOnItemClickListener(new GradeItemClickListener(this));
	}
	
	/**
	 * what 0 and what 1 are the only two message codes this fragment sends to the ScrollHandler.
	 */
	private void sendUpdateMessage() {
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}
	private void sendResetMessage() {
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	private String[] subjectNames = {"语文","数学","外语","物理","化学","生物","政治","历史","地理"};
	String[] pressNames = {"人教版","冀教版","北京版","北师版","华师版","沪科版","浙教版","湘教版","苏科版","青岛版","鲁教版"};
	
	/**
	 * Disabling clears subjectIndex and switches the grid, the connecting lines and the stage-2
	 * label to the gray style; enabling restores the white and blue style.
	 */
	final void setSubjectState(boolean enabled) {
		subjectAdapter.enabled = enabled;
		if (enabled) {
			subjectGrid.setBackgroundResource(R.color.W1);
			line12Image.setBackgroundResource(R.drawable.kp_line_blue);
			line2Image.setBackgroundResource(R.drawable.kp_line_blue);
			label2Image.setBackgroundResource(R.drawable.kp_num_2_blue);
		} else {
			subjectIndex = -1;
			subjectGrid.setBackgroundResource(R.color.bg_color);
			line12Image.setBackgroundResource(R.drawable.kp_line_gray);
			line2Image.setBackgroundResource(R.drawable.kp_line_gray);
			label2Image.setBackgroundResource(R.drawable.kp_num_2_gray);
		}
		subjectAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Toggles the stage-3 line, label and grid background. The disabled branch resets bookIndex.
	 */
	final void setPressState(boolean enabled) {
		pressAdapter.enabled = enabled;
		if (enabled) {
			line23Image.setBackgroundResource(R.drawable.kp_line_blue);
			label3Image.setBackgroundResource(R.drawable.kp_num_3_blue);
			pressGrid.setBackgroundResource(R.color.W1);
		} else {
			bookIndex = -1;
			line23Image.setBackgroundResource(R.drawable.kp_line_gray);
			label3Image.setBackgroundResource(R.drawable.kp_num_3_gray);
			pressGrid.setBackgroundResource(R.color.bg_color);
		}
		pressAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Disabling hides the book grid entirely and posts a what-1 message; enabling only shows it
	 * again.
	 */
	final void setBookState(boolean enabled) {
		bookAdapter.enabled = enabled;
		if (enabled) {
			detailGradeGrid.setVisibility(View.VISIBLE);
			detailGradeGrid.setBackgroundResource(R.color.W1);
		} else {
			detailGradeGrid.setVisibility(View.GONE);
			detailGradeGrid.setBackgroundResource(R.color.bg_color);
			sendResetMessage();
		}
		bookAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only changes the background. onClick still gates the OK action on bookIndex rather than on
	 * this state.
	 */
	final void setOkButtonState(boolean enabled) {
		if (enabled) {
			okButton.setBackgroundResource(R.drawable.textview_style);
		} else {
			okButton.setBackgroundResource(R.color.bg_color);
		}
	}
	
	@Override
	public final void onRefresh() {}
	
	/**
	 * -1 leaves a filter unset; the call in this fragment passes bookId 0 to start from the grade
	 * stage. With no network the request is dropped and requesting is cleared, so a later tap can
	 * retry.
	 */
	void requestKnowledge(int gradeId, int subjectId, int pressId, int bookId) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			VideoApi api = new VideoApi(activity);
			api.setListener(this);
			api.getKnowledgeList(gradeId, subjectId, pressId, bookId);
		} else {
			ToastUtil.show(activity, "没有网络了，检查一下吧！");
			requesting = false;
		}
	}
	
	/**
	 * isChapter true fetches a book's chapter groups; false fetches the children of the group at
	 * the given position.
	 */
	void requestChapters(int bookId, int pressId, boolean isChapter, int postion) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			VideoApi api = new VideoApi(activity);
			api.setListener(this);
			api.getChapters(bookId, pressId, isChapter, postion);
		} else {
			ToastUtil.show(activity, "没有网络了，检查一下吧！");
		}
	}
	
	@Override
	public final void onResult(Object result) {
		if (result != null) {
			if (result instanceof ChapterModelWithParams) {
				ChapterModelWithParams model = (ChapterModelWithParams) result;
				// A null result leaves the chapter list unchanged and only shows a toast.
				if (model.chpaterModel.result == null) {
					ToastUtil.show(activity, "无章节");
					return;
				}
				if (model.isChapter) {
					chapterAdapter.setChapters(model.chpaterModel.result);
					chapterAdapter.notifyDataSetChanged();
				} else {
					// groupPosition comes back in the response, so the children are attached to
					// the group that asked for them.
					chapterAdapter.setChildren(model.groupPosition, model.chpaterModel.result);
					chapterAdapter.notifyDataSetChanged();
				}
			} else {
				ArrayList<Item> list = null;
				// 将年级、科目、出版社、教材列表存储到本地
				String prefix = "";
				// knowledge.type says which stage the list is for: 0 grade, 1 subject, 2 press, 3
				// book.
				if (result instanceof KnowledgeResultWithType) {
					requesting = false;
					if (usingDefaultGrades) {
						usingDefaultGrades = false;
					}
					KnowledgeResultWithType knowledge = (KnowledgeResultWithType) result;
					list = knowledge.originModels.result;
					// An empty list returns before the cache write, so the previously cached
					// entries for that stage stay in place.
					if (list.isEmpty()) { // 请求下来的数据为空
						ToastUtil.show(activity, "暂时无数据，请切换筛选条件~~");
						return;					
					}
					if (knowledge.type == 0) {
						prefix = "grade_prefix";
						gradeList.clear();
						gradeList.addAll(list);
						initGradeGrid(true);
						// An index of -1 always passes this check, so the pressed position is
						// cleared; an index past the new list's end keeps the adapter's earlier
						// pressed position.
						if (gradeList.size() > gradeIndex) {
							gradeAdapter.setPressedPosition(gradeIndex);
						}
					} else if (knowledge.type == 1) {
						prefix = "subject_prefix";
						subjectList.clear();
						subjectList.addAll(list);
						initSubjectGrid(true);
						setSubjectState(true);
						if (subjectList.size() > subjectIndex) {
							subjectAdapter.setPressedPosition(subjectIndex);
						}
						loadingLabel2Image.clearAnimation();
						loadingLabel2Image.setVisibility(View.GONE);
					} else if (knowledge.type == 2) {
						prefix = "press_prefix";
						pressList.clear();
						pressList.addAll(list);
						initPressGrid(true);
						setPressState(true);
						if (pressList.size() > pressIndex) {
							pressAdapter.setPressedPosition(pressIndex);
						}
						loadingLabel3Image.clearAnimation();
						loadingLabel3Image.setVisibility(View.GONE);
					} else if (knowledge.type == 3) {
						prefix = "book_prefix";
						bookList.clear();
						bookList.addAll(list);
						initBookGrid(true);
						setBookState(true);
						if (bookList.size() > bookIndex) {
							bookAdapter.setPressedPosition(bookIndex);
						}
					}
				}
				// Each cached entry uses the stage prefix and its position, e.g. three grades
				// become grade_prefix_id0 to grade_prefix_id2, grade_prefix_name0 to
				// grade_prefix_name2, and grade_prefix_count = 3. These are the same prefixes the
				// init*Grid methods pass to AppUtils.getKnowledgeItems.
				SharedPreferences sharedPreferences = activity.getSharedPreferences("knowledge", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Skipped for chapter results and for unknown types, where list stays null or
				// prefix stays empty.
				if (list != null && !TextUtils.isEmpty(prefix)) {
					for (int i = 0; i < list.size(); i++) {
						Item item = list.get(i);
						editor.putInt(prefix + "_id" + i, item.id);
						editor.putString(prefix + "_name" + i, item.name);
					}
					editor.putInt(prefix + "_count", list.size());
					editor.commit();
				}
			}
		}
	}
	
	@Override
	public final void onError(Object error) {
		// The error object is the failed stage's type as an Integer; any other object is ignored.
		if (error != null && error instanceof Integer) {
			requesting = false;
			int type = (Integer) error;
			ToastUtil.show(activity, "没有网络了，检查一下吧！");
			if (type == 0) { // 年级为空，后续item都置灰
				setSubjectState(false);
				setPressState(false);
				setBookState(false);
				setOkButtonState(false);
			} else if (type == 1) { // 科目为空，后续item都置灰
				setPressState(false);
				setBookState(false);
				setOkButtonState(false);
				
				loadingLabel2Image.clearAnimation();
				loadingLabel2Image.setVisibility(View.GONE);
			} else if (type == 2) { // 出版社为空，后续item都置灰
				setBookState(false);
				setOkButtonState(false);
				
				loadingLabel3Image.clearAnimation();
				loadingLabel3Image.setVisibility(View.GONE);
			} else if (type == 3) {	// 教材为空，后续item都置灰
				setOkButtonState(false);
			}
		}
	}

	/**
	 * Receives the what-0 and what-1 messages posted by sendUpdateMessage and sendResetMessage.
	 */
	private Handler handler = new ScrollHandler(this);

	@Override
	public void onClick(View view) {
		if (okButton == view) { // 完成选择
			// bookIndex is -1 until a book is chosen, and it is reset when the press stage is
			// disabled, so an incomplete selection does nothing.
			if (bookIndex != -1) {
				boolean changeKnowledge = false;
				
				// The |= keeps changeKnowledge true once any of the four id setters returns true;
				// the name setters do not affect it.
				changeKnowledge |= AppPrefs.setKnowledgeGradeId(activity, gradeItem.id);
				AppPrefs.setKnowledgeGrade(activity, gradeItem.name);
				
				changeKnowledge |= AppPrefs.setKnowledgeSubjectId(activity, subjectItem.id);
				AppPrefs.setKnowledgeSubject(activity, subjectItem.name);
				
				changeKnowledge |= AppPrefs.setKnowledgePressId(activity, pressItem.id);
				AppPrefs.setKnowledgePress(activity, pressItem.name);
				
				changeKnowledge |= AppPrefs.setKnowledgeBookId(activity, bookItem.id);
				AppPrefs.setKnowledgeBook(activity, bookItem.name);
				
				selectedGradeText.setText(gradeItem.name);
				selectedSubjectText.setText(subjectItem.name);
				selectedPressText.setText(pressItem.name);
				
				bookPanel.setVisibility(View.GONE);
				pointPanel.setVisibility(View.VISIBLE);
				// 选择有变化时清空章节列表
				if (changeKnowledge) {
					chapterAdapter.clear();
				}
				requestChapters(bookItem.id, -1, true, -1);
			}
		} else if (changeBookButton == view) { // 点击更换教材
			// When gradeAdapter is null, resetSelection sets requesting, so the request below is
			// skipped and only one knowledge request goes out.
			if (gradeAdapter == null) {
				resetSelection();
			}
			// 请求数据
			if (!requesting) {
				requesting = true;
				requestKnowledge(-1, -1, -1, 0);
			}
			
			// Posts what 1 before showing the book panel again.
			sendResetMessage();
			bookPanel.setVisibility(View.VISIBLE);
			pointPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
