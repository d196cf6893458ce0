/*
 * Empty base type for parameter objects; TimedParams extends it.
 */
package com.velleno.advert.params;

public class Params {
}
