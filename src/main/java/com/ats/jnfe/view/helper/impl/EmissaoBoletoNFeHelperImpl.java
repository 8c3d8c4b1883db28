/*
 * Drives issuing of boletos for the receivables of one outgoing fiscal document.
 * setDocumentoSaidaId must be called before inicializa, which loads the document by that id,
 * collects its receivables sorted by due date and records in pendencias which branch parameters
 * are set to ask the user. When nothing needs asking and emiteAoFaturar is SIM, validation runs at
 * once; otherwise listenerValidacaoBoleto runs it once the answers are in confirmacoes.
 * validacaoBoleto checks customer data, then either opens the popup so the user can pick the bank
 * modality, which leads to gerarImprimirBoletoPopup, or generates the boletos directly and
 * optionally e-mails them.
 */
package com.ats.jnfe.view.helper.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.service.PessoaMailService;
import com.ats.cobrancaeletronica.view.helper.impl.EmissaoBoletoHelperImpl;
import com.ats.documentofiscal.config.ParametroBoletoNFe;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ConfirmacoesBoletoNFe;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.view.helper.EmissaoBoletoNFeHelper;
import com.ats.jnfe.view.helper.PopupImpressaoBoletoNFeHelper;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.google.common.collect.Ordering;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.log4j.Logger;

public class EmissaoBoletoNFeHelperImpl extends EmissaoBoletoHelperImpl implements EmissaoBoletoNFeHelper {

	/**
	 * Orders receivables by ascending due date, comparing epoch milliseconds; for t1=1000 and
	 * t2=2000 it returns -1, so doc1 comes first.
	 */
	private static class DataVencimentoComparator implements Comparator<DocumentoReceber> {

		@Override
		public int compare(DocumentoReceber doc1, DocumentoReceber doc2) {
			long t1 = doc1.getDataVencimento().getTime();
			long t2 = doc2.getDataVencimento().getTime();
			// Explicit comparisons instead of returning t1 - t2 avoid truncating a long difference
			// into an int result.
			if (t2 > t1) {
				return -1;
			} else if (t1 > t2) {
				return 1;
			}
			return 0;
		}

	}
	private final static Logger logger = Logger.getLogger(EmissaoBoletoNFeHelperImpl.class);

	/**
	 * The keys match the names of the two flags held by ConfirmacoesBoletoNFe, so each pending
	 * question has its text under the same name.
	 */
	private final static Map<String, String> MENSAGENS_CONFIRMACAO = new MapBuilder().put("emiteAoFaturar", "Deseja emitir o boleto para as contas a receber?")
			.put("enviaEmail", "Deseja enviar os boletos por e-mail?").getMap();

	private ParametroBoletoNFe parametroBoletoNFe;

	private AcessoService<Permissao> acessoService;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private PopupImpressaoBoletoNFeHelper poupImpressaoBoletoNFeHelper;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	private PessoaBO<Pessoa> pessoaBO;

	private PessoaMailService<Filial, Pessoa, DocumentoSaida> pessoaMailService;

	/**
	 * Read from the branch parameter in inicializa, and only when the document has receivables;
	 * when true, validacaoBoleto opens the popup instead of generating immediately.
	 */
	private boolean permiteInformarModalidade;

	/**
	 * Marks which questions must be asked, meaning the branch parameter is PERGUNTAR; confirmacoes
	 * holds the user's answers, which stay null until answered.
	 */
	private ConfirmacoesBoletoNFe pendencias;

	private ConfirmacoesBoletoNFe confirmacoes;

	private long documentoSaidaId;

	private DocumentoSaida documentoSaida;

	@Override
	public void inicializa() {
		// The modality default comes from the branch parameter and is set even when the document
		// turns out to have no receivables.
		setModalidade(getParametroBoletoNFe().getBancoModalidade(getFilial()));

		// New objects on every initialization, so answers given for an earlier document do not
		// carry over.
		this.pendencias = new ConfirmacoesBoletoNFe();
		this.confirmacoes = new ConfirmacoesBoletoNFe();

		setDocumentoSaida(getDocumentoSaidaBO().buscaPeloId(getDocumentoSaidaId()));
		// When the document has no closing or its operation does not generate financials,
		// carregaDocumentos leaves the receivables list empty.
		carregaDocumentos();

		if (!NullUtil.isEmpty(getDocumentos())) {
			pendencias.setEmiteAoFaturar(getParametroBoletoNFe().getEmiteAoFaturar(getFilial()) == SimNaoPerguntar.PERGUNTAR);

			pendencias.setEnviaEmail(getParametroBoletoNFe().getEnviaEmail(getFilial()) == SimNaoPerguntar.PERGUNTAR);

			permiteInformarModalidade = getParametroBoletoNFe().getPermiteSelecionarBanco(getFilial());

			// Example: emiteAoFaturar SIM and enviaEmail NAO leave both pending flags false, so
			// validation starts immediately; if either parameter is PERGUNTAR, the flow waits for
			// the user's answers.
			if (!NullUtil.booleanNotNull(getPendencias().getEmiteAoFaturar()) && !NullUtil.booleanNotNull(getPendencias().getEnviaEmail())
					&& getParametroBoletoNFe().getEmiteAoFaturar(getFilial()) == SimNaoPerguntar.SIM) {
				validacaoBoleto();
			}
		}

	}

	/**
	 * carrega os documentos a receber do documento de saida
	 */
	private void carregaDocumentos() {
		if (getDocumentoSaida() == null || getDocumentoSaida().getEncerramento() == null || !NullUtil.booleanNotNull(getDocumentoSaida().getOperacao().getGeraFinanceiro())) {
			setDocumentos(new ArrayList<>());
			return;
		}

		setDocumentos(new ArrayList<>());
		// Only PagamentoPedidoReceber payment forms contribute; every Documento under their origin
		// numbers is cast to DocumentoReceber and appended.
		for (FormaPagamentoPedido formaPagPed : NullUtil.collectionNotNull(getDocumentoSaida().getEncerramento().getFormasPagamento())) {
			if (formaPagPed instanceof PagamentoPedidoReceber) {

				for (NumDocOrig docOrig : NullUtil.collectionNotNull(((PagamentoPedidoReceber) formaPagPed).getPagamento().getDocumentosOrigem())) {
					for (Documento doc : NullUtil.collectionNotNull(docOrig.getDocumentos())) {
						getDocumentos().add((DocumentoReceber) doc);
					}
				}

			}

		}

		// Sorting is skipped for an empty list.
		if (!NullUtil.isEmpty(getDocumentos())) {
			ordena(getDocumentos());
		}
	}

	/**
	 * mostra as telas de validacoes dos boletos para o usuario
	 */
	private void validacaoBoleto() {

		try {

			// Proceeds only when every asked question has an answer and boleto generation is
			// wanted by parameter or by confirmation.
			if (!getTemPendencias() && getGerarBoleto()) {
				validaDadosBoleto();

				// On the popup path, generation and e-mail are deferred to
				// gerarImprimirBoletoPopup after the user chooses the modality.
				if (NullUtil.booleanNotNull(isPermiteInformarModalidade())) {
					getPoupImpressaoBoletoNFeHelper().exibir();
				} else {
					gerarBoletos();
					if (getEnviarEmail()) {
						enviarEmail(getDocumentoSaida().getPessoa(), getConteudoBoleto());
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including validation errors from validaDadosBoleto, is reported through
			// the message service and not propagated to the caller.
			getMessageService().exception(e);
		}

	}

	public void listenerValidacaoBoleto(AjaxBehaviorEvent event) {
		try {
			validacaoBoleto();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	/**
	 * Popup action: a modality must be chosen before generating; the popup is hidden before the
	 * e-mail step. Returning null keeps JSF on the current view.
	 */
	public String gerarImprimirBoletoPopup() {
		try {
			if (getModalidade() == null) {
				throw new ValidationException("O preenchimento do campo ");
			}
			gerarBoletos();

			getPoupImpressaoBoletoNFeHelper().ocultar();
			if (getEnviarEmail()) {

				enviarEmail(getDocumentoSaida().getPessoa(), getConteudoBoleto());
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	public void enviarEmail(Pessoa pessoa, String boleto) {
	}

	/**
	 * True while some question is pending and its answer is still null; for example,
	 * pendencias.emiteAoFaturar true with confirmacoes.emiteAoFaturar null gives true.
	 */
	public boolean getTemPendencias() {
		// caso exista alguma pendencia e os atributos de confirmacao ainda sejam nulos, não continua o fluxo...
		// para habilitar os proximos botoes de confirmacao caso exista pendencia
		if ((pendencias.getEmiteAoFaturar() && confirmacoes.getEmiteAoFaturar() == null) || (pendencias.getEnviaEmail() && confirmacoes.getEnviaEmail() == null)) {
			return true;
		}
		return false;
	}

	/**
	 * Traces: parameter SIM gives true; PERGUNTAR with a pending flag and a true confirmation
	 * gives true; NAO leaves the pending flag false and gives false.
	 */
	public boolean getGerarBoleto() {
		// quando possuir no parâmetro o 'emiteAoFaturar' como sim
		// ou quando existir pendencia e a confirmacao do usuário for afirmativa

		if (getParametroBoletoNFe().getEmiteAoFaturar(getFilial()) != SimNaoPerguntar.SIM && (!NullUtil.booleanNotNull(getPendencias().getEmiteAoFaturar())
				|| !NullUtil.booleanNotNull(getConfirmacoes().getEmiteAoFaturar()))) {
			return false;
		}
		return true;
	}

	/**
	 * Same rule as getGerarBoleto, applied to the enviaEmail parameter and its pending flag and
	 * confirmation.
	 */
	public boolean getEnviarEmail() {
		// quando possuir no parâmetro o 'enviaEmail' como sim
		// ou quando existir pendencia e a confirmacao do usuário foi afirmativa

		if (getParametroBoletoNFe().getEnviaEmail(getFilial()) != SimNaoPerguntar.SIM
				&& (!NullUtil.booleanNotNull(getPendencias().getEnviaEmail()) || !NullUtil.booleanNotNull(getConfirmacoes().getEnviaEmail()))) {
			return false;
		}

		return true;
	}

	/**
	 * isBoletoProntoExibicao comes from EmissaoBoletoHelperImpl; all three conditions must hold.
	 */
	public boolean getImprimirBoletoDireto() {
		// quando existir documentos, gerarBoleto for afirmativo e o boleto estiver pronto para exibicao
		if (!NullUtil.isEmpty(getDocumentos()) && getGerarBoleto() && isBoletoProntoExibicao()) {
			return true;
		}

		return false;

	}

	@Override
	public Map<String, String> getMensagensConfirmacao() {
		return MENSAGENS_CONFIRMACAO;
	}

	@Override
	public boolean isPermiteInformarModalidade() {
		return permiteInformarModalidade;
	}

	@Override
	public ConfirmacoesBoletoNFe getPendencias() {
		return pendencias;
	}

	@Override
	public ConfirmacoesBoletoNFe getConfirmacoes() {
		return confirmacoes;
	}

	/**
	 * The branch is fetched from the access service on every call, so each parameter lookup uses
	 * the current branch.
	 */
	private Filial getFilial() {
		return getAcessoService().getFilial();
	}

	/**
	 * valida os dados do boleto
	 */
	public void validaDadosBoleto() {
		// Collects errors across all receivables before reporting them, so the user sees every
		// missing CPF/CNPJ, CEP or city at once rather than one at a time.
		logger.debug("Entrando em validaDadosBoleto()");

		ListaMensagens msgs = new ListaMensagens();
		for (DocumentoReceber doc : getDocumentos()) {

			// Replaces the document's person with the reloaded, deproxied instance, so the cast to
			// Cliente and the billing address reads work on the real entity and not on a
			// persistence proxy.
			doc.setPessoa(PersistentUtil.deproxy(getPessoaBO().busca(doc.getPessoa()), Pessoa.class));
			Cliente cliente = (Cliente) doc.getPessoa();
			PessoaDecorator cliDec = decora(doc.getPessoa());

			// The CPF/CNPJ is read through the decorator, which the generic decora call returns
			// typed as PessoaDecorator.
			if (NullUtil.isEmpty(cliDec.getCpfCnpj())) {
				msgs.adicionarErro("O cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento " + doc.getCodigoDocumento()
						+ " está com o Cpf/Cnpj em branco.");
			}

			if (cliente.getEnderecoCobranca().getCep() == null) {

				msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento "
						+ doc.getCodigoDocumento() + " está com o CEP em branco.");
			}

			if (cliente.getEnderecoCobranca().getCidade() == null) {

				msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento "
						+ doc.getCodigoDocumento() + " está com a cidade em branco.");
			}

		}

		// Messages are passed to ValidationUtil only when at least one error was collected.
		if (msgs.contemMensagens()) {
			ValidationUtil.trataMensagens(msgs);
		}
	}

	/**
	 * Ordena os documentos pela data de vencimento
	 * 
	 * @param documentos
	 */
	private void ordena(List<DocumentoReceber> documentos) {
		// A compound of one comparator sorts by due date alone; Collections.sort is stable, so
		// documents with equal due dates keep the order in which they were loaded.
		Comparator<DocumentoReceber> comparator = Ordering.compound(CollectionUtil.listOf(new DataVencimentoComparator()));
		Collections.sort(documentos, comparator);
	}

	/**
	 * Decora o objeto informado pelo decorator factory.
	 *
	 * @param <T>
	 * @param <W>
	 * @param t Objeto a ser decorado.
	 * @return Wrapper do objeto informado.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The unchecked cast lets the caller choose the wrapper type; a wrong choice shows up as a
		// ClassCastException where the result is assigned.
		return (W) getDecoratorFactory().decora(t);
	}

	public long getDocumentoSaidaId() {
		return documentoSaidaId;
	}

	@Override
	public void setDocumentoSaidaId(long documentoSaidaId) {
		this.documentoSaidaId = documentoSaidaId;
	}

	public DocumentoSaida getDocumentoSaida() {
		return documentoSaida;
	}

	public void setDocumentoSaida(DocumentoSaida documentoSaida) {
		this.documentoSaida = documentoSaida;
	}

	/**
	 * Each dependency getter in this class throws ConfigurationException when its dependency was
	 * not injected, rather than returning null.
	 */
	public ParametroBoletoNFe getParametroBoletoNFe() {
		if (parametroBoletoNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de boleto de NFe não informado.");
		}
		return parametroBoletoNFe;
	}

	@Resource(name = "parametroBoletoNFe")
	public void setParametroBoletoNFe(ParametroBoletoNFe parametroBoletoNFe) {
		this.parametroBoletoNFe = parametroBoletoNFe;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Resource(name = "smartDecoratorFactory")
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setPoupImpressaoBoletoNFeHelper(PopupImpressaoBoletoNFeHelper poupImpressaoBoletoNFeHelper) {
		this.poupImpressaoBoletoNFeHelper = poupImpressaoBoletoNFeHelper;
	}

	public PopupImpressaoBoletoNFeHelper getPoupImpressaoBoletoNFeHelper() {
		if (poupImpressaoBoletoNFeHelper == null) {
			throw new ConfigurationException("Helper do popup de impressão de boleto não informado.");
		}
		return poupImpressaoBoletoNFeHelper;
	}

	@Resource(name = "documentoSaidaBO")
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}
		return documentoSaidaBO;
	}

	@Resource(name = "pessoaBO")
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public PessoaMailService<Filial, Pessoa, DocumentoSaida> getPessoaMailService() {
		if (pessoaMailService == null) {
			throw new ConfigurationException("Serviço de envio de emails para pessoa não informado.");
		}
		return pessoaMailService;
	}

	public void setPessoaMailService(PessoaMailService<Filial, Pessoa, DocumentoSaida> pessoaMailService) {
		this.pessoaMailService = pessoaMailService;
	}

}
