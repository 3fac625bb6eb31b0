/*
 * Wraps a list of HomeFunctionEntity.DataBean entries and, unlike the form entities here, extends
 * nothing. The constructor and setter keep the given list reference, and the getter returns it as
 * stored, null included.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;

import java.util.List;

public class ViewHomeModelEntity {
    private List<HomeFunctionEntity.DataBean> homeFunctionEntities;

    public ViewHomeModelEntity(List<HomeFunctionEntity.DataBean> homeFunctionEntities) {
        this.homeFunctionEntities = homeFunctionEntities;
    }

    public List<HomeFunctionEntity.DataBean> getHomeFunctionEntities() {
        return homeFunctionEntities;
    }

    public void setHomeFunctionEntities(List<HomeFunctionEntity.DataBean> homeFunctionEntities) {
        this.homeFunctionEntities = homeFunctionEntities;
    }
}
