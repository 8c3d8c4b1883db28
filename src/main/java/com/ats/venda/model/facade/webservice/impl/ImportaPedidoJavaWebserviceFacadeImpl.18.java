/*
 * Holds the collaborators for a SOAP web service endpoint that imports Java-side sales orders
 * (pedidos) into the ECF/NFC-e, CF-e, fiscal, financial and cash register layers. It declares no
 * service operations itself; its body keeps those collaborators. Each collaborator lives in a
 * private field that starts null and is filled only by its setter, typically from container or
 * wiring configuration. Each getter checks its field and throws ConfigurationException with a
 * Portuguese message naming the missing piece. Code that reads dependencies through the getters
 * therefore fails at first use with a clear message instead of a NullPointerException later on.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteProspeccaoBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;

import javax.jws.WebService;

/**
 * JAX-WS takes the published operations from the interface named in endpointInterface, under the
 * given target namespace. That string is resolved by fully qualified name at deployment, so it
 * must change whenever the interface is moved or renamed. The type parameter Pojo, bounded by
 * DadosPedidoJavaImportacaoECF, is only passed through to the implemented interface.
 */
@WebService(targetNamespace = "http://www.empresa.example", endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF>
		implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	/**
	 * Factory that yields CancelamentoPagamentoPedidoService instances typed for
	 * FormaPagamentoPedido. No constructor sets this field or any field below, so each stays null
	 * until its setter runs.
	 */
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	/**
	 * Order invoicing service, typed for Pedido; reached only through getFaturamentoService.
	 */
	private FaturamentoPedidoService<Pedido> faturamentoService;
	private AlteracaoManualService alteracaoManualService;
	private AcessoService<Permissao> acessoService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private PerfilGradeBO<PerfilGrade> perfilGradeBO;
	private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	private ServicoBO<Servico> servicoBO;
	/**
	 * Holds the order configuration service rather than a configuration value. The getter returns
	 * the service, so callers must ask it for PedidoConfiguration themselves.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private ExceptionTranslationService exceptionTranslationService;
	private EnderecoBO<Endereco> enderecoBO;
	private CSTBO<CST> cstBO;
	private ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade;
	/**
	 * Session service typed as TemporarioSessaoService; its setter takes a differently named
	 * parameter but stores it here unchanged.
	 */
	private TemporarioSessaoService sessaoService;
	private IntegracaoEcfNfceFacade integracaoEcfNfceFacade;
	private PessoaBO<Pessoa> pessoaBO;
	private CestBO<Cest> cestBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private IntegracaoCFeFacade integracaoCFeFacade;
	private DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private CepBO<Cep> cepBO;
	private CidadeBO<Cidade> cidadeBO;
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private DocumentoBO<Documento> documentoBO;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO;
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

	/**
	 * Lazy guard shared by every getter in this class: a null field raises ConfigurationException
	 * with a fixed message, otherwise the stored reference is returned as is. Nothing is created
	 * or cached here, so repeated calls return the same injected instance.
	 */
	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (this.cancelamentoServiceFactory == null) {
			throw new ConfigurationException(
					"ServiceFactory de faturamento de formas de pagamento não configurado.");
		}
		return this.cancelamentoServiceFactory;
	}

	/**
	 * Plain assignment with no null check. Passing null clears the dependency, and the next
	 * getCancelamentoServiceFactory call then throws again.
	 */
	public void setCancelamentoServiceFactory(
			ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.cancelamentoServiceFactory = pagamentoServiceFactory;
	}

	/**
	 * Throws ConfigurationException until setFaturamentoService has been given a non-null service.
	 */
	public FaturamentoPedidoService<Pedido> getFaturamentoService() {
		if (this.faturamentoService == null) {
			throw new ConfigurationException(
					"Serviço de faturamento de pedido não configurado.");
		}
		return this.faturamentoService;
	}

	public void setFaturamentoService(FaturamentoPedidoService<Pedido> faturamentoService) {
		this.faturamentoService = faturamentoService;
	}

	/**
	 * Same guard for the manual-change detection service. The message says "não informado" (not
	 * provided) instead of "não configurado", but the behaviour is the same.
	 */
	public AlteracaoManualService getAlteracaoManualService() {
		if (this.alteracaoManualService == null) {
			throw new ConfigurationException(
					"Serviço de detecção de alteração manual não informado.");
		}
		return this.alteracaoManualService;
	}

	/**
	 * The parameter name deteccaoAlteracaoManualService differs from the field, but the value is
	 * stored in alteracaoManualService without change.
	 */
	public void setAlteracaoManualService(AlteracaoManualService deteccaoAlteracaoManualService) {
		this.alteracaoManualService = deteccaoAlteracaoManualService;
	}

	/**
	 * Returns the access-control service typed for Permissao, or throws ConfigurationException if
	 * none was set.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException(
					"Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * From here on, several getters return the bare field name instead of this.field. Both read
	 * the same instance field, since no local variable shadows it.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (this.relacionamentoGradeBO == null) {
			throw new ConfigurationException(
					"BO de relacionamento de grade não configurado corretamente.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
		if (this.perfilGradeBO == null) {
			throw new ConfigurationException(
					"BO de perfil de grade não configurado corretamente.");
		}
		return perfilGradeBO;
	}

	public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
		this.perfilGradeBO = perfilGradeBO;
	}

	/**
	 * Guards the IBPT table BO; a null field yields ConfigurationException before any caller can
	 * use it.
	 */
	public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
		if (this.tabelaIbptBO == null) {
			throw new ConfigurationException(
					"BO da tabela IBPT não configurado corretamente.");
		}
		return tabelaIbptBO;
	}

	public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
		this.tabelaIbptBO = tabelaIbptBO;
	}

	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		if (this.classificacaoFiscalBO == null) {
			throw new ConfigurationException(
					"BO de classificação fiscal não configurado corretamente.");
		}
		return classificacaoFiscalBO;
	}

	public void setClassificacaoFiscalBO(
			ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	public ServicoBO<Servico> getServicoBO() {
		if (this.servicoBO == null) {
			throw new ConfigurationException(
					"BO de serviço não configurado corretamente.");
		}
		return servicoBO;
	}

	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	/**
	 * Despite its name, returns the PedidoConfigurationService wrapper. It throws if that service
	 * was never injected.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (this.pedidoConfiguration == null) {
			throw new ConfigurationException(
					"Parâmetros de pedido não configurado corretamente.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(
			PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * Guards the exception translation service. If this dependency is missing, the getter fails
	 * with ConfigurationException like every other getter.
	 */
	public ExceptionTranslationService getExceptionTranslationService() {
		if (this.exceptionTranslationService == null) {
			throw new ConfigurationException(
					"Serviço de tradução de exceções não configurado.");
		}
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(
			ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (this.enderecoBO == null) {
			throw new ConfigurationException(
					"BO de endereço não configurado corretamente.");
		}
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public CSTBO<CST> getCstBO() {
		if (this.cstBO == null) {
			throw new ConfigurationException(
					"BO de CST não configurado corretamente.");
		}
		return cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	/**
	 * Follows the same null-check-then-return pattern; the blank line before the return has no
	 * effect.
	 */
	public TemporarioSessaoService getSessaoService() {
		if (this.sessaoService == null) {
			throw new ConfigurationException("Serviço de sessão não configurado corretamente.");
		}

		return sessaoService;
	}

	/**
	 * Stores the given TemporarioSessaoService as is; a later null argument makes getSessaoService
	 * throw again.
	 */
	public void setSessaoService(TemporarioSessaoService sessaoServiceGenericFachadaWebService) {
		this.sessaoService = sessaoServiceGenericFachadaWebService;
	}

	/**
	 * Guards the ECF integration parameter facade typed for ParametroIntegracaoECF, throwing
	 * ConfigurationException when it was never set.
	 */
	public ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> getParametroIntegracaoECFFacade() {
		if(this.parametroIntegracaoECFFacade == null){
			throw new ConfigurationException("Fachada dos parâmetros da integração do ECF não configurada corretamente.");
		}
		return parametroIntegracaoECFFacade;
	}

	public void setParametroIntegracaoECFFacade(ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade) {
		this.parametroIntegracaoECFFacade = parametroIntegracaoECFFacade;
	}

	/**
	 * Guards the ECF/NFC-e integration facade. Unlike most collaborators here, that facade is not
	 * generic.
	 */
	public IntegracaoEcfNfceFacade getIntegracaoEcfNfceFacade() {
		if(this.integracaoEcfNfceFacade == null){
			throw new ConfigurationException("Fachada para dos dados do ECF/NFC-e não configurada corretamente.");
		}
		return integracaoEcfNfceFacade;
	}

	public void setIntegracaoEcfNfceFacade(IntegracaoEcfNfceFacade integracaoEcfNfceFacade) {
		this.integracaoEcfNfceFacade = integracaoEcfNfceFacade;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if(this.pessoaBO == null){
			throw new ConfigurationException("BO de pessoa não configurado corretamente.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * The message names the class CestBO directly instead of describing it. The check and the
	 * throw work like the other getters.
	 */
	public CestBO<Cest> getCestBO() {
		if(this.cestBO == null){
			throw new ConfigurationException("CestBO não configurado corretamente.");
		}
		return cestBO;
	}

	public void setCestBO(CestBO<Cest> cestBO) {
		this.cestBO = cestBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (this.tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	/**
	 * Guards the CF-e integration facade; throws ConfigurationException until
	 * setIntegracaoCFeFacade receives a non-null value.
	 */
	public IntegracaoCFeFacade getIntegracaoCFeFacade() {
		if(this.integracaoCFeFacade == null){
			throw new ConfigurationException("Fachada de integracao CFe não configurada.");
		}
		return integracaoCFeFacade;
	}

	public void setIntegracaoCFeFacade(IntegracaoCFeFacade integracaoCFeFacade) {
		this.integracaoCFeFacade = integracaoCFeFacade;
	}

	/**
	 * Guards the registration facade for DocumentoProprioEntrada. It is one of the few entry-side
	 * fiscal collaborators, next to the outgoing DocumentoSaidaBO below.
	 */
	public DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> getDocumentoProprioEntradaFacade() {
		if(this.documentoProprioEntradaFacade == null){
			throw new ConfigurationException("A fachada de cadastro DocumentoProprioEntrada não foi configurado corretamente.");
		}
		return documentoProprioEntradaFacade;
	}

	public void setDocumentoProprioEntradaFacade(
			DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade) {
		this.documentoProprioEntradaFacade = documentoProprioEntradaFacade;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(this.documentoSaidaBO == null){
			throw new ConfigurationException("O BO de documento saída não foi configurado corretamente.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * Guards the CEP (postal code) BO; the getters for cidade, plano financeira, documento, cheque
	 * recebido and cliente prospecção below use the same "não foi configurado" message form.
	 */
	public CepBO<Cep> getCepBO() {
		if(this.cepBO == null){
			throw new ConfigurationException("O BO de cep não foi configurado.");
		}
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if(this.cidadeBO == null){
			throw new ConfigurationException("O BO de cidade não foi configurado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if(this.planoFinanceiraBO == null){
			throw new ConfigurationException("O BO de plano financeira não foi configurado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	/**
	 * Guards the financial Documento BO, which is separate from the fiscal DocumentoSaidaBO above
	 * despite the similar name.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {
		if(this.documentoBO == null){
			throw new ConfigurationException("O BO de documento não foi configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if(this.chequeRecebidoBO == null){
			throw new ConfigurationException("O BO de cheque recebido não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public ClienteProspeccaoBO<ClienteProspeccao> getClienteProspeccaoBO() {
		if(this.clienteProspeccaoBO == null){
			throw new ConfigurationException("O BO de cliente prospecção não foi configurado.");
		}
		return clienteProspeccaoBO;
	}

	public void setClienteProspeccaoBO(ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO) {
		this.clienteProspeccaoBO = clienteProspeccaoBO;
	}

	/**
	 * Last guarded dependency: the cash register opening BO typed for AberturaCaixa. It throws
	 * ConfigurationException if never injected.
	 */
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if(this.aberturaCaixaBO == null){
			throw new ConfigurationException("O BO de abertura de caixa não foi configurado.");
		}
		return aberturaCaixaBO;
	}

	/**
	 * Plain setter with no validation; as with every setter here, nothing stops a later call from
	 * replacing an instance already in use.
	 */
	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}
}
