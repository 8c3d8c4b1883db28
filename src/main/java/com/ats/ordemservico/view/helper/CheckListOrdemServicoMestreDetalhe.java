package com.ats.ordemservico.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OsCheckList;

/**
 * Interface que associa as interfaces:</br>
 * - {@link LimpavelHelper}</br>
 * - {@link MestreDetalheHelper}</br>
 * 
 * 
 * @param <Bean>
 * @param <Pojo>
 * @param <PojoTabela>
 */
public abstract interface CheckListOrdemServicoMestreDetalhe<Bean extends DialogoBean, Pojo extends OrdemServico, PojoTabela extends OsCheckList>
		extends MestreDetalheHelper<Bean, Pojo, PojoTabela>, LimpavelHelper {
}
