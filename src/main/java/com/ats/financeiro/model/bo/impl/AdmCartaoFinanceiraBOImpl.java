/*
 * Manages card and finance-company administrator records and stamps the CARTAO_FINANCEIRA
 * intermediary type on every record it includes, alters, validates or clears. Inclusion and
 * alteration first reload the expense and revenue cash accounts through the ContaCaixaBO.
 * Validation checks the brand, the administrator type and the debit/credit side of those accounts
 * before the base rules run. Deletion is refused when the DAO reports the record in use. Lookup
 * and ECF-synchronisation queries go straight to the DAO taken from getDao(), and the three
 * collaborators are set through setters whose getters throw ConfigurationException when unset.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.dao.AdmCartaoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AdmCartaoFinanceiraBOImpl<Pojo extends AdmCartaoFinanceira> 
	extends IntermediadorFinanceiroBOImpl<Pojo,Long> implements AdmCartaoFinanceiraBO<Pojo> {

	private static final long serialVersionUID = 6226458029682644632L;
	
	// Services
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private AcessoService<Permissao> acessoService;
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> pedidoFinanceiroConfiguration;

	@Override
	public String configMascara() {
		// The mask comes wholly from the cash-account BO, so this throws ConfigurationException if
		// that BO was never set.
		return getContaCaixaBO().configMascara();
	}

	@Override
	public void altera(Pojo pojo) {
		// Preprocessing runs before the base alteration so the stored record carries the forced
		// intermediary type and the reloaded cash accounts.
		preprocessamento(pojo);
		super.altera(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// The in-use check comes first, so a referenced record is never handed to the base
		// deletion; the ValidationException aborts instead of returning false.
		if(getAdmCartaoFinanceiraDAO().admCartaoFinanceiraJaUtilizada(pojo)){
			throw new ValidationException("O registro que você está tentando excluir/alterar está sendo utilizado. Impossível realizar esta operação.");
		}
		return super.exclui(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		preprocessamento(pojo);
		super.inclui(pojo);
	}

	/**
	 * Shared by inclui and altera. It replaces each cash account with the result of
	 * contaCaixaBO.busca on the reference held by the record.
	 */
	private void preprocessamento(Pojo pojo) {
		// ajustes antes de salvar
		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		pojo.setContaCaixaDespesa(getContaCaixaBO().busca(pojo.getContaCaixaDespesa()));
		pojo.setContaCaixaReceita(getContaCaixaBO().busca(pojo.getContaCaixaReceita()));
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		// Card-specific fields are cleared here because the base clear is only known to handle the
		// inherited intermediary fields.
		pojo.setTipoCartaoFinanceira(null);
		pojo.setCentroCustoDespesa(null);
		pojo.setContaCaixaDespesa(null);
		pojo.setContaCaixaReceita(null);
		pojo = super.limpa(pojo);
		// The type is set after the base clear, so the returned object always carries
		// CARTAO_FINANCEIRA whatever that clear did.
		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The type is forced before any check runs, so the base validation below always sees a
		// card/finance intermediary.
		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		validaBandeiraTefCartao(pojo);
		// The checks short-circuit in order. The first two either return true or throw, so the
		// boolean result is in practice decided by super.valida.
		return validaAdmCartaoFinanceira(pojo) && 
				validaContasCaixas(pojo) &&
				super.valida(pojo);
	}    

	/**
	 * Only records typed CARTAO need a brand. For example, a CARTAO record with a null bandeira
	 * throws, while a non-CARTAO record with a null bandeira passes, and so does a null pojo.
	 */
	protected void validaBandeiraTefCartao(Pojo pojo) {
		if (pojo != null && TipoCartaoFinanceira.CARTAO.equals(pojo.getTipoCartaoFinanceira()) 
				&& pojo.getBandeira() == null) {
			throw new ValidationException("O preenchimento do campo bandeira é obrigatório para administradoras do tipo cartão.");
		}
	}

	protected boolean validaAdmCartaoFinanceira(Pojo pojo) {
		if (pojo.getTipoCartaoFinanceira() != null) {
			return true;
		} else {
			throw new ValidationException("Tipo de Administradora não foi selecionada.");
		}
	}

	/**
	 * A null reference is returned as null without a lookup; otherwise the reloaded account is
	 * detached via desanexa before being returned.
	 */
	private ContaCaixa buscaContaCaixa(ContaCaixa contaCaixa) {
		if (contaCaixa != null) {
			contaCaixa = getContaCaixaBO().busca(contaCaixa);
			getContaCaixaBO().desanexa(contaCaixa);
		}
		return contaCaixa;
	}

	/**
	 * Messages are collected instead of thrown one by one, so a record missing both accounts
	 * reports both fields together.
	 */
	protected boolean validaContasCaixas(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		boolean semErros = true;
		semErros &= ValidationUtil.validaCampoNaoNulo(msg,"Conta caixa de despesa",pojo.getContaCaixaDespesa());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg,"Conta caixa de receita",pojo.getContaCaixaReceita());
		// The debit/credit side is only inspected when both accounts are present, which avoids
		// dereferencing a null account.
		if(semErros) {
			// Literal-first equals means a null debitoCredito counts as the wrong side instead of
			// raising NullPointerException; expense accounts must be "D".
			if(!"D".equals(pojo.getContaCaixaDespesa().getDebitoCredito())) {
				msg.adicionarErro("Conta caixa selecionada para despesas não é uma conta caixa de débito. "
						+ "Selecione uma conta caixa válida e tente novamente.");
			}
			// Revenue accounts must be "C".
			if(!"C".equals(pojo.getContaCaixaReceita().getDebitoCredito())) {
				msg.adicionarErro("Conta caixa selecionada para receitas não é uma conta caixa de crédito. "
						+ "Selecione uma conta caixa válida e tente novamente.");
			}
		}
		// Every collected message is handed to ValidationUtil.trataMensagens; the method then
		// returns true whenever that call returns.
		ValidationUtil.trataMensagens(msg);
		return true;
	}
	
	/**
	 * A missing revenue account passes; a present one must pass contaCaixaBO.valida and be a "C"
	 * account, or a ValidationException is thrown.
	 */
	protected boolean validaContasCaixaReceita(Pojo pojo) {
		ContaCaixa receita = buscaContaCaixa(pojo.getContaCaixaReceita());
		if (receita != null) {
			if (getContaCaixaBO().valida(receita)) {
				if (receita.getDebitoCredito().equals("C")) {
					return true;
				} else {
					throw new ValidationException("Verifique se a Conta Caixa da Receita é uma Conta Caixa de Crédito");
				}
			} else {
				throw new ValidationException("Conta Caixa de Receita Inválida.");
			}
		}
		return true;
	}

	/**
	 * The same rule applies to the expense side: a missing account passes; a present one must be
	 * valid and marked "D", or a ValidationException is thrown.
	 */
	protected boolean validaContasCaixaDespesa(Pojo pojo) {
		ContaCaixa despesa = buscaContaCaixa(pojo.getContaCaixaDespesa());
		if (despesa != null) {
			if (getContaCaixaBO().valida(despesa)) {
				if (despesa.getDebitoCredito().equals("D")) {
					return true;
				} else {
					throw new ValidationException("Verifique se a Conta Caixa da Despesa é uma Conta Caixa de Débito");
				}
			} else {
				throw new ValidationException("Conta Caixa Despesa Inválida.");
			}
		}
		return true;
	}
	
	@Override
	public Collection<Pojo> getTodasAdministradoras() {
		return buscaTodos();
	}
	
	@Override
	public Collection<ChaveValor> listaChaveValorCartao() {
		// The key and value columns come from the base lookup configuration, so the card and
		// finance lists share the same pair shape.
		return getAdmCartaoFinanceiraDAO().listaChaveValorCartao(getCampoLookupChave(),getCampoLookupValor());
	}
	
	@Override
	public Collection<ChaveValor> listaChaveValorFinanceira() {
		return getAdmCartaoFinanceiraDAO().listaChaveValorFinanceira(getCampoLookupChave(),getCampoLookupValor());
	}
	
	@Override
	public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora) {
		return getAdmCartaoFinanceiraDAO().listaChaveValorAdministradora(administradora);
	}
	
	/**
	 * Unchecked cast: getDao() must be configured with an AdmCartaoFinanceiraDAO, or every
	 * DAO-backed method here fails with ClassCastException.
	 */
	protected AdmCartaoFinanceiraDAO<Pojo> getAdmCartaoFinanceiraDAO() {
		return (AdmCartaoFinanceiraDAO<Pojo>) getDao();
	}

	@Override
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date version) {
		 // The single-argument overload passes a null idFilial to the same DAO query used by the
		 // two-argument overload.
		 return getAdmCartaoFinanceiraDAO().getAdmCartaoParaSincronizacaoECF(version, null);
	}
	
	@Override
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date version, Long idFilial) {
		 return getAdmCartaoFinanceiraDAO().getAdmCartaoParaSincronizacaoECF(version, idFilial);
	}
	
	@Override
	public boolean requerAutorizacaoCartao(Pojo pojo) {
		// Reads the configuration field directly rather than through its guarded getter. The
		// result is true only for a non-null CARTAO record when the configured
		// getAutorizacaoCartao is true.
		if(pojo != null
			&& pojo.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
			&& pedidoFinanceiroConfiguration.getAutorizacaoCartao()) {
			// true se autorizacao estiver marcada e cadastro for de cartao
			return true;
		}
		return false;
	}
	
	@Override
	public boolean requerNumeroDocumentoCartao(Pojo pojo) {
		// The rule lives in the AdministradoraCartao value itself; a record without an
		// administrator never requires a document number.
		if(pojo != null
			&& pojo.getAdministradora() != null 
			&& pojo.getAdministradora().exigeNumeroDocumentoCartao()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		// When showing a record, an unset type defaults to CARTAO, while an existing type is kept
		// as it is.
		pojo.setTipoCartaoFinanceira(NullUtil.coalesce(
				pojo.getTipoCartaoFinanceira(),
				TipoCartaoFinanceira.CARTAO));
	}
	
	@Override
	public Integer quantidadeASincronizarECF(Date version,	Long idFilial) {
		return getAdmCartaoFinanceiraDAO().quantidadeASincronizarECF(version, idFilial);
	}
	
	@Override
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		// Fails fast with ConfigurationException when the BO was not set, rather than failing
		// later with a null dereference.
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não informado.");
		}
		return contaCaixaBO;
	}
	
	@Override
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> getPedidoFinanceiroConfiguration() {
		if(pedidoFinanceiroConfiguration == null) {
			throw new ConfigurationException("Serviço de pedido financeiro configuração não informado.");
		}
		return pedidoFinanceiroConfiguration;
	}

	public void setPedidoFinanceiroConfiguration(
			PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> pedidoFinanceiroConfiguration) {
		this.pedidoFinanceiroConfiguration = pedidoFinanceiroConfiguration;
	}
	
}
