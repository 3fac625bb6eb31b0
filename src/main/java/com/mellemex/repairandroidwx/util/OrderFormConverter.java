/*
 * Converts an order form described by server groups into a flat list of row entities for display,
 * converts that list back into upload groups, and builds a blank copy of one group.
 * getFromOrderMessageDataToUIData emits, for each group, a title row followed by the rows that
 * getGroupChildeData builds from its components, recursing for nested column groups. The title's
 * index string, stored as pindex on the child rows, is the link the other two methods use:
 * getFromOrderUiToData buckets child values by it and getOrderCopyGroupData selects children by
 * it. getFromOrderUiToData picks up a child's value only when that child's title row came earlier
 * in the list, which is the order the builder produces.
 */
package com.mellemex.repairandroidwx.util;

import com.mellemex.repairandroidwx.base.ColumnEntity;
import com.mellemex.repairandroidwx.base.OrderFormItem;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewAppraiseEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewBtnStatusEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDateSelectEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewDeleteViewsEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditManyEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewEditSingleEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewNounGroupEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewPhotoEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecManyEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSelecSingleEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewSpinnerEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTextViewEntity;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ViewTitleViewsEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and three showType constants, so it keeps no per-call state; every
 * method works on the lists and beans it is handed.
 */
public class OrderFormConverter {
    /**
     * Show type given to a title whose source group is of type typeMessage but not editable
     * (readonly other than 0), so such groups are shown as plain groups.
     */
    private static int typeNormal = 11;//普通展示
    /**
     * Group show type that keeps its own type on the title and gets a trailing delete row only
     * when the group's readonly is 0.
     */
    private static int typeMessage = 12;//组数据类型
    /**
     * Group show type under which button components (showType 9) are added one by one instead of
     * being merged into one button row per rowNum.
     */
    private static int typeNoun = 13;//多分组

    /**
     * 解析要展示的UI数据
     * @param sourceData    接口返回源数据
     * @return  返回解析后的数据
     */
    public static List<Object> getFromOrderMessageDataToUIData(List<OrderMessageEntity.GroupsBean> sourceData){
        // The result is flat: title, that group's rows, an optional delete row, then the next
        // title. A null source gives an empty list, and so does an empty one, because the loop
        // never runs.
        List<Object> data = new ArrayList<>();
        if(sourceData == null){
            return data;
        }
        // Groups are emitted in source order. Each title is added before getGroupChildeData
        // appends its children, so every child's pindex points back to a title that precedes it.
        for(int i = 0;i<sourceData.size();i++){
            OrderMessageEntity.GroupsBean groupsBean = sourceData.get(i);
            ViewTitleViewsEntity orderMessageEntity = new ViewTitleViewsEntity();
            orderMessageEntity.setIcon(groupsBean.getIcon());
            orderMessageEntity.setLabel(groupsBean.getLabel());
            // The index is built by string concatenation, since getId() returns a String:
            // millisecond time, then id, then "-" and the loop position. Example: time
            // 1700000000000, id "7" and i 2 give "17000000000007-2". Children store this string as
            // their pindex, and getFromOrderUiToData groups upload data by it.
            orderMessageEntity.setIndex(new Date().getTime()+groupsBean.getId()+"-"+i);
            // Example: a group with showType 12 and readonly 0 keeps 12; the same group with
            // readonly 1 becomes 11 (typeNormal). Any other showType, such as 13, is copied
            // unchanged.
            if(groupsBean.getShowType() == typeMessage) {
                if(groupsBean.getReadonly() == 0) {
                    orderMessageEntity.setShowType(typeMessage);
                }else {
                    orderMessageEntity.setShowType(typeNormal);
                }
            }else {
                orderMessageEntity.setShowType(groupsBean.getShowType());
            }
            // id, value, hideVal and busiModelName are carried on the title so that
            // getFromOrderUiToData can copy them into the upload group later.
            orderMessageEntity.setId(groupsBean.getId());
            orderMessageEntity.setValue(groupsBean.getValue());

            orderMessageEntity.setHideVal(groupsBean.getHideVal());
            orderMessageEntity.setBusiModelName(groupsBean.getBusiModelName());
            data.add(orderMessageEntity);
            // Passes the index string just stored on the title, so that the children's pindex
            // values match it.
            getGroupChildeData(orderMessageEntity.getIndex(),groupsBean,data);
        }
        return data;
    }


    /**
     * 将UI上的数据转换为上传数据
     * @param uploadOrderMessage  上传的数据
     * @param sourceUIData  UI数据
     * @param requiredClos  必填项
     * @return  必填项未填写时返回false
     */
    public static boolean getFromOrderUiToData(UploadOrderMessage uploadOrderMessage,List<Object> sourceUIData,List<OrderMessageEntity.GroupsBean.ComponentsBean.RequiredClos> requiredClos){
        // Upload groups keyed by the title index string. Titles put their group here, and child
        // rows add their items to the group found under their pindex.
        Map<String ,UploadOrderMessage.GroupListBean> serverData = new HashMap<>();
        // One pass over the UI list. Each element is tested against every listed type. Other
        // types, such as button rows, noun groups and delete rows, add nothing to the upload.
        for(int i = 0;i<sourceUIData.size();i++){
            // A title fills or refills the upload group for its index. Null fields become empty
            // strings, so the upload never carries null for these.
            if(sourceUIData.get(i) instanceof ViewTitleViewsEntity){
                ViewTitleViewsEntity orderUIData =(ViewTitleViewsEntity)sourceUIData.get(i);
                // If the same index was already seen, that group is reused, so a repeated title
                // overwrites the header fields but keeps the items collected so far.
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getIndex());
                if(groupListBean==null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                }
                groupListBean.setHideVal(orderUIData.getHideVal()!=null?orderUIData.getHideVal():"");
                groupListBean.setId(orderUIData.getId()!=null?orderUIData.getId():"");
                groupListBean.setIndex(orderUIData.getIndex()!=null?orderUIData.getIndex():"");
                groupListBean.setValue(orderUIData.getValue()!=null?orderUIData.getValue():"");
                groupListBean.setShowType(orderUIData.getShowType());
                groupListBean.setBusiModelName(orderUIData.getBusiModelName()!=null?orderUIData.getBusiModelName():"");
                // Keyed by the value just set, so a title with a null index is stored under the
                // empty string.
                serverData.put(groupListBean.getIndex(),groupListBean);
            }
            // Editable single-line field: the item carries busiModelName, factorName and the
            // chosen value.
            if(sourceUIData.get(i) instanceof ViewEditSingleEntity){
                ViewEditSingleEntity orderUIData =(ViewEditSingleEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                // The value prefers showValueId, then value, then the empty string. Example:
                // showValueId "5" and value "Red" give "5"; showValueId "" and value "Red" give
                // "Red"; both null give "".
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                // The group comes from the title seen earlier under the same index string.
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                // Items lacking a busiModelName or a factorName are not uploaded. The required
                // check below relies on both being non-null, since it calls equals on them.
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Multi-line field: same value rule and name filter as the single-line field.
            if(sourceUIData.get(i) instanceof ViewEditManyEntity){
                ViewEditManyEntity orderUIData =(ViewEditManyEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Spinner: the stored value follows the same precedence, so a selected option's id in
            // showValueId wins over its displayed text in value.
            if(sourceUIData.get(i) instanceof ViewSpinnerEntity){
                ViewSpinnerEntity orderUIData =(ViewSpinnerEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Single-choice field, handled like the spinner.
            if(sourceUIData.get(i) instanceof ViewSelecSingleEntity){
                ViewSelecSingleEntity orderUIData =(ViewSelecSingleEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Multi-choice field: the whole selection goes up as one value string, showValueId
            // first.
            if(sourceUIData.get(i) instanceof ViewSelecManyEntity){
                ViewSelecManyEntity orderUIData =(ViewSelecManyEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Text row: its value is uploaded too, under the same name filter.
            if(sourceUIData.get(i) instanceof ViewTextViewEntity){
                ViewTextViewEntity orderUIData =(ViewTextViewEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Date field: uploads showValueId or value as it stands; no date formatting happens
            // here.
            if(sourceUIData.get(i) instanceof ViewDateSelectEntity){
                ViewDateSelectEntity orderUIData =(ViewDateSelectEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Photo field: the value is not taken from value or showValueId but rebuilt from the
            // current photo list.
            if(sourceUIData.get(i) instanceof ViewPhotoEntity){
                ViewPhotoEntity orderUIData =(ViewPhotoEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                // Joins one token per photo with commas. Example: photo 1 with id "p1" and photo 2
                // with an empty id and url "u2" give "p1,u2". An empty photo list gives "".
                StringBuffer stringBuffer = new StringBuffer();
                for(int j = 0;j<orderUIData.getImaUrl().size();j++){
                    if(j>0){
                        stringBuffer.append(",");
                    }
                    String id = orderUIData.getImaUrl().get(j).getId();
                    // Photos whose id is null or empty contribute their url instead.
                    if(id == null||id.length()<=0){
                        id = orderUIData.getImaUrl().get(j).getUrl();
                    }
                    stringBuffer.append(id);
                }
                itemsBean.setValue(stringBuffer.toString());
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
            // Appraise row: same value precedence and name filter as the other fields.
            if(sourceUIData.get(i) instanceof ViewAppraiseEntity){
                ViewAppraiseEntity orderUIData =(ViewAppraiseEntity) sourceUIData.get(i);
                UploadOrderMessage.GroupListBean.DatasBean itemsBean = new UploadOrderMessage.GroupListBean.DatasBean();
                UploadOrderMessage.GroupListBean groupListBean = serverData.get(orderUIData.getPindex());
                if(groupListBean == null){
                    groupListBean = new UploadOrderMessage.GroupListBean();
                    groupListBean.setIndex(orderUIData.getPindex());
                }
                itemsBean.setBusiModelName(orderUIData.getBusiModelName());
                itemsBean.setFactorName(orderUIData.getFactorName());
                itemsBean.setValue(orderUIData.getShowValueId()!=null&&orderUIData.getShowValueId().length()>0?orderUIData.getShowValueId():orderUIData.getValue()!=null?orderUIData.getValue():"");
                if(itemsBean.getBusiModelName()!=null&&itemsBean.getBusiModelName().length()>0&&itemsBean.getFactorName()!=null&&itemsBean.getFactorName().length()>0){
                    groupListBean.getDatas().add(itemsBean);
                }
            }
        }
        // The caller's upload object is emptied and refilled. It is mutated in place rather than
        // returned.
        uploadOrderMessage.getGroupList().clear();
        // Groups are visited in HashMap iteration order, not in UI order, so the upload's group
        // order may differ from the screen.
        List<UploadOrderMessage.GroupListBean> groupListBean =new ArrayList<>(serverData.values());
        for(UploadOrderMessage.GroupListBean listBean:groupListBean){
            // Groups without any collected item are left out of the upload.
            if(listBean.getDatas().size()>0){
                // Each required entry is checked against each item of the group. A match needs
                // equal busiModelName and equal factorName. Only an empty value fails; any
                // non-empty string passes.
                for(int i = 0;i<requiredClos.size();i++){
                    for(int j = 0;j<listBean.getDatas().size();j++){
                        if(listBean.getDatas().get(j).getBusiModelName().equals(requiredClos.get(i).getBusiModelName())&&listBean.getDatas().get(j).getFactorName().equals(requiredClos.get(i).getFactorName())
                                &&listBean.getDatas().get(j).getValue().length() == 0){
                            // On the first empty required value a toast is shown and false is
                            // returned. The upload's group list then holds only the groups added
                            // before this one.
                            ToastUtil.show_toast("请将数据填写完整");
                            return false;
                        }
                    }
                }
                uploadOrderMessage.getGroupList().add(listBean);
            }
        }
        groupListBean = uploadOrderMessage.getGroupList();
        // Reached only when no group had an empty required item.
        return true;
    }

    /**
     * 获取每组数据里面的子项
     * @param parentIndex  所属分组的index
     * @param groupsBeans  每组数据
     * @param list  实体集合
     */
    private static  void getGroupChildeData(String parentIndex ,OrderMessageEntity.GroupsBean groupsBeans,List<Object> list){
        // Builds one row entity per component, chosen by showType, collects them in groupData,
        // appends them to list, and may append a delete row. Components of other showTypes, such
        // as 11 to 13, produce nothing, because the switch has no default.
        List<OrderMessageEntity.GroupsBean.ComponentsBean>  componentsBeans = groupsBeans.getComponents();
        // Sorts by rowNum ascending. Collections.sort is stable, so components sharing a row keep
        // their source order. Example: rows 3, 1, 1 give 1, 1, 3.
        Collections.sort(componentsBeans, new Comparator<OrderMessageEntity.GroupsBean.ComponentsBean>() {
            @Override
            public int compare(OrderMessageEntity.GroupsBean.ComponentsBean groupsBean1, OrderMessageEntity.GroupsBean.ComponentsBean groupsBean2) {
                if(groupsBean1.getRowNum()>groupsBean2.getRowNum()){
                    return 1;
                }else if(groupsBean1.getRowNum()==groupsBean2.getRowNum()){
                    return 0;
                }
                return -1;
            }
        });
        // Rows collect here first so that later buttons can find an earlier button row of the same
        // rowNum before anything reaches list.
        List<Object> groupData = new ArrayList<>();
        for(int i = 0;i<componentsBeans.size();i++){
            OrderMessageEntity.GroupsBean.ComponentsBean componentsBean = componentsBeans.get(i);
            // Stays null for cases that add their own objects to groupData (case 9) and for
            // unmatched showTypes. Only a non-null value is added after the switch.
            OrderFormItem orderFormEntity = null;
            int showType = componentsBean.getShowType();
            switch (showType){
                // Text input: copies the validation settings (regularExpression, validateMsg,
                // maxLen, textType) along with the layout position.
                case 0:
                    ViewEditSingleEntity viewEditSingleEntity = new ViewEditSingleEntity();
                    orderFormEntity = viewEditSingleEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setRegularExpression(componentsBean.getRegularExpression());
                    orderFormEntity.setValidateMsg(componentsBean.getValidateMsg());
                    orderFormEntity.setTitle(componentsBean.getTitle());
                    orderFormEntity.setMaxLen(componentsBean.getMaxLen());
                    orderFormEntity.setTextType(componentsBean.getTextType());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Multi-line input gets the same field set as the single-line one.
                case 1:
                    ViewEditManyEntity viewEditManyEntity = new ViewEditManyEntity();
                    orderFormEntity = viewEditManyEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setRegularExpression(componentsBean.getRegularExpression());
                    orderFormEntity.setValidateMsg(componentsBean.getValidateMsg());
                    orderFormEntity.setTitle(componentsBean.getTitle());
                    orderFormEntity.setMaxLen(componentsBean.getMaxLen());
                    orderFormEntity.setTextType(componentsBean.getTextType());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Spinner: no regex, maxLen or textType; its options come from the component's
                // refValues.
                case 2:
                    ViewSpinnerEntity viewSpinnerEntity = new ViewSpinnerEntity();
                    orderFormEntity = viewSpinnerEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setValidateMsg(componentsBean.getValidateMsg());
                    orderFormEntity.setTitle(componentsBean.getTitle());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    viewSpinnerEntity.setSelectEntities(componentsBean.getRefValues());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Single choice: options from refValues, with no validation message or title.
                case 3:
                    ViewSelecSingleEntity viewSelecSingleEntity = new ViewSelecSingleEntity();
                    orderFormEntity = viewSelecSingleEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    viewSelecSingleEntity.setSelectEntities(componentsBean.getRefValues());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Multi choice: adds textType and showCheckOption to the options from refValues.
                case 4:
                    ViewSelecManyEntity viewSelecManyEntity = new ViewSelecManyEntity();
                    orderFormEntity = viewSelecManyEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);

                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setTextType(componentsBean.getTextType());
                    viewSelecManyEntity.setShowCheckOption(componentsBean.getShowCheckOption());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    orderFormEntity.setReadonly(componentsBean.getReadonly() == 1?false:true);
                    viewSelecManyEntity.setSelectEntities(componentsBean.getRefValues());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Text row: label, value and layout only.
                case 5:
                    ViewTextViewEntity viewTextViewEntity = new ViewTextViewEntity();
                    orderFormEntity = viewTextViewEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Date picker: carries timeType. It does not set layoutType, unlike most other
                // cases.
                case 6:
                    ViewDateSelectEntity viewDateSelectEntity = new ViewDateSelectEntity();
                    orderFormEntity = viewDateSelectEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setTitle(componentsBean.getTitle());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    orderFormEntity.setTimeType(componentsBean.getTimeType());

                    break;
                // Photo row: the component's value and showValueId are parsed into a list of
                // PhoptoEntity.
                case 7:
                    ViewPhotoEntity viewPhotoEntity = new ViewPhotoEntity();
                    orderFormEntity = viewPhotoEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setTitle(componentsBean.getTitle());
                    orderFormEntity.setLayoutType(componentsBean.isLayoutType());
                    orderFormEntity.setReadonly(componentsBean.getReadonly() == 1?false:true);
                    // value holds the comma-separated photo entries and showValueId the matching
                    // comma-separated ids, in the same order.
                    String id = orderFormEntity.getValue();
                    String name = orderFormEntity.getShowValueId();
                    List<PhoptoEntity> phoptoEntities = new ArrayList<>();
                    int index = 0;
                    // 逗号分隔的每一项生成一张图片，项内的分号还原为逗号
                    for(int j = 0;id!=null&&id.length()>0;j++) {
                        // Example: value "a;b,c". The first pass finds a comma at 3 and takes
                        // "a;b", which becomes "a,b", leaving "c". The second finds no comma,
                        // takes "c" and leaves "", ending the loop. A trailing comma just ends the
                        // loop early. Two commas in a row yield a photo with an empty string.
                        index = id.indexOf(",");
                        String id1 = id.substring(0, index==-1?id.length():index).replace(";",",");
                        PhoptoEntity phoptoEntity = new PhoptoEntity(id1, orderFormEntity.isReadonly());
                        phoptoEntities.add(phoptoEntity);
                        id = id.substring(index==-1?id.length():index+1, id.length());
                    }
                    List<String> phonameList = new ArrayList<>();
                    // Ids are split on commas the same way, but semicolons are kept as they are.
                    for(int j = 0;name!=null&&name.length()>0;j++) {
                        index = name.indexOf(",");
                        phonameList.add(name.substring(0, index==-1?name.length():index));
                        name = name.substring(index==-1?name.length():index+1, name.length());
                    }
                    // Ids are paired with photos by position. With three ids and two photos, the
                    // third id is unused. Photos beyond the id count keep whatever id the
                    // constructor gave them.
                    for(int j = 0;j<phoptoEntities.size();j++){
                        if(j<phonameList.size()){
                            phoptoEntities.get(j).setId(phonameList.get(j));
                        }
                    }
                    viewPhotoEntity.setImaUrl(phoptoEntities);
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    // imgType and the attribute list come straight from the component.
                    viewPhotoEntity.setImgType(componentsBean.getImgType());
                    viewPhotoEntity.setAttrBeans(componentsBean.getAttrList());
                    break;
                // Appraise row: value and showValueId plus the read-only flag.
                case 8:
                    ViewAppraiseEntity viewAppraiseEntity = new ViewAppraiseEntity();
                    orderFormEntity = viewAppraiseEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setReadonly(componentsBean.getReadonly() == 1?false:true);
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    break;
                // Button: builds one button entry, which is either added on its own or merged into
                // the button row for its rowNum.
                case 9:

                    ViewBtnGroupEntity viewBtnGroupEntity = null;
                    ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity = new ViewBtnGroupEntity.BtnMessageEntity();
                    btnMessageEntity.setColNum(componentsBean.getColNum());
                    btnMessageEntity.setRowNum(componentsBean.getRowNum());
                    btnMessageEntity.setLabel(componentsBean.getLabel());
                    btnMessageEntity.setButtonStyle(componentsBean.getButtonStyle());
                    // isSpread 0 means false and any other number true. chooseFlag is false only
                    // for the string "0"; null or any other string gives true.
                    btnMessageEntity.setSpread(componentsBean.getIsSpread()==0?false:true);
                    btnMessageEntity.setChooseFlag(!"0".equals(componentsBean.getChooseFlag()));
                    btnMessageEntity.setIcon(componentsBean.getIcon());
                    btnMessageEntity.setButtonAction(componentsBean.getButtonAction());
                    btnMessageEntity.setPopTitle(componentsBean.getPopTitle());
                    btnMessageEntity.setPopMsgParam(componentsBean.getPopMsgParam());
                    btnMessageEntity.setJumpAssignment(componentsBean.getJumpAssignment());
                    btnMessageEntity.setUrl(componentsBean.getUrl());
                    btnMessageEntity.setJumpPageParam(componentsBean.getJumpPageParam());
                    btnMessageEntity.setJumpPageId(componentsBean.getJumpPageId());
                    btnMessageEntity.setNeedOpinionSize(componentsBean.getNeedOpinionSize());
                    btnMessageEntity.setRequiredClos(componentsBean.getRequiredClos());
                    btnMessageEntity.setApproveMsgList(componentsBean.getApproveMsgList());
                    btnMessageEntity.setId(componentsBean.getId());
                    btnMessageEntity.setValue(componentsBean.getValue());
                    btnMessageEntity.setLatiude(componentsBean.getLatiude());
                    btnMessageEntity.setLongitude(componentsBean.getLongitude());
                    btnMessageEntity.setDefaultApproveMsg(componentsBean.getDefaultApproveMsg());
                    // In typeNoun groups the entry itself goes into groupData. The break inside
                    // the if leaves the switch, so no button row is built.
                    if(groupsBeans.getShowType() == typeNoun){
                        orderFormEntity = null;
                        groupData.add(btnMessageEntity);
                        break;
                    }else{
                        // Looks for an existing button row with the same rowNum. If several
                        // matched, the last one found would be used.
                        for(int j = 0;j<groupData.size();j++){
                            if(groupData.get(j) instanceof ViewBtnGroupEntity){
                                if(((ViewBtnGroupEntity) groupData.get(j)).getRowNum() == btnMessageEntity.getRowNum()){
                                    viewBtnGroupEntity = (ViewBtnGroupEntity) groupData.get(j);
                                }
                            }
                        }
                    }
                    // The first button of a row creates the row entity at its own place in
                    // groupData. That row takes its rowNum and colNum from the first button and
                    // the group index as pindex.
                    if(viewBtnGroupEntity == null){
                        viewBtnGroupEntity = new ViewBtnGroupEntity();
                        viewBtnGroupEntity.setRowNum(btnMessageEntity.getRowNum());
                        viewBtnGroupEntity.setColNum(btnMessageEntity.getColNum());
                        viewBtnGroupEntity.setPindex(parentIndex);
                        groupData.add(viewBtnGroupEntity);
                    }
                    viewBtnGroupEntity.getBtnMessageEntities().add(btnMessageEntity);
                    List<ViewBtnGroupEntity.BtnMessageEntity> messageEntities = viewBtnGroupEntity.getBtnMessageEntities();
                    // Re-sorted by colNum after every add, so the row's buttons stay in column
                    // order. Example: buttons with colNum 2 then 1 end as 1, 2.
                    Collections.sort(messageEntities, new Comparator<ViewBtnGroupEntity.BtnMessageEntity>() {
                        @Override
                        public int compare(ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity, ViewBtnGroupEntity.BtnMessageEntity btnMessageEntity1) {
                            if(btnMessageEntity.getColNum()>btnMessageEntity1.getColNum()){
                                return 1;
                            }else if(btnMessageEntity.getColNum()==btnMessageEntity1.getColNum()){
                                return 0;
                            }
                            return -1;
                        }
                    });
                    break;
                // Status row: adds url and icon to the common fields.
                case 10:

                    ViewBtnStatusEntity viewBtnStatusEntity = new ViewBtnStatusEntity();
                    orderFormEntity = viewBtnStatusEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setUrl(componentsBean.getUrl());
                    orderFormEntity.setIcon(componentsBean.getIcon());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());

                    break;
                // Types 14 and 15 build a nested group whose own components are laid out in
                // columns inside this row.
                case 14:
                case 15:
                    ViewNounGroupEntity viewNounGroupEntity = new ViewNounGroupEntity();
                    orderFormEntity = viewNounGroupEntity;
                    orderFormEntity.setId(componentsBean.getId());
                    orderFormEntity.setPindex(parentIndex);
                    orderFormEntity.setBusiModelName(componentsBean.getBusiModelName());
                    orderFormEntity.setFactorName(componentsBean.getFactorName());
                    orderFormEntity.setLabel(componentsBean.getLabel());
                    orderFormEntity.setValue(componentsBean.getValue());
                    orderFormEntity.setShowValueId(componentsBean.getShowValueId());
                    orderFormEntity.setUrl(componentsBean.getUrl());
                    orderFormEntity.setIcon(componentsBean.getIcon());
                    orderFormEntity.setRowNum(componentsBean.getRowNum());
                    orderFormEntity.setColNum(componentsBean.getColNum());
                    viewNounGroupEntity.setComponents(componentsBean.getComponents());
                    viewNounGroupEntity.setShowType(componentsBean.getShowType());

                    // A temporary group carries the nested components along with the outer group's
                    // readonly and showType. In the recursion, nested buttons therefore follow the
                    // outer typeNoun rule, and the delete-row test uses the outer values.
                    OrderMessageEntity.GroupsBean groupsBean1 = new OrderMessageEntity.GroupsBean();
                    groupsBean1.setComponents(viewNounGroupEntity.getComponents());
                    groupsBean1.setReadonly(groupsBeans.getReadonly());
                    groupsBean1.setShowType(groupsBeans.getShowType());
                    List<Object> componentChild = new ArrayList<>();
                    // Recurses into a separate list, passing the noun entity's index as the parent
                    // index for the nested rows.
                    getGroupChildeData(viewNounGroupEntity.getIndex(),groupsBean1,componentChild);
                    // Orders nested rows by colNum, ascending. A pair in which either object is
                    // not an OrderFormItem compares as equal.
                    Collections.sort(componentChild, new Comparator<Object>() {
                        @Override
                        public int compare(Object o, Object t1) {
                            OrderFormItem item1 =null,item2 = null;
                            if(o instanceof OrderFormItem){
                                item1 = (OrderFormItem) o;
                            }
                            if(t1 instanceof OrderFormItem){
                                item2 = (OrderFormItem) t1;
                            }
                            if(item1 == null||item2 == null){
                                return 0;
                            }
                            if(item1.getColNum()>item2.getColNum()){
                                return 1;
                            }else if(item1.getColNum()==item2.getColNum()){
                                return 0;
                            }
                            return -1;
                        }
                    });
                    // 按列号分组
                    Map<Integer,List<Object>> stringListMap = new LinkedHashMap<>();
                    // Only ColumnEntity objects are grouped, keyed by getColNum(). LinkedHashMap
                    // keeps first-seen key order. Example: colNums 1, 1, 2 after sorting give two
                    // lists, [first, second] and [third].
                    for(Object object:componentChild) {
                        if(object instanceof ColumnEntity){
                            ColumnEntity columnEntity = (ColumnEntity) object;
                            List<Object> child =  stringListMap.get(columnEntity.getColNum());
                            if(child==null){
                                child = new ArrayList<>();
                            }
                            child.add(object);
                            stringListMap.put(columnEntity.getColNum(),child);
                        }
                    }
                    // dataNoun becomes one list per column, in the order of the map's keys.
                    viewNounGroupEntity.setDataNoun(new ArrayList<List<Object>>());
                    for(List<Object> strings:stringListMap.values()){
                        viewNounGroupEntity.getDataNoun().add(strings);
                    }
                    break;
            }
            if(orderFormEntity!=null){
                groupData.add(orderFormEntity);
            }
        }
        // The group's rows are appended only after all components are handled, so button rows
        // built during the loop are included.
        list.addAll(groupData);

        // A delete row, tied to the group by pindex, is appended only for editable typeMessage
        // groups. The test reads the source group's raw showType, not the title's adjusted one.
        if(groupsBeans.getReadonly() == 0&&groupsBeans.getShowType()==typeMessage){
            ViewDeleteViewsEntity viewDeleteViewsEntity = new ViewDeleteViewsEntity();
            viewDeleteViewsEntity.setPindex(parentIndex);
            list.add(viewDeleteViewsEntity);
        }
    }

    /**
     * 复制指定分组的子项，生成一个新的分组
     * @param data  当前的UI数据
     * @param titleViewsEntity  要复制的分组标题
     * @param orderNumber  新分组标题的值
     * @return  新分组的数据
     */
    public static List<Object> getOrderCopyGroupData(List<Object> data,ViewTitleViewsEntity titleViewsEntity,String orderNumber){
        // Returns a new block made of a title, copies of the matching child rows, and a delete
        // row. The input list is not changed; the caller decides where the block goes.
        List<Object> data1 = new ArrayList<>();
        ViewTitleViewsEntity titleViewsEntity1 = new ViewTitleViewsEntity();
        titleViewsEntity1.setIcon(titleViewsEntity.getIcon());
        titleViewsEntity1.setLabel(titleViewsEntity.getLabel());
        // The new index is time plus id with no "-i" suffix. Example: time 1700000000500 and id
        // "3" give "17000000005003". Each later child gets this string as its pindex.
        titleViewsEntity1.setIndex(new Date().getTime() + titleViewsEntity.getId());
        titleViewsEntity1.setShowType(titleViewsEntity.getShowType());
        titleViewsEntity1.setId(titleViewsEntity.getId());
        // The copy's title value is the given orderNumber. factorName is copied too, although the
        // builder never sets one on titles.
        titleViewsEntity1.setValue(orderNumber);
        titleViewsEntity1.setHideVal(titleViewsEntity.getHideVal());
        titleViewsEntity1.setBusiModelName(titleViewsEntity.getBusiModelName());
        titleViewsEntity1.setFactorName(titleViewsEntity.getFactorName());
        // Held in a local so that every copied child gets this same index string as its pindex.
        String index = titleViewsEntity1.getIndex();
        data1.add(titleViewsEntity1);
        // Scans the whole UI list. Children are matched to the source group by comparing their
        // pindex with the source title's index. Noun groups, titles and delete rows are not
        // copied.
        for(int i = 0;i<data.size();i++){
            Object object1 = data.get(i);
            if(object1 instanceof ViewEditSingleEntity){
                if(((ViewEditSingleEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewEditSingleEntity object = new ViewEditSingleEntity();
                    ViewEditSingleEntity orderFormEntity = (ViewEditSingleEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    // Input fields start blank in the copy: value and showValueId are set to empty
                    // strings.
                    object.setValue("");
                    object.setShowValueId("");
                    object.setRegularExpression(orderFormEntity.getRegularExpression());
                    object.setValidateMsg(orderFormEntity.getValidateMsg());
                    object.setTitle(orderFormEntity.getTitle());
                    object.setMaxLen(orderFormEntity.getMaxLen());
                    object.setTextType(orderFormEntity.getTextType());
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            if(object1 instanceof ViewEditManyEntity){
                if(((ViewEditManyEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewEditManyEntity object = new ViewEditManyEntity();
                    ViewEditManyEntity orderFormEntity = (ViewEditManyEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setRegularExpression(orderFormEntity.getRegularExpression());
                    object.setValidateMsg(orderFormEntity.getValidateMsg());
                    object.setTitle(orderFormEntity.getTitle());
                    object.setMaxLen(orderFormEntity.getMaxLen());
                    object.setTextType(orderFormEntity.getTextType());
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Spinner copy: value cleared, options taken from the source row.
            if(object1 instanceof ViewSpinnerEntity){
                if(((ViewSpinnerEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewSpinnerEntity object = new ViewSpinnerEntity();
                    ViewSpinnerEntity orderFormEntity = (ViewSpinnerEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setValidateMsg(orderFormEntity.getValidateMsg());
                    object.setTitle(orderFormEntity.getTitle());
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setSelectEntities(orderFormEntity.getSelectEntities());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Single choice copy: value cleared, options taken from the source.
            if(object1 instanceof ViewSelecSingleEntity){
                if(((ViewSelecSingleEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewSelecSingleEntity object = new ViewSelecSingleEntity();
                    ViewSelecSingleEntity orderFormEntity = (ViewSelecSingleEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setSelectEntities(orderFormEntity.getSelectEntities());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Multi choice copy: value cleared; the read-only flag, options and showCheckOption
            // come from the source.
            if(object1 instanceof ViewSelecManyEntity){
                if(((ViewSelecManyEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewSelecManyEntity object = new ViewSelecManyEntity();
                    ViewSelecManyEntity orderFormEntity = (ViewSelecManyEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setReadonly(orderFormEntity.isReadonly());
                    object.setSelectEntities(orderFormEntity.getSelectEntities());
                    object.setShowCheckOption(orderFormEntity.getShowCheckOption());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Text rows keep their value and showValueId instead of being cleared.
            if(object1 instanceof ViewTextViewEntity){
                if(((ViewTextViewEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewTextViewEntity object = new ViewTextViewEntity();
                    ViewTextViewEntity orderFormEntity = (ViewTextViewEntity) data.get(i);
                    ViewTextViewEntity object2 = new ViewTextViewEntity();
                    object2.setId(orderFormEntity.getId());
                    object2.setPindex(index);
                    object2.setBusiModelName(orderFormEntity.getBusiModelName());
                    object2.setFactorName(orderFormEntity.getFactorName());
                    object2.setLabel(orderFormEntity.getLabel());
                    object2.setValue(orderFormEntity.getValue());
                    object2.setShowValueId(orderFormEntity.getShowValueId());
                    object2.setLayoutType(orderFormEntity.isLayoutType());
                    object2.setRowNum(orderFormEntity.getRowNum());
                    object2.setColNum(orderFormEntity.getColNum());
                    data1.add(object2);
                }
            }
            // Date copy: value cleared; title and timeType kept.
            if(object1 instanceof ViewDateSelectEntity){
                if(((ViewDateSelectEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewDateSelectEntity object = new ViewDateSelectEntity();
                    ViewDateSelectEntity orderFormEntity = (ViewDateSelectEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setTitle(orderFormEntity.getTitle());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    object.setTimeType(orderFormEntity.getTimeType());
                    data1.add(object);
                }
            }
            // Photo copy: value and showValueId cleared; readonly and imgType kept.
            if(object1 instanceof ViewPhotoEntity){
                if(((ViewPhotoEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewPhotoEntity object = new ViewPhotoEntity();
                    ViewPhotoEntity orderFormEntity = (ViewPhotoEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue("");
                    object.setShowValueId("");
                    object.setTitle(orderFormEntity.getTitle());
                    object.setLayoutType(orderFormEntity.isLayoutType());
                    object.setReadonly(orderFormEntity.isReadonly());
                    object.setImgType(orderFormEntity.getImgType());

                    // Because value and showValueId were just set to empty strings, both parsing
                    // loops end at once, and the copy gets an empty photo list.
                    String id = object.getValue();
                    String name = object.getShowValueId();
                    List<PhoptoEntity> phoptoEntities = new ArrayList<>();
                    int index1 = 0;
                    for(int j = 0;id!=null&&id.length()>0;j++) {
                        index1 = id.indexOf(",");
                        String id1 = id.substring(0, index1==-1?id.length():index1).replace(";",",");
                        PhoptoEntity phoptoEntity = new PhoptoEntity(id1, object.isReadonly());
                        phoptoEntities.add(phoptoEntity);
                        id = id.substring(index1==-1?id.length():index1+1, id.length());
                    }
                    List<String> phonameList = new ArrayList<>();
                    for(int j = 0;name!=null&&name.length()>0;j++) {
                        index1 = name.indexOf(",");
                        phonameList.add(name.substring(0, index1==-1?name.length():index1));
                        name = name.substring(index1==-1?name.length():index1+1, name.length());
                    }
                    for(int j = 0;j<phoptoEntities.size();j++){
                        if(j<phonameList.size()){
                            phoptoEntities.get(j).setId(phonameList.get(j));
                        }
                    }
                    object.setImaUrl(phoptoEntities);
                    // Attribute list and imgType come from the source photo row.
                    object.setAttrBeans(orderFormEntity.getAttrBeans());
                    object.setImgType(orderFormEntity.getImgType());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Appraise rows keep their value and showValueId.
            if(object1 instanceof ViewAppraiseEntity){
                if(((ViewAppraiseEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewAppraiseEntity object = new ViewAppraiseEntity();
                    ViewAppraiseEntity orderFormEntity = (ViewAppraiseEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue(orderFormEntity.getValue());
                    object.setShowValueId(orderFormEntity.getShowValueId());
                    object.setReadonly(orderFormEntity.isReadonly());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
            // Button row copy: gets the new pindex and the source's row and column, with its
            // entries taken from the source through getBtnMessageEntities.
            if(object1 instanceof ViewBtnGroupEntity){
                if(((ViewBtnGroupEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewBtnGroupEntity object = new ViewBtnGroupEntity();
                    ViewBtnGroupEntity orderFormEntity = (ViewBtnGroupEntity) data.get(i);
                    object.setPindex(index);
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    object.setBtnMessageEntities(orderFormEntity.getBtnMessageEntities());
                    data1.add(object);
                }
            }
            // Status rows keep value, url and icon.
            if(object1 instanceof ViewBtnStatusEntity){
                if(((ViewBtnStatusEntity) object1).getPindex() == titleViewsEntity.getIndex()){
                    ViewBtnStatusEntity object = new ViewBtnStatusEntity();
                    ViewBtnStatusEntity orderFormEntity = (ViewBtnStatusEntity) data.get(i);
                    object.setId(orderFormEntity.getId());
                    object.setPindex(index);
                    object.setBusiModelName(orderFormEntity.getBusiModelName());
                    object.setFactorName(orderFormEntity.getFactorName());
                    object.setLabel(orderFormEntity.getLabel());
                    object.setValue(orderFormEntity.getValue());
                    object.setShowValueId(orderFormEntity.getShowValueId());
                    object.setUrl(orderFormEntity.getUrl());
                    object.setIcon(orderFormEntity.getIcon());
                    object.setRowNum(orderFormEntity.getRowNum());
                    object.setColNum(orderFormEntity.getColNum());
                    data1.add(object);
                }
            }
        }
        // The copy always ends with a delete row bound to the new index, whatever the source
        // group's readonly or showType.
        ViewDeleteViewsEntity viewDeleteViewsEntity = new ViewDeleteViewsEntity();
        viewDeleteViewsEntity.setPindex(index);
        data1.add(viewDeleteViewsEntity);
        return data1;
    }

}
