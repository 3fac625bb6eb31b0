/*
 * Pairs a title, empty by default, with a list of item strings.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_record;

import java.util.List;

/**
 * list当中内容信息的数据实体
 */

public class ListContentEntity {
    private String title = "";
    private List<String> items;

    public ListContentEntity() {
    }
}
