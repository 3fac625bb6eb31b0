/*
 * The steps run in a fixed order: start asks for the round times, its success handler asks for the
 * content, and only after both answers does the local data get replaced and the upload run. A
 * failed or non-"0000" answer at either step stops the chain with nothing replaced or uploaded.
 * upload can also be called on its own.
 */
package com.mellemex.repairandroidbx.inspect.common;

import com.google.gson.Gson;
import com.mellemex.repairandroidbx.inspect.dao.InspectMessageDao;
import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckDao;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckFormRepository;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckFormEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckTimeEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckContentNetworkEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckTimeNetworkEntity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves inspection data between the local database and the server. start fetches the day's round
 * times and the inspection content, then uploads; upload sends every round-check row and round
 * form not yet accepted by the server, and marks each one accepted ("1") on success.
 */
public class HttpUploader {
    public static void start(final HttpModel httpModel) {
        httpModel.getRoundCheckTimes(new HashMap<String, String>(), new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The answer must be of the expected type, carry result code "0000" and have data;
                // otherwise the method returns and no later step runs.
                if (!(o instanceof RoundCheckTimeNetworkEntity) || !"0000".equals(((BaseEntity) o).getResCode())
                        || ((RoundCheckTimeNetworkEntity) o).getData() == null) {
                    return;
                }
                final List<RoundCheckTimeEntity> times = new ArrayList<>();
                List<RoundCheckTimeNetworkEntity.DataBean.ThrowAdviceListBean> list = ((RoundCheckTimeNetworkEntity) o).getData().getThrowAdviceList();
                // A null list gives an empty times list, which still goes on to the content step.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Round numbers are the 1-based positions in the server's list, as
                        // strings. With three entries the rounds are "1", "2" and "3", each with
                        // its start, end and rcqID.
                        times.add(new RoundCheckTimeEntity(String.valueOf(i + 1), list.get(i).getStartDate(), list.get(i).getEndDate(), list.get(i).getRcqID()));
                    }
                }
                loadContent(httpModel, times);
            }
        });
    }

    private static void loadContent(final HttpModel httpModel, final List<RoundCheckTimeEntity> times) {
        httpModel.getRoundCheckContent(new HashMap<String, String>(), new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof RoundCheckContentNetworkEntity) || !"0000".equals(((BaseEntity) o).getResCode())
                        || ((RoundCheckContentNetworkEntity) o).getData() == null) {
                    return;
                }
                List<TaskContentEntity> contents = new ArrayList<>();
                List<RoundCheckContentNetworkEntity.DataBean.ContentListBean> list = ((RoundCheckContentNetworkEntity) o).getData().getContentList();
                if (list != null) {
                    for (RoundCheckContentNetworkEntity.DataBean.ContentListBean bean : list) {
                        contents.add(new TaskContentEntity(bean.getContentID(), bean.getContentName(), bean.getContentCode(),
                                bean.getContentStandard(), bean.getContentFlag(), bean.getContentType(), bean.getContentPID()));
                    }
                }
                // Runs even when the lists are empty, with whatever the server returned.
                InspectRepository.replaceAll(times, contents);
                upload(httpModel);
            }
        });
    }

    public static void upload(HttpModel httpModel) {
        Gson gson = new Gson();
        // Requests are only started here, and the loop does not wait for answers. So all
        // unsubmitted rows are sent at once, and their callbacks can arrive in any order.
        for (final InspectRoundCheckEntity entity : RoundCheckDao.findUnsubmitted()) {
            Map<String, String> params = new HashMap<>();
            params.put("roundnumber", entity.getRoundnumber());
            params.put("roundCheckCode", entity.getRoundCheckCode());
            params.put("roundCheckContentCode", entity.getRoundCheckContentCode());
            // The messages stored for this row are sent as a single JSON string in one field.
            params.put("roundCheckContentValuelist", gson.toJson(InspectMessageDao.findFor(entity)));
            params.put("roundCheckManID", entity.getRoundCheckManID());
            params.put("rcqID", entity.getRcqID());
            params.put("roundCheckRemark", entity.getRoundCheckRemark());
            params.put("roundCheckContentDate", entity.getRoundCheckContentDate());
            params.put("createDate", entity.getCreateDate());
            params.put("orgID", entity.getOrgId());
            httpModel.saveRoundCheckData(params, new ObserverResetLoginCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if ("0000".equals(((BaseEntity) o).getResCode())) {
                        // The mark is set on the row object read above and written back through
                        // update, so a later findUnsubmitted leaves that row out. Any other result
                        // code leaves the row to be sent again on the next upload.
                        entity.setSubmitck("1");
                        RoundCheckDao.update(entity);
                    }
                }
            });
        }
        // Forms are sent once the row requests have been started, not once they have finished; the
        // two loops do not depend on each other.
        for (final RoundCheckFormEntity form : RoundCheckFormRepository.findUncommitted()) {
            Map<String, String> params = new HashMap<>();
            params.put("roundCheckCode", form.getRoundCheckCode());
            params.put("rcqID", form.getRcqID());
            params.put("roundCheckRemark", form.getRoundCheckRemark());
            params.put("roundCheckTime", form.getRoundCheckTime());
            params.put("roundCheckDeviceContentList", form.getRoundCheckDeviceContentList());
            params.put("createDate", form.getCreateDate());
            params.put("orgID", form.getOrgId());
            httpModel.saveRoundCheckForm(params, new ObserverResetLoginCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if ("0000".equals(((BaseEntity) o).getResCode())) {
                        // Forms follow the same rule as rows: only "0000" sets commitck to "1" and
                        // saves the form.
                        form.setCommitck("1");
                        RoundCheckFormRepository.save(form);
                    }
                }
            });
        }
    }
}
