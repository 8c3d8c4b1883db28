/*
 * Offers the years a screen may choose from.
 */
package com.ats.basico.view.helper;

public interface AnoSelectItemHelper {

}
