/*
 * Master-detail helper for the additional item rows of a MontagemCarga. It checks each row before
 * the inherited MestreDetalheHelperImpl logic runs; display, save and clear are left to the parent
 * unchanged.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.entregapojo.model.pojo.ItemAdicionaisMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregavisao.view.helper.ItemAdicionaisMontagemMestreDetalheHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class ItemAdicionaisMontagemMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends MontagemCarga, PojoTabela extends ItemAdicionaisMontagem> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
	implements ItemAdicionaisMontagemMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 7139200715776111650L;

		
	@Override
	public void processaParaExibicao(){
		super.processaParaExibicao();
	}
	
	@Override
	public void processaParaGravacao(){
		super.processaParaGravacao();
	}
	
	@Override
	protected void valida() {
		// These row checks run before super.valida. Java evaluates every argument while the chain
		// is built, so integerNotNull keeps the greater-than comparison from unboxing a null
		// quantity even though naoNulo already flags it. A quantity of 0 or a negative value fails
		// the last rule.
		new ValidationDSL()
			.naoVazio		("Item"		, getPojoTabela().getItem()		)
			.naoNulo		("Quantidade"		, getPojoTabela().getQuantidade())
		    .verdadeiro("A quantidade precisa ser maior que 0.", NullUtil.integerNotNull(getPojoTabela().getQuantidade()) > 0)
			.valida();		
		super.valida();
	}	
	
	public int getDefaultMaximoLinhas() {
		// The default maximum number of rows in the detail table.
		return 13;
	}
	
	@Override
	public void limpa(){
		super.limpa();
	}	
}
