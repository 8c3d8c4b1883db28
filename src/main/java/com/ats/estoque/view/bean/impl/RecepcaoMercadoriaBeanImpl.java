package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.estoque.view.helper.ConferenciaCegaRecepcaoPopUpHelper;
import com.ats.estoque.view.helper.PopupListagemSeriaisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.util.ArrayList;
import java.util.List;

public class RecepcaoMercadoriaBeanImpl<Mestre extends RecepcaoMercadoriaMestre, Detalhe extends RecepcaoMercadoriaDetalhe, Filtro extends RecepcaoMercadoriaFilter>
		extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> {

	private static final long serialVersionUID = 9114245803800916753L;
	
	private AcessoService<Permissao> acessoServ;
	private PopupListagemSeriaisHelper popupListagemSeriaisHelper;
	private ConferenciaCegaRecepcaoPopUpHelper<ConferenciaCegaRecepcao> conferenciaCegaPopUpHelper;
	private FilialBO<Filial> filialBO;
	
	public int getDefaultMaximoLinhasGrid() {
		return 14;
	}
	
	private void preencheDefault(){
		Filtro filter = super.getFiltro();
		// filtra pela filial do usuário logado
		filter.setFilialLogada(filialLogada());
		
		setFiltro(filter);
	}
	
	@Override
	public String reiniciaConsulta() {
		// campos
		Filtro filter = super.getFiltro();
		filter.setCodigoDespacho(null);
		filter.setPeriodo(PeriodoUtil.semana());
		filter.setItem(null);
		filter.setStatus(null);
		setFiltro(filter);
		super.reiniciaConsulta();
		
		preencheDefault();
		return null;
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		if(PeriodoUtil.isEmpty(filter.getPeriodo())){
			filter.setPeriodo(PeriodoUtil.semana());
		}
		// Seta a filial logada no filter para evitar NPE
		filter.setFilialLogada(filialLogada());
	}
	
	@Override
	public String executaConsulta() {
		try{
			validaFiltro();
			preencheDefault();
			
			return super.executaConsulta();
		} catch(Exception exce){
			getMsgService().exception(exce);
			return null;
		}
	}
	
	public String retornaClassCss(Enum status){
		return status != null ? status.name().toLowerCase() : "";
	}
	
	/**
	 * Verifica se o select está disponível
	 * @param mestre
	 */
	public boolean selecaoEnabled(RecepcaoMercadoriaMestre mestre){
	
		// Somente despachos ainda sem recepção podem ser selecionados
		if (mestre != null && (mestre.getRecepcaoid() == null || NullUtil.bigIntegerNotNull(mestre.getRecepcaoid()).longValue() == 0)){
			return true;
		}
		return false;
	}
	
	public String confirmarRecepcaoMercadoria(){
		try{
			// Verificando se existe pelo menos um item selecionado
			List<RecepcaoMercadoriaMestre> dadosSelecionados = dadosSelecionados();
			
			// Se nenhum resumo foi selecionado não deixar o usuário fazer recepção
			if (dadosSelecionados == null || dadosSelecionados.size() <= 0){
				throw new ValidationException("Nenhum despacho foi selecionado para realizar a recepção da mercadoria.");
			}
			
			// Realiza recepção usando ou não a conferência cega
			if (utilizaConferenciaCega()) {
				fazConferenciaCegaRecepacao();
				
				// Se o sistema utiliza conferência cega, a execução já terá sido concluída, mas ainda precisará ser inserida a digitação
				return null;
			} else {
				// Buscando e populando a lista de id's dos registros de despachos a serem recepcionados
				List<Long> despachosId = retornaIdsDespachos(dadosSelecionados);
				
				getRecepcaoMercadoriaFacade().realizaRecepcaoMercadoria(despachosId);
				getMsgService().info("Recepção de mercadoria realizada com sucesso!");
				
				// Atualizando a tela de recepção de mercadorias
				return super.executaConsulta();
			}
		} catch(Exception exce){
			getMsgService().exception(exce);
		}
		
		return null;
	}
	
	protected void fazConferenciaCegaRecepacao() {
		// Buscando os registros que foram selecionados
		List<RecepcaoMercadoriaMestre> dadosSelecionados = dadosSelecionados();
		
		// Exibir o PopUp
		getConferenciaCegaPopUpHelper().inicializaConferenciaCegaRecepcao(dadosSelecionados);
	}
	
	public void exibePopup(RecepcaoMercadoriaDetalhe detalhe){
		if(detalhe != null && NullUtil.booleanNotNull(detalhe.getUtilizaSerie()) &&!NullUtil.isEmpty(detalhe.getSeries())){
			// Popula os seriais e exibe a popup
			getPopupListagemSeriaisHelper().setSeries(detalhe.getSeries());
			getPopupListagemSeriaisHelper().exibir();
		}
	}
	
	public void validaFiltro(){
		Filtro filter = getFiltro();
		
		ListaMensagens msg = new ListaMensagens();
		if(filter != null){
			if (filter.getPeriodo() != null){
				Periodo periodo = filter.getPeriodo();
				
				//Valida se tanto a data de inicio quanto a de data final foram preenchidas
				ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
				ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
				
				//Valida se a data de inicio não é posterior à data final
				if(periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
					if(periodo.getDataInicio().after(periodo.getDataFinal())) {
						msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
					}
				}
				
			}else{
				msg.adicionarErro("Para realizar a consulta é necessário informar um período.");
			}
			
		}
		
		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Verifica se o sistema está configurado para utilizar a conferência
	 */
	public boolean utilizaConferenciaCega() {
		return getRecepcaoMercadoriaFacade().usaConferenciaCegaRecepcaoMercadoria(filialLogada());
	}
	
	/**
	 * Verifica se o sistema está configurado para exibir as divergências da conferência
	 */
	public boolean exibeDivergenciaConferenciaCega() {
		return getRecepcaoMercadoriaFacade().exibeDivergenciaConferenciaCegaRecepcaoMercadoria(filialLogada());
	}
	
	private Filial filialLogada(){
		return getAcessoServ().getFilial();
	}
	
	@SuppressWarnings("unused")
	private Usuario usuarioLogado(){
		return getAcessoServ().getUsuario();
	}
	
	private List<RecepcaoMercadoriaMestre> dadosSelecionados(){
		List<RecepcaoMercadoriaMestre> dados = new ArrayList<>();
		
		for (MestreDetalhe<Mestre, Detalhe> mestreDetalhe : NullUtil.listNotNull(getDadosConsulta())) {
			RecepcaoMercadoriaMestre mestre = (RecepcaoMercadoriaMestre) mestreDetalhe.getMestre();
			
			if ( NullUtil.booleanNotNull(mestre.getSelecionado())){
				dados.add(mestre);
			} 
		}
		
		return dados;
	}
	
	private List<Long> retornaIdsDespachos(List<RecepcaoMercadoriaMestre> dadosSelecionados){
		List<Long> despachoIds = new ArrayList<>();
		
		dadosSelecionados = NullUtil.listNotNull(dadosSelecionados);
		for (RecepcaoMercadoriaMestre mestre : dadosSelecionados) {
			despachoIds.add(mestre.getDespachoid().longValue());
		}
		return despachoIds;
	}
	
	public String verificaRealizacaoRecepcao(){
		// Verifica se utiliza conferência cega ao clicar em "Confirmar Digitação"
		if (utilizaConferenciaCega()) {
			getConferenciaCegaPopUpHelper().ocultar();
			
			getMsgService().info("Recepção de mercadoria realizada com sucesso!");
			
			return reiniciaConsulta();
		} else {
			return null;
		}
	}
	
	public RecepcaoMercadoriaFacade getRecepcaoMercadoriaFacade(){
		return (RecepcaoMercadoriaFacade) getFachada();
	}
	
	
	public AcessoService<Permissao> getAcessoServ() {
    	if(acessoServ == null){
    		throw new ConfigurationException("AcessoService não foi configurado.");
    	}
    	
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}


	public PopupListagemSeriaisHelper getPopupListagemSeriaisHelper() {
		
		if(popupListagemSeriaisHelper == null) {
			throw new ConfigurationException("Helper do popup de série não configurado.");
		}
		
		return popupListagemSeriaisHelper;
	}


	public void setPopupListagemSeriaisHelper(PopupListagemSeriaisHelper serialHelper) {
		this.popupListagemSeriaisHelper = serialHelper;
	}

	public ConferenciaCegaRecepcaoPopUpHelper<ConferenciaCegaRecepcao> getConferenciaCegaPopUpHelper() {
		if(conferenciaCegaPopUpHelper == null) {
			throw new ConfigurationException("Helper do popup de conferencia cega não configurado.");
		}
		
		return conferenciaCegaPopUpHelper;
	}

	public void setConferenciaCegaPopUpHelper(ConferenciaCegaRecepcaoPopUpHelper<ConferenciaCegaRecepcao> conferenciaCegaPopUpHelper) {
		this.conferenciaCegaPopUpHelper = conferenciaCegaPopUpHelper;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) {
			throw new ConfigurationException("BO de controle de filial não informado.");
		}
		return filialBO;
	}
	
}
