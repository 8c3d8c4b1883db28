/*
 * Business rules for outbound operations, added on top of OperacaoMovimentacaoBOImpl: extra
 * defaults and validation, and a ban on deleting an operation that the ECF configuration uses for
 * direct sales or NFC-e import, or that movements already use. The ST flag on the total
 * calculation is forced before saving, and active operations can be listed as key/value pairs.
 * Most lookups are delegated to OperacaoSaidaDAO, and the configuration service is injected
 * through a setter.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.dao.OperacaoSaidaDAO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class OperacaoSaidaBOImpl<Pojo extends OperacaoSaida> extends OperacaoMovimentacaoBOImpl<Pojo> implements OperacaoSaidaBO<Pojo> {

	private static final long serialVersionUID = -5763485807774028026L;
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo = super.preencheDefaults(pojo);
		// The ICMS base is marked as a discount only when the parent defaults left one in place.
		if (pojo.getBaseIcms() != null) {
			pojo.getBaseIcms().setDesconto(true);
		}
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// The description check runs before the parent validation; its message list is processed
		// first, then the parent's rules.
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// These guards run before the usage check, and each compares the id with a configured
		// operation.
		isOperacaoVendaDiretaECF(pojo);
		isOperacaoDavPreVenda(pojo);
		isOperacaoNFCe(pojo);
		// An operation already referenced by movements cannot be deleted; the message suggests
		// deactivating it instead.
		if(getOperacaoSaidaDAO().verificaOperSaidaJaUtilizada(pojo)){
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta operação de saída não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta operação como inativa.");
			ValidationUtil.trataMensagens(msg);
		}

		return super.exclui(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The ST flag is set before the parent prepares the record, so the parent sees it;
		// getCalcTotal must not be null here.
		pojo.getCalcTotal().setSt(true);
		super.preparaGravacao(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		super.inicializaParaExibicao(t);
		// Operations with no adjustment setting are shown as NAO_UTILIZADO.
		if (t.getNotaFiscalAjuste() == null) {
			t.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		}
	}

	/**
	 * Lists only active operations, with the id as text for the key and the description as the
	 * value. The result is an empty list when there are none, and getAtivo must not be null for
	 * any operation.
	 */
	public Collection<ChaveValor> listaChaveValor() {
		Collection<ChaveValor> lista = new LinkedList<ChaveValor>();
		Collection<Pojo> listaOperacao = buscaTodos();
		if(listaOperacao != null && listaOperacao.size() > 0){
			for(OperacaoSaida op :listaOperacao) {
				if(op.getAtivo()) {
					@SuppressWarnings("unchecked")
					ChaveValor<Object,Object> cv = (ChaveValor<Object,Object>) new ChaveValorImpl(op.getId().toString(), op.getDescricao());
					lista.add(cv);
				}
			}
			return lista;
		}
		return lista;
	}

	@Override
	public void isOperacaoVendaDiretaECF(Pojo pojo){
		// Unsaved operations (no id) and an unset configured operation skip the check; the rule
		// passes only while the two ids differ.
		if (pojo != null && pojo.getId() != null){
			OperacaoSaida opVendaDireta = getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF();
			if (opVendaDireta != null && (opVendaDireta.getId() != null)) {
				new ValidationDSL().verdadeiro(mensagem("sincronização das vendas diretas"), !pojo.getId().equals(opVendaDireta.getId())).valida();
			}
		}
	}

	@Override
	public void isOperacaoDavPreVenda(Pojo pojo){
	}

	@SuppressWarnings("unchecked")
	@Override
	public void isOperacaoNFCe(Pojo pojo){
		if (pojo != null && pojo.getId() != null){
			// Same rule as the direct-sale check, applied to the operation configured for NFC-e
			// import.
			Pojo operNFCe = (Pojo) getOperacaoSaidaConfigurationService().getOperacaoNFCe();
			if (operNFCe != null && (operNFCe.getId() != null)) {
				new ValidationDSL().verdadeiro(mensagem("importação da NFC-e"), !pojo.getId().equals(operNFCe.getId())).valida();
			}
		}
	}

	/**
	 * Fills {0} of the shared message with the ECF process that uses the operation, e.g.
	 * "importação da NFC-e".
	 */
	private String mensagem(String complementoMensagem){
		return MessageFormat.format("Esta operação não pode ser alterada/excluída pois a mesma é utilizada na {0} do ecf.", complementoMensagem);
	}

	@Override
	public List<ChaveValor<Long, String>> chaveValorDevolucao() {
		return getOperacaoSaidaDAO().chaveValorDevolucao();
	}

	@Override
	public Pojo buscaOperacaoPedidoDevolucao(){
		return getOperacaoSaidaDAO().buscaOperacaoPedidoDevolucao();
	}

	@Override
	public List<ChaveValor<Long, String>> chaveValorNFCupom() {
		return getOperacaoSaidaDAO().chaveValorNFCupom();
	}

	/**
	 * An unchecked narrowing of the generic DAO to OperacaoSaidaDAO.
	 */
	private OperacaoSaidaDAO<Pojo> getOperacaoSaidaDAO() {
		return (OperacaoSaidaDAO<Pojo>) getDao();
	}

	/**
	 * Throws ConfigurationException when the service was never set.
	 */
	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		if (operacaoSaidaConfigurationService == null) {
			throw new ConfigurationException("O serviço de operações de saida do ecf não foi configurado corretamente.");
		}
		return operacaoSaidaConfigurationService;
	}

	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaConfigurationService) {
		this.operacaoSaidaConfigurationService = operacaoSaidaConfigurationService;
	}

}
