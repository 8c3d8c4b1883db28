/*
 * Business rules of the cost centres: their codes are shown with the mask of the settings (each 9
 * of the mask takes the next digit, as for the cash accounts), and the selection lists offer the
 * active cost centres of a branch, keyed by id and described by masked code and description.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Three collaborators are injected by setters, and each getter throws ConfigurationException when
 * its collaborator was never set. A missing dependency therefore fails with a clear message at
 * first use. Masking reads the mask from ParametroContas and leaves the formatting to the
 * cash-account BO. The branch lists load the active cost centres and keep, in memory, those linked
 * to the branch.
 */
public class CentroCustoBOImpl<Pojo extends CentroCusto> extends GenericBO<Pojo, Long> implements CentroCustoBO<Pojo> {

	private static final long serialVersionUID = -4407474520993342915L;

	private ParametroContas parametroContas;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public String getMascaraCodigo() {
		return getParametroContas().getMascaraCentroCusto();
	}

	@Override
	public String aplicaMascara(String codigo) {
		// Null or empty codes come back unchanged without reading the mask settings or the
		// cash-account BO.
		if (NullUtil.isEmpty(codigo)) {
			return codigo;
		}
		return getContaCaixaBO().adicionaMascaraContaCaixa(codigo, getMascaraCodigo());
	}

	/**
	 * The active cost centres that serve the branch.
	 */
	@Override
	public Collection<ChaveValor<Long, String>> listaCentroCustoFilialChaveValor(Filial filial) {
		Collection<ChaveValor<Long, String>> retorno = new ArrayList<ChaveValor<Long, String>>();
		// A null branch gives an empty, modifiable list rather than null, so callers can always
		// iterate.
		if (filial == null) {
			return retorno;
		}
		// Every active centre is loaded and its branches are checked here, so each call reads all
		// active centres.
		for (Pojo centro : getDao().listaPorCampo("ativo", Boolean.TRUE)) {
			if (atende(centro, filial)) {
				// The key is the centre's id. The label joins the masked code and the description
				// with " - ", each passed through stringNotNull.
				retorno.add(new ChaveValorImpl<Long, String>(centro.getId(),
						NullUtil.stringNotNull(aplicaMascara(centro.getCodigo())) + " - " + NullUtil.stringNotNull(centro.getDescricao())));
			}
		}
		return retorno;
	}

	@Override
	public Collection<ChaveValor<Long, String>> listaFilialLogadaChaveValor() {
		// The branch comes from the access service; when it has none, the list is empty.
		return listaCentroCustoFilialChaveValor(getAcessoService().getFilial());
	}

	private static boolean atende(CentroCusto centro, Filial filial) {
		for (Filial f : NullUtil.collectionNotNull(centro.getFiliais())) {
			// A centre serves the branch only when one of its branches has the same non-null id. A
			// centre without branches serves none, and a branch with a null id matches nothing,
			// because Long.equals(null) is false.
			if (f.getId() != null && f.getId().equals(filial.getId())) {
				return true;
			}
		}
		return false;
	}

	public ParametroContas getParametroContas() {
		if (parametroContas == null) {
			throw new ConfigurationException("Parâmetros de contas não configurados.");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
