/*
 * Backs a master-detail screen for merchandise dispatches. It filters by request code, dispatch
 * code, branches, period, product and status, and lists masters whose details can be ticked. From
 * that screen it dispatches, undoes dispatches, prints the romaneio and opens the stock-separation
 * popup. Every action starts from dadosSelecionados, which groups the ticked details under their
 * master. Dispatching hands off to a blind-check popup, a serial popup or the facade directly, and
 * the grid query is run again once it completes. Collaborators are injected through setters, and
 * each getter throws ConfigurationException when its collaborator was never set.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaDespacho;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioRomaneioFilter;
import com.ats.estoque.model.pojo.filtro.SeparacaoEstoqueRelatorioFilter;
import com.ats.estoque.view.bean.PopupTipoAgrupamentoSeparacaoEstoqueBean;
import com.ats.estoque.view.helper.ConferenciaCegaDespachoPopUpHelper;
import com.ats.estoque.view.helper.DespachoItemSerialPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic over the master, detail and filter types, so subclasses can narrow them while reusing
 * the screen logic; the facade returned by getFachada is cast to DespachoMercadoriaFacade with the
 * same three parameters.
 */
public class DespachoMercadoriaConsultaBeanImpl<Mestre extends DespachoMercadoriaMestre,
												Detalhe extends DespachoMercadoriaDetalhe,
												Filtro extends DespachoMercadoriaFilter>
										extends ConsultaDetalhavelBeanImpl<Filtro,Mestre,Detalhe>{

	private static final long serialVersionUID = -2302659687719981930L;
	
	/**
	 * Injected collaborators; read them through their getters, which fail fast when injection is
	 * missing, rather than through the fields.
	 */
	private AcessoService<Permissao> acessoServ;
	private PopupTipoAgrupamentoSeparacaoEstoqueBean popupTipoAgrupamentoSeparacaoEstoqueBean;
	private DialogoImpressaoBean<RelatorioRomaneioFilter> dialogoImpressaoBean;
	private ConferenciaCegaDespachoPopUpHelper<ConferenciaCegaDespacho> conferenciaCegaPopUpHelper;
	private DespachoItemSerialPopupHelper despachoItemSerialPopupHelper;
	private ItemBO<Item> itemBO;
	private FilialBO<Filial> filialBO;
	
	/**
	 * Resets the filter to defaults: no codes, product or status, only the user's current branch,
	 * the current month, and the current branch as destination.
	 */
	private void limpaFiltro(){
		getFiltro().setCodigoDespacho(null);
		getFiltro().setCodigoSolicitacao(null);
		getFiltro().setFiliais(new Filial[]{ getAcessoServ().getFilial() });
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setProduto(null);
		getFiltro().setFilialDestino(getAcessoServ().getFilial());
		getFiltro().setStatusDespacho(null);
	}
	
	private void preparaFiliaisParaPesquisaInicial(){
		Collection<Filial> filiais = getFilialBO().buscaTodos();
		getFiltro().setFiliais(filiais.toArray(new Filial[filiais.size()]));
	}
	
	@Override
	public String reiniciaConsulta() {
		
		try {
			
			limpaFiltro();
			// The order matters: preparaFiliaisParaPesquisaInicial runs last, so the single-branch
			// list that limpaFiltro set is replaced by every branch from filialBO.
			super.reiniciaConsulta();
			preparaFiliaisParaPesquisaInicial();
		
		} catch (Exception e) {
			// Errors are reported through the message service instead of propagating, and the
			// method returns null on both paths.
			getMsgService().exception(e);
		}
		
		return null;
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter){
		if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
			filter.setPeriodo(PeriodoUtil.mes());
		}
		
		verificaCampo(filter);
		getFiltro().setFilialDestino(getAcessoServ().getFilial());
	}

	@Override
	public String executaConsulta(){
		
		try {
			
			// When the period check fails, its messages have already gone to ValidationUtil and
			// the query is skipped; zero codes are cleared first, so a typed 0 means "no code
			// filter".
			if (validaFiltro()) {
				verificaCampo(getFiltro());
				super.executaConsulta();
				
				// The empty-result notice appears only when the superclass marked the query as
				// run, so an aborted query shows no message.
				if(NullUtil.isEmpty(getDadosConsulta()) && NullUtil.booleanNotNull(getConsultou())){
					getMsgService().info("Não há resultados para os filtros informados.");
				}
			}
		
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;		
	}
	
	/**
	 * Default number of grid rows per page for this screen.
	 */
	public int getDefaultMaximoLinhasGrid() {
		return 14;
	}
	
	public void exibePopupSeparacaoEstoque(){
		
		try {
			
			Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados = dadosSelecionados();

			// dadosSelecionados never returns null, so in practice this rejects the case where no
			// detail is ticked.
			if(dadosSelecionados == null || dadosSelecionados.size() <= 0){
				throw new ValidationException("Nenhum item foi selecionado para realizar a separação de estoque.");
			}

			// Copies the current search criteria into a new report filter and adds the ticked
			// details, the user's branch and the user.
			SeparacaoEstoqueRelatorioFilter filtro = new SeparacaoEstoqueRelatorioFilter();
			filtro.setCodigoDespacho(getFiltro().getCodigoDespacho());
			filtro.setCodigoSolicitacao(getFiltro().getCodigoSolicitacao());
			filtro.setDadosSelecionados(dadosSelecionados);
			filtro.setFiliais(getFiltro().getFiliais());
			filtro.setFilial(getAcessoServ().getFilial());
			filtro.setPeriodo(getFiltro().getPeriodo());
			filtro.setProduto(getFiltro().getProduto());
			filtro.setUsuario(getAcessoServ().getUsuario());

			getPopupTipoAgrupamentoSeparacaoEstoqueBean().exibir(filtro);
		
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
	}
	
	/**
	 * Turns an enum into a lowercase key, for example FINALIZADO becomes "finalizado"; null gives
	 * an empty string.
	 */
	public String retornaStatus(Enum status){
		
		if (status != null) {
			return status.name().toLowerCase();
		}
		
		return "";
	}

	/**
	 * Treats a code of 0 as absent, mutating the given filter in place.
	 */
	private void verificaCampo(Filtro filter){
		if(filter.getCodigoSolicitacao() != null && filter.getCodigoSolicitacao().intValue() == 0){
			filter.setCodigoSolicitacao(null);
		}
		if(filter.getCodigoDespacho() != null && filter.getCodigoDespacho().intValue() == 0){
			filter.setCodigoDespacho(null);
		}
	}
	
	private boolean validaFiltro(){
		
		ListaMensagens msg= new ListaMensagens();
		
		// Only the period order is checked; the error is added when the start date is after the
		// end date, and equal dates pass.
		if(getFiltro().getPeriodo() != null && getFiltro().getPeriodo().getDataInicio().after(getFiltro().getPeriodo().getDataFinal())){
			msg.adicionarErro("O período inicial e maior que o perído final.");
		}

		ValidationUtil.trataMensagens(msg);
		
		// True when no error was collected, which lets executaConsulta decide whether to query.
		return !msg.contemErros();
	}
	
	/**
	 * Walks every grid master and keeps only the details whose selecionado flag is true. A master
	 * with no ticked detail is left out, so an empty map means nothing is ticked. Keys are masters
	 * in a HashMap, so iteration order is not grid order.
	 */
	private Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados() {
		
		Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> mapa = new HashMap<>();
		
		for(MestreDetalhe<Mestre, Detalhe> mestre : NullUtil.listNotNull(getDadosConsulta())){
			List<DespachoMercadoriaDetalhe> lista = new ArrayList<DespachoMercadoriaDetalhe>();
			
			for(Detalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())){
				
				if(NullUtil.booleanNotNull(detalhe.getSelecionado())){
					lista.add(detalhe);
				}
				
			}

			if(!NullUtil.isEmpty(lista)){
				mapa.put(mestre.getMestre(), lista);
			}

		}
		
		return mapa;
	}

	/**
	 * True when either the request code or the dispatch code is positive; null and 0 both count as
	 * unset.
	 */
	public Boolean getDadosEnabled() {
		if( (getFiltro().getCodigoSolicitacao() != null && getFiltro().getCodigoSolicitacao() > 0) ||
			( getFiltro().getCodigoDespacho() != null && getFiltro().getCodigoDespacho() > 0) ){
			return true;
		}
		return false;
	}

	/**
	 * True only when the request code is positive.
	 */
	public Boolean getDadosEnabledDespacho() {
		if(getFiltro().getCodigoSolicitacao() != null && getFiltro().getCodigoSolicitacao() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the dispatch code is positive.
	 */
	public Boolean getDadosEnabledSolicitacao() {
		if( getFiltro().getCodigoDespacho() != null && getFiltro().getCodigoDespacho() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the user's current branch is flagged as a distribution centre; a null branch
	 * or null flag gives false.
	 */
	public Boolean getCentroDistribuicao() {
		Filial fil = getAcessoServ().getFilial(); 
		if (fil != null && NullUtil.booleanNotNull(fil.getCentroDeDistribuicao())) {
			return true;
		}
		return false;
	}
	
	/**
	 * A detail counts as dispatched when its master has PDV origin with a non-open transfer.
	 * Otherwise it needs a positive dispatch code and a dispatch date. For example, code 0 on a
	 * non-PDV master gives false.
	 */
	public Boolean getContemDespachoDetalhe(DespachoMercadoriaDetalhe detalhe) {
		if (!isOrigemPDVComTransferenciaCompletada(detalhe) && 
			(detalhe.getCodigoDespacho() == null || detalhe.getCodigoDespacho() <= 0 || detalhe.getDataDespacho() == null) ) {
			return false;
		}
		return true;
	}

	/**
	 * True only for a PDV-origin master whose transfer status is set and differs from ABERTA.
	 */
	private boolean isOrigemPDVComTransferenciaCompletada(DespachoMercadoriaDetalhe detalhe) {
		if (detalhe.getMestre().getOrigemPDV() && detalhe.getMestre().getStatusTransferencia() != null &&
				!detalhe.getMestre().getStatusTransferencia().equals(StatusTransferencia.ABERTA)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Printing a detail needs a positive dispatch code and a dispatch date; unlike undo, PDV
	 * origin does not block it.
	 */
	public Boolean getImpressaoDetalheEnabled(DespachoMercadoriaDetalhe detalhe) {
		if( isNotNull(detalhe) && 
			detalhe.getCodigoDespacho() != null && detalhe.getCodigoDespacho() > 0 && 
			isNotNull(detalhe.getDataDespacho()) ){
			return true;
		}
		return false;
	}
	
	/**
	 * A master can be printed under exactly the same conditions under which its dispatch can be
	 * undone.
	 */
	public Boolean getImpressaoMestreEnabled(DespachoMercadoriaMestre mestre) {
		return getExclusaoMestreEnabled(mestre);
	}
	
	/**
	 * Same conditions as printing, plus the master must not have PDV origin; a null origin flag
	 * counts as not PDV.
	 */
	public Boolean getExclusaoDetalheEnabled(DespachoMercadoriaDetalhe detalhe) {
		if( isNotNull(detalhe) && 
			detalhe.getCodigoDespacho() != null && detalhe.getCodigoDespacho() > 0 && 
			isNotNull(detalhe.getDataDespacho()) && 
			!NullUtil.booleanNotNull(detalhe.getMestre().getOrigemPDV())){
			return true;
		}
		return false;
	}
	
	/**
	 * Requires a saved dispatch (id above 0, null counting as 0) in FINALIZADO status. A
	 * PDV-origin master is then always allowed.
	 */
	public Boolean getExclusaoMestreEnabled(DespachoMercadoriaMestre mestre) {
		boolean retorno = false;

		if( isNotNull(mestre)  &&
			NullUtil.longNotNull( mestre.getIdDespachoMercadoria() ) > 0 && 
			isNotNull(mestre.getStatusDespacho()) &&
			mestre.getStatusDespacho().equals( StatusDespacho.FINALIZADO) ){
			
			if (!NullUtil.booleanNotNull(mestre.getOrigemPDV())) {
				// Any other master is allowed only when all its details share a single dispatch
				// code. Codes 10 and 10 give a set of size 1, which is allowed; 10 and 11 give
				// size 2, which is refused; no details give an empty set, which is refused.
				Set<Integer> setCodigosDespacho = new HashSet<Integer>();
				for (DespachoMercadoriaDetalhe detalhe : mestre.getDetalhes()) {
					setCodigosDespacho.add(detalhe.getCodigoDespacho());
				}
				retorno = !setCodigosDespacho.isEmpty() && setCodigosDespacho.size() == 1;
			}
			else {
				retorno = true;
			}
			
		}
		return retorno;
	}

	private boolean isNotNull(Object obj){
		if (obj != null) {
			return true;
		}
		return false;
	}
	
	public String despachar() {
		try {
			// Runs before the empty-selection check; with nothing ticked it finds no incomplete
			// PDV request and passes, so the next check reports the problem.
			validaItensSolicitacaoPedido();
			Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados = dadosSelecionados();
			if(dadosSelecionados == null || dadosSelecionados.size() <= 0){
				throw new ValidationException("Nenhum item foi selecionado para realizar o despacho de mercadoria.");
			}
			// Blind checking takes priority over serial capture. Both paths only open a popup and
			// return without querying again, leaving completion to verificaRealizacaoDespacho.
			if (utilizaConferenciaCegaDespacho()) {
				getConferenciaCegaPopUpHelper().inicializaConferenciaDespacho(getSelecionadosDespacho());
				return null;
			}
			else {
				if (isItensUsaSerial()) {
					processaItensDespachoSerial();
					return null;
				}
				// Only this path dispatches immediately through the facade and then refreshes the
				// grid.
				getDespachoFachada().despachaMercadoria(dadosSelecionados);
				getMsgService().info("Despacho de mercadoria realizado com sucesso!");
			}

			return executaConsulta();
			
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Rejects a partial selection of a PDV-origin request. A master with 3 details of which 2 are
	 * ticked adds its request code, and any collected code raises a ValidationException.
	 */
	private void validaItensSolicitacaoPedido() {
		
		List<Integer> codigos = new ArrayList<Integer>();
		for (Map.Entry<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> entry : dadosSelecionados().entrySet()) {
			if (NullUtil.booleanNotNull(entry.getKey().getOrigemPDV()) &&
				NullUtil.listNotNull(entry.getKey().getDetalhes()).size() > entry.getValue().size()) {
				codigos.add(entry.getKey().getCodigoSolicitacao());
			}
		}
		
		if (!NullUtil.isEmpty(codigos) && 
			codigos.size() > 0) {
			throw new ValidationException(geraMsgSolicitacaoPedido(false, codigos));
		}
		
	}

	/**
	 * Builds the PDV-request message, choosing singular or plural wording from the code count. The
	 * exclusao flag picks "undo" or "perform" wording, and this class only passes false.
	 */
	private String geraMsgSolicitacaoPedido(boolean exclusao, List<Integer> codigos) {
		
		List<Integer> solicitacoes = NullUtil.listNotNull(codigos);
		
		boolean diversas = solicitacoes.size() > 1;
		
		StringBuilder cods = new StringBuilder();
		int posicaoInicial = 0;
		int tamanhoPagina = 8;
		int total = codigos.size();
		
		// Lists codes in pages of 8, each code followed by a comma and each page by a newline. The
		// loop runs while the start is below the total, so 8 codes give start 0 only.
		do {
			
			Paginator<Integer> paginator = PaginatorUtil.paginate(codigos);
			
			for(Integer codigo : NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina)))){
				cods.append(codigo).append(",");						
			}
			cods.append("\n");
			
			posicaoInicial += tamanhoPagina;
			
		} while (posicaoInicial < total);
		
		// Passes the text length minus two to StringUtil.limitaTamanho, aimed at the trailing
		// comma and newline. With codes 5 and 7 the text "5,7,\n" has length 5, so the limit is 3.
		String msg = StringUtil.limitaTamanho(cods.toString(), cods.toString().length()-2);
		
		return MessageFormat.format(
				"Identificamos que {0} {1} {2} {3} de origem do PDV, portanto para {4} você deverá selecionar todos os itens relacionados a solicitação.",
				diversas ? "as" : "a",
				diversas ? "solicitações" : "solicitação",
				msg,
				diversas ? "são" : "é",
				exclusao ? "desfazer o despacho" : "realizar o despacho");
	}
	
	/**
	 * Loads the request items behind the ticked details and hands them to the serial popup. The
	 * popup view name is the screen's name with "-serial" appended. Nothing is shown when no item
	 * comes back.
	 */
	protected void processaItensDespachoSerial() {
		List<SolicitacaoRemessaItem> itens = getDespachoFachada().buscaSolicitacaoItem(processaItensIds());
		inicializaItens(itens);
		if (!NullUtil.isEmpty(itens)) {
			getDespachoItemSerialPopupHelper().setNomeView(getNomeView() + "-serial");
			getDespachoItemSerialPopupHelper().setItens(itens);
			getDespachoItemSerialPopupHelper().inicializa();
		}
	}
	
	/**
	 * For each item, passes its serials, its request and the request's item list to
	 * PersistentUtil.inicializa before they reach the popup; a null list is skipped.
	 */
	private void inicializaItens(List<SolicitacaoRemessaItem> itens) {
		for (SolicitacaoRemessaItem item : NullUtil.listNotNull(itens)) {
			SolicitacaoRemessa solicitacaoRemessa = item.getSolicitacaoRemessa();
			PersistentUtil.inicializa(item.getSeriais());
			PersistentUtil.inicializa(solicitacaoRemessa);
			PersistentUtil.inicializa(solicitacaoRemessa.getItens());
		}		
	}

	/**
	 * Collects the request-item ids in the order getSelecionadosDespacho returns the details.
	 */
	private List<Long> processaItensIds() {
		List<Long> ids = new ArrayList<Long>();
		for (DespachoMercadoriaDetalhe selecionado : getSelecionadosDespacho()) {
			ids.add(selecionado.getIdSolicitacaoRemessaItem());
		}
		return ids;
	}

	/**
	 * Stops at the first ticked detail whose item uses serials according to itemBO; details
	 * without an item are ignored.
	 */
	private Boolean isItensUsaSerial() {
		Boolean retorno = false;
		for (DespachoMercadoriaDetalhe detalhe : getSelecionadosDespacho()) {
			if (detalhe.getItem() != null && getItemBO().usaSeriais(detalhe.getItem())) {
				retorno = true;
				break;
			}
		}
		return retorno;
	}

	/**
	 * Flattens the ticked details of all masters into one list; dadosSelecionados is rebuilt for
	 * the key set and again for each lookup.
	 */
	public List<DespachoMercadoriaDetalhe> getSelecionadosDespacho() {
		List<DespachoMercadoriaDetalhe> retorno = new ArrayList<DespachoMercadoriaDetalhe>();
		for (DespachoMercadoriaMestre detalhe : dadosSelecionados().keySet()) {
			retorno.addAll(dadosSelecionados().get(detalhe));
		}
		return retorno;
	}

	/**
	 * Prints using the first detail's dispatch code; a master with no details yields 0, which
	 * impressaoRomaneio ignores.
	 */
	public void impressaoRomaneioMestre(DespachoMercadoriaMestre mestre) {
		DespachoMercadoriaDetalhe primeiro = CollectionUtil.primeiro(NullUtil.listNotNull(mestre.getDetalhes()));
		Integer codigo = primeiro != null? primeiro.getCodigoDespacho() : 0;
		impressaoRomaneio(codigo);
	}

	public void impressaoRomaneio(Integer codigoDespacho) {

		// A null code becomes 0, and any code not above 0 leaves the print dialog untouched.
		codigoDespacho = NullUtil.integerNotNull(codigoDespacho);
		if (codigoDespacho > 0) {
			RelatorioRomaneioFilter filtro = new RelatorioRomaneioFilter();
			filtro.setFilial(getAcessoServ().getFilial());
			filtro.setUsuario(getAcessoServ().getUsuario());
			filtro.setCodigoDespacho(codigoDespacho);
			
			// Sets the report filter and PDF format before calling baixarZipado(false), so the
			// dialog works from the new filter.
			getDialogoImpressaoBean().setFiltro(filtro);
			getDialogoImpressaoBean().setFormato("PDF");
			getDialogoImpressaoBean().baixarZipado(false);
		}
	}
	
	/**
	 * Undoes a single detail's dispatch through the facade and refreshes the grid; on error the
	 * grid is not refreshed.
	 */
	public String desfazerDespachoDetalhe(DespachoMercadoriaDetalhe detalhe) {
		try {
			getDespachoFachada().desfazerDespacho(detalhe);
			return executaConsulta();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Undo for a whole master; the facade is called with the master instead of a detail.
	 */
	public String desfazerDespachoMestre(DespachoMercadoriaMestre mestre) {
		try {
			getDespachoFachada().desfazerDespacho(mestre);
			return executaConsulta();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Reads the blind-check setting for the user's current branch on every call.
	 */
	public Boolean utilizaConferenciaCegaDespacho() {
		return getDespachoFachada().utilizaConferenciaCegaDespacho(getAcessoServ().getFilial());
	}
	
	/**
	 * Completion callback for the popups that despachar opened. It re-reads the blind-check
	 * setting to decide which popup to close: the blind-check popups when it is on, the serial
	 * popup otherwise. Either way it reports success and refreshes the grid.
	 */
	public String verificaRealizacaoDespacho() {
		try {
			if (utilizaConferenciaCegaDespacho()) {
				getConferenciaCegaPopUpHelper().fechaPopups();
				getMsgService().info("Despacho de mercadoria realizado com sucesso!");
				return executaConsulta();
			}
			else {
				getDespachoItemSerialPopupHelper().ocultar();
				getMsgService().info("Despacho de mercadoria realizado com sucesso!");
				return executaConsulta();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	public DespachoMercadoriaFacade<Mestre, Detalhe, Filtro> getDespachoFachada() {
		// Unchecked cast of the superclass facade; a facade of another type fails here with a
		// ClassCastException.
		return (DespachoMercadoriaFacade<Mestre, Detalhe, Filtro>) getFachada();
	}

	/**
	 * Fails fast with ConfigurationException when the access service was never injected; all
	 * branch and user lookups in this class go through it.
	 */
	public AcessoService<Permissao> getAcessoServ() {
		if(acessoServ == null){
			throw new ConfigurationException("Servico de controle de acesso não configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public PopupTipoAgrupamentoSeparacaoEstoqueBean getPopupTipoAgrupamentoSeparacaoEstoqueBean() {
		if (popupTipoAgrupamentoSeparacaoEstoqueBean == null) {
			throw new ConfigurationException("Bean do popup de separação de estoque não configurado.");
		}
		return popupTipoAgrupamentoSeparacaoEstoqueBean;
	}

	public void setPopupTipoAgrupamentoSeparacaoEstoqueBean(	PopupTipoAgrupamentoSeparacaoEstoqueBean popupTipoAgrupamentoSeparacaoEstoqueBean) {
		this.popupTipoAgrupamentoSeparacaoEstoqueBean = popupTipoAgrupamentoSeparacaoEstoqueBean;
	}

	public DialogoImpressaoBean<RelatorioRomaneioFilter> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Bean do relatório de romaneio não configurado.");
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioRomaneioFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public ConferenciaCegaDespachoPopUpHelper<ConferenciaCegaDespacho> getConferenciaCegaPopUpHelper() {
		if (conferenciaCegaPopUpHelper == null) {
			throw new ConfigurationException("Popup de conferencia Cega não configurado.");
		}
		return conferenciaCegaPopUpHelper;
	}

	public void setConferenciaCegaPopUpHelper(ConferenciaCegaDespachoPopUpHelper<ConferenciaCegaDespacho> conferenciaCegaPopUpHelper) {
		this.conferenciaCegaPopUpHelper = conferenciaCegaPopUpHelper;
	}

	public DespachoItemSerialPopupHelper getDespachoItemSerialPopupHelper() {
		if (despachoItemSerialPopupHelper == null) {
			throw new ConfigurationException("Popup de Serial do item despacho não configurado.");
		}
		return despachoItemSerialPopupHelper;
	}

	public void setDespachoItemSerialPopupHelper(DespachoItemSerialPopupHelper despachoItemSerialPopupHelper) {
		this.despachoItemSerialPopupHelper = despachoItemSerialPopupHelper;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;		
	}

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null){
			throw new ConfigurationException("BO de controle de filial não informado.");
		}
		return filialBO;
	}

	
}
