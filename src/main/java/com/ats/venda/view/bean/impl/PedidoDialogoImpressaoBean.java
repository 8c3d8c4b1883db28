package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoImpressaoCarneAuxiliar;
import com.ats.financeiro.model.pojo.filtro.RelatorioImpressaoCarneFilter;
import com.ats.financeiro.view.bean.ImpressaoCarneBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.AbstractRelatorioSalvoHttpParamDialogoImpressaoBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.util.PedidoMailService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Classe responsável por controlar a impressão do pedido.
 * 
 */
public class PedidoDialogoImpressaoBean<Filtro extends ImpressaoPDVFilter> extends
		AbstractRelatorioSalvoHttpParamDialogoImpressaoBean<RelatorioSalvoPedido, Filtro> {

	private static final long serialVersionUID = 6162674204658603380L;

	private PedidoCadastroFacade<Pedido> fachadaPedido;
	private Pedido pedido;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private PedidoMailService pedidoMailService;
	private PedidoBO<Pedido> pedidoBO;
	private ImpressaoCarneBean impressaoCarneBean;
	private String dadosCarne;
	private boolean modoCondensado;
	private boolean oitoLinhasPorPolegada;
	private DialogoImpressaoBean<RelatorioImpressaoCarneFilter> relatorioImpCarneBean;
	
	/**
	 * Método para wizard de consulta.
	 * @return voltar.&lt;ação&gt;
	 */
	public String voltar() {
		preparaParametros();
		return "voltar." + getAcao();
	}
	
	/**
	 * Método para wizard de consulta.
	 * @return terminar.&lt;ação&gt;
	 */
	public String terminar() {
		preparaParametros();
		return "terminar." + getAcao();
	}
	
	/**
	 * Verifica se o botão de entrega deve estar habilitado.
	 */
	public Boolean getBotaoEntregaEnabled() {
		
		boolean retorno = false;
		
		Pedido pedido = getPedido();
		
		if(this.utilizaModuloEntregas() && pedido != null && this.contemProduto(pedido)) {

			// Deve-se ter um pedido e o mesmo conter ao menos 1 produto
			retorno = true;
		}
		
		return retorno;

	}

	/**
	 * Verifica se o pedido em questão possui ao menos um produto
	 * 
	 * @param pedido
	 * 
	 * @return Boolean
	 */
	private Boolean contemProduto(Pedido pedido) {

		boolean retorno = false;
		
		if(!NullUtil.isEmpty(pedido.getItens())) {
		
			for(PedidoItem pedItem: pedido.getItens()) {
				
				Item it = PersistentUtil.deproxy(pedItem.getItem(), Item.class);
				
				if(it instanceof Produto) {
					
					retorno = true;
					
					break;
				}			
			}		
		}
		
		return retorno;
	}

	/**
	 * Método para criar os parâmetros de volta para a entregar.
	 * @return terminar.entregar
	 */
	public String delegaDefinicaoEntrega() {
		preparaParametros();
		return "terminar.entregar";
	}
	
	/**
	 * Verifica se utiliza módulo de entrega.
	 * @return boolean
	 */
	public Boolean utilizaModuloEntregas() {		
		
		Boolean retorno = false;
		
		PedidoConfigurationService<PedidoConfiguration> pedidoConf = getPedidoConfiguration();
	
		if(pedidoConf != null
				&& pedidoConf.getGeral() != null) {
			
			retorno = NullUtil.booleanNotNull(pedidoConf.getGeral().getUtilizaModuloEntregas());
		}
		
		return retorno;
	}
	
	/**
	 * Recupera a ação correspondente ao modo.
	 * @return ação
	 */
	@SuppressWarnings("unchecked")
	private String getAcao() {
		return DialogoManutencaoUtil.modoParaAcao(this.getModo());
	}
	
	/**
	 * Recupera o modo.
	 * @return modo
	 */
	public String getModo() {
		return (String) this.getFiltro().getDados().get("modo");
	}
	
	/**
	 * Recupera o pedido.
	 * @return pedido
	 */
	@SuppressWarnings("unchecked")
	public Pedido getPedido() {
		
		Long idPedido = this.getFiltro().getIdPedido();
		
		if(NullUtil.longNotNull(idPedido) <= 0) {
			return null;
		}
		if(this.pedido == null
				|| !this.pedido.getId().equals(idPedido)) {
			
			Pedido pedido = new Pedido();
			pedido.setId(idPedido);
			this.pedido = getFachadaPedido().busca(pedido);
		}
		
		return this.pedido;
	}
	
	/**
	 * Método para criar parâmetros de volta para a consulta.
	 */
	private void preparaParametros() {
		ExternalContext ext = FacesContext.getCurrentInstance()
				.getExternalContext();

		HttpServletRequest req = (HttpServletRequest) ext.getRequest();
		req.setAttribute("acaoManutencao", getAcao());
	}
	
	@Override
	protected boolean valida() {
				
		if(!super.valida()) {

			return false;
		}
		else {
			if(!NullUtil.booleanNotNull(this.getFiltro().getDireto())) getFachadaPedido().validaPermissaoImpressao(
					this.getFiltro().getIdPedido());
			return true;
		}
	}
	
	@Override
	protected void aposImpressao() {
		super.aposImpressao();
		getFachadaPedido().registraImpressao(this.getFiltro().getIdPedido());
	}
	
	/**
	 * Verifica se o pedido possui solicitações.
	 * @return true ou false
	 */
	public Boolean getGeraMsgSolicitacao() {
		Pedido pedido = getPedido();
		if(pedido != null
				&& !NullUtil.isEmpty(pedido.getSolicitacoes())
				&& pedido.getSolicitacoes().size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Método para definir se os botões de impressão para o PDV do pedido serão exibidos ou não
	 * @return true para ocultar os botões false para não ocultar
	 */
	public boolean getNaoExibeBotoesImpressao(){	
		if(getPedido() != null
				&& !NullUtil.isEmpty(getPedido().getNumeroDAV())
				&& getPedido().getFilial().getEndereco()!=null
				&& getPedido().getFilial().getEndereco().getCidade()!=null
				&& getPedido().getFilial().getEndereco().getCidade().getEstado() !=null
				&& ObjectUtil.estaDentre(getPedido().getFilial().getEndereco().getCidade().getEstado().getUf(), new String[]{"ES", "PB"})){
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Envia o pedido por E-mail.
	 */
	@SuppressWarnings("unchecked")
	public void enviaPedidoPorEmail(){
		
		try{

			Pedido pedido = getPedidoBO().buscaPeloId(this.getFiltro().getIdPedido());
			
			PersistentUtil.inicializa(pedido.getPessoa());
			PersistentUtil.inicializa(pedido.getPessoa().getContatos());
			
			this.getPedidoMailService().enviaEmail(pedido);

			this.getMsgService().info("E-mail enviado com sucesso.");
			
		}catch (Exception e) {
			this.getMsgService().exception(e);
		}
		
	}
	
	/**
	 * Exibe impressão formato PDF Não Fiscal
	 * 
	 * @return resultado da impressão direta
	 */
	public String exibirPDFNaoFiscal() {
		
		this.setFormato(FormatoRelatorio.PDF.name());
		
		if(!this.getRelatorio().getNomeModelo().contains("NaoFiscal")){
			this.getRelatorio().setNomeModelo(this.getRelatorio().getNomeModelo().concat("NaoFiscal"));
		}
		return this.prepararImpressaoDireta();
	}
	
	/**
	 * Exibe o botão para impressão de carnê do pedido quando o mesmo já foi faturado 
	 * e está de acordo com o parâmetro 'Imprime carnê no PDV'
	 * 
	 * @return true - Exibir botão de impressão / false - Não exibir botão de impressão.
	 */
	public boolean exibirBotaoImpressaoCarne(){
		
		if(getPedido() != null && NullUtil.booleanNotNull(getPedido().getFaturado()) && NullUtil.booleanNotNull(this.pedidoConfiguration.getFinanceiro().getImprimeCarnePdv())){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Prepara o relatório e manda para o bean de PDF,
	 * caso existam documentos para o carnê.
	 */
	
	public void pdfCarne(){
		
		List<DocumentoImpressaoCarneAuxiliar> documentosSelecionado = new ArrayList<DocumentoImpressaoCarneAuxiliar>();
		
		RelatorioImpressaoCarneFilter filtroRelatorio = new RelatorioImpressaoCarneFilter();
		
		DocumentoImpressaoCarneAuxiliar docImp = new DocumentoImpressaoCarneAuxiliar();
		
		docImp.setDocumentos(new ArrayList<Documento>());
		
		docImp.setDocumentos(retornaDocumentosOrdenados(getPedido().getEncerramento().getFormasPagamento()));
		if (!docImp.getDocumentos().isEmpty()) {
			documentosSelecionado.add(docImp);
		}
		
		if (!documentosSelecionado.isEmpty()) {
			filtroRelatorio.setDados(documentosSelecionado);
			relatorioImpCarneBean.setFormato("PDF");
			relatorioImpCarneBean.setFiltro(filtroRelatorio);
			relatorioImpCarneBean.baixarZipado(false);
		} else {
			this.getMsgService().info("Não existem documentos para impressão do carnê!");
		}
	}
	
	/**
	 * Exporta os dados do carnê para a impressora.
	 */
	public void exportaImpressora(){
		List<Map<String, Object>> docPreparado = new ArrayList<Map<String,Object>>();
		
		/*
		 * Preenche lista de dados do carnê e processa a impressão.
		 */
		for (Documento documento : retornaDocumentosOrdenados(getPedido().getEncerramento().getFormasPagamento())) {
			docPreparado.add(getImpressaoCarneBean().carregaValores(null, documento));
		}
		
		if(!docPreparado.isEmpty()){
			getImpressaoCarneBean().processa(docPreparado);
		}
		else{
			this.getMsgService().info("Não existem documentos para impressão do carnê!");
		}
	}
	
	/**
	 * Compara a lista de documentos e retorna 
	 * os documentos ordenados por número da parcela.
	 * @param formaPagamento
	 * @return List<Documento>
	 */
	public List<Documento> retornaDocumentosOrdenados(Set<FormaPagamentoPedido> formaPagamento){
		
		List<Documento> documentos = new ArrayList<Documento>();
    	
    	for (FormaPagamentoPedido formaPag : formaPagamento) {
			if(formaPag instanceof PagamentoPedidoReceber){
				for(NumDocOrig documentoNum : ((PagamentoPedidoReceber)formaPag).getPagamento().getDocumentosOrigem()){
				
					documentos.addAll(documentoNum.getDocumentos());
				}
			}
		}
    	compare(documentos);
    	
		return documentos;
	}

	@Override
	protected RelatorioSalvoPedido getModeloRelatorio() {
		
		return this.getPedidoConfiguration().getGeral().getModeloRelatorio();
	}
	
	/**
	 * Ordena uma lista de documentos
	 * de acordo com o número de parcelas do mesmo.
	 * @param documentoImprime
	 * @return List<Documento>
	 */
	@SuppressWarnings("unchecked")
	public List<Documento> compare(List<Documento> documentoImprime){
		
		Collections.sort(documentoImprime, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				Documento doc1 = (Documento) obj1;
				Documento doc2 = (Documento) obj2;
				return doc1.getSequencialParcela().intValue()<doc2.getSequencialParcela().intValue() ? -1 : (doc1.getSequencialParcela().intValue()>doc2.getSequencialParcela().intValue() ? 1 : 0);
				}
		});
		return documentoImprime;

	}
	
	/**
	 * Limpa os dados do relatório.
	 */
	public void limpaDados() {
		
		getImpressaoCarneBean().limpaDados();
	}

	public PedidoCadastroFacade<Pedido> getFachadaPedido() {
		
		if(this.fachadaPedido == null) {
			
			throw new ConfigurationException("Fachada não informada.");
		}
		else {
			
			return fachadaPedido;
		}
	}

	public void setFachadaPedido(PedidoCadastroFacade<Pedido> fachada) {
		
		this.fachadaPedido = fachada;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		
		if(this.pedidoConfiguration == null){
			
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		else {
			
			return pedidoConfiguration;
		}
	}

	/**
	 * @param pedidoConfiguration the pedidoConfiguration to set
	 */
	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * Recupera o pedidoMailService.
	 * 
	 * @return PedidoMailService
	 */
	public PedidoMailService getPedidoMailService() {
		
		if(pedidoMailService == null) {
			
			throw new ConfigurationException("PedidoMailService não configurado.");
		} else {
			
			return pedidoMailService;
		}
		
	}

	/**
	 * Atualiza o pedidoMailService.
	 * 
	 * @param pedidoMailService
	 *            novo pedidoMailService.
	 */
	public void setPedidoMailService(PedidoMailService pedidoMailService) {
		
		this.pedidoMailService = pedidoMailService;
	}

	/**
	 * Recupera o pedidoBO.
	 * 
	 * @return PedidoBO
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		
		if(pedidoBO == null) {
			
			throw new ConfigurationException("BO do Pedido não configurado.");
		} else {
			
			return pedidoBO;
		}
		
	}
	
	/**
	 * Atualiza o pedidoBO.
	 * 
	 * @param pedidoBO novo pedidoBO.
	 */
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		
		this.pedidoBO = pedidoBO;
	}

	/**
	 * # Recupera Bean de impressão de carnê #.
	 * 
	 * @return relatorioImpCarneBean
	 */
	public DialogoImpressaoBean<RelatorioImpressaoCarneFilter> getRelatorioImpCarneBean() {
		if (this.relatorioImpCarneBean == null) {
			throw new ConfigurationException("O Bean de impressão de carnê não foi configurado corretamente.");
		} else {
			return relatorioImpCarneBean;
		}
	}

	/**
	 * # Atualiza Bean de impressão de carnê #.
	 * 
	 * @param relatorioImpCarneBean
	 *            relatorioImpCarneBean
	 */
	public void setRelatorioImpCarneBean(DialogoImpressaoBean<RelatorioImpressaoCarneFilter> relatorioImpCarneBean) {
		this.relatorioImpCarneBean = relatorioImpCarneBean;
	}

	public ImpressaoCarneBean getImpressaoCarneBean() {
		return impressaoCarneBean;
	}

	public void setImpressaoCarneBean(ImpressaoCarneBean impressaoCarneBean) {
		this.impressaoCarneBean = impressaoCarneBean;
	}

	public String getDadosCarne() {
		return getImpressaoCarneBean().getDadosCarne();
	}

	public void setDadosCarne(String dadosCarne) {
		this.dadosCarne = dadosCarne;
	}

	public boolean isModoCondensado() {
		return getImpressaoCarneBean().isModoCondensado();
	}

	public void setModoCondensado(boolean modoCondensado) {
		this.modoCondensado = modoCondensado;
	}

	public boolean isOitoLinhasPorPolegada() {
		return getImpressaoCarneBean().isOitoLinhasPorPolegada();
	}

	public void setOitoLinhasPorPolegada(boolean oitoLinhasPorPolegada) {
		this.oitoLinhasPorPolegada = oitoLinhasPorPolegada;
	}

}
