/*
 * Shows one station's details: a block of company fields, a striped table of usage rows and a list
 * of honour entries. Each is built by inflating item layouts into one of three containers.
 * initdatas requests the station by the user's organisation id. On a success code with data, it
 * clears and rebuilds the containers and keeps the response. Users whose level is "1" get an edit
 * label that sends the kept response as JSON to SetStationMessageActivity. When that screen
 * returns RESULT_OK, initdatas runs again and reloads the page.
 */
package com.mellemex.repairandroidwx.ui.activity.device;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.device.StationMessageEntity;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.mellemex.repairandroidwx.util.DateUtils;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.view.RoundedImagView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点信息
 */
public class StationMessgaeActivity extends BaseActivity {
    // 布局文件
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_station_messgae;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // The listener is always set, but only level "1" users are given the 编辑 label in
        // initViews. stationMessageEntity stays null until a load has succeeded.
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SetStationMessageActivity.class);
                intent.putExtra("data",new Gson().toJson(stationMessageEntity));
                // Uses request code 200, but onActivityResult reloads on RESULT_OK without
                // checking the code.
                startActivityForResult(intent,200);
            }
        });
    }

    // 企业信息
    private LinearLayout   lineFirm;
    // 用能信息
    private LinearLayout   lineData;
    // 荣誉信息/获得证书
    private LinearLayout   lineHonour;
    // 站点头像
    private RoundedImagView imgIcon;

    @Override
    protected void initViews() {
        super.initViews();

        // The title is the "name" extra, or 站点信息 when none is passed.
        setTextTitleName(getIntent().getStringExtra("name")!=null?getIntent().getStringExtra("name"):"站点信息");

        if("1".equals(PreferenceStore.getUser().getUserLevel())){
            setTextRightName("编辑");
        }

        lineFirm = (LinearLayout) $(R.id.lineFirm);
        lineData = (LinearLayout) $(R.id.lineData);
        lineHonour = (LinearLayout) $(R.id.lineHonour);

        imgIcon = (RoundedImagView) $(R.id.imgIcon);

        httpModel = new ApiModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();

        Map<String,Object> map = new HashMap<>();
        // The station is looked up by the signed-in user's organisation id.
        map.put("orgId", PreferenceStore.getUser().getOrgId());
        httpModel.getStationMessgae(map, new RequestCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                StationMessageEntity entity = null;
                if(response instanceof StationMessageEntity){
                    entity = (StationMessageEntity) response;
                }
                // Nothing on screen changes unless the code equals succedCode and the response
                // carries data, so an unusable reply leaves the previous view in place.
                if(succedCode.equals(response.getCode())){
                    if(entity!=null){
                        if(entity.getData()!=null){

                            // Kept so the edit label can pass the latest loaded data on.
                            stationMessageEntity = entity;

                            // Clears the old picture before the image from getStationImage is
                            // loaded into the view.
                            imgIcon.setImageResource(0);
                            com.szy.lib.network.Glide.ImageLoader.showImage(mContext,entity.getData().getStationImage(),imgIcon);

                            // Cleared first because initdatas also runs after an edit, and the
                            // rows would otherwise be added a second time.
                            lineFirm.removeAllViews();

                            // The first two rows come from the stored user and the rest from the
                            // response. The register time is formatted as yyyy-MM-dd.
                            initFirmView("企业信息", CommonUtils.getStringMessgaeNoNull(PreferenceStore.getUser().getOrgName()));
                            initFirmView("地址",CommonUtils.getStringMessgaeNoNull(PreferenceStore.getUser().getOrgAddress()));
                            initFirmView("状态",CommonUtils.getStringMessgaeNoNull(entity.getData().getStationStatus()));
                            initFirmView("联系电话",CommonUtils.getStringMessgaeNoNull(entity.getData().getContact()));
                            initFirmView("站点规模",CommonUtils.getStringMessgaeNoNull(entity.getData().getStationScale()));
                            initFirmView("建站时间", DateUtils.getDateToString(entity.getData().getRegisterTime(),"yyyy-MM-dd"));

                            if(entity.getData().getStationDataList()!=null){
                                lineData.removeAllViews();
                                // Reset so the striping starts at white on every load.
                                position = 1;
                                for(int i =0;i<entity.getData().getStationDataList().size();i++){
                                    initDataView(entity.getData().getStationDataList().get(i));
                                }
                            }

                            if(entity.getData().getStationEventList()!=null){
                                lineHonour.removeAllViews();
                                for(int i =0;i<entity.getData().getStationEventList().size();i++){
                                    initHonoraryView(entity.getData().getStationEventList().get(i));
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Row counter for initDataView. Odd values give a white row and even values give the page
     * background colour.
     */
    private int   position = 1;

    /**
     * Inflates one usage row with its time, oil and non-oil figures and colours it by position. It
     * then advances the counter, so rows 1, 2 and 3 come out white, background, white.
     */
    private void initDataView(StationMessageEntity.StationData data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_data_layout,null);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvNoun = (TextView) view.findViewById(R.id.tvNoun);
        TextView tvUnNoun = (TextView) view.findViewById(R.id.tvUnNoun);
        // This lineData is the row's own layout and shadows the field. The row itself is added to
        // the field container through this.lineData.
        LinearLayout lineData = (LinearLayout) view.findViewById(R.id.lineData);

        tvTime.setText((data.getStationTime()!=null?data.getStationTime():""));
        tvNoun.setText((data.getOilData()!=null?data.getOilData():""));
        tvUnNoun.setText((data.getNoOilData()!=null?data.getNoOilData():""));

        lineData.setBackgroundColor(mContext.getResources().getColor(position%2==1?R.color.white:R.color.activity_backgroud));
        position++;

        this.lineData.addView(view);
    }

    /**
     * Adds one label and value row to lineFirm, showing empty text for a null label or value.
     */
    private void initFirmView(String name, String data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_firm_layout, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvMessgae = (TextView) view.findViewById(R.id.tvMessgae);

        tvName.setText(name == null?"":name);
        tvMessgae.setText(data == null?"":data);

        lineFirm.addView(view);
    }

    /**
     * Adds one honour entry's text to lineHonour, or empty text when that entry is null.
     */
    private void initHonoraryView(StationMessageEntity.StationEvent data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_station_message_honorary_layout, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);

        tvName.setText((data.getStationEvent() != null?data.getStationEvent():""));

        lineHonour.addView(view);
    }

    /**
     * The last successful response, sent as JSON when editing.
     */
    private StationMessageEntity   stationMessageEntity = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK, from whatever request, reloads the page through initdatas.
        if(resultCode == RESULT_OK){
            initdatas();
        }
    }
}
