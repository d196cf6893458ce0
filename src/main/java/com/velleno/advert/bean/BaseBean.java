package com.velleno.advert.bean;

import java.io.Serializable;

/**
 * Base type for the library's data beans (parsed with Gson); it carries no data.
 */
public class BaseBean implements Serializable {
}
