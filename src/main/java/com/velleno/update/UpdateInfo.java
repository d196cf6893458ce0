/*
 * Update description parsed by Gson from the cached "update" preference JSON.
 */
package com.velleno.update;

import com.velleno.advert.bean.BaseBean;

public class UpdateInfo extends BaseBean {
    public boolean forced;
    public String packageName;
    public String version;
}
