/*
 * Backs a master–detail listing of goods requests between branches. Before every query the filter
 * is validated and then bound to the logged branch. Each detail row is enabled for exclusion,
 * change or selection based on its reservation id, its transfer id and which branch is logged.
 * Approval and rejection gather the selected rows into a map keyed by master, validate it (and
 * stock, for approval), hand it to the facade and re-run the query. Collaborators are injected
 * through setters, and their getters throw ConfigurationException while unset.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.facade.ListagemSolicitacaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.ItemListagemSolicitacaoMercadoriaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListagemSolicitacaoMercadoriaBeanImpl<Mestre extends SolicitacaoRemessaMestre, Detalhe extends SolicitacaoRemessaDetalhe, Filtro extends ListagemSolicitacaoMercadoriaFilter> extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe>{
	
	private AcessoService<Permissao> acessoServ;	
	private ItemCadastroFacade<Item> itemFacade;
	private FilialBO<Filial> filialBO;

	/**
	 * A distribution-centre login clears the logged branch from the filter so the query is not
	 * limited to it. Any other login pins the filter to its own branch. Every action that re-runs
	 * the query calls this first.
	 */
	private void preencheDefault() {
		
		Filtro filtro = getFiltro();

		if (getCentroDistribuicao()) {
			filtro.setLogadoNoCentroDeDistribuicao(true);
			filtro.setFilialLogada(null);
		} else {
			filtro.setLogadoNoCentroDeDistribuicao(false);
			filtro.setFilialLogada(getFilialLogada());
		}
		
		setFiltro(filtro);
	}
	
	@Override
	public int getDefaultMaximoLinhasGrid() {
		return 15;
	}
	
	@Override
	public String reiniciaConsulta() {
		
		try {
			
			Filtro filtro = getFiltro();
			// The reset leaves only the branch from the access service in the branch list and puts
			// the period back to PeriodoUtil.semana().
			filtro.setFiliais(new Filial[]{getAcessoService().getFilial()});
			filtro.setItem(null);
			filtro.setStatus(null);
			filtro.setCodSolicitacao(null);
			filtro.setPeriodo(PeriodoUtil.semana());
			setFiltro(filtro);
			
			super.reiniciaConsulta();
			
			// Runs after the superclass reset, so the branch flags are applied to the filter as
			// that reset leaves it.
			preencheDefault();
			
		} catch (Exception excecao) {
			// Any failure is reported through the message service, and the method then returns
			// null.
			getMsgService().exception(excecao);
		}
		return null;
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(final Filtro filtro) {
		// A preserved filter with an empty period gets the current week again, so validaFiltro
		// does not reject it for lacking a period.
		if (PeriodoUtil.isEmpty(filtro.getPeriodo())){
			filtro.setPeriodo(PeriodoUtil.semana());
		}
	}
	
	@Override
	public String executaConsulta() {
		
		try {
			// If validation raises an exception, it is reported below and neither preencheDefault
			// nor the query runs.
			validaFiltro();
			
			preencheDefault();
			
			return super.executaConsulta();
		} catch (Exception excecao) {
			getMsgService().exception(excecao);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public void validaFiltro() {
		Filtro filtro = getFiltro();
		ListaMensagens msg = new ListaMensagens();
		if(filtro != null){
			if (filtro.getPeriodo() != null) {
				Periodo periodo = filtro.getPeriodo();
				ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
				ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());

				if (periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
					if (periodo.getDataInicio().after(periodo.getDataFinal())) {
						msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
					}
				}
			} else {
				msg.adicionarErro("Para realizar a consulta é necessário informar um período.");
			}
			if(getCentroDistribuicao() && NullUtil.isEmpty(filtro.getFiliais())){
				msg.adicionarErro("Para realizar a consulta é necessário informar ao menos uma filial.");
			}
		}
		
		ValidationUtil.trataMensagens(msg);
	}
	
	/**
	 * Gives the constant's name in lower case, so a constant named ABC yields "abc". A null status
	 * gives an empty string.
	 */
	public String retornaStatus(Enum<?> status) {
		return (status != null ? status.name().toLowerCase() : "");
	}
	
	/**
	 * Exclusion is enabled only for a non-null detail with a positive reservation id.
	 */
	public Boolean getExcluirEnabled(SolicitacaoRemessaDetalhe detalhe) {
		if(detalheValido(detalhe) && detalhePossuiReserva(detalhe)) return true;
		
		return false;
	}
	
	/**
	 * Changing is enabled only while the detail has neither a positive reservation id nor a
	 * positive transfer id.
	 */
	public Boolean getAlterarEnabled(SolicitacaoRemessaDetalhe detalhe) {
		if(detalheValido(detalhe) && !detalhePossuiReserva(detalhe) && !detalhePossuiTransferencia(detalhe)) return true;
			
		return false;
	}
	
	/**
	 * Selection adds one more condition to the change rule: the logged branch must be allowed to
	 * approve or reject this request.
	 */
	public Boolean getSelecaoEnabled(SolicitacaoRemessaDetalhe detalhe) {
		if(detalheValido(detalhe) && !detalhePossuiReserva(detalhe) && !detalhePossuiTransferencia(detalhe) && filialPodeAprovarReprovarSolicitacao(detalhe)) return true;
		
		return false;
	}
	
	/**
	 * Scans all masters in the current query data for the one whose details contain this detail by
	 * equals(). It returns true only when that request was made to the logged branch and not by
	 * it. Each call walks every master and every detail.
	 */
	private Boolean filialPodeAprovarReprovarSolicitacao(SolicitacaoRemessaDetalhe detalhe) {
		
		for (MestreDetalhe<Mestre, Detalhe> solicitacao : NullUtil.listNotNull(getDadosConsulta())) {
			for (SolicitacaoRemessaDetalhe detalheSol : solicitacao.getMestre().getDetalhes()) {
				if(detalheSol.equals(detalhe)) {
					if(solicitacao.getMestre().getFilialSolicitadaId().equals(getFilialLogada().getId()) && !solicitacao.getMestre().getFilialSolicitante().equals(getFilialLogada().getId()))
						return true;
				}
			}
		}
		
		return false;
	}

	public Boolean getBotoesAprovacaoReprovacaoEnabled() {
		return getListagemSolicitacaoMercadoriaFacade().possuiAcessoAprovacaoReprovacao(getFilialLogada(), getUsuarioLogado());
	}
	
	/**
	 * Sets the detail's dadosEnabled flag with the same rule as getAlterarEnabled.
	 */
	public void habilitaAlteracaoQuantidade(SolicitacaoRemessaDetalhe detalhe) {
		Boolean dadosEnabled = false;
		
		if(detalheValido(detalhe) && !detalhePossuiReserva(detalhe) && !detalhePossuiTransferencia(detalhe)) 
			dadosEnabled = true;
		else
			dadosEnabled = false;
		
		detalhe.setDadosEnabled(dadosEnabled);
	}
	
	/**
	 * A null detail returns null without any call to the facade. A transferred detail raises a
	 * ValidationException, which is reported below. Otherwise the reservation is removed and the
	 * query re-runs through super.executaConsulta, which skips validaFiltro.
	 */
	public String excluirReserva(SolicitacaoRemessaDetalhe detalhe) {
		try {
			
			if(!detalheValido(detalhe)) return null;
			
			if(detalhePossuiTransferencia(detalhe)) throw new ValidationException("A transferência de estoque desse item já foi realizada para a filial, portanto o item não poderá ser removido.");
			
			getListagemSolicitacaoMercadoriaFacade().excluiReserva(detalhe);
				
			preencheDefault();
				
			return super.executaConsulta();
		} catch (Exception ex) {
			getMsgService().exception(ex);
		}
		
		return null;
	}
	
	/**
	 * Only selected rows of expanded masters are unchecked, and only those with neither a
	 * reservation nor a transfer. Rows with either stay selected.
	 */
	public void desmarcarItensSelecionados() {
		for (MestreDetalhe<Mestre, Detalhe> mestre : NullUtil.listNotNull(getDadosConsulta())) {
			
			if(NullUtil.booleanNotNull(mestre.getExpandido())) {
				for (Detalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())) {
					if(!NullUtil.booleanNotNull(detalhe.getSelecionado())) continue;
					if(!detalhePossuiReserva(detalhe) && !detalhePossuiTransferencia(detalhe)) detalhe.setSelecionado(false);
				}
			}
		}
	}
	
	/**
	 * The order matters: selection checks, then stock checks, then the facade call, then the
	 * re-query. Any failure stops before the facade approves anything.
	 */
	public String aprovarItensSelecionados() {
		try {
			Map<Mestre, List<Detalhe>> mapa = dadosSelecionados();
			validaSelecionados(mapa, "aprovação");
			validaEstoqueItens(mapa);
			getListagemSolicitacaoMercadoriaFacade().aprovaSolicitacoes(mapa);
			preencheDefault();
			return super.executaConsulta();
		} catch (Exception ex) {
			getMsgService().exception(ex);
		}
		return null;
	}

	/**
	 * Rejection uses the same selection checks but skips the stock check.
	 */
	public String reprovarItensSelecionados() {
		try {
			Map<Mestre, List<Detalhe>> mapa = dadosSelecionados();
			validaSelecionados(mapa, "reprovação");
			getListagemSolicitacaoMercadoriaFacade().reprovarItensSolicitacoes(mapa);
			preencheDefault();
			return super.executaConsulta();
		} catch (Exception ex) {
			getMsgService().exception(ex);
		}
		return null;
	}
	
	/**
	 * The emptiness check is validated on its own first. Only then are the quantity messages from
	 * validaQuantidadeItens added and validated again.
	 */
	private void validaSelecionados(Map<Mestre, List<Detalhe>> mapa, String acao) {
		ListaMensagens msg = validaQuantidadeItens(mapa);
		
		new ValidationDSL().verdadeiro(
				MessageFormat.format("Nenhum item foi selecionado para realizar a {0}.", acao), 
				((mapa != null && mapa.size()>0))).valida().adiciona(msg).valida();
	}

	/**
	 * For each master, looks up the requested branch by id, with longNotNull applied to a null id.
	 * Every detail's branch stock is compared with the total approved quantity for its item and
	 * grade within that master. For example, details approving 3 and 4 of one item and grade
	 * against stock 5 give a total of 7 > 5, so the item is listed once under its first request
	 * code. Sums are per master, so two requests to the same branch are each checked against the
	 * full stock.
	 */
	private void validaEstoqueItens(Map<Mestre, List<Detalhe>> mapa) {
		HashMap<Long, ItemListagemSolicitacaoMercadoriaAux> mapaItens = new HashMap<>();
		
		for(Map.Entry<Mestre, List<Detalhe>> entry : mapa.entrySet()) {
			Integer solicitacao = entry.getKey().getCodigoSolicitacao();
			Filial filial = getFilialBO().buscaPeloId(NullUtil.longNotNull(entry.getKey().getFilialSolicitadaId()));
			Map<String, BigDecimal> agrupadoQuantPorItemGrade = agrupaQuantidadePorItemGrade(entry.getValue());
			
			for(Detalhe detalhe : entry.getValue()) {
				Item item = deproxItem(detalhe.getItem());
				RelacionamentoGrade grade = deproxGrade(detalhe.getGrade());
				
				// Uses the same "itemId_gradeId" key built by agrupaQuantidadePorItemGrade, for
				// example "12_3".
				BigDecimal qtdeAprovada = agrupadoQuantPorItemGrade.get(item.getId() + "_" + grade.getId());
				
				// A null stock becomes the doubleNotNull default, and the comparison is made on
				// double values.
				BigDecimal estoque = BigDecimalUtil.quantity(NullUtil.doubleNotNull(getItemFacade().getEstoque(filial, item, grade)));
				if(estoque.doubleValue() < qtdeAprovada.doubleValue()) {
					if(!mapaItens.containsKey(item.getId())) {
						mapaItens.put(item.getId(), criaItem(item, solicitacao));
					}
				}
			}
		}
		
		// All shortages from every master are thrown together in one ValidationException.
		if(mapaItens != null && mapaItens.size() > 0) {
			String msg = "Os itens abaixo não possuem a quantidade aprovada em estoque.";
			throw new ValidationException(new ListaMensagensDetalhada(msg, mapaItens.values()));
		}
	}

	/**
	 * Keys each detail by "itemId_gradeId", starting the total at ZERO and adding each approved
	 * quantity through BigDecimalUtil.quantity. For example, (item 12, grade 3, qty 2) and (12, 3,
	 * 5) give {"12_3": 7}.
	 */
	private Map<String, BigDecimal> agrupaQuantidadePorItemGrade(List<Detalhe> detalhes) {
		
		Map<String, BigDecimal> mapa = new HashMap<>();
		
		for(Detalhe detalhe : detalhes) {
			
			Item item = deproxItem(detalhe.getItem());
			RelacionamentoGrade grade = deproxGrade(detalhe.getGrade());
			
			if(!mapa.containsKey(item.getId()+"_"+grade.getId()))
				mapa.put(item.getId()+"_"+grade.getId(), BigDecimalUtil.ZERO);
			
			mapa.put(item.getId()+"_"+grade.getId(), mapa.get(item.getId()+"_"+grade.getId()).add(BigDecimalUtil.quantity(detalhe.getQuantidadeAprovada())));
		}
		
		return mapa;
	}
	
	/**
	 * Builds one row of the shortage message from the item code, the item description and the
	 * request code.
	 */
	public ItemListagemSolicitacaoMercadoriaAux criaItem(Item item, Integer solicitacao) {
		ItemListagemSolicitacaoMercadoriaAux it = new ItemListagemSolicitacaoMercadoriaAux();
		it.setCodigo(item.getCodigo());
		it.setDescricao(item.getDescricao());
		it.setSolicitacao(solicitacao);
		
		return it;
	}
	
	/**
	 * A detail without a reservation (id null or 0) must have an approved quantity that is neither
	 * null nor zero. compareTo is used, so 0.00 also counts as zero. Reserved details skip this
	 * check. A null or empty map yields an empty message list.
	 */
	private ListaMensagens validaQuantidadeItens(Map<Mestre, List<Detalhe>> mapa) {
		ListaMensagens msgs = new ListaMensagens();
		
		if(mapa != null && mapa.size() > 0) {
			Collection<String> mesagens = new ArrayList<>();
			for(Mestre mestre : mapa.keySet()) {
				for(Detalhe detalhe : mapa.get(mestre)) {
					if((detalhe.getReservaId() == null || detalhe.getReservaId() == 0) && (detalhe.getQuantidadeAprovada() == null || detalhe.getQuantidadeAprovada().compareTo(BigDecimalUtil.ZERO) == 0)) {
						String mensagem = new StringBuilder("A quantidade aprovada para o item (").append(detalhe.getItem().getCodigo()).append(" - ").append(detalhe.getItem().getDescricao()).append(") para a solicitação de código (").append(mestre.getCodigoSolicitacao()).append(") não pode ser vazia ou zero.").toString();
						mesagens.add(mensagem);
					}
				}
			}
			
			msgs.adicionarErro(mesagens);
		}
		
		return msgs;
	}

	/**
	 * Keeps only details that are both selected and pass getSelecaoEnabled. Masters with no such
	 * detail are absent from the map, and each list keeps the query order. Grouping relies on the
	 * master's equals and hashCode.
	 */
	private Map<Mestre, List<Detalhe>> dadosSelecionados() {
		Map<Mestre, List<Detalhe>> mapa = new HashMap<>();
		
		for (MestreDetalhe<Mestre, Detalhe> mestre : NullUtil.listNotNull(getDadosConsulta())) {
			for (Detalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())) {
				if (NullUtil.booleanNotNull(detalhe.getSelecionado()) && getSelecaoEnabled(detalhe)) {
					
					List<Detalhe> lista = null;
					if(mapa.containsKey(mestre.getMestre()))
						lista = mapa.get(mestre.getMestre());
					else
						lista = new ArrayList<>();
					
					lista.add(detalhe);
					mapa.put(mestre.getMestre(), lista);
				}
			}
		}
		
		return mapa;
	}

	private Boolean detalheValido(SolicitacaoRemessaDetalhe detalhe) {
		if(detalhe != null) return true;
		return false;
	}

	/**
	 * Has no null check, so callers test detalheValido first. A positive transfer id means the
	 * stock was already transferred.
	 */
	private Boolean detalhePossuiTransferencia(SolicitacaoRemessaDetalhe detalhe) {
		if(detalhe.getTransferenciaEstoqueItemId() != null && detalhe.getTransferenciaEstoqueItemId() > 0) return true;
		return false;
	}
	
	private Boolean detalhePossuiReserva(SolicitacaoRemessaDetalhe detalhe) {
		if(detalhe != null && detalhe.getReservaId() != null && detalhe.getReservaId() > 0) return true;
		return false;
	}
	
	public Boolean getCentroDistribuicao(){
		return (isCentroDistribuicao());
	}
	
	/**
	 * Returns false when no branch is logged or when its distribution-centre flag is null.
	 */
	private Boolean isCentroDistribuicao(){
		Filial fil = getFilialLogada();
	
		if(fil != null){
			if(NullUtil.booleanNotNull(fil.getCentroDeDistribuicao())){
				return true;
			}
		}
		return false;
	}
	
	private Filial getFilialLogada() {
		return getAcessoServ().getFilial();
	}
	
	@SuppressWarnings("unused")
	private Boolean getPossuiAcessoCentroDistribuicao() {
		Usuario usuario =  getUsuarioLogado();

		return NullUtil.booleanNotNull(getListagemSolicitacaoMercadoriaFacade().getPossuiAcessoCentroDistribuicao(usuario));
	}
	
	private Usuario getUsuarioLogado() {
		return getAcessoServ().getUsuario();
	}

	private ListagemSolicitacaoMercadoriaFacade getListagemSolicitacaoMercadoriaFacade() {

		// The generic fachada from the superclass is cast, so it must be configured as a
		// ListagemSolicitacaoMercadoriaFacade.
		return (ListagemSolicitacaoMercadoriaFacade) getFachada();
	}
	
	private Item deproxItem(Item item){
		return deprox(item, Item.class);
	}
	
	private RelacionamentoGrade deproxGrade(RelacionamentoGrade grade){
		return deprox(grade, RelacionamentoGrade.class);
	}
	
	@SuppressWarnings("unchecked")
	private <T> T deprox(Object e, Class<T> classe)  {
		return PersistentUtil.deproxy(e, classe);
	}
	
	/**
	 * This getter and the two below fail fast with ConfigurationException when their setter was
	 * never called.
	 */
	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoServ;
	}
	
	public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
	
	public ItemCadastroFacade<Item> getItemFacade() {
		if(itemFacade == null) throw new ConfigurationException("Fachada de itens não configurada");
		return itemFacade;
	}
	
	public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
		this.itemFacade = itemFacade;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) throw new ConfigurationException("BO de filial não configurado");
		return filialBO;
	}
	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
}
