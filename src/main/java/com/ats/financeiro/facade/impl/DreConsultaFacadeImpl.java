/*
 * Income statement (DRE). Its structure of levels is kept as JSON in the accounts settings. The
 * values for a filter come from the registered sources (sales revenue per form of payment, cost of
 * the goods sold...) and from the cash accounts: the apportionments of the documents issued in the
 * period on each cash account of the filter's branches (or of the logged branch), credit accounts
 * positive and debit accounts negative. A level adds up the values whose code starts with one of its
 * codes; a level with sub-levels adds up its sub-levels; a result level adds up the levels above it
 * at its depth that are not results. Detailing puts under each level that adds up values one
 * sub-level per value, so the statement can be expanded.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.facade.DreConsultaFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Structure and values are handled separately: the structure of levels is loaded from and saved to
 * the accounts settings, listaDados gathers the values, and detalhaEstrutura and calculaValores
 * receive both as arguments; the only state held is the injected collaborators.
 */
public class DreConsultaFacadeImpl implements DreConsultaFacade, Serializable {

	private static final long serialVersionUID = -1187146264447318035L;

	private ParametroContas parametroContas;
	/**
	 * Starts empty, and setFontes turns null into an empty list, so listaDados can iterate it
	 * without a null check.
	 */
	private List<FonteDadosDRE> fontes = new ArrayList<FonteDadosDRE>();
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private DocumentoBO<Documento> documentoBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public List<NivelDRE> carregaConfiguracao() {
		String json = getParametroContas().getEstruturaDRE();
		// A missing or empty setting yields an empty structure instead of a parse failure.
		if (NullUtil.isEmpty(json)) {
			return new ArrayList<NivelDRE>();
		}
		// The anonymous TypeReference keeps the element type, so Jackson builds NivelDRE objects
		// for the list.
		return JSONUtil.fromJSON(json, new TypeReference<ArrayList<NivelDRE>>() {
		});
	}

	@Override
	public void salvaConfiguracao(List<NivelDRE> estrutura) {
		// A null structure is saved as an empty JSON list, so the next load also returns an empty
		// list.
		getParametroContas().setEstruturaDRE(JSONUtil.toJSON(NullUtil.listNotNull(estrutura)));
	}

	@Override
	public List<DadoDRE> listaDados(DreFilter filtro) {
		List<DadoDRE> dados = new ArrayList<DadoDRE>();
		// Values from the sources come first in the list, then credit cash accounts, then debit
		// ones; coberto depends on this order when two values with the same code compete.
		for (FonteDadosDRE fonte : fontes) {
			dados.addAll(NullUtil.listNotNull(fonte.dadosDRE(filtro)));
		}
		// When the filter has no branch, only the logged branch is used; an empty array counts as
		// no branch.
		Filial[] filiais = filtro.getFiliais() == null || filtro.getFiliais().length == 0 ? new Filial[] { getAcessoService().getFilial() }
				: filtro.getFiliais();
		adicionaContasCaixa(dados, filtro, filiais, ContaCaixa.DEBCRED_CREDITO);
		adicionaContasCaixa(dados, filtro, filiais, ContaCaixa.DEBCRED_DEBITO);
		return dados;
	}

	private void adicionaContasCaixa(List<DadoDRE> dados, DreFilter filtro, Filial[] filiais, String debitoCredito) {
		for (ContaCaixa conta : NullUtil.collectionNotNull(getContaCaixaBO().listaTodasContasCaixa(debitoCredito))) {
			// Only accounts explicitly marked inactive are skipped; a null flag counts as active.
			if (conta.getAtivo() != null && !conta.getAtivo()) {
				continue;
			}
			BigDecimal valor = BigDecimalUtil.ZERO;
			// The apportionment is queried once per branch for the single account and the results
			// are summed, so each account gives one value covering all branches; a null answer
			// counts as zero.
			for (Filial filial : filiais) {
				valor = valor.add(NullUtil.bigDecimalNotNull(getDocumentoBO().buscaDespesasReceitasContasCaixas(filtro.getPeriodo(), filial,
						Collections.singletonList(conta.getContaCaixa()))));
			}
			// An account whose total is zero adds no value, so it neither takes part in sums nor
			// appears in detailing.
			if (BigDecimalUtil.isZero(valor)) {
				continue;
			}
			DadoDRE dado = new DadoDRE();
			dado.setOrigem(OrigemDRE.CAIXA);
			dado.setCodigo(conta.getContaCaixa());
			dado.setDescricao(conta.getDescricao());
			// Debit totals are negated, so a debit of 150.00 becomes -150.00 and adding up a level
			// subtracts expenses from revenue.
			dado.setValor(ContaCaixa.DEBCRED_DEBITO.equals(debitoCredito) ? valor.negate() : valor);
			dados.add(dado);
		}
	}

	@Override
	public void detalhaEstrutura(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		// New detail ids start just above the largest id in the whole tree, so a largest id of 12
		// gives 13, 14 and so on; the one-element array lets the recursive calls share and advance
		// the same counter.
		int[] proximoId = { maiorId(estrutura) + 1 };
		detalha(estrutura, NullUtil.listNotNull(dados), proximoId);
	}

	private void detalha(List<NivelDRE> niveis, List<DadoDRE> dados, int[] proximoId) {
		for (NivelDRE nivel : NullUtil.listNotNull(niveis)) {
			// Only leaves are detailed; a level that already has sub-levels just passes detailing
			// down, and its own codes are not expanded.
			if (!NullUtil.isEmpty(nivel.getFilhos())) {
				detalha(nivel.getFilhos(), dados, proximoId);
				continue;
			}
			// Result levels and levels without codes take their value from other levels, so they
			// get no detail children.
			if (nivel.isResultado() || NullUtil.isEmpty(nivel.getCodigos())) {
				continue;
			}
			List<NivelDRE> filhos = new ArrayList<NivelDRE>();
			for (DadoDRE dado : dados) {
				// A value becomes a child only when the level covers it and no other covered
				// value's code is a prefix of it; with values 3.1 and 3.1.2 only 3.1 becomes a
				// child, and that child's codes also capture 3.1.2, so each value is counted once.
				if (pertence(nivel, dado) && !coberto(nivel, dado, dados)) {
					NivelDRE filho = new NivelDRE();
					filho.setId(proximoId[0]++);
					filho.setDescricao(NullUtil.stringNotNull(dado.getCodigo()) + " - " + NullUtil.stringNotNull(dado.getDescricao()));
					filho.setCodigos(Collections.singletonList(dado.getCodigo()));
					filhos.add(filho);
				}
			}
			// A level with no matching values stays a leaf, so its value is still computed from
			// its own codes.
			if (!filhos.isEmpty()) {
				nivel.setFilhos(filhos);
			}
		}
	}

	private boolean coberto(NivelDRE nivel, DadoDRE dado, List<DadoDRE> dados) {
		// anterior is true while the scan is still before dado, so with equal codes only the
		// earlier value counts as covering; of two values coded 4.1, the first becomes the child
		// and the second is covered by it.
		boolean anterior = true;
		for (DadoDRE outro : dados) {
			if (outro == dado) {
				anterior = false;
				continue;
			}
			// pertence is tested first, which also guarantees that outro's code is not null before
			// startsWith uses it.
			if (pertence(nivel, outro) && dado.getCodigo().startsWith(outro.getCodigo())
					&& (anterior || outro.getCodigo().length() < dado.getCodigo().length())) {
				return true;
			}
		}
		return false;
	}

	private int maiorId(List<NivelDRE> niveis) {
		// Null ids count as 0 and the recursion reaches every depth, so a tree that is empty or
		// has no ids gives 0, and numbering then starts at 1.
		int maior = 0;
		for (NivelDRE nivel : NullUtil.listNotNull(niveis)) {
			maior = Math.max(maior, Math.max(NullUtil.integerNotNull(nivel.getId()), maiorId(nivel.getFilhos())));
		}
		return maior;
	}

	@Override
	public Map<Integer, BigDecimal> calculaValores(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		// The map is keyed by level id; levels without an id are computed but not stored.
		Map<Integer, BigDecimal> valores = new HashMap<Integer, BigDecimal>();
		calcula(estrutura, NullUtil.listNotNull(dados), valores);
		return valores;
	}

	/**
	 * Computes the levels of one depth and returns the sum of those that are not results.
	 */
	private BigDecimal calcula(List<NivelDRE> niveis, List<DadoDRE> dados, Map<Integer, BigDecimal> valores) {
		// acumulado grows only with non-result levels, in list order, so a result sees only the
		// levels above it; for revenue 1000, cost -600, result, expenses -100, result, the two
		// results are 400 and 300.
		BigDecimal acumulado = BigDecimalUtil.ZERO;
		for (NivelDRE nivel : NullUtil.listNotNull(niveis)) {
			BigDecimal valor;
			if (nivel.isResultado()) {
				valor = acumulado;
			} else if (!NullUtil.isEmpty(nivel.getFilhos())) {
				// A parent's value is what the call on its children returns, which leaves out the
				// children that are results.
				valor = calcula(nivel.getFilhos(), dados, valores);
			} else {
				valor = BigDecimalUtil.ZERO;
				// A leaf adds every value that matches any of its codes, so a value matched by two
				// leaves counts in both.
				for (DadoDRE dado : dados) {
					if (pertence(nivel, dado)) {
						valor = valor.add(NullUtil.bigDecimalNotNull(dado.getValor()));
					}
				}
			}
			if (!nivel.isResultado()) {
				acumulado = acumulado.add(valor);
			}
			if (nivel.getId() != null) {
				// Stored values pass through BigDecimalUtil.currency, while acumulado keeps the
				// sums without that treatment.
				valores.put(nivel.getId(), BigDecimalUtil.currency(valor));
			}
		}
		return acumulado;
	}

	private boolean pertence(NivelDRE nivel, DadoDRE dado) {
		// A value without a code belongs to no level.
		if (dado.getCodigo() == null) {
			return false;
		}
		for (String codigo : NullUtil.listNotNull(nivel.getCodigos())) {
			// Level codes are trimmed and empty ones ignored, so "3 " matches 3.1; the value's own
			// code is not trimmed.
			if (!NullUtil.isEmpty(codigo) && dado.getCodigo().startsWith(codigo.trim())) {
				return true;
			}
		}
		return false;
	}

	public ParametroContas getParametroContas() {
		if (parametroContas == null) {
			throw new ConfigurationException("Parâmetros de contas não informados.");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public List<FonteDadosDRE> getFontes() {
		return fontes;
	}

	public void setFontes(List<FonteDadosDRE> fontes) {
		this.fontes = fontes == null ? new ArrayList<FonteDadosDRE>() : fontes;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não informado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
