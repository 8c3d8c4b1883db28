/*
 * General balance of the cash accounts (the consultation ConsultaSaldoGeralContasBean): the values
 * that the cash movements, the bank movements, the cheque deposits, the documents (by the regime of
 * the filter), their other discounts and the card expenses put on each account of the filter, in a
 * tree by the levels of the account mask down to the level of the filter. Each node is the account
 * of that level (its code with the mask, its description and side) with the sum of the values below
 * it; the leaves are the values themselves.
 */
package com.ats.financeiro.facade.impl;

import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Standalone paginated facade with six BOs injected by setters; each getter throws
 * ConfigurationException when its BO is unset. The raw MestreDetalhe tree is why rawtypes and
 * unchecked are suppressed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SaldoGeralContasFacadeImpl implements PesquisaPaginavelFacade<MestreDetalhe, SaldoGeralContasFilter>, Serializable {

	private static final long serialVersionUID = -1879455370213546913L;

	// Supplies the mask, the masked account codes and the account lookup for the tree nodes.
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private DepositoChequeBO<DepositoCheque> depositoChequeBO;
	private DocumentoBO<Documento> documentoBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	@Override
	public Paginator<MestreDetalhe> listaDados(SaldoGeralContasFilter filtro) {
		// The six sources are read in this order into one flat list before grouping; since the
		// groups are sorted by account, the source order only decides the order of leaves inside a
		// last-level node and which value is first in a group.
		List<SaldoGeralContasDetalhe> valores = new ArrayList<SaldoGeralContasDetalhe>();
		adiciona(valores, getMovimentoCaixaBO().buscaMovimentosSaldoGeralContas(filtro));
		adiciona(valores, getMovimentoBancarioBO().buscaMovimentosSaldoGeralContas(filtro));
		adiciona(valores, getDepositoChequeBO().buscaMovBancarioDepChequeSaldoGeralContas(filtro));
		adiciona(valores, getDocumentoBO().buscaDocumentosSaldoGeralContas(filtro));
		adiciona(valores, getDocumentoBO().buscaOutrosDescontosDocumentosSaldoGeralContas(filtro));
		adiciona(valores, getDocumentoReceberBO().buscaDespesasCartaoSaldoGeralContas(filtro));

		// The mask is split on dots into segments, and each segment's digit count is how many
		// account digits that level adds; with mask 9.99.999, levels 1, 2 and 3 use 1, 3 and 6
		// digits.
		String mascara = getContaCaixaBO().configMascara();
		String[] segmentos = NullUtil.stringNotNull(mascara).split("\\.");
		// A grauConta of zero or less means every segment; otherwise it is capped at the segment
		// count, and at least one level is kept. With three segments: grau 0 gives 3, grau 2 gives
		// 2, grau 5 gives 3.
		int niveis = Math.max(1, Math.min(filtro.getGrauConta() <= 0 ? segmentos.length : filtro.getGrauConta(), segmentos.length));
		// The whole tree is built first and then paginated over its top-level nodes.
		return PaginatorUtil.paginate(agrupa(valores, 1, niveis, segmentos, mascara));
	}

	// Null entries and values without an account are dropped, because grouping reads the digits of
	// the account.
	private static void adiciona(List<SaldoGeralContasDetalhe> valores, Collection<SaldoGeralContasDetalhe> lidos) {
		for (SaldoGeralContasDetalhe lido : NullUtil.collectionNotNull(lidos)) {
			if (lido != null && !NullUtil.isEmpty(lido.getContaCaixa())) {
				valores.add(lido);
			}
		}
	}

	/**
	 * The nodes of one level: the values grouped by the digits of their account up to that level,
	 * in the order of the accounts; below the last level, the values themselves.
	 */
	private List<MestreDetalhe> agrupa(List<SaldoGeralContasDetalhe> valores, int nivel, int niveis, String[] segmentos, String mascara) {
		// The prefix length for this level is the sum of the digit counts of segments 1 through
		// nivel.
		int digitos = 0;
		for (int i = 0; i < nivel; i++) {
			digitos += StringUtil.somenteDigitos(segmentos[i]).length();
		}
		// TreeMap orders the groups by their prefix string, so prefixes of equal length come out
		// in numeric order.
		Map<String, List<SaldoGeralContasDetalhe>> grupos = new TreeMap<String, List<SaldoGeralContasDetalhe>>();
		for (SaldoGeralContasDetalhe valor : valores) {
			String conta = StringUtil.somenteDigitos(valor.getContaCaixa());
			// An account with fewer digits than the level keeps all of its digits as the key; for
			// example, account 12 at a three-digit level groups under 12, a key separate from 120.
			String prefixo = conta.length() > digitos ? conta.substring(0, digitos) : conta;
			if (!grupos.containsKey(prefixo)) {
				grupos.put(prefixo, new ArrayList<SaldoGeralContasDetalhe>());
			}
			grupos.get(prefixo).add(valor);
		}
		List<MestreDetalhe> nos = new ArrayList<MestreDetalhe>();
		for (Map.Entry<String, List<SaldoGeralContasDetalhe>> grupo : grupos.entrySet()) {
			SaldoGeralContasGeneric conta = new SaldoGeralContasGeneric();
			// The node's code is the prefix with the mask applied by the account BO.
			conta.setContaCaixa(getContaCaixaBO().adicionaMascaraContaCaixa(grupo.getKey(), mascara));
			// The account is looked up by the unmasked prefix; when none is found, the description
			// comes from the group's first value, and so does the side when the account is missing
			// or has no side.
			ContaCaixa cadastro = getContaCaixaBO().buscaPeloNumero(grupo.getKey());
			SaldoGeralContasDetalhe primeiro = grupo.getValue().get(0);
			conta.setDescricaoContaCaixa(cadastro != null ? cadastro.getDescricao() : primeiro.getDescricaoContaCaixa());
			conta.setDebitoCredito(cadastro != null && cadastro.getDebitoCredito() != null ? cadastro.getDebitoCredito() : primeiro.getDebitoCredito());
			// Null values count as zero; values 100.0, -40.0 and null give a node total of 60.0.
			double total = 0d;
			for (SaldoGeralContasDetalhe valor : grupo.getValue()) {
				total += NullUtil.doubleNotNull(valor.getValor());
			}
			conta.setValor(total);
			MestreDetalhe no = new MestreDetalhe();
			no.setMestre(conta);
			// Every node starts collapsed.
			no.setExpandido(false);
			// Below the last level, the group's own values are grouped again one level deeper, so
			// the recursion depth equals niveis.
			if (nivel < niveis) {
				no.setDetalhes(agrupa(grupo.getValue(), nivel + 1, niveis, segmentos, mascara));
			} else {
				// At the last level, each value becomes a leaf whose master is the value itself,
				// with an empty detail list.
				List<MestreDetalhe> folhas = new ArrayList<MestreDetalhe>();
				for (SaldoGeralContasDetalhe valor : grupo.getValue()) {
					MestreDetalhe folha = new MestreDetalhe();
					folha.setMestre(valor);
					folha.setDetalhes(new ArrayList());
					folhas.add(folha);
				}
				no.setDetalhes(folhas);
			}
			nos.add(no);
		}
		return nos;
	}

	// Guard shared by the mask, masking and lookup calls above.
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de contas caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimentos de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimentos bancários não configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public DepositoChequeBO<DepositoCheque> getDepositoChequeBO() {
		if (depositoChequeBO == null) {
			throw new ConfigurationException("BO de depósitos de cheques não configurado.");
		}
		return depositoChequeBO;
	}

	public void setDepositoChequeBO(DepositoChequeBO<DepositoCheque> depositoChequeBO) {
		this.depositoChequeBO = depositoChequeBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documentos não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não configurado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
}
