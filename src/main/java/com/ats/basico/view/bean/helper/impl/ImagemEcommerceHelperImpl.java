/*
 * Popup helper that takes all its behaviour unchanged from AbstractPopupHelper.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ImagemEcommerceHelperImpl extends AbstractPopupHelper {
}
