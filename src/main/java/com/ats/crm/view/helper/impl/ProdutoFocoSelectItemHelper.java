/*
 * Gives the inherited enumeration select-item helper the ProdutoFoco enum class, so it works over
 * ProdutoFoco values.
 */
package com.ats.crm.view.helper.impl;

import com.ats.crm.model.pojo.enumeration.ProdutoFoco;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class ProdutoFocoSelectItemHelper extends EnumerationSelectItemHelper<ProdutoFoco> {

   private static final long serialVersionUID = 4550370333615029116L;

   public Class<ProdutoFoco> getEnum() {
      return ProdutoFoco.class;
   }
}
