/*
 * Prepares a VeiculacaoMidia form for display by making sure its broadcast period is never null,
 * giving the screen an empty Periodo to bind to.
 */
package com.ats.crm.view.helper.impl;

import com.ats.crm.model.pojo.VeiculacaoMidia;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class VeiculacaoMidiaFormHelper<Bean extends StandardDialogoManutencaoBean<?, ?>, Pojo extends VeiculacaoMidia> extends AbstractFormHelper<Bean, Pojo> {

   public void processaParaExibicao() {
      // garante um período de veiculação para a tela
      if (getPojo().getPeriodoVeiculacao() == null) {
         getPojo().setPeriodoVeiculacao(new Periodo());
      }
   }

   /**
    * Does nothing, so this helper leaves the pojo unchanged before saving.
    */
   public void processaParaGravacao() {
   }
}
