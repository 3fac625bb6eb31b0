/*
 * Builds a drop-down filter bar: a horizontal header with one tab per filter entity, where each
 * tab opens a panel that slides down over a dimmed mask. setFilterData deep-copies the caller's
 * entities, puts an entry with id -100 at the front of each list and rebuilds the header. Tapping
 * a tab shows either a left/right pair of lists or a three-column grid with a confirm button,
 * chosen by getIsHaveChildren. A pick changes the tab title, stores the left and right positions
 * in the entity's lastPoint, closes the panel and reports every tab's current choice as one JSON
 * string. showPanel and hidePanel share isPanelShown and contentHeight, which showPanel measures
 * after layout so that hidePanel can slide the panel up by the same amount.
 */
package com.mellemex.repairandroidbx.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.adapter.filter.GradeAdapter;
import com.mellemex.repairandroidbx.adapter.filter.LeftMenuAdapter;
import com.mellemex.repairandroidbx.adapter.filter.RightMenuAdapter;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilterEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderFilterEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderTwoFilterEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.SelectedData;
import com.allevel.util.DensityUtil;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom LinearLayout that inflates its own layout and handles taps on the mask view through
 * onClick.
 */
public class SelectFlterView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private OrderFilterEntity filterEntity;
    /**
     * Left-list item whose right list is being shown in the two-column panel; set when the panel
     * opens and again on each left tap.
     */
    private OrderTwoFilterEntity selectedLeftItem;

    View rootView;
    LinearLayout contentListLayout;
    ListView leftListView;
    ListView rightListView;
    GridView gridView;

    //高度
    private int contentHeight;
    /**
     * True while the panel is open. hidePanel's animation end checks it, so a panel reopened
     * during the slide-up is not hidden.
     */
    private boolean isMaskEnabled = false;
    private boolean isPanelShown = false;
    private int currentIndex = -1;
    private ArrayList<OrderDataFilterEntity> entityList = new
            ArrayList<OrderDataFilterEntity>();

    View maskView;
    LinearLayout gridLayout;
    TextView confirmView;
    RecyclerView headerRecyclerView;

    private LeftMenuAdapter leftMenuAdapter;
    private RightMenuAdapter rightMenuAdapter;
    private GradeAdapter gradeAdapter;
    private int[] defaultPoint = {0, -1};
    private int[] zeroPoint = {0, 0};
    /**
     * True when the open tab uses the grid panel, false when it uses the left/right lists.
     */
    private boolean isLeafCategory = false;
    private int clickedIndex = -1;//当前点击的条目
    /**
     * One single-entry map per tab, in the same order as filterList, mapping the tab's key name to
     * its chosen id, or to an empty string when nothing is chosen.
     */
    private List<Map<String, String>> selectedMaps = new ArrayList<>();
    private OnSelectedClickListener selectedListener;
    private OnFilterClickListener filterClickListener;
    private OnItemCategoryClickListener categoryClickListener;
    private OnItemFilterClickListener filterItemClickListener;
    private OnItemSortClickListener sortClickListener;


    /**
     * Both constructors inflate the layout into this view and wire it up through init, so the view
     * can be created from XML.
     */
    public SelectFlterView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SelectFlterView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * findViews must run before bindListeners, because the listeners attach to the mask and
     * content views it looks up.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this);
        initPlaceholder();
        findViews();
        bindListeners();
    }

    private void initPlaceholder() {
    }

    /**
     * The panel and its mask start hidden, so nothing covers the screen until a tab is tapped.
     */
    private void findViews() {
        contentListLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_list_view);
        leftListView = (ListView) rootView.findViewById(R.id.lv_left);
        rightListView = (ListView) rootView.findViewById(R.id.lv_right);
        leftListView.setDividerHeight(0);
        rightListView.setDividerHeight(0);
        gridView = (GridView) rootView.findViewById(R.id.gv_list);
        gridLayout = (LinearLayout) rootView.findViewById(R.id.rl_grid);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        maskView = rootView.findViewById(R.id.view_mask_bg);

        maskView.setVisibility(GONE);
        contentListLayout.setVisibility(GONE);

    }

    /**
     * Creates a new header adapter each time the data is refreshed, backed directly by filterList,
     * so the tab count always equals filterList.size().
     */
    private void initHeaderRecycler() {

        headerRecyclerView = (RecyclerView) rootView.findViewById(R.id.hear_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setLayoutManager(linearLayoutManager);
        headerRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return filterList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The item is inflated without a parent, so the holder sets its size in code
                // instead.
                View v = LayoutInflater.from(context).inflate(R.layout.
                        item_view_filter, null);
                return new CategoryViewHolder(v);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                final OrderDataFilterEntity filterEntity = filterList.get(index);
                // Text is shrunk to fit a third of the screen minus 30px; for example, a
                // 1080px-wide screen gives 330px before padding is taken off.
                int width = DensityUtil.getScreenWidth(context) / 3 - 30;
                fitTextSize(categoryViewHolder.categoryText, width, filterEntity.getTitle());
                categoryViewHolder.categoryText.setText(filterEntity.getTitle());
                // The selected tab, the one whose panel is open, shows an up arrow and the pressed
                // colour, and the others show a down arrow and gray.
                if (filterEntity.isSelected()) {
                    categoryViewHolder.categoryArrow.setImageResource(R.mipmap.filter_arrow_up);
                    categoryViewHolder.categoryText.setTextColor(context.getResources().getColor(R.color.filter_text_color_press));
                } else {
                    categoryViewHolder.categoryArrow.setImageResource(R.mipmap.filter_arrow_down);
                    categoryViewHolder.categoryText.setTextColor(context.getResources().getColor(R.color.gray_666));
                }
                //选择条目时，进行回调
                categoryViewHolder.categoryLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outside listener hears about the tap before the panel opens or
                        // closes.
                        if (filterClickListener != null) {
                            filterClickListener.onFilterClick(index);
                        }

                        // Tapping the tab that is already open closes it. Any other tab opens the
                        // panel, clears the other tabs' marks, marks this one and fills the panel.
                        if (filterList.get(index).isSelected()) {
                            hidePanel();
                        } else {
                            showPanel();
                            clearSelections();
                            filterList.get(index).setSelected(true);
                            notifyDataSetChanged();
                            // A value of "0" selects the two-column left/right lists; any other
                            // value, including null, selects the grid.
                            if ("0".equals(filterList.get(index).getIsHaveChildren())) {
                                //左右两列列表
                                isLeafCategory = false;
                                clickedIndex = index;
                                setCategoryAdapter(index);
                            } else {
                                //网格列表
                                isLeafCategory = true;
                                clickedIndex = index;
                                setFilterGradAdapter(index);
                            }
                        }
                    }
                });

            }

            class CategoryViewHolder extends RecyclerView.ViewHolder {

                LinearLayout categoryLayout;
                TextView categoryText;
                ImageView categoryArrow;


                public CategoryViewHolder(View itemView) {
                    super(itemView);
                    categoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_category);
                    categoryText = (TextView) itemView.findViewById(R.id.tv_category);
                    categoryArrow = (ImageView) itemView.findViewById(R.id.iv_category_arrow);
                    // The tabs split the screen width evenly and are 45dp high; for example,
                    // 1080px with 3 tabs gives 360px each.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtil.getScreenWidth(context) / filterList.size(),
                            DensityUtil.dip2px(45, context));
                    categoryLayout.setLayoutParams(layoutParams);
                }
            }

        });
    }

    /**
     * Does nothing for an empty list, so the header and selections keep their earlier state.
     * filterList gets the same entity objects as entityList, so later changes to titles or
     * selection apply to both.
     */
    private void refreshFilterData() {
        if (entityList == null || entityList.size() <= 0)
            return;

        filterList.clear();
        filterList.addAll(entityList);

        selectedMaps.clear();

        // Resets every tab to an empty choice, one map per tab in header order, so that
        // updateSelection can replace a tab's entry by index.
        for (OrderDataFilterEntity entity : filterList) {
            selectedMaps.add(buildKeyValueMap(entity.getKeyName(), ""));
        }

        initHeaderRecycler();
    }

    private Map<String, String> buildKeyValueMap(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Lowers the size by one pixel per loop until the text's measured width fits; for example,
     * with 330px available, zero padding and the extra 10px taken off, the limit is 320px. If the
     * width left is zero or less, the size stays unchanged.
     */
    private void fitTextSize(final TextView textView, int maxWidth, String text) {
        maxWidth = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight()- 10;
        if (maxWidth > 0) {
            TextPaint textPaint = new TextPaint(textView.getPaint());
            int availableWidth = maxWidth;
            float textSize = textPaint.getTextSize();
            while (textPaint.measureText(text) > availableWidth) {
                textSize--;
                textPaint.setTextSize(textSize);
            }
            // The size is applied in pixels because TextPaint sizes are pixel values.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }



    /**
     * Unmarks every tab and redraws the header. headerRecyclerView must already exist, so this
     * needs setFilterData to have been called with a non-empty list.
     */
    private void clearSelections() {
        for (OrderDataFilterEntity entity : filterList) {
            entity.setSelected(false);
        }

        headerRecyclerView.getAdapter().notifyDataSetChanged();

    }

    private void bindListeners() {
        maskView.setOnClickListener(this);
        //在显示列表界面时，屏蔽滑动事件
        contentListLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showPanel() {

        // Returns early while the panel is already open, so switching tabs does not replay the
        // slide-down.
        if (isPanelShown) {
            return;
        }

        isPanelShown = true;

        maskView.setVisibility(VISIBLE);

        contentListLayout.setVisibility(VISIBLE);
        // The height is only known after layout, so the slide waits for the next global layout
        // pass. The listener removes itself so it runs once per opening.
        ViewTreeObserver vto = contentListLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentListLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentHeight = contentListLayout.getHeight();
                // Slides from one full height above its place down to its resting position over
                // 200ms. The height is kept in contentHeight so that hidePanel can slide it back
                // up.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(contentListLayout, "translationY", -contentHeight, 0);
                mAnimator.setDuration(200).start();

            }
        });
    }

    /**
     * Shows the left/right lists for tab index and restores the left item stored in lastPoint[0]
     * as the current selection.
     */
    private void setCategoryAdapter(final int index) {
        leftListView.setVisibility(View.VISIBLE);
        rightListView.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);

        if (filterList.get(index) != null) {
            // An empty or null data list leaves selectedLeftItem unchanged from the previous
            // opening.
            if (filterList.get(index).getData() != null && filterList.get(index).getData().size() != 0) {
                selectedLeftItem = filterList.get(index).getData().get(filterList.get(index).lastPoint[0]);
            }
        }

        leftMenuAdapter = new LeftMenuAdapter(context, filterList.get(index).getData());
        leftListView.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setSelectedEntity(selectedLeftItem);
        // A left tap shows that item's right list, unless the item has no right entries and id
        // -100. In that case the left item itself is the choice, and the panel closes at once.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (filterList.get(index).getData() != null && filterList.get(index).
                        getData().size() >= 1) {
                    selectedLeftItem = filterList.get(index).getData().get(position);
                    leftMenuAdapter.setSelectedEntity(selectedLeftItem);
                    if (!(selectedLeftItem.getRightMenuList() == null ||
                            selectedLeftItem.getRightMenuList().size() < 1) ||
                            selectedLeftItem.getLeftMenuID() != -100) {
                        rightMenuAdapter = new RightMenuAdapter(context, selectedLeftItem.getRightMenuList());
                        rightListView.setAdapter(rightMenuAdapter);
                        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int rightPosition, long id) {
                                // Records both positions after clearing the marks at the old ones,
                                // then reports the right item's id.
                                selectedLeftItem.setSelectedFilterEntity(selectedLeftItem.getRightMenuList().get(rightPosition));
                                rightMenuAdapter.setSelectedEntity(selectedLeftItem.getSelectedFilterEntity());
                                filterList.get(index).setTitle(rightMenuAdapter.getDataList().get(rightPosition).getRightMenuname());
                                clearLastSelection(index);
                                filterList.get(index).lastPoint[0] = position;
                                filterList.get(index).lastPoint[1] = rightPosition;
                                hidePanel();
                                updateSelection(index, selectedLeftItem.getSelectedFilterEntity().getRightMenuID() + "");
                            }
                        });
                    } else {
                        // lastPoint[1] is set to -1 to mean that no right item is chosen. The
                        // reported id -100 becomes an empty string in updateSelection.
                        filterList.get(index).setTitle(leftMenuAdapter.getDataList().get(position).getLeftMenuname());
                        clearLastSelection(index);
                        filterList.get(index).lastPoint[0] = position;
                        filterList.get(index).lastPoint[1] = -1;
                        hidePanel();
                        updateSelection(index, selectedLeftItem.getLeftMenuID() + "");
                    }
                }
            }
        });

        if (selectedLeftItem.getSelectedFilterEntity() != null &&
                (selectedLeftItem.getRightMenuList() != null && selectedLeftItem.getRightMenuList().size() > 0)) {
            rightMenuAdapter = new RightMenuAdapter(context, selectedLeftItem.getRightMenuList());
        } else {
            rightMenuAdapter = new RightMenuAdapter(context, selectedLeftItem.getRightMenuList());
        }
        // Right list for the restored left item before any left tap happens.
        rightListView.setAdapter(rightMenuAdapter);

        if (filterList.get(index).lastPoint[1] != -1 &&
                (selectedLeftItem.getRightMenuList() != null && selectedLeftItem.getRightMenuList().size() > 0)) {
        }

        // Used until a left tap replaces it. Only the right index is stored because lastPoint[0]
        // already points to the restored left item.
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLeftItem.setSelectedFilterEntity(selectedLeftItem.getRightMenuList().get(position));
                rightMenuAdapter.setSelectedEntity(selectedLeftItem.getSelectedFilterEntity());
                filterList.get(index).setTitle(rightMenuAdapter.getDataList().get(position).getRightMenuname());
                clearLastSelection(index);
                filterList.get(index).lastPoint[1] = position;
                hidePanel();
                updateSelection(index, selectedLeftItem.getSelectedFilterEntity().getRightMenuID() + "");
            }
        });
    }

    /**
     * Uses lastPoint to unmark the previously chosen left item and, if lastPoint[1] is not -1, its
     * right item. A value of -1 in either slot means no earlier pick.
     */
    private void clearLastSelection(int index) {
        if (filterList.get(index).lastPoint[0] != -1) {
            filterList.get(index).getData().get(filterList.get(index).lastPoint[0]).setSelected(false);

            if (filterList.get(index).lastPoint[1] != -1) {
                filterList.get(index).getData().get(filterList.get(index).lastPoint[0]).getRightMenuList().get(filterList.get(index).lastPoint[1]).setSelected(false);
            }
        }
    }


    /**
     * The id "-100" becomes an empty string, so choosing that entry clears the filter for this
     * tab. The whole list is then sent as JSON; for example, with tabs keyed a and b and id 7
     * chosen in the second, the result is [{"a":""},{"b":"7"}].
     */
    private void updateSelection(int index, String selectedId) {
        selectedId = "-100".equals(selectedId) ? "" : selectedId;
        selectedMaps.get(index).clear();
        selectedMaps.get(index).put(filterList.get(index).getKeyName(), selectedId);

        Gson gson = new Gson();
        if (selectedListener != null) {
            selectedListener.onSelected(new SelectedData(gson.toJson(selectedMaps)));
        }
    }

    /**
     * The header's working list of tabs, filled by refreshFilterData from entityList.
     */
    List<OrderDataFilterEntity> filterList = new ArrayList<>();

    /**
     * A new holder entity is made on each opening, so a grid pick from an earlier opening is not
     * carried over. The confirm listener is replaced each time, so it acts on the current tab.
     */
    private void setFilterGradAdapter(final int index) {
        final OrderTwoFilterEntity selectedEntity = new OrderTwoFilterEntity();

        leftListView.setVisibility(View.GONE);
        rightListView.setVisibility(View.GONE);
        gridLayout.setVisibility(VISIBLE);
        gridView.setNumColumns(3);
        gradeAdapter = new GradeAdapter(context, filterList.get(index).getData());
        gridView.setAdapter(gradeAdapter);
        gridView.setTag(filterEntity);
        gradeAdapter.setSelectedEntity(selectedEntity);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Single choice: the adapter clears its marks, then the tapped item is marked and
                // passed to the holder.
                gradeAdapter.clearSelection();
                filterList.get(index).getData().get(position).setSelected(true);
                selectedEntity.setOrderTwoFilterEntity(filterList.get(index).getData().get(position));
                gradeAdapter.notifyDataSetChanged();
            }
        });

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until the holder reports a selection. After that it closes
                // the panel, shows the item's name as the tab title and reports its id.
                if (selectedEntity.isSelected()) {
                    hidePanel();
                    if (selectedEntity.getLeftMenuID() == -100) {
                        filterList.get(index).setTitle(selectedEntity.getLeftMenuname());
                    } else {
                        filterList.get(index).setTitle(selectedEntity.getLeftMenuname());
                    }
                    filterList.get(index).setTitle(selectedEntity.getLeftMenuname());
                    updateSelection(index, selectedEntity.getLeftMenuID() + "");
                }
            }
        });
    }

    /**
     * Copies through Java serialization into and back out of a byte array, so every element must
     * be Serializable or an IOException is thrown. The result shares no objects with the argument.
     */
    public Object deepCopy(ArrayList<OrderDataFilterEntity> orderDataFilterEntities) throws IOException,
            OptionalDataException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);

        oos.writeObject(orderDataFilterEntities);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return ois.readObject();
    }

    /**
     * Clears the header marks before the slide-up, so no tab stays highlighted once the panel
     * closes.
     */
    public void hidePanel() {

        clearSelections();
        isPanelShown = false;


        maskView.setVisibility(GONE);

        // Slides up by the height measured in showPanel over 200ms. If the panel was never shown,
        // contentHeight is 0 and nothing moves.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(contentListLayout, "translationY",
                0, -contentHeight);
        mAnimator.setDuration(200).start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The content is hidden only if no tab reopened the panel while it was sliding up.
                if (!isPanelShown) {
                    contentListLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Works on a deep copy, so the caller's entities keep their own titles and selection state. If
     * the copy throws, entityList stays empty and refreshFilterData returns early.
     */
    public void setFilterData(Activity activity, ArrayList<OrderDataFilterEntity> entities) {
        this.activity = activity;
        try {
            entityList.clear();
            entityList.addAll((ArrayList<OrderDataFilterEntity>) deepCopy(entities));
            for (int i = 0; i < entities.size(); i++) {
                // The -100 entry is added at the front of a non-null data list that is empty or
                // does not already start with id -100, so each list gets at most one such entry.
                if (entityList.get(i).getData() != null && (entityList.get(i).getData().size() == 0 || entityList.get(i).getData().get(0).getLeftMenuID() != -100)) {
                    entityList.get(i).getData().add(0, new OrderTwoFilterEntity(-100, "全部", entityList.get(i).getTitle(), true));
                    // Two-column tabs start with lastPoint[1] = -1, meaning no right item is
                    // chosen. Grid tabs start with 0, which is the position of the inserted entry.
                    if ("0".equals(entityList.get(i).getIsHaveChildren())) {
                        entityList.get(i).type = 0;
                        entityList.get(i).lastPoint[1] = -1;
                    } else {
                        entityList.get(i).type = 1;
                        entityList.get(i).lastPoint[1] = 0;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshFilterData();
    }

    @Override
    public void onClick(View v) {
        // Tapping the dimmed mask closes the panel.
        switch (v.getId()) {
            case R.id.view_mask_bg:
                if (!isLeafCategory) hidePanel();
                else hidePanel();
                break;
        }
    }

    /**
     * Receives the JSON string holding every tab's current choice after each pick.
     */
    public interface OnSelectedClickListener {
        void onSelected(SelectedData data);
    }

    public interface OnItemCategoryClickListener {
    }

    public interface OnItemSortClickListener {
    }

    public interface OnItemFilterClickListener {
    }

    /**
     * Receives the tapped tab's position before the panel opens or closes.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int index);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterClickListener = listener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener listener) {
        this.filterItemClickListener = listener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener listener) {
        this.sortClickListener = listener;
    }

    public void setOnSelectedClickListener(OnSelectedClickListener listener) {
        this.selectedListener = listener;
    }


}
