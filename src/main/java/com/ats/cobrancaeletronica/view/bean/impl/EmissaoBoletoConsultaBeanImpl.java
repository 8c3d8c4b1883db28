/*
 * Backs a JSF search screen for receivable documents. The filter is reset and checked here, the
 * search runs through the inherited flow, and the user ticks result rows. The ticked documents are
 * sent to EmissaoBoletoFacade, which returns a boleto HTML string and, if asked, a remittance file
 * string. Both strings are kept in the boleto and remessa fields until exibirBoleto or
 * exibirRemessa writes them to the HTTP response and clears them. isGerouBoleto reads the same
 * fields to tell the page whether output is ready. Collaborators are injected by setters, and each
 * getter throws ConfigurationException when its dependency is missing.
 */
package com.ats.cobrancaeletronica.view.bean.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.facade.EmissaoBoletoFacade;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.cobrancaeletronica.view.bean.EmissaoBoletoConsultaBean;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Pojo and Filtro are bounded by EmissaoBoleto and EmissaoBoletoFilter, so the loops and casts
 * below can treat every row and filter as those types, while the interface is implemented with the
 * concrete types.
 */
public class EmissaoBoletoConsultaBeanImpl<Pojo extends EmissaoBoleto, Filtro extends EmissaoBoletoFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements EmissaoBoletoConsultaBean<EmissaoBoleto, EmissaoBoletoFilter> {
	private static final long serialVersionUID = 4745076170481124707L;
	private static final Logger logger = Logger.getLogger(EmissaoBoletoConsultaBeanImpl.class);

	private EmissaoBoletoFacade boletoFacade;
	private MessageService msgService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Running count and value of the ticked rows, set only by marcarTodos and desmarcarTodos; the
	 * getters turn null into zero.
	 */
	private Integer qtdeTotalSelecionado;
	private Double valorTotalSelecionado;
	/**
	 * Generated output, held between the request that generates it and the request that downloads
	 * it; each exibir method sets its field back to null once it has been written.
	 */
	private String boleto;
	private String remessa;
	/**
	 * Recomputed on every isGerouBoleto call, so a value passed to setGerouBoleto is overwritten
	 * on the next read.
	 */
	private boolean gerouBoleto;
	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;
	private AcessoService<Permissao> acessoServ;

	/**
	 * Collects every problem from every ticked row before reporting, so the user sees all missing
	 * data at once; ValidationUtil.trataMensagens is called only when at least one error was
	 * added.
	 */
	public void validaDadosBoleto(){
		logger.debug("Entrando em validaDadosBoleto()");

		ListaMensagens msgs = new ListaMensagens();

		// The remessa layout is checked again here at generation time, separately from the
		// search-time check in validaFiltros.
		if (getFiltro().isGerarRemessa() && NullUtil.isEmpty(getFiltro().getLayoutRemessa())) {
			msgs.adicionarErro("O preenchimento do campo \"Layout do arquivo\" é obrigatório.");
		}

		for (EmissaoBoleto dados : getDadosPesquisa()){
			if (dados.getSelecionado()){
				DocumentoReceber doc = dados.getDocumento();
				// Assumes the document's pessoa is a Cliente; any other subtype fails here with
				// ClassCastException.
				Cliente cliente = (Cliente) doc.getPessoa();
				// The CPF/CNPJ is read through the decorator returned by DecoratorFactory rather
				// than from the entity itself.
				PessoaDecorator cliDec = decora(doc.getPessoa());

				if (NullUtil.isEmpty(cliDec.getCpfCnpj())) {
					msgs.adicionarErro("O cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento "
							+ doc.getCodigoDocumento() + " está com o Cpf/Cnpj em branco.");
				}

				// Requires a non-null billing address; only null CEP and null city are reported,
				// so blank but non-null values pass.
				if (cliente.getEnderecoCobranca().getCep() == null) {
					msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome()
							+ " do documento " + doc.getCodigoDocumento() + " está com o CEP em branco.");
				}
				if (cliente.getEnderecoCobranca().getCidade() == null) {
					msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome()
							+ " do documento " + doc.getCodigoDocumento() + " está com a cidade em branco.");
				}
			}
		}

		if (msgs.contemMensagens()){
			ValidationUtil.trataMensagens(msgs);
		}
	}

	public void listenerValidacao(AjaxBehaviorEvent event){
		try{
			// gerarBoletos runs only if validation returns normally; an exception from either call
			// is passed to MessageService.exception.
			validaDadosBoleto();

			gerarBoletos();
		}catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	@Override
	public String executaConsulta() {
		logger.debug("Entrando em executaConsulta()");

		// Marks the screen as searched before delegating the actual query to the superclass.
		setConsultou(true);

		return super.executaConsulta();
	}

	@Override
	public String reiniciaConsulta() {
		logger.debug("Entrando em reiniciaConsulta()");

		// Restores the defaults: the current user's filial from AcessoService, no modality,
		// remessa off and no reprint options.
		getFiltro().setFiliais(new Filial[] { getAcessoServ().getFilial() });
		getFiltro().setModalidade(null);

		getFiltro().setGerarRemessa(false);
		getFiltro().setLayoutRemessa(null);

		// Keeps the period end from PeriodoUtil.mes() but moves the start to the current moment;
		// the same default is used for the issue period.
		getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		getFiltro().getPeriodoVencimento().setDataInicio(new Date());
		getFiltro().setPeriodoEmissao(PeriodoUtil.mes());
		getFiltro().getPeriodoEmissao().setDataInicio(new Date());

		getFiltro().setCliente(null);

		getFiltro().setValorInicial(null);
		getFiltro().setValorFinal(null);

		//Reimpressão
		getFiltro().setReimpressao(false);
		getFiltro().setBancoReimpressao(null);
		getFiltro().setCarteiraReimpressao(null);

		return super.reiniciaConsulta();
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		logger.debug("Entrando em validaFiltros(" + filtro + ", " + msg + ")");

		EmissaoBoletoFilter filter = (EmissaoBoletoFilter) filtro;

		// Banco/Modalidade is mandatory unless the search is a reprint.
		if (!filter.isReimpressao() && filter.getModalidade() == null){
			msg.adicionarErro("O preenchimento do campo \"Banco/Modalidade\" é obrigatório.");
		}

		if (getFiltro().isGerarRemessa() && NullUtil.isEmpty(getFiltro().getLayoutRemessa())) {
			msg.adicionarErro("O preenchimento do campo \"Layout do arquivo\" é obrigatório.");
		}

		// An incomplete due period is replaced by the default instead of being reported. A
		// complete one is an error only when its end is before its start.
		if (filter.getPeriodoVencimento() == null || filter.getPeriodoVencimento().getDataInicio() == null
				|| filter.getPeriodoVencimento().getDataFinal() == null){
			filter.setPeriodoVencimento(PeriodoUtil.mes());
			filter.getPeriodoVencimento().setDataInicio(new Date());
		}else if (filter.getPeriodoVencimento().getDataFinal().before(filter.getPeriodoVencimento().getDataInicio())){
			msg.adicionarErro("A data de vencimento inicial não pode ser maior que a data de vencimento final.");
		}

		if (filter.getPeriodoEmissao() == null || filter.getPeriodoEmissao().getDataInicio() == null
				|| filter.getPeriodoEmissao().getDataFinal() == null){
			filter.setPeriodoEmissao(PeriodoUtil.mes());
			filter.getPeriodoEmissao().setDataInicio(new Date());
		}else if (filter.getPeriodoEmissao().getDataFinal().before(filter.getPeriodoEmissao().getDataInicio())){
			msg.adicionarErro("A data de emissão inicial não pode ser maior que a data de emissão final.");
		}

		//Valida os valores
		if (filter.getValorInicial() != null && filter.getValorFinal() != null){

			if (filter.getValorInicial() < 0){
				msg.adicionarErro("O valor inicial não pode ser menor que zero.");
			}

			if (filter.getValorFinal() < 0){
				msg.adicionarErro("O valor final não pode ser menor que zero.");
			}

			if (filter.getValorInicial() >= 0 && filter.getValorFinal() >= 0 && filter.getValorFinal() < filter.getValorInicial()){
				msg.adicionarErro("O valor inicial não pode ser maior que o valor final.");
			}
		}

		// A 0-to-0 range is treated as no value filter, so both limits are cleared before the
		// search.
		if (filter.getValorInicial() != null && filter.getValorFinal() != null
				&& filter.getValorInicial() == 0 && filter.getValorFinal() == 0){
			filter.setValorInicial(null);
			filter.setValorFinal(null);
		}

		super.validaFiltros(filtro, msg);
	}

	@Override
	public String marcarTodos() {
		logger.debug("Entrando em marcarTodos()");

		// Count is the full result size and total is the sum of valorOriginal; for rows of 100.0
		// and 50.5 this gives 2 and 150.5. The field is set to 0.0 first so the += below never
		// unboxes null.
		setValorTotalSelecionado(0.0);
		setQtdeTotalSelecionado(getDadosPesquisa().size());

		for (EmissaoBoleto pojo : getDadosPesquisa()){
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

		// Only clears the flags and zeroes the totals; the result list itself stays the same.
		for (EmissaoBoleto pojo : getDadosPesquisa()){
			pojo.setSelecionado(false);
		}

		return null;
	}

	@Override
	public void trataCheckBox(){
		//TODO fazer um método que calcule o quantidade de documentos selecionados e o total do valor somado
	}

	@Override
	public String gerarBoletos(){
		logger.debug("Entrando em gerarBoletos()");

		try{
			// Selected documents are passed in result order; an empty selection still reaches the
			// facade as an empty list.
			List<DocumentoReceber> documentos = new ArrayList<DocumentoReceber>();

			for (EmissaoBoleto pojo : getDadosPesquisa()){
				if (pojo.getSelecionado()){
					documentos.add(pojo.getDocumento());
				}
			}

			// The local boleto shadows the field; setBoleto stores it. A remessa is generated only
			// when one was requested and the boleto came back non-null.
			String boleto = getBoletoFacade().gerarBoletos(documentos, getFiltro().getModalidade());
			setBoleto(boleto);
			if (getFiltro().isGerarRemessa() && boleto != null) {
				String remessa = getBoletoFacade().gerarRemessa(documentos, getFiltro().getModalidade(), getFiltro().getLayoutRemessa());
				setRemessa(remessa);
			}

		}catch(Exception e){
			getMsgService().exception(e);
		}

		// Returning null keeps JSF on the current view, so the page can re-read isGerouBoleto.
		return null;
	}

	/**
	 * Writes the stored HTML as the whole response, in UTF-8 as its meta tag declares, inline so
	 * the browser shows it. responseComplete stops JSF from rendering a page over it. The field is
	 * cleared only when the write succeeds.
	 */
	public String exibirBoleto(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

		try {
			OutputStream out = response.getOutputStream();

			response.setContentType("text/html; charset=UTF-8");
			response.setHeader("Content-disposition", "inline; filename=boleto.html");
			out.write(boleto.getBytes("UTF-8"));
			out.close();
			context.responseComplete();
			boleto = null;
		} catch (IOException e) {
			logger.error("Erro ao exibir boleto", e);
			if (response.isCommitted()) {
				context.responseComplete();
			} else {
				response.reset();
			}
			getMsgService().exception(e);
		}

		return null;
	}


	public String exibirRemessa(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse responseRemessa = (HttpServletResponse) context.getExternalContext().getResponse();

		try {
			OutputStream outRemessa = responseRemessa.getOutputStream();

			// The file name is day, month, hour (24h) and minute as eight digits, followed by
			// ".rem". The attachment disposition makes the browser download it.
			responseRemessa.setHeader("Content-disposition", "attachment; filename=" + new SimpleDateFormat("ddMMHHmm").format(new Date()) + ".rem");
			outRemessa.write(remessa.getBytes());
			outRemessa.close();
			context.responseComplete();
			remessa = null;
		} catch (IOException e) {
			logger.error("Erro ao exibir remessa", e);
			if (responseRemessa.isCommitted()) {
				context.responseComplete();
			} else {
				responseRemessa.reset();
			}
			getMsgService().exception(e);
		}

		return null;
	}


	/**
	 * Builds options only for banks that have cobrança parameters, with the bank code as the value
	 * and the name as the label, ordered by label. A null list from the BO yields an empty list.
	 * The BO is queried again on every call.
	 */
	public Collection<SelectItem> getListaBancos() {

		List<Banco> bancos = getParametroCobrancaBO().listaBancosComParametro();

		List<SelectItem> listaBanco = new ArrayList<SelectItem>();

		if(bancos != null){
			for(Banco banco : bancos){
				listaBanco.add(new SelectItem(banco.getCodigo(), banco.getNome()));
			}

			listaBanco = SelectItemUtil.normalizaOrdemDescricao(listaBanco);

			return listaBanco;
		}
		return listaBanco;
	}


	public int getDefaultMaximoLinhas() {
		// Fixed row count for this screen's result table.
		return 16;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		// Every read of the filter fills an empty filial list with the current user's filial, so
		// callers always see at least one filial.
		Filtro filtro = super.getFiltro();
		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0){
			filtro.setFiliais(new Filial[] { getAcessoServ().getFilial() });
		}

		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	@Override
	public String home() {
		logger.debug("Entrando em home()");
		// JSF navigation outcome back to the main menu.
		return "menuPrincipal";
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	public Integer getQtdeTotalSelecionado() {
		if (qtdeTotalSelecionado == null){
			qtdeTotalSelecionado = 0;
		}

		return qtdeTotalSelecionado;
	}

	public void setQtdeTotalSelecionado(Integer qtdeTotalSelecionado) {
		this.qtdeTotalSelecionado = qtdeTotalSelecionado;
	}

	public Double getValorTotalSelecionado() {
		if (valorTotalSelecionado == null){
			valorTotalSelecionado = 0.0;
		}
		return valorTotalSelecionado;
	}

	public void setValorTotalSelecionado(Double valorTotalSelecionado) {
		this.valorTotalSelecionado = valorTotalSelecionado;
	}

	/**
	 * Each dependency getter fails fast with ConfigurationException, so a missing injection shows
	 * up at first use.
	 */
	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public void setBoleto(String boleto) {
		this.boleto = boleto;
	}

	public String getBoleto() {
		return boleto;
	}

	public void setGerouBoleto(boolean gerouBoleto) {
		this.gerouBoleto = gerouBoleto;
	}

	/**
	 * True only when the boleto text is non-empty and, if a remessa was requested, the remessa is
	 * non-null. A boleto without its requested remessa reports false.
	 */
	public boolean isGerouBoleto() {
		if (NullUtil.isEmpty(boleto)){
			gerouBoleto = false;
		}else{
			gerouBoleto = true;
		}
		
		if (getFiltro().isGerarRemessa() && remessa == null){
			gerouBoleto = false;
		}

		return gerouBoleto;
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

	public void setParametroCobrancaBO(ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}

	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		if (parametroCobrancaBO == null){
			throw new ConfigurationException("BO de Parâmetro de Cobrança não informado.");
		}
		return parametroCobrancaBO;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null){
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoServ;
	}

	public void setBoletoFacade(EmissaoBoletoFacade boletoFacade) {
		this.boletoFacade = boletoFacade;
	}

	public EmissaoBoletoFacade getBoletoFacade() {
		if (boletoFacade == null){
			throw new ConfigurationException("Fachada de emissão de boletos não informada.");
		}
		return boletoFacade;
	}
}
