/*
 * Offers the years a screen may choose from.
 */
package com.ats.basico.view.helper;

import com.ats.framework.view.helper.SelectItemHelper;

public interface AnoSelectItemHelper extends SelectItemHelper {

}
