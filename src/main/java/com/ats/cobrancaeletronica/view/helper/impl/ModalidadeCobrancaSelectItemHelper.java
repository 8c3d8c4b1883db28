/*
 * Builds the drop-down options for collection modalities. It loads every ParametroCobranca through
 * the BO and keeps only those belonging to the logged-in branch. Each one becomes a SelectItem
 * whose value is the id as text and whose label is the description. Both the BO and the access
 * service must be injected first.
 */
package com.ats.cobrancaeletronica.view.helper.impl;

import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ModalidadeCobrancaSelectItemHelper<Pojo extends ParametroCobranca> {

	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;
	private AcessoService<Permissao> acessoService;

	public Collection<SelectItem> getItens() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<ParametroCobranca> resultados = new ArrayList<ParametroCobranca>();
		resultados.addAll(parametroCobrancaBO.buscaTodos());
		for(ParametroCobranca parametroCobranca : resultados){
			// Compares each record's branch with the session branch using equals; the session
			// branch is fetched again for every record.
			if(parametroCobranca.getFilial().equals(this.getAcessoService().getFilial()))
			retorno.add(new SelectItem(parametroCobranca.getId()
					.toString(), parametroCobranca.getDescricao()));
		}
		// The cast holds because retorno is an ArrayList. The list, which is empty when no record
		// matches, goes to SelectItemUtil.normalizaOrdemDescricao, and its result is returned.
		return (Collection<SelectItem>) SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	public void setParametroCobrancaBO(
			ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}

	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		return parametroCobrancaBO;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

}
