/*
 * Backs a teacher ListView whose row layout and holder class are chosen by model.type. The holder
 * and listener classes all reach this adapter through their owner field. model.result holds the
 * full list, and visibleItems holds the subset whose ids are not in hiddenTeacherIds, rebuilt by
 * refreshVisibleItems; all list positions index visibleItems. selectedIds collects ids chosen on
 * batch-follow rows, and submitSelected sends them in one request whose TeacherBatchFollowModel
 * result finishes the hosting activity.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.SelectionClearedEvent;
import com.calsazo.education.event.SelectionStateEvent;
import com.calsazo.education.event.TeacherListEmptyEvent;
import com.calsazo.education.model.TeacherBatchFollowModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.helper.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

public final class TeacherAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ApiListener {

  /**
   * onResult and the click listeners cast this to Activity, so it must be an Activity when they
   * run.
   */
  Context context;
  /**
   * type chooses the row layout and is also the request code for activities started from rows.
   */
  TeacherListModel model;

  /**
   * Ids may repeat. Each hideTeacher call adds one entry and each unhideTeacher call removes one,
   * so a teacher hidden twice stays hidden after one unhide.
   */
  private ArrayList<String> hiddenTeacherIds = new ArrayList<String>();
  /**
   * A filtered view of model.result. getCount, getItem and getView all index this list, not
   * model.result.
   */
  private ArrayList<TeacherItem> visibleItems = new ArrayList<TeacherItem>();
  private LayoutInflater inflater;

  /**
   * BatchFollowViewHolder and BatchSelectClickListener add and remove ids here directly.
   * submitSelected passes the list as it is to followTeachers.
   */
  LinkedList<String> selectedIds;

  /**
   * Reached only through the four-argument constructor, which also sets gradeId and subjectId.
   */
  private TeacherAdapter(final Context context, final TeacherListModel model) {
    this.context = context;
    this.model = model;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    selectedIds = new LinkedList<String>();
    refreshVisibleItems(model);
  }

  /**
   * RequestConfirmListener passes these to sendFeudQuestion.
   */
  String gradeId, subjectId;

  public TeacherAdapter(final Context context, final TeacherListModel model, String gradeId, String subjectId) {
    this(context, model);
    this.gradeId = gradeId;
    this.subjectId = subjectId;
  }

  /**
   * Does nothing. Row taps go to the TeacherClickListener that getView sets on each row view.
   */
  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

  }

  private void refreshVisibleItems(final TeacherListModel model) {
    // A null model or result leaves visibleItems as it was, without clearing it.
    if (model == null || model.result == null) {
      return;
    }

    visibleItems.clear();

    for (TeacherItem teacher : model.result) {
      // The order of model.result is kept. For example, result ids A, B, C with B hidden gives
      // visibleItems A, C.
      if (!hiddenTeacherIds.contains(teacher.teacherId)) {
        visibleItems.add(teacher);
      }
    }
  }

  public final void hideTeacher(String teacherId) {
    hiddenTeacherIds.add(teacherId);

    // On the batch-follow list, a hidden teacher is also deselected, so submitSelected does not
    // send it unless it is selected again.
    if (3 == model.type) {
      selectedIds.remove(teacherId);
    }

    refreshVisibleItems(model);

    // Posted whenever hiding leaves nothing visible, before the redraw.
    if (visibleItems.isEmpty()) {
      TeacherListEmptyEvent event = new TeacherListEmptyEvent();
      EventBus.getDefault().post(event);
    }

    notifyDataSetChanged();
  }

  public final void unhideTeacher(String teacherId) {
    hiddenTeacherIds.remove(teacherId);
    refreshVisibleItems(model);
    notifyDataSetChanged();
  }

  /**
   * Does not call notifyDataSetChanged, so callers must call it for the new rows to appear. Ids
   * that are already hidden still filter the added teachers.
   */
  public final void addTeachers(ArrayList<TeacherItem> list) {
    model.result.addAll(list);
    refreshVisibleItems(model);
  }

  /**
   * Leaves selectedIds untouched and does not notify the view.
   */
  public final void clearTeachers() {
    model.result.clear();
    visibleItems.clear();
    hiddenTeacherIds.clear();
  }

  /**
   * A null id returns with no redraw. Otherwise every match in model.result and then in
   * visibleItems is updated, followed by one redraw.
   */
  public final void setFollowed(String teacherId, boolean followed) {
    if (teacherId == null) {
      return;
    }

    if (model != null && model.result != null) {
      for (TeacherItem teacher : model.result) {
        if (teacherId.equals(teacher.teacherId)) {
          teacher.isFollowed = followed;
        }
      }
    }

    for (TeacherItem teacher : visibleItems) {
      if (teacherId.equals(teacher.teacherId)) {
        teacher.isFollowed = followed;
      }
    }

    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return visibleItems.size();
  }

  @Override
  public final Object getItem(final int position) {
    return visibleItems.get(position);
  }

  @Override
  public final long getItemId(final int position) {
    return position;
  }

  /**
   * Holders are created only for new views and then read back from the tag, so a recycled view
   * keeps the layout and holder class chosen when it was created.
   */
  @Override
  public final View getView(final int position, final View convertView, ViewGroup parent) {
    TeacherViewHolder viewHolder;
    View view;

    if (convertView == null) {
      if (model.type == 3) {
        view = inflater.inflate(R.layout.teacher_item_batch_follow, null);
        viewHolder = new BatchFollowViewHolder(this);
      } else if (model.type == 4) {
        view = inflater.inflate(R.layout.teacher_item_request_teacher, null);
        viewHolder = new RequestViewHolder(this);
      } else if (model.type == 2) {
        view = inflater.inflate(R.layout.teacher_item_of_my, null);
        viewHolder = new MyTeacherViewHolder(this);
      } else if (model.type == 5) {
        view = inflater.inflate(R.layout.teacher_item_nearby, null);
        viewHolder = new NearbyViewHolder(this);
      } else if (model.type == 6) {
        view = inflater.inflate(R.layout.teacher_item_recommend, null);
        viewHolder = new RecommendViewHolder(this);
      } else {
        // Types other than 2 to 6 get the recommend layout with a plain FollowViewHolder, so their
        // follow button stays visible.
        view = inflater.inflate(R.layout.teacher_item_recommend, null);
        viewHolder = new FollowViewHolder(this);
      }

      // The common views are found here for every holder type, and bindViews then adds the
      // type-specific ones.
      viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_teacher_photo);
      viewHolder.genderIcon = (ImageView) view.findViewById(R.id.gender);
      viewHolder.organizationIcon = (ImageView) view.findViewById(R.id.iv_teacher_orgnization);
      viewHolder.nameText = (TextView) view.findViewById(R.id.tv_teacher_name);
      viewHolder.yearText = (TextView) view.findViewById(R.id.tv_teacher_year);
      viewHolder.starIcon = (ImageView) view.findViewById(R.id.iv_teacher_star);
      viewHolder.gradeText = (TextView) view.findViewById(R.id.tv_teacher_grade);
      viewHolder.subjectText = (TextView) view.findViewById(R.id.tv_teacher_subject);
      viewHolder.gradeLayout = (LinearLayout) view.findViewById(R.id.layout_teacher_subject_grade);
      viewHolder.gradeSplitLine = view.findViewById(R.id.line_split_teacher_grade);
      viewHolder.bindViews(view);

      view.setTag(viewHolder);
    } else {
      view = convertView;
      viewHolder = (TeacherViewHolder) view.getTag();
    }

    // Everything below runs for new and recycled rows alike, so each visibility is set in both
    // branches.
    TeacherItem teacher = visibleItems.get(position);

    if (teacher.isOrgTeacher) {
      viewHolder.organizationIcon.setVisibility(View.VISIBLE);
    } else {
      viewHolder.organizationIcon.setVisibility(View.GONE);
    }

    String name = AppUtils.getTeacherName(teacher.nickname, teacher.name);
    viewHolder.nameText.setText(name);

    // The values 2 and 1 pick the icon and the avatar options. Any other value hides the gender
    // icon and loads the avatar with the plain avatar options.
    if (teacher.gender == 2) {
      viewHolder.genderIcon.setVisibility(View.VISIBLE);
      viewHolder.genderIcon.setImageResource(R.drawable.girl);
      ImageLoader.getInstance().displayImage(teacher.avatarUrl, viewHolder.avatar, EDUApplication.femaleAvatarOptions, null);
    } else if (teacher.gender == 1) {
      viewHolder.genderIcon.setVisibility(View.VISIBLE);
      viewHolder.genderIcon.setImageResource(R.drawable.boy);
      ImageLoader.getInstance().displayImage(teacher.avatarUrl, viewHolder.avatar, EDUApplication.maleAvatarOptions, null);
    } else {
      viewHolder.genderIcon.setVisibility(View.GONE);
      ImageLoader.getInstance().displayImage(teacher.avatarUrl, viewHolder.avatar, EDUApplication.avatarOptions, null);
    }

    viewHolder.yearText.setText(teacher.courseYear + "年教龄");

    // A zero resource id from getStarDrawable means there is no star icon to show.
    int starRes = AppUtils.getStarDrawable(teacher.star);

    if (starRes != 0) {
      viewHolder.starIcon.setVisibility(View.VISIBLE);
      viewHolder.starIcon.setImageResource(starRes);
    } else {
      viewHolder.starIcon.setVisibility(View.GONE);
    }

    // The layout is hidden only when both values are empty. For example, grades set and subjects
    // empty shows the layout with the split line hidden and an empty subject text.
    if (TextUtils.isEmpty(teacher.grades) && TextUtils.isEmpty(teacher.subjects)) {
      viewHolder.gradeLayout.setVisibility(View.GONE);
    } else {
      viewHolder.gradeLayout.setVisibility(View.VISIBLE);

      if (TextUtils.isEmpty(teacher.grades) || TextUtils.isEmpty(teacher.subjects)) {
        viewHolder.gradeSplitLine.setVisibility(View.GONE);
      } else {
        // recycled rows may still have the line hidden
        viewHolder.gradeSplitLine.setVisibility(View.VISIBLE);
      }

      viewHolder.gradeText.setText(teacher.grades);
      viewHolder.subjectText.setText(teacher.subjects);
    }

    // Type-specific binding runs after the common fields, so a holder may change anything set
    // above.
    viewHolder.bind(teacher);

    // A new listener on each bind keeps the row pointing at the teacher it now shows, not the one
    // it was created for.
    view.setOnClickListener(new TeacherClickListener(this, teacher));

    return view;
  }

  /**
   * Posts empty=true even when nothing was selected.
   */
  public final void clearSelection() {
    if (selectedIds != null) {
      selectedIds.clear();
    }

    SelectionClearedEvent event = new SelectionClearedEvent();
    event.empty = true;
    EventBus.getDefault().post(event);
  }

  public final void submitSelected() {
    // With nothing selected, no request is sent and no event is posted.
    if (selectedIds != null && selectedIds.size() > 0) {
      TeacherApi api = new TeacherApi(context);
      api.setListener(this);
      api.followTeachers(selectedIds);

      SelectionStateEvent event = new SelectionStateEvent();
      // Computed after followTeachers has been called on the same list.
      event.empty = selectedIds.size() <= 0;
      EventBus.getDefault().post(event);
    }
  }

  @Override
  public final void onResult(final Object object) {
    if (object instanceof TeacherBatchFollowModel) {
      ((Activity) context).finish();
    }
  }

  @Override
  public final void onError(final Object object) {
  }

  /**
   * Only the first visible teacher with a matching id changes; then the list redraws and the
   * method returns. No match means no redraw, and hidden teachers are not adjusted. For example,
   * messageNum 2 with isAdd false becomes 1.
   */
  public final void adjustMessageCount(String teacherId, boolean isAdd) {
    if (visibleItems != null) {
      for (TeacherItem teacher : visibleItems) {
        if (teacher.teacherId != null && teacher.teacherId.equals(teacherId)) {
          if (isAdd) {
            teacher.messageNum ++;
          } else {
            teacher.messageNum --;
          }
          notifyDataSetChanged();
          return;
        }
      }
    }
  }
}
