/*
 * Backs a search screen over receivable documents wrapped as EmissaoBoleto rows, where the user
 * selects rows, checks the clients' billing data, builds a remittance text through
 * ArquivoRemessaFacade and downloads it. reiniciaConsulta and getFiltro set filter defaults, and
 * validaFiltros checks and normalizes the filter before the search. marcarTodos and desmarcarTodos
 * keep the selection totals. listenerValidacao validates and then calls gerarRemessa, which stores
 * the text in remessa. exibirRemessa streams that text and clears it, and isGerouRemessa is
 * derived from it. Every collaborator is read through a getter that throws ConfigurationException
 * when it was never injected.
 */
package com.ats.cobrancaeletronica.view.bean.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.facade.ArquivoRemessaFacade;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.cobrancaeletronica.view.bean.RemessaConsultaBean;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.filtro.RemessaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * @see RemessaConsultaBean
 */
public class RemessaConsultaBeanImpl<Pojo extends EmissaoBoleto, Filtro extends RemessaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements RemessaConsultaBean<EmissaoBoleto, RemessaFilter> {

	private static final long serialVersionUID = 4745076170481124707L;
	private static final Logger logger = Logger.getLogger(RemessaConsultaBeanImpl.class);

	private ArquivoRemessaFacade arquivoRemessaFacade;
	private MessageService msgService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Only marcarTodos and desmarcarTodos write the two totals. They stay null until then, and
	 * their getters turn null into zero.
	 */
	private Integer qtdeTotalSelecionado;
	private Double valorTotalSelecionado;
	/**
	 * Generated remittance content. A non-null value means a file is waiting for download, and
	 * exibirRemessa sets it back to null.
	 */
	private String remessa;
	/**
	 * isGerouRemessa overwrites this from remessa on every read, so a value given through
	 * setGerouRemessa does not last.
	 */
	private boolean gerouRemessa;
	private AcessoService<Permissao> acessoServ;
	
	
	/** Valida o layout e os dados de cobrança dos clientes dos documentos selecionados. */
	public void validaDadosBoleto(){
		logger.debug("Entrando em validaDadosBoleto()");
		// Errors are collected for every selected row rather than stopping at the first, so the
		// user sees all missing data at once.
		ListaMensagens msgs = new ListaMensagens();

		if (NullUtil.isEmpty(getFiltro().getLayoutRemessa())) {
			msgs.adicionarErro("O preenchimento do campo \"Layout do arquivo\" é obrigatório.");
		}
		
		// Only selected rows are checked, so unselected documents with incomplete client data
		// never add messages.
		for (EmissaoBoleto dados : getDadosPesquisa()) {
			if (dados.getSelecionado()) {
				DocumentoReceber doc = dados.getDocumento();
				// The document's pessoa is cast to Cliente to reach the billing address. It is
				// also decorated to read CPF/CNPJ, which the plain pessoa does not expose here.
				Cliente cliente = (Cliente)doc.getPessoa();
				PessoaDecorator cliDec = decora(doc.getPessoa());
								
				//CPF e/ou CNPJ
				if(NullUtil.isEmpty(cliDec.getCpfCnpj())) {
					msgs.adicionarErro("O cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento " + doc.getCodigoDocumento() + " está com o Cpf/Cnpj em branco.");
				}
				//CEP
				if(cliente.getEnderecoCobranca().getCep() == null) {
					msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento " + doc.getCodigoDocumento() + " está com o CEP em branco.");
				}
				//Cidade
				if(cliente.getEnderecoCobranca().getCidade() == null) {
					msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento " + doc.getCodigoDocumento() + " está com a cidade em branco.");
				}
			}
		}
		
		if (msgs.contemMensagens()) {
			// Any exception raised while handling the messages leaves validaDadosBoleto early,
			// which makes listenerValidacao skip gerarRemessa and report it.
			ValidationUtil.trataMensagens(msgs);
		}
		
	}
	
	public void listenerValidacao(AjaxBehaviorEvent event) {
		// Validation runs before generation on purpose. Any exception from either call is shown
		// through MessageService instead of escaping the Ajax request.
		try {
			validaDadosBoleto();
			gerarRemessa();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	@Override
	public String executaConsulta() {
		logger.debug("Entrando em executaConsulta()");
		setConsultou(true);
		return super.executaConsulta();
	}

	@Override
	public String reiniciaConsulta() {
		logger.debug("Entrando em reiniciaConsulta()");
		// Restores the default filter: the logged-in user's branch, the current month for due and
		// title-issue dates, and an empty boleto-issue period.
		getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
		getFiltro().setModalidade(null);
		getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		getFiltro().setPeriodoEmissaoTitulo(PeriodoUtil.mes());
		getFiltro().setPeriodoEmissaoBoleto(new Periodo());
		getFiltro().setValorInicial(null);
		getFiltro().setValorFinal(null);
		getFiltro().setTiposDocumento(null);
		getFiltro().setLayoutRemessa(null);
		return super.reiniciaConsulta();
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		logger.debug(new StringBuilder("Entrando em validaFiltros(").append(filtro).append(", ").append(msg).append(")").toString());
		RemessaFilter filter = (RemessaFilter) filtro;
		
		if(filter.getModalidade() == null) {
			msg.adicionarErro("O preenchimento do campo \"Banco/Modalidade\" é obrigatório.");
		}		
		if (NullUtil.isEmpty(filter.getLayoutRemessa())) {
			msg.adicionarErro("O preenchimento do campo \"Layout do arquivo\" é obrigatório.");
		}
		// When the due period is missing or incomplete, it becomes the current month with its
		// start moved to the current moment, instead of being reported as an error.
		if (filter.getPeriodoVencimento() != null && filter.getPeriodoVencimento().getDataInicio() != null && filter.getPeriodoVencimento().getDataFinal() != null) {
			if (filter.getPeriodoVencimento().getDataFinal().before(filter.getPeriodoVencimento().getDataInicio())) {
				msg.adicionarErro("A data de vencimento inicial não pode ser maior que a data de vencimento final.");
			}
		} else {
			filter.setPeriodoVencimento(PeriodoUtil.mes());
			filter.getPeriodoVencimento().setDataInicio(new Date());
		}
		
		if (filter.getPeriodoEmissaoTitulo() != null && filter.getPeriodoEmissaoTitulo().getDataInicio() != null && filter.getPeriodoEmissaoTitulo().getDataFinal() != null) {
			if (filter.getPeriodoEmissaoTitulo().getDataFinal().before(filter.getPeriodoEmissaoTitulo().getDataInicio())) {
				msg.adicionarErro("A data de emissão do título inicial não pode ser maior que a data de emissão do título final.");
			}
		} else {
			filter.setPeriodoEmissaoTitulo(PeriodoUtil.mes());
			filter.getPeriodoEmissaoTitulo().setDataInicio(new Date());
		}
		
		// Unlike the two periods above, an incomplete boleto-issue period is left as it is, with
		// no default.
		if (filter.getPeriodoEmissaoBoleto() != null && filter.getPeriodoEmissaoBoleto().getDataInicio() != null && filter.getPeriodoEmissaoBoleto().getDataFinal() != null) {
			if (filter.getPeriodoEmissaoBoleto().getDataFinal().before(filter.getPeriodoEmissaoBoleto().getDataInicio())) {
				msg.adicionarErro("A data de emissão do boleto inicial não pode ser maior que a data de emissão do boleto final.");
			}
		}

		// Range checks run only when both bounds are present. The third test requires both to be
		// non-negative, so a negative value is not also reported as an inverted range.
		if (filter.getValorInicial() != null && filter.getValorFinal() != null) {
			if (filter.getValorInicial() < 0) {
				msg.adicionarErro("O valor inicial não pode ser menor que zero.");
			}
			if (filter.getValorFinal() < 0) {
				msg.adicionarErro("O valor final não pode ser menor que zero.");
			}
			if (filter.getValorInicial() >= 0 && filter.getValorFinal() >= 0 && filter.getValorFinal() < filter.getValorInicial()) {
				msg.adicionarErro("O valor inicial não pode ser maior que o valor final.");
			}
		}
		// Zero is treated as "no bound". With 0 and 0, both become null. With 5 and 0, the check
		// above has already reported 5 > 0, and then only the final value is cleared. With 0 and
		// 100, nothing changes.
		if (filter.getValorInicial() != null && filter.getValorFinal() != null && filter.getValorInicial() == 0 && filter.getValorFinal() == 0) {
			filter.setValorInicial(null);
		}
		if (filter.getValorFinal() != null && filter.getValorFinal() == 0) {
			filter.setValorFinal(null);
		}
		// The parent check runs last, on the filter as normalized here.
		super.validaFiltros(filtro, msg);
	}

	@Override
	public String marcarTodos() {
		logger.debug("Entrando em marcarTodos()");
		
		// Totals are recomputed from scratch. The count is the list size and the value is the sum
		// of getValorOriginal, so rows of 10.0, 20.5 and 30.0 give 3 and 60.5. Resetting through
		// the setter first keeps the field non-null for the += below.
		setValorTotalSelecionado(0.0);
		setQtdeTotalSelecionado(getDadosPesquisa().size());
		
		for (EmissaoBoleto pojo : getDadosPesquisa()) {
			pojo.setSelecionado(true);

			valorTotalSelecionado += pojo.getDocumento().getValorOriginal();
		}
		
		return null;
	}

	@Override
	public String desmarcarTodos() {
		logger.debug("Entrando em desmarcarTodos()");
		
		setValorTotalSelecionado(0.0);
		setQtdeTotalSelecionado(0);
		
		for (EmissaoBoleto pojo : getDadosPesquisa()) {
			pojo.setSelecionado(false);
		}
		
		return null;
	}

	@Override
	public void trataCheckBox() {
		
	}
	

	@Override
	public String gerarRemessa() {
		logger.debug("Entrando em gerarBoletos()");
		try {
			// Selected documents are collected in the order they are listed. An empty selection is
			// still passed to the facade, using the filter's modalidade as ParametroCobranca and
			// its layout.
			List<DocumentoReceber> documentos = new ArrayList<DocumentoReceber>();
			for (EmissaoBoleto pojo : getDadosPesquisa()) {
				if (pojo.getSelecionado()) {
					documentos.add(pojo.getDocumento());
				}
			}
			String remessa = getArquivoRemessaFacade().gerarRemessa(documentos, getFiltro().getModalidade(), getFiltro().getLayoutRemessa());
			setRemessa(remessa);
			return null;
		} catch (Exception e) {
			// On failure the message is shown and remessa keeps its previous value, so an earlier
			// file stays downloadable.
			getMsgService().exception(e);
		}

		return null;
	}

	public String exibirRemessa() {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		try {
			OutputStream out = response.getOutputStream();
			// The file name is the current day, month, hour and minute plus ".rem", so 5 March at
			// 14:07 gives 05031407.rem.
			response.setHeader("Content-disposition", new StringBuilder("attachment; filename=").append(new SimpleDateFormat("ddMMHHmm").format(new Date())).append(".rem").toString());
			// getBytes without an argument uses the platform default charset.
			out.write(remessa.getBytes());
			out.close();
			// Marks the response as finished so JSF writes no page after the file bytes.
			context.responseComplete();
		} catch (IOException e) {
			throw new RuntimeException("Erro ao exibir arquivo de remessa.", e);
		}
		// Cleared only after a successful write. An IOException is wrapped and rethrown, which
		// leaves remessa set.
		remessa = null;
		return null;
	}
	
	@Override
	public String home() {
		logger.debug("Entrando em home()");
		return "menuPrincipal";
	}

	public int getDefaultMaximoLinhas() {
		// Default number of result rows per page.
		return 16;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {				
		//Filial padrao
		final Filtro filtro = super.getFiltro();
		
		// Whenever the branch list is null or empty, it is refilled with the user's branch on
		// every read, so the filter never reaches the search without a branch.
		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {			
			filtro.setFiliais(new Filial[]{getAcessoServ().getFilial()});
	    }
		
		return filtro;	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The unchecked cast takes its target type from the caller's assignment. A decorator of
		// another type fails only there, with ClassCastException.
		return (W) getDecoratorFactory().decora(t);
	}

	public Integer getQtdeTotalSelecionado() {
		// Lazily turns null into zero so the view never shows an empty total.
		if(qtdeTotalSelecionado == null){
			qtdeTotalSelecionado = 0;
		}
		return qtdeTotalSelecionado;
	}

	public void setQtdeTotalSelecionado(Integer qtdeTotalSelecionado) {
		this.qtdeTotalSelecionado = qtdeTotalSelecionado;
	}

	public Double getValorTotalSelecionado() {
		if(valorTotalSelecionado == null){
			valorTotalSelecionado = 0.0;
		}
		return valorTotalSelecionado;
	}

	public void setValorTotalSelecionado(Double valorTotalSelecionado) {
		this.valorTotalSelecionado = valorTotalSelecionado;
	}

	public MessageService getMsgService() {
		// Like the other collaborator getters below, this fails fast with ConfigurationException
		// when the dependency was not injected.
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public void setGerouRemessa(boolean gerouRemessa) {
		this.gerouRemessa = gerouRemessa;
	}

	public boolean isGerouRemessa() {
		// Derived from remessa: true exactly while generated content is waiting for download.
		if (remessa == null) {
			gerouRemessa = false;
		} else {
			gerouRemessa = true;
		}
		return gerouRemessa;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setRemessa(String remessa) {
		this.remessa = remessa;
	}

	public String getRemessa() {
		return remessa;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoServ;
	}

	public void setArquivoRemessaFacade(ArquivoRemessaFacade arquivoRemessaFacade) {
		this.arquivoRemessaFacade = arquivoRemessaFacade;
	}

	public ArquivoRemessaFacade getArquivoRemessaFacade() {
		if (arquivoRemessaFacade == null) {
			throw new ConfigurationException("Fachada do Arquivo de Remessa não informado.");
		}
		return arquivoRemessaFacade;
	}
}
