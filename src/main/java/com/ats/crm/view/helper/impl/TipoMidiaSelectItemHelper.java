/*
 * Gives the inherited enumeration select-item helper the TipoMidia enum class, so it works over
 * TipoMidia values.
 */
package com.ats.crm.view.helper.impl;

import com.ats.crm.model.pojo.enumeration.TipoMidia;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoMidiaSelectItemHelper extends EnumerationSelectItemHelper<TipoMidia> {
   private static final long serialVersionUID = 4365823785540251078L;

   public Class<TipoMidia> getEnum() {
      return TipoMidia.class;
   }
}
