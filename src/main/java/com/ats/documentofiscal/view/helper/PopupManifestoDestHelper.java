/*
 * Adds nothing to PopupHelper; it only gives this popup its own type.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface PopupManifestoDestHelper extends PopupHelper {

}
