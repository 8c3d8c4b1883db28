/*
 * Business rules of the card return records over a RetornoCartaoDAO. Saving a reconciled file
 * stores one record per line of the file (the record already stored for the same line is updated):
 * its data, the file, the status the reconciliation reached and what the reconciliation found (the
 * receivable, the bank account, the matching confirmation, the parent of a detail of a composite
 * Rede Flex prepayment). The records of an adjustment are grouped back into the sales they belong
 * to. The bank account of a line is the one whose bank, branch and account numbers (without the
 * check digit) match it. The other queries come from the DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.dao.RetornoCartaoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoFlex;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil.BancoAgenciaConta;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps one stored record per file line: each save first looks the line up through the DAO and
 * updates that record, or creates a new one. Statuses are moved along as receivables are settled,
 * adjustment records are regrouped into sales, and bank accounts are matched by number against all
 * registered accounts.
 */
public class RetornoCartaoBOImpl<Pojo extends RetornoCartao> extends GenericBO<Pojo, Long> implements RetornoCartaoBO<Pojo> {

	private static final long serialVersionUID = -6623985103547294458L;

	/**
	 * Injected through its setter; until then getContaBancariaBO throws, so every bank account
	 * lookup needs it configured.
	 */
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	/**
	 * The class novo instantiates for new records; the constructor fixes it to RetornoCartao
	 * whatever Pojo is.
	 */
	private Class<Pojo> classeRetorno;

	@SuppressWarnings("unchecked")
	public RetornoCartaoBOImpl() {
		// The double cast through Class<?> is needed because RetornoCartao.class is not a
		// Class<Pojo> to the compiler.
		this.classeRetorno = (Class<Pojo>) (Class<?>) RetornoCartao.class;
	}

	/* ------------------------------------------------------------------ gravação */

	@Override
	public void grava(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> listaConciliacao) {
		// One timestamp for the whole call, so every record saved here shares the same processing
		// time, and the same reading time when the file has none.
		Date agora = new Date();
		for (ConciliacaoCartao conciliacao : NullUtil.iterableNotNull(listaConciliacao)) {
			// Only confirmations, prepayments and payments are handled; any other reconciliation
			// subclass is passed over without saving anything.
			if (conciliacao instanceof ConciliacaoCartaoConfirmacao) {
				for (ConciliacaoCartaoConfirmacao.ResultadoConciliacao res : ((ConciliacaoCartaoConfirmacao) conciliacao).getResultados()) {
					Pojo retorno = registro(arquivo, res.getRetorno(), agora);
					// A result's own status wins; the reconciliation's status is used only when
					// the result has none.
					retorno.setStatus(res.getStatus() != null ? res.getStatus() : conciliacao.getStatus());
					retorno.setDocumento(res.getReceber());
					retorno.setContaBancariaAssociada(res.getContaBancaria());
					salva(retorno);
				}
			} else if (conciliacao instanceof ConciliacaoCartaoAntecipacao) {
				// Prepayments take a recursive path, started with no parent, that also saves the
				// details of a composite one.
				gravaAntecipacao(arquivo, (ConciliacaoCartaoAntecipacao) conciliacao, null, agora);
			} else if (conciliacao instanceof ConciliacaoCartaoPagamento) {
				for (ConciliacaoCartaoPagamento.Dado<RetornoPagamentoCartaoV4> dado : ((ConciliacaoCartaoPagamento) conciliacao).getRetornos()) {
					Pojo retorno = registro(arquivo, dado.getObjeto(), agora);
					retorno.setStatus(conciliacao.getStatus());
					// Payment lines get their confirmation and bank account looked up here, while
					// confirmation results arrive with the receivable and account already set.
					retorno.setConfirmacaoCorrespondente(getRetornoCartaoDAO().buscaConfirmacaoCorrespondente(dado.getObjeto()));
					retorno.setContaBancariaAssociada(buscaBancoCorrespondente(dado.getObjeto()));
					salva(retorno);
				}
			}
		}
	}

	/**
	 * A prepayment and, for a composite Rede Flex one, its details under it. The stored record is
	 * handed back to the reconciliation, which liquidates it after saving.
	 */
	private void gravaAntecipacao(ArquivoCartaoLido arquivo, ConciliacaoCartaoAntecipacao conc, Pojo pai, Date agora) {
		RetornoPagamentoCartaoV4 dados = conc.getRetorno();
		// A Flex prepayment is looked up with the reconciliation as well as the line data; the
		// others are found by the line data alone, as in registro.
		Pojo retorno = conc.getTipoFlex() != null ? getRetornoCartaoDAO().buscaRetornoFlex(dados, conc) : getRetornoCartaoDAO().buscaRetorno(dados);
		if (retorno == null) {
			// Unlike registro, an existing record is updated in place, so resaving a file does not
			// duplicate prepayments.
			retorno = novo(arquivo, agora);
		}
		copiaDadosRetorno(retorno, dados);
		// For a detail, the authorization number of the reconciliation replaces the one just
		// copied from the line.
		if (conc.getTipoFlex() == TipoFlex.DETALHE) {
			retorno.setNumeroAutorizacao(conc.getNumeroAutorizacao());
		}
		retorno.setArquivo(arquivo);
		retorno.setDataHoraProcessamento(agora);
		retorno.setStatus(conc.getStatus());
		retorno.setTipoFlex(conc.getTipoFlex());
		retorno.setConfirmacaoCorrespondente(conc.getConfirmacao());
		retorno.setContaBancariaAssociada(conc.getContaBancaria());
		retorno.setAntecipacaoPai(pai);
		// Saved before the details are visited, so each detail is given an already stored parent
		// record.
		salva(retorno);
		conc.setAntecipacao(retorno);
		// Details of a non-composite reconciliation are not saved here even if the list holds
		// some.
		if (conc.isComposta()) {
			for (ConciliacaoCartaoAntecipacao detalhe : NullUtil.listNotNull(conc.getDetalhes())) {
				gravaAntecipacao(arquivo, detalhe, retorno, agora);
			}
		}
	}

	/**
	 * The stored record of the line, or a new one, with the line's data and the file.
	 */
	private Pojo registro(ArquivoCartaoLido arquivo, RetornoPagamentoCartaoV4 dados, Date agora) {
		// Finding the record by its line data makes rereading the same file update the earlier
		// record instead of adding another.
		Pojo retorno = getRetornoCartaoDAO().buscaRetorno(dados);
		if (retorno == null) {
			retorno = novo(arquivo, agora);
		}
		copiaDadosRetorno(retorno, dados);
		retorno.setArquivo(arquivo);
		retorno.setDataHoraProcessamento(agora);
		return retorno;
	}

	private Pojo novo(ArquivoCartaoLido arquivo, Date agora) {
		try {
			Pojo retorno = classeRetorno.newInstance();
			// The reading time is set only on new records, so an updated record keeps the reading
			// time it got first; the file's time is used when known, else the save time.
			retorno.setDataHoraLeitura(arquivo != null && arquivo.getDataHoraLeitura() != null ? arquivo.getDataHoraLeitura() : agora);
			return retorno;
		} catch (Exception e) {
			// Any reflection failure, such as a class with no usable no-argument constructor,
			// becomes a ConfigurationException carrying the cause.
			throw new ConfigurationException("Não foi possível criar o retorno de cartão.", e);
		}
	}

	@Override
	public void grava(Iterable<Pojo> listaRetornoCartao) {
		for (Pojo retorno : NullUtil.iterableNotNull(listaRetornoCartao)) {
			salva(retorno);
		}
	}

	private void salva(Pojo retorno) {
		// A record without id was never stored and is inserted; one with an id is updated.
		if (retorno.getId() == null) {
			inclui(retorno);
		} else {
			altera(retorno);
		}
	}

	@Override
	public void copiaDadosRetorno(Pojo retorno, RetornoPagamentoCartaoV4 dados) {
		retorno.setOperadora(dados.getOperadora());
		retorno.setTipoMovimento(dados.getTipoMovimento());
		retorno.setNumeroContrato(dados.getNumeroContrato());
		retorno.setNumeroAutorizacao(dados.getNumeroAutorizacao());
		retorno.setNumeroDocumento(dados.getNumeroDocumento());
		retorno.setNumeroRO(dados.getNumeroRO());
		retorno.setCodigoBandeira(dados.getCodigoBandeira());
		retorno.setCodigoProdutoOperadora(dados.getCodigoProdutoOperadora());
		retorno.setDataEnvio(dados.getDataEnvio());
		retorno.setDataMovimento(dados.getDataMovimento());
		retorno.setDataCredito(dados.getDataCredito());
		retorno.setNumeroParcela(dados.getNumeroParcela());
		retorno.setQuantidadeParcelas(dados.getQuantidadeParcelas());
		retorno.setValorBruto(dados.getValorBruto());
		retorno.setValorLiquido(dados.getValorLiquido());
		retorno.setTaxaComissao(dados.getTaxaComissao());
		retorno.setBanco(dados.getBanco());
		retorno.setAgencia(dados.getAgencia());
		retorno.setContaBancaria(dados.getContaBancaria());
	}

	/**
	 * The stored line as read from the file.
	 */
	private static RetornoPagamentoCartaoV4 dados(RetornoCartao retorno) {
		// Rebuilds a line object from the stored fields, the mirror of copiaDadosRetorno, so a
		// stored record can be used where the reconciliation expects file data.
		RetornoPagamentoCartaoV4 dados = new RetornoPagamentoCartaoV4();
		dados.setOperadora(retorno.getOperadora());
		dados.setTipoMovimento(retorno.getTipoMovimento());
		dados.setNumeroContrato(retorno.getNumeroContrato());
		dados.setNumeroAutorizacao(retorno.getNumeroAutorizacao());
		dados.setNumeroDocumento(retorno.getNumeroDocumento());
		dados.setNumeroRO(retorno.getNumeroRO());
		dados.setCodigoBandeira(retorno.getCodigoBandeira());
		dados.setCodigoProdutoOperadora(retorno.getCodigoProdutoOperadora());
		dados.setDataEnvio(retorno.getDataEnvio());
		dados.setDataMovimento(retorno.getDataMovimento());
		dados.setDataCredito(retorno.getDataCredito());
		dados.setNumeroParcela(retorno.getNumeroParcela());
		dados.setQuantidadeParcelas(retorno.getQuantidadeParcelas());
		dados.setValorBruto(retorno.getValorBruto());
		dados.setValorLiquido(retorno.getValorLiquido());
		dados.setTaxaComissao(retorno.getTaxaComissao());
		dados.setBanco(retorno.getBanco());
		dados.setAgencia(retorno.getAgencia());
		dados.setContaBancaria(retorno.getContaBancaria());
		return dados;
	}

	/* ------------------------------------------------------------------ situação */

	/**
	 * The status of each record with a receivable follows the receivable: liquidated, partially
	 * liquidated or protested.
	 */
	@Override
	public void atualizaStatus(Iterable<Pojo> retornos) {
		for (Pojo retorno : NullUtil.iterableNotNull(retornos)) {
			// Records without a receivable keep their status and are not written.
			DocumentoReceber doc = retorno.getDocumento();
			if (doc == null) {
				continue;
			}
			TipoSituacaoDocumento situacao = doc.getSituacaoDocumento();
			// For example a receivable in LIQUIDADO turns its record to RECEBER_LIQUIDADO; any
			// situation other than the three listed skips the record, leaving its status and not
			// updating it.
			if (situacao == TipoSituacaoDocumento.LIQUIDADO) {
				retorno.setStatus(StatusRetornoCartao.RECEBER_LIQUIDADO);
			} else if (situacao == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
				retorno.setStatus(StatusRetornoCartao.RECEBER_LIQ_PARCIAL);
			} else if (situacao == TipoSituacaoDocumento.EM_PROTESTO) {
				retorno.setStatus(StatusRetornoCartao.RECEBER_PROTESTADO);
			} else {
				continue;
			}
			// Reached only after one of the three status changes above.
			altera(retorno);
		}
	}

	/**
	 * Back to the status of a reconciled record, as when the prepayment that finished it is
	 * reversed: a confirmation awaits its due date again and a prepayment is ready to be prepaid.
	 */
	@Override
	public void atualizaStatusConciliado(Iterable<Pojo> retornos) {
		for (Pojo retorno : NullUtil.iterableNotNull(retornos)) {
			// ANTECIPACAO and PAG_FLEX count as prepayments; every other movement type, null
			// included, is set to AGUARDANDO_VENCIMENTO.
			boolean antecipacao = retorno.getTipoMovimento() == TipoMovimentoCartao.ANTECIPACAO || retorno.getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX;
			retorno.setStatus(antecipacao ? StatusRetornoCartao.PRONTO_PARA_ANTECIPAR : StatusRetornoCartao.AGUARDANDO_VENCIMENTO);
			altera(retorno);
		}
	}

	/* ------------------------------------------------------------------ consultas */

	/**
	 * The records to adjust, grouped into the sales they belong to (operator, send date,
	 * authorization, document and RO), one result per record.
	 */
	@Override
	public List<ConciliacaoCartaoConfirmacao> listaConfirmacoesParaAjuste(AjusteConciliacaoFilter filtro) {
		// A LinkedHashMap keeps the sales in the order the DAO returned the first record of each.
		Map<Object, ConciliacaoCartaoConfirmacao> vendas = new LinkedHashMap<Object, ConciliacaoCartaoConfirmacao>();
		for (Pojo retorno : NullUtil.listNotNull(getRetornoCartaoDAO().listaConciliacoesAjuste(filtro))) {
			// The key has five fields; contract number and movement type are not in it, so a sale
			// takes those from its first record.
			Object chave = ConciliacaoCartaoConfirmacao.criaChave(retorno.getOperadora(), retorno.getDataEnvio(), retorno.getNumeroAutorizacao(),
					retorno.getNumeroDocumento(), retorno.getNumeroRO());
			ConciliacaoCartaoConfirmacao venda = vendas.get(chave);
			if (venda == null) {
				venda = new ConciliacaoCartaoConfirmacao();
				venda.setOperadora(retorno.getOperadora());
				venda.setTipoMovimento(retorno.getTipoMovimento());
				venda.setNumeroContrato(retorno.getNumeroContrato());
				venda.setDataEnvioCartao(retorno.getDataEnvio());
				venda.setCodigoAutorizacaoCartao(retorno.getNumeroAutorizacao());
				venda.setNumeroDocumentoCartao(retorno.getNumeroDocumento());
				venda.setNumeroRoCartao(retorno.getNumeroRO());
				// The sale's status is that of its first record; each result below keeps its own
				// record's status.
				venda.setStatus(retorno.getStatus());
				vendas.put(chave, venda);
			}
			ConciliacaoCartaoConfirmacao.ResultadoConciliacao res = new ConciliacaoCartaoConfirmacao.ResultadoConciliacao();
			// Each result carries a line object rebuilt from the record rather than the record
			// itself.
			res.setRetorno(dados(retorno));
			res.setReceber(retorno.getDocumento());
			res.setContaBancaria(retorno.getContaBancariaAssociada());
			res.setStatus(retorno.getStatus());
			// For example two records with the same operator, send date, authorization, document
			// and RO, installments 1 and 2, give one sale holding two results.
			venda.getResultados().add(res);
		}
		return new ArrayList<ConciliacaoCartaoConfirmacao>(vendas.values());
	}

	/**
	 * The installment records of the sale by installment number.
	 */
	@Override
	public Map<Integer, Set<Pojo>> mapaParcelas(ConciliacaoCartaoConfirmacao confirmacao) {
		// A TreeMap returns the installments in ascending number.
		Map<Integer, Set<Pojo>> mapa = new TreeMap<Integer, Set<Pojo>>();
		for (Pojo retorno : NullUtil.listNotNull(getRetornoCartaoDAO().listaParcelas(confirmacao))) {
			// A missing installment number goes through NullUtil.integerNotNull first, since a
			// TreeMap with natural ordering throws on a null key.
			Integer parcela = NullUtil.integerNotNull(retorno.getNumeroParcela());
			Set<Pojo> registros = mapa.get(parcela);
			if (registros == null) {
				// A LinkedHashSet keeps the DAO order within an installment and holds a record
				// returned twice only once.
				registros = new LinkedHashSet<Pojo>();
				mapa.put(parcela, registros);
			}
			registros.add(retorno);
		}
		return mapa;
	}

	@Override
	public List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao result) {
		return getRetornoCartaoDAO().listaParcelas(result);
	}

	@Override
	public List<Pojo> listaParcelas(Pojo retorno) {
		return getRetornoCartaoDAO().listaParcelas(retorno);
	}

	@Override
	public List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos) {
		// A null or empty collection returns an empty list without a query.
		if (NullUtil.isEmpty(documentos)) {
			return new ArrayList<Pojo>();
		}
		return getRetornoCartaoDAO().listaRetornosDocumentos(documentos);
	}

	@Override
	public List<Pojo> listaConciliadosNaoPagosAteData(TipoOperadoraCartao operadoraCartao, Date dataMax) {
		// The limit date goes through DateUtil.somenteData before it reaches the DAO.
		return getRetornoCartaoDAO().listaConciliadosNaoPagosAteData(operadoraCartao, DateUtil.somenteData(dataMax));
	}

	@Override
	public List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux arquivo) {
		return getRetornoCartaoDAO().listaProcessamentoCreditoOperadora(arquivo);
	}

	@Override
	public Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV4 dados) {
		return getRetornoCartaoDAO().buscaConfirmacaoCorrespondente(dados);
	}

	@Override
	public List<Pojo> listaConfirmacoesCorrespondentes(RetornoPagamentoCartaoV4 dados) {
		return getRetornoCartaoDAO().listaConfirmacoesCorrespondentes(dados);
	}

	@Override
	public Pojo buscaRetorno(RetornoPagamentoCartaoV4 dados) {
		return getRetornoCartaoDAO().buscaRetorno(dados);
	}

	/* ------------------------------------------------------------------ conta bancária */

	@Override
	public ContaBancaria buscaBancoCorrespondente(Pojo pojo) {
		// Both overloads reduce their input to bank, branch and account numbers through
		// ConciliacaoCartaoUtil and share the same search.
		return buscaConta(ConciliacaoCartaoUtil.bancoAgenciaConta(pojo));
	}

	@Override
	public ContaBancaria buscaBancoCorrespondente(RetornoPagamentoCartaoV4 retorno) {
		return buscaConta(ConciliacaoCartaoUtil.bancoAgenciaConta(retorno));
	}

	/**
	 * The registered account with the same bank, branch and account numbers; null when the line
	 * has no account or none matches.
	 */
	private ContaBancaria buscaConta(BancoAgenciaConta bac) {
		// Without numbers to compare, no accounts are loaded.
		if (bac == null) {
			return null;
		}
		// Loads every registered account on each call and returns the first match in the order
		// buscaTodos gives; grava runs this once per payment line.
		for (ContaBancaria conta : NullUtil.collectionNotNull(getContaBancariaBO().buscaTodos())) {
			// Accounts lacking a branch or a bank cannot be compared and are skipped.
			if (conta.getAgenciaBancaria() == null || conta.getAgenciaBancaria().getBanco() == null) {
				continue;
			}
			// Compared as numbers, so leading zeros and non-digit characters do not matter: an
			// account written "0012.345" gives 12345 and matches an account number of 12345.
			if (numero(conta.getNumero()) == bac.getNumeroConta() && numero(conta.getAgenciaBancaria().getCodigo()) == bac.getCodigoAgencia()
					&& numero(conta.getAgenciaBancaria().getBanco().getCodigo()) == bac.getCodigoBanco()) {
				return conta;
			}
		}
		return null;
	}

	private static long numero(String codigo) {
		String digitos = StringUtil.somenteDigitos(codigo);
		// -1 stands for a code with no digits; a digit run too long for a long makes
		// Long.parseLong throw NumberFormatException.
		return NullUtil.isEmpty(digitos) ? -1L : Long.parseLong(digitos);
	}

	/* ------------------------------------------------------------------ apoio */

	@SuppressWarnings("unchecked")
	protected RetornoCartaoDAO<Pojo> getRetornoCartaoDAO() {
		// The DAO configured on GenericBO must implement RetornoCartaoDAO, or this cast throws
		// ClassCastException at the first query that uses it.
		return (RetornoCartaoDAO<Pojo>) getDao();
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		// Fails with a configuration error naming the missing BO instead of a NullPointerException
		// inside buscaConta.
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
}
