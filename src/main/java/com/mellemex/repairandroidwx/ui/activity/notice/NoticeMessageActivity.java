/*
 * Shows one notice's details and lets the user mark it as read. The notice id arrives as an intent
 * extra. initdatas fetches the notice, fills the title, author, time and content, splits the
 * comma-separated image list into the photo grid and adds one link row per attached file. The
 * confirm button is shown only for unread notices; tapping it sends a read request, hides the
 * button on success and posts an event so other screens can refresh. File rows open WebActivity
 * with the file's URL and name.
 */
package com.mellemex.repairandroidwx.ui.activity.notice;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.adapter2.PhotoAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.network.ApiModel;
import com.mellemex.repairandroidwx.network.RequestCallback;
import com.mellemex.repairandroidwx.entity.notice.NoticeMessageEntity;
import com.mellemex.repairandroidwx.entity.order.PhoptoEntity;
import com.mellemex.repairandroidwx.f.picker.AppDialogs;
import com.allevel.fyviewlibrary.view.GridScrollview;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageActivity  extends BaseActivity {
    private TextView tvTitle,tvName,tvTime,tvContent,tvConfirm;
    private GridScrollview grid_photo;
    private PhotoAdapter adapter;
    /**
     * Holds the notice id sent to both requests; "-1" is substituted when the launching intent
     * carries none.
     */
    private String id="";
    private LinearLayout lineFil;
    private View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This local id is the clicked view's id and shadows the notice id field inside this
            // listener.
            int id=view.getId();
            if(id==R.id.tv_notice_confirm){
                readNoticeMessage();
            }
        }
    };
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notice_message;
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // tvConfirm must already have been assigned by initViews when this runs, or the listener
        // cannot be attached.
        tvConfirm.setOnClickListener(onClickListener);
    }
    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("公告详情");
        this.httpModel=new ApiModel();
        tvTitle=(TextView)$(R.id.tv_notice_title);
        tvName=(TextView)$(R.id.tv_notice_name);
        tvTime=(TextView)$(R.id.tv_notice_time);
        tvContent=(TextView)$(R.id.tv_notice_content);
        tvConfirm=(TextView)$(R.id.tv_notice_confirm);
        grid_photo=(GridScrollview)$(R.id.grid_photo);
        lineFil=(LinearLayout)$(R.id.lineFil);
        // The adapter is created with a null list; images are supplied later through setdate once
        // the notice loads.
        adapter=new PhotoAdapter(null,mContext);
        grid_photo.setAdapter(adapter);
        this.id=getIntent().getStringExtra("id");
        if(this.id==null){
            this.id="-1";
        }
    }
    @Override
    protected void initdatas() {
        super.initdatas();
        this.httpModel.getNoticeMessage(this.id, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onDataError(message);
            }
            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                NoticeMessageEntity entity=null;
                if(data instanceof NoticeMessageEntity){
                    entity=(NoticeMessageEntity) data;
                }
                // Only a success code together with a NoticeMessageEntity carrying data counts as
                // loaded. Anything else, including a reply of another type, goes to onDataError
                // with the server message.
                if(succedCode.equals(data.getCode())&&entity!=null&&entity.getData()!=null){
                    onDataSucceed();
                    tvTime.setText(entity.getData().getCreatedTimeLabel());
                    tvName.setText(entity.getData().getCreateByLabel());
                    if(entity.getData().getNoticeDetailVo()!=null) {
                        tvTitle.setText(entity.getData().getNoticeDetailVo().getSubject());
                        tvContent.setText(entity.getData().getNoticeDetailVo().getContent());

                        if (entity.getData().getNoticeDetailVo().getImages() != null) {
                            List<PhoptoEntity> lp = new ArrayList<>();
                            String s = entity.getData().getNoticeDetailVo().getImages();
                            // split the comma separated image list
                            while (s != null && s.length() > 0) {
                                // Each pass takes the text up to the next comma, or all of it when
                                // none remains, then drops that piece and the comma. For
                                // "a.jpg,b.jpg" the first pass adds "a.jpg" and leaves "b.jpg";
                                // the second adds "b.jpg" and leaves "", which ends the loop. A
                                // trailing comma adds no empty entry, but two adjacent commas add
                                // an empty one.
                                int i = s.indexOf(",");
                                lp.add(new PhoptoEntity(s.substring(0, i == -1 ? s.length() : i), false));
                                if (i == -1) {
                                    i = s.length();
                                } else {

                                    ++i;
                                }
                                s = s.substring(i, s.length());
                            }
                            adapter.setdate(lp);
                            adapter.notifyDataSetChanged();
                        }

                        if (entity.getData().getNoticeDetailVo().getMapFiles() != null) {
                            // Clearing first keeps file rows from doubling if the notice is loaded
                            // again into the same container.
                            lineFil.removeAllViews();
                            for (int i = 0; i < entity.getData().getNoticeDetailVo().getMapFiles().size(); i++) {
                                initFileUI(entity.getData().getNoticeDetailVo().getMapFiles().get(i));
                            }
                        }
                    }
                    // The button is hidden for notices already read, so the read request is
                    // offered only for unread ones.
                    tvConfirm.setVisibility(entity.getData().isIsRead()?View.GONE:View.VISIBLE);
                }else{
                    onDataError(data.getMessage());
                }
            }
        });
    }

    private void initFileUI(NoticeMessageEntity.DataBean.NoticeDetailVoBean.MapFileBean fileBean){
        View v= LayoutInflater.from(this).inflate(R.layout.item_notice_message_file_layout,null);
        TextView tvSeeFile=(TextView)v.findViewById(R.id.tvSeeFile);
        // A missing name shows an empty label instead of a null one.
        tvSeeFile.setText(fileBean.getName()!=null?Html.fromHtml("<u>"+fileBean.getName()+"<u>"):"");
        tvSeeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null URL or name values are replaced by empty strings. WebActivity falls back to
                // its default address only when the url extra is absent, so an empty URL passed
                // here is loaded as is.
                startActivity(new Intent(mContext, WebActivity.class).
                        putExtra("url",fileBean.getUrl()!=null?fileBean.getUrl():"").
                        putExtra("name",fileBean.getName()!=null?fileBean.getName():""));
            }
        });
        lineFil.addView(v);
    }

    private void readNoticeMessage(){
        // The progress dialog opened here is closed in onFinish rather than in each result branch.
        AppDialogs.start_NetworkRequests_diolog(mContext);
        this.httpModel.readNoticeMessage(this.id, new RequestCallback<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                ToastUtil.show_toast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AppDialogs.close_NetworkRequests_diolog();
            }
            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                if(succedCode.equals(data.getCode())){
                    ToastUtil.show_toast(data.getMessage());
                    tvConfirm.setVisibility(View.GONE);
                    // The event is the string value of pf_updateNoticeList, so subscribers must
                    // compare against the same resource to react to it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(  getString(R.string.pf_updateNoticeList)  );
                }else{
                    ToastUtil.show_toast(data.getMessage());
                }
            }
        });
    }
}
