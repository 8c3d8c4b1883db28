/*
 * Backs a screen that lists representation orders as a three-level tree (order, its items, each
 * item's components). In that tree the user edits delivery dates, informed commission margins and
 * billing authorization, then saves, bills or cancels billing for the orders. Queries run through
 * the inherited search once validaFiltro passes, and the loaded rows in getDadosConsulta are the
 * state every other method reads and changes. Edit handlers roll child changes up into the order
 * row by setting its alterar and faturar flags. salvar and faturar then act only on rows carrying
 * those flags: each order is reloaded through the facade, the edited values are copied onto its
 * items and components by id, and the order is persisted. After each bulk action the search is
 * rerun, so the tree shows stored data again.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.representacao.dinamico.ParametroAutFat;
import com.ats.representacao.model.facade.PedidoRepresentacaoCadastroFacade;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

public class GestaoPedidoConsultaBeanImpl<Filtro extends GestaoPedidoFilter, Mestre extends PedidoMestreAux, Detalhamento extends MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhamento> {

	private static final long serialVersionUID = 2951134679929556237L;

	private PedidoBO<Pedido> pedidoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
	private PedidoRepresentacaoCadastroFacade<PedidoRepresentacao> facade;
	/**
	 * Supplies the comma-separated list of user ids that getPodeFaturarUser reads to decide who
	 * may bill.
	 */
	private ParametroAutFat parametroAutFat;
	private UsuarioBO<Usuario> usuarioBO;
	private AcessoService<Permissao> acessoServ;

	/**
	 * Exchange rate typed once for the whole screen; salvar and faturar copy it only onto flagged
	 * orders in the currency id tested by getMoedaDolar.
	 */
	private Double valorCotacao;
	
	/**
	 * Receives the live filter, with the loaded rows attached, when an export is requested.
	 */
	private DialogoImpressaoBean<Filtro> relatorioBean;

	/**
	 * Returns null so the same view is redisplayed; any exception raised while validating or
	 * searching is shown through the message service instead of propagating.
	 */
	@Override
	public String executaConsulta() {
		try {
			
			ValidationDSL validation = this.validaFiltro();
			
			if(validation.isValid()){
				super.executaConsulta();
			}
			
			// Reached only when nothing above threw; an empty result list then produces an
			// informational notice rather than an error.
			if(getDadosConsulta().size() == 0)
				getMsgService().info("Não há resultados para os filtros informados.");
			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
				
		return null;
	}
	
	/**
	 * Puts the filter back to the user's current branch and the current month and clears every
	 * other criterion before the inherited reset, so a fresh search always has a period and a
	 * branch.
	 */
	@Override
	public String reiniciaConsulta() {	
		
		getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setBancoLeasing(null);
		getFiltro().setCliente(null);
		getFiltro().setCodigoPedido(null);
		getFiltro().setCondicaoPagamento(null);
		getFiltro().setFaturamento(null);
		getFiltro().setFinalizado(null);
		getFiltro().setFornecedor(null);
		getFiltro().setMoeda(null);
		getFiltro().setNumeroProposta(null);
		getFiltro().setSituacao(null);
		getFiltro().setStatus(null);		
		
		return super.reiniciaConsulta();
	}
	
	/**
	 * A restored filter saved without a period falls back to the current month, the same default
	 * the reset uses, so validaFiltro's period rule can still pass.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		if(PeriodoUtil.isEmpty(filter.getPeriodo())){
			filter.setPeriodo(PeriodoUtil.mes());
		}
	}
	
	/**
	 * Copies every filter property except dados into a new filter, so the result rows that
	 * imprimirRelatorio attaches to the live filter are not stored with the saved one.
	 */
	@Override
	public Filtro getFiltroParaSalvar() {
		GestaoPedidoFilter filtroParaSalvar = new GestaoPedidoFilter();
    	ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, new String[]{"dados"});
		return (Filtro) filtroParaSalvar;
	}
			
	/**
	 * The period is required only when neither an order code nor a proposal number is given, so a
	 * single order can be looked up across any dates; at least one branch is always required.
	 * executaConsulta checks the returned object before searching.
	 */
	public ValidationDSL validaFiltro() {
		ValidationDSL validation = new ValidationDSL();
		
		if(NullUtil.isEmpty(getFiltro().getCodigoPedido()) && NullUtil.isEmpty(getFiltro().getNumeroProposta())){
			validation.naoVazio("Periodo", getFiltro().getPeriodo());
		}
		
		validation.falso("O preenchimento do campo Filial é obrigatório.", NullUtil.isEmpty(getFiltro().getFiliais()));
						
		validation.valida();
		
		return validation;
	}
	
	public int getDefaultMaximoLinhasGrid() {
		return 13;
	}
	
	public Boolean getControlePermissao() {
		return getAcessoService().getUsuarioGerente();
	}
	
	/**
	 * Sets every order and item row to the opposite of the current expandeTodos state, then
	 * inverts the flag so the next call reverses it. Orders are only touched through their items,
	 * so an order with no items keeps its current expansion.
	 */
	public void comutaTodosDetalhes() {
	
		if(getDadosConsulta() != null && getDadosConsulta().size() > 0){
			for(MestreDetalhe<Mestre, Detalhamento> mdp : getDadosConsulta()) {
				for(Detalhamento md : mdp.getDetalhes()) {

					if(getExpandeTodos()){
						mdp.setExpandido(false);
						md.setExpandido(false);
					}
					else {
						mdp.setExpandido(true);
						md.setExpandido(true);
					}
				}
			}
			setExpandeTodos(!getExpandeTodos());
		}
	}
	
	/**
	 * Splits the parameter on commas, so "7,12" becomes [7, 12], and answers whether the logged-in
	 * user's id is in that list; an empty or absent parameter means no one may bill. Each piece
	 * must parse as a number, otherwise new Long throws.
	 */
	public Boolean getPodeFaturarUser(){
		List<Long> userParametro = new ArrayList<>();
		
		String idsParametros = getParametroAutFat().getIdUsuarios();
		
		if(!NullUtil.isEmpty(idsParametros)){
			for (String id : idsParametros.split(",")) {
				userParametro.add(new Long(id));
			}
		}
		
		if(!NullUtil.isEmpty(userParametro))
			return userParametro.contains(getAcessoService().getIdUsuario());
		
		else 
			return false;
	}
	
	public void excel() {
		imprimirRelatorio("XLS");
	}
	
	/**
	 * Export runs only after a search that returned rows; otherwise a ValidationException is
	 * raised and shown, so no empty report is produced. The live filter receives the rows, which
	 * is why getFiltroParaSalvar leaves out dados.
	 */
	private void imprimirRelatorio(String formato) {

		try {

			if (getConsultou() && getDadosConsulta() != null && getDadosConsulta().size() > 0) {

				Filtro relatorioFiltro = getFiltro();
				relatorioFiltro.setDados(getDadosConsulta());
				
				relatorioBean.setFormato(formato);
				relatorioBean.setFiltro(relatorioFiltro);
				relatorioBean.baixarZipado(false);
			} else {
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	
	
	/**
	 * True only for a saved sale (non-null id) that the sale BO reports as having an invoice; a
	 * null or unsaved sale returns false without calling the BO.
	 */
	public Boolean isNfseHabilitada(Pedido pdv){
	
		if(pdv != null && pdv.getId() != null){
			if(getPedidoBO().possuiNota(pdv))
				return true;
		}
		
		return false;
	}
	
	/**
	 * getIdNota and getNumeroNota each query the output-document BO separately for the sale's
	 * non-cancelled invoice; both return null when none is found or the document found has no id.
	 */
	public Long getIdNota(Pedido pdv){
		DocumentoSaida docSaida = getDocumentoSaidaBO().notasPedidoNaoCanceladas(pdv);
		
		if(docSaida != null && docSaida.getId() != null){
			return docSaida.getId();
		}
		
		return null;
	}
	
	public String getNumeroNota(Pedido pdv){
		DocumentoSaida docSaida = getDocumentoSaidaBO().notasPedidoNaoCanceladas(pdv);
		
		if(docSaida != null && docSaida.getId() != null){
			return docSaida.getNumero();
		}
		
		return null;
	}
	
	/**
	 * Rolls informed commission margins up the tree. An item's informed total is raised to the sum
	 * of its components when that sum is larger, and is never lowered; the order's informed margin
	 * becomes the sum of its items. Example: components 10 and 5 under an item showing 12 lift it
	 * to 15; with a second item at 20 the order gets 35, and diferenca is 35 minus the calculated
	 * margin. Any dated, authorized row also flags the order for billing.
	 */
	public void caculaMargemComissaoPedidoInf(MestreDetalhe<Mestre, Detalhamento> mestre){
		if(mestre != null && mestre.getMestre() != null){
			BigDecimal total = BigDecimal.ZERO;
			Boolean isFaturar = false;
			for(Detalhamento item : NullUtil.listNotNull(mestre.getDetalhes())){
				BigDecimal totalComp = BigDecimal.ZERO;
				for(PedidoItemComponenteAux comp : NullUtil.listNotNull(item.getDetalhes())){
					totalComp = totalComp.add(comp.getTotalMargemComissaoInf() != null ? comp.getTotalMargemComissaoInf() : BigDecimal.ZERO);
					
					if(comp.getEntregueDia() != null && comp.getAutorizaFaturamento() != null && comp.getAutorizaFaturamento())
						isFaturar = true;
				}
				
				// An item without components contributes its own informed total unchanged.
				if(!NullUtil.isEmpty(item.getDetalhes())){
					if(totalComp.compareTo(item.getMestre().getTotalMargemComissaoInf() != null ? item.getMestre().getTotalMargemComissaoInf() : BigDecimal.ZERO) > 0 ){
						item.getMestre().setTotalMargemComissaoInf(totalComp);
					}
					
					total = total.add(item.getMestre().getTotalMargemComissaoInf() != null ? item.getMestre().getTotalMargemComissaoInf() : BigDecimal.ZERO);
				}
				else{
					total = total.add(item.getMestre().getTotalMargemComissaoInf() != null ? item.getMestre().getTotalMargemComissaoInf() : BigDecimal.ZERO);
				}
				
				if(item.getMestre().getEntregueDia() != null && item.getMestre().getAutorizaFaturamento() != null && item.getMestre().getAutorizaFaturamento()){
					isFaturar = true;
				}
			}
			
			if(total != null){
				mestre.getMestre().setMargemComissaoInf(total);
				
				// The order row's calculated margin must already be set, since it is subtracted
				// here; the sign of the result drives the colour chosen by classeStyleDiferenca.
				mestre.getMestre().setDiferenca(mestre.getMestre().getMargemComissaoInf().subtract(mestre.getMestre().getMargemComissaoCalc()));
				mestre.getMestre().setAlterar(true);
				
				
				if(isFaturar)
					mestre.getMestre().setFaturar(true);
			}
		}
	}
	
	/**
	 * Pushes the order's delivery date down to items and components that have no pagamento yet, so
	 * rows already tied to a payment keep their own date. Clearing the order date marks the row
	 * unchanged and pushes nothing down.
	 */
	public void setaDataEntreguePai(MestreDetalhe<Mestre, Detalhamento> mestre){
		if(mestre != null ){
			Date entregue = mestre.getMestre().getEntregueDia();
			
			mestre.getMestre().setAlterar(entregue != null ? true : false);
			
			if(entregue != null){
				for(Detalhamento item : NullUtil.listNotNull(mestre.getDetalhes())){
					if(item.getMestre().getPagamento() == null)
						item.getMestre().setEntregueDia(entregue);
					
					if(!NullUtil.isEmpty(item.getDetalhes())){
						for (PedidoItemComponenteAux compAux : item.getDetalhes()) {
							if(compAux.getPagamento() == null)
								compAux.setEntregueDia(entregue);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Marks the order as changed whenever it has at least one item, and flags it for billing if
	 * any item or component with an informed margin is authorized. Nothing is reset to false here,
	 * so flags set by earlier edits stay.
	 */
	public void alterouDataAutorizacao(MestreDetalhe<Mestre, Detalhamento> mestre){
		if(mestre != null && mestre.getMestre() != null){			
			Boolean isAlterado = false;
			Boolean isFaturar = false;
			
			for(Detalhamento item : NullUtil.listNotNull(mestre.getDetalhes())){
				isAlterado = true;
				
				if(item.getMestre().getTotalMargemComissaoInf() != null && NullUtil.booleanNotNull(item.getMestre().getAutorizaFaturamento()))
					isFaturar = true;
				
				if(!NullUtil.isEmpty(item.getDetalhes())){
					for (PedidoItemComponenteAux compAux : item.getDetalhes()) {
						isAlterado = true;
						
						if(compAux.getTotalMargemComissaoInf() != null && NullUtil.booleanNotNull(compAux.getAutorizaFaturamento()))
							isFaturar = true;
					}
				}
			}
			
			if(isAlterado){
				mestre.getMestre().setAlterar(true);
				
				if(isFaturar)
					mestre.getMestre().setFaturar(true);
			}
		}
	}
	
	/**
	 * Builds dropdown options from the leasing bank clients of the payment conditions, using the
	 * client code as the value and "code name" as the label.
	 */
	public List<SelectItem> getBancoLeasing() {
		List<SelectItem> retorno = new ArrayList<>();
		List<Cliente> clientesLeasing = getCondicaoPagamentoBO().listaClientesLeasingCondicaoPagamento();
		
		for(Cliente cli : NullUtil.listNotNull(clientesLeasing)){
			retorno.add(new SelectItem(cli.getCodigo(), cli.getCodigo() + " " + cli.getNome()));
		}
		
		return retorno;
	}
	
	/**
	 * Returns the style class for the order's diferenca: vermelho when negative, verde when
	 * positive, and an empty class when it is zero or missing.
	 */
	public String classeStyleDiferenca(MestreDetalhe<Mestre, Detalhamento> mestre){
		String classe = "";
		if(mestre.getMestre() != null && mestre.getMestre().getDiferenca() != null){
			if(mestre.getMestre().getDiferenca().compareTo(BigDecimal.ZERO) < 0)
				classe = "vermelho";
			
			else if (mestre.getMestre().getDiferenca().compareTo(BigDecimal.ZERO) > 0)
				classe = "verde";
		}
		return classe ;
	}
	
	/**
	 * Persists every order row flagged alterar. Errors are reported per order and do not stop the
	 * loop, so other orders still save; the success message appears only if every order succeeded.
	 * Rerunning the search afterwards discards any screen edits that failed to save.
	 */
	public String salvar(){
		Boolean isSalvo = true;
		
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){
			try {
				if(mestre.getMestre() != null && mestre.getMestre().getAlterar()){
					PedidoRepresentacao pedido = getFacade().buscaPeloId(mestre.getMestre().getId());
					
					// Initialises the lazily loaded attachment collection before the order is
					// altered; the discount collections of items and components are initialised
					// below for the same purpose.
					PersistentUtil.inicializa(pedido.getAnexos());
					
					if(mestre.getMestre().getMargemComissaoCalc() != null)
						pedido.setValorTotalMargemComissaoCalc(mestre.getMestre().getMargemComissaoCalc());
					
					if(mestre.getMestre().getMargemComissaoInf() != null){
						pedido.setValorTotalMargemComissao(mestre.getMestre().getMargemComissaoInf());
					}
					
					// The screen cotacao is applied only to orders in the currency id that
					// getMoedaDolar also tests, and only when a value was entered.
					if(mestre.getMestre().getMoeda().getId().equals(new Long(15760)) && getValorCotacao() != null){
						pedido.setValorCotacao(getValorCotacao());
					}
						
					
					for(Detalhamento det : NullUtil.listNotNull(mestre.getDetalhes())){
						
						// Screen rows are matched to the reloaded items and components by id with
						// nested scans; a screen row whose id has no match is skipped without
						// notice.
						for(ItemPedidoRepresentacao item : pedido.getItens()){
							if(det.getMestre().getId().equals(item.getId())){
								PersistentUtil.inicializa(item.getDesconto());
								
								if(det.getMestre().getTotalMargemComissaoCalc() != null)
									item.setValorMargemComissaoCalc(det.getMestre().getTotalMargemComissaoCalc());
								
								if(det.getMestre().getTotalMargemComissaoInf() != null)
									item.setValorMargemComissao(det.getMestre().getTotalMargemComissaoInf());
								
								// Copied even when null, so clearing the date on screen clears it
								// on the stored item; the component date below behaves the same
								// way.
								item.setEntregueDia(det.getMestre().getEntregueDia());
								
								if(det.getMestre().getAutorizaFaturamento() != null){
									item.setAutorizacaoFaturamento(det.getMestre().getAutorizaFaturamento());
								}
								
								for(PedidoItemComponenteAux compAux : NullUtil.listNotNull(det.getDetalhes())){
									
									for(ItemComponente comp : item.getComponente()){
										if(compAux.getId().equals(comp.getId())){
											PersistentUtil.inicializa(comp.getDesconto());

											if(compAux.getTotalMargemComissaoCalc() != null)
												comp.setValorMargemComissaoCalc(compAux.getTotalMargemComissaoCalc());
											
											if(compAux.getTotalMargemComissaoInf() != null)
												comp.setValorMargemComissao(compAux.getTotalMargemComissaoInf());
											
											comp.setEntregueDia(compAux.getEntregueDia());
											
											if(compAux.getAutorizaFaturamento() != null){
												comp.setAutorizacaoFaturamento(compAux.getAutorizaFaturamento());
											}
										}
									}
								}
							}
						}
					}
					getFacade().altera(pedido);
				}
			}
			catch(ValidationException e){
				// Each validation message is prefixed with the order code, so the user can tell
				// which of several orders failed.
				for(String msg : e.getMensagens().getMensagens())
					getMsgService().error("Erro no pedido " + mestre.getMestre().getCodigoPedido() + ": " +msg);

				isSalvo = false;
			}
			catch (Exception e) {
				getMsgService().exception(e);
				isSalvo = false;
			}
		}
		
		efetuaFiltragem();
		
		if(isSalvo)
			getMsgService().info("Dados salvos com sucesso.");
		
		return null;
	}
	
	/**
	 * Performs the same copy-back as salvar, but for rows flagged faturar, and hands each order to
	 * the facade's billing step instead of a plain update. Here a null delivery date on screen
	 * never overwrites a stored one.
	 */
	public String faturar(){
		Boolean isFaturou = true;
		
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){
			try {
								
				if(mestre.getMestre() != null && mestre.getMestre().getFaturar()){
					PedidoRepresentacao pedido = getFacade().buscaPeloId(mestre.getMestre().getId());
					
					PersistentUtil.inicializa(pedido.getAnexos());

					if(mestre.getMestre().getMargemComissaoCalc() != null)
						pedido.setValorTotalMargemComissaoCalc(mestre.getMestre().getMargemComissaoCalc());
					
					if(mestre.getMestre().getMargemComissaoInf() != null){
						pedido.setValorTotalMargemComissao(mestre.getMestre().getMargemComissaoInf());
					}
					
					if(mestre.getMestre().getMoeda().getId().equals(new Long(15760)) && getValorCotacao() != null){
						pedido.setValorCotacao(getValorCotacao());
					}
					
					for(Detalhamento det : NullUtil.listNotNull(mestre.getDetalhes())){
						
						for(ItemPedidoRepresentacao item : pedido.getItens()){
							if(det.getMestre().getId().equals(item.getId())){
								PersistentUtil.inicializa(item.getDesconto());
								
								if(det.getMestre().getTotalMargemComissaoCalc() != null)
									item.setValorMargemComissaoCalc(det.getMestre().getTotalMargemComissaoCalc());
								
								if(det.getMestre().getTotalMargemComissaoInf() != null)
									item.setValorMargemComissao(det.getMestre().getTotalMargemComissaoInf());
								
								if(det.getMestre().getEntregueDia() != null)
									item.setEntregueDia(det.getMestre().getEntregueDia());
								
								if(det.getMestre().getAutorizaFaturamento() != null){
									item.setAutorizacaoFaturamento(det.getMestre().getAutorizaFaturamento());
								}
								
								for(PedidoItemComponenteAux compAux : NullUtil.listNotNull(det.getDetalhes())){
									
									for(ItemComponente comp : item.getComponente()){
										if(compAux.getId().equals(comp.getId())){
											PersistentUtil.inicializa(comp.getDesconto());

											if(compAux.getTotalMargemComissaoCalc() != null)
												comp.setValorMargemComissaoCalc(compAux.getTotalMargemComissaoCalc());
											
											if(compAux.getTotalMargemComissaoInf() != null)
												comp.setValorMargemComissao(compAux.getTotalMargemComissaoInf());
											
											if(compAux.getEntregueDia() != null)
												comp.setEntregueDia(compAux.getEntregueDia());
											
											if(compAux.getAutorizaFaturamento() != null){
												comp.setAutorizacaoFaturamento(compAux.getAutorizaFaturamento());
											}
										}
									}
								}
							}
						}
					}

					getFacade().faturar(pedido);
				}
			}
			catch(ValidationException e){
				for(String msg : e.getMensagens().getMensagens()){
					getMsgService().error("Erro no pedido " + mestre.getMestre().getCodigoPedido() + ": " +msg);
				}

				isFaturou = false;
			}
			catch (Exception e) {
				getMsgService().exception(e);
				isFaturou = false;
			}
		}
		
		efetuaFiltragem();
		
		if(isFaturou)
			getMsgService().info("Dados faturados com sucesso.");
		
		return null;
	}
	
	/**
	 * Cancels billing for every row whose autorizaCancelamento box is checked. The facade reports
	 * problems into msg rather than throwing, so any errors it collects are shown and mark the run
	 * as failed; a new ListaMensagens instance is passed for each order.
	 */
	public String cancelar(){
		Boolean isCancelou = true;
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){		
			if(NullUtil.booleanNotNull(mestre.getMestre().getAutorizaCancelamento())){
				try {				
					PedidoRepresentacao pedido = getFacade().buscaPeloId(mestre.getMestre().getId());
				
					ListaMensagens msg = new ListaMensagens();
					getFacade().cancelarFaturamento(pedido, msg);
					
					if(msg.contemErros()){
						for(String m : msg.getErros()){
							getMsgService().error(m);
							isCancelou = false;
						}
					}
				}
				catch (Exception e) {
					getMsgService().exception(e);
					isCancelou = false;
				}
			}
		}
		
		efetuaFiltragem();
		
		if(isCancelou)
			getMsgService().info("Dados cancelados com sucesso.");
		
		return null;
	}
	
	
	/**
	 * Pushes the order's billing checkbox value down to items and components not yet linked to a
	 * sale (pdv null), so rows already billed keep their authorization. The order is always marked
	 * changed, and a null value pushes nothing down.
	 */
	public void checkBoxAutorizaPai(MestreDetalhe<Mestre, Detalhamento> mestre){
		if(mestre != null){
			Boolean aut = mestre.getMestre().getAutorizaFaturamento();
			
			mestre.getMestre().setAlterar(true);
			
			if(aut != null){
				for(Detalhamento item : NullUtil.listNotNull(mestre.getDetalhes())){
					if(item.getMestre().getPdv() == null)
						item.getMestre().setAutorizaFaturamento(aut);
					
					if(!NullUtil.isEmpty(item.getDetalhes())){
						for (PedidoItemComponenteAux compAux : item.getDetalhes()) {
							if(compAux.getPdv() == null)
								compAux.setAutorizaFaturamento(aut);
						}
					}
				}
			}
		}
	}
	

	/**
	 * Acts only for users in getPodeFaturarUser's list. A row counts as authorized when it has a
	 * delivery date and billing checked; any such row marks the order changed, and one with a
	 * positive informed margin also flags it for billing. Example: an authorized item with margin
	 * 0 changes the order but does not bill it.
	 */
	public void trataCheckBoxAutoriza(MestreDetalhe<Mestre, Detalhamento> mestre){

		if(mestre != null && getPodeFaturarUser() && mestre.getMestre() != null){			
			Boolean isAlterado = false;
			Boolean isFaturar = false;
			
			for(Detalhamento item : NullUtil.listNotNull(mestre.getDetalhes())){
				if(item.getMestre().getEntregueDia() != null && item.getMestre().getAutorizaFaturamento() != null && item.getMestre().getAutorizaFaturamento()){
					isAlterado = true;
					item.getMestre().setAutorizaFaturamento(true);
					
					if(item.getMestre().getTotalMargemComissaoInf() != null && item.getMestre().getTotalMargemComissaoInf().compareTo(BigDecimal.ZERO) > 0)
						isFaturar = true;
				}
				
				if(!NullUtil.isEmpty(item.getDetalhes())){
					for (PedidoItemComponenteAux compAux : item.getDetalhes()) {
						if(compAux.getEntregueDia() != null && compAux.getAutorizaFaturamento() != null && compAux.getAutorizaFaturamento()){
							isAlterado = true;
							if(compAux.getTotalMargemComissaoInf() != null && compAux.getTotalMargemComissaoInf().compareTo(BigDecimal.ZERO) > 0)
								isFaturar = true;
						}
					}
				}
			}
			
			if(isAlterado){
				mestre.getMestre().setAlterar(true);
				
				if(isFaturar)
					mestre.getMestre().setFaturar(true);
			}
		}
	}
	
	/**
	 * Uses the same manager check as getControlePermissao.
	 */
	public Boolean getFaturarEnabled(){
		return getAcessoService().getUsuarioGerente();
	}

	
	/**
	 * Reloads the order and asks the facade whether a sale is linked to it; any failure is shown
	 * as messages and answered with false.
	 */
	public Boolean isPodeAutorizarCancelamento(Mestre item){
		try {
			PedidoRepresentacao pedido = getFacade().buscaPeloId(item.getId());
			return getFacade().existePDVAssociadoPedRepresentacao(pedido);
		}
		catch(ValidationException e){
			for(String msg : e.getMensagens().getMensagens()){
				getMsgService().error(msg);
			}
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}		
		
		return false;
	}
	
	/**
	 * True when at least one loaded order has a linked sale and its cancel box checked. Each row
	 * is reloaded through the facade, and a row that fails is reported and skipped rather than
	 * ending the check.
	 */
	public Boolean isPodeCancelar(){
		Boolean retorno = false;
		
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){		
			try {
				PedidoRepresentacao pedido = getFacade().buscaPeloId(mestre.getMestre().getId());
				
				if(getFacade().existePDVAssociadoPedRepresentacao(pedido) && NullUtil.booleanNotNull(mestre.getMestre().getAutorizaCancelamento())){
					retorno = true;
				}
			}
			catch(ValidationException e){
				for(String msg : e.getMensagens().getMensagens()){
					getMsgService().error(msg);
				}
			}
			catch (Exception e) {
				getMsgService().exception(e);
			}
		}
		return retorno;
	}
	
	
	/**
	 * Besides answering, sets alterar and faturar on every order that holds a dated, authorized
	 * item or component with an informed margin and no sale yet, so a later faturar call acts on
	 * exactly those orders.
	 */
	public Boolean isPodeFaturar(){
		Boolean isPode = false;
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){		
			for(Detalhamento det : NullUtil.listNotNull(mestre.getDetalhes())){
				if(det.getMestre().getTotalMargemComissaoInf() != null && det.getMestre().getEntregueDia() != null && det.getMestre().getAutorizaFaturamento()  != null && det.getMestre().getAutorizaFaturamento() && det.getMestre().getPdv() == null){
					isPode = true;
					
					mestre.getMestre().setAlterar(true);
					mestre.getMestre().setFaturar(true);
				}
				
				for(PedidoItemComponenteAux compAux : NullUtil.listNotNull(det.getDetalhes())){
					if(compAux.getTotalMargemComissaoInf() != null && compAux.getEntregueDia() != null && compAux.getAutorizaFaturamento() != null && compAux.getAutorizaFaturamento() && compAux.getPdv() == null){	
						isPode = true;
					
						mestre.getMestre().setAlterar(true);
						mestre.getMestre().setFaturar(true);
					}
				}
			}
		}
		
		getMoedaDolar();
		
		return isPode;
	}
	

	
	/**
	 * True when any loaded order flagged alterar uses the currency id tested here, which is when
	 * the cotacao field affects salvar and faturar.
	 */
	public Boolean getMoedaDolar(){
		Boolean isMoeda = false;
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){		
			// 15760: id da moeda dólar
			if(mestre.getMestre().getMoeda().getId().equals(new Long(15760)) && mestre.getMestre().getAlterar()){
				isMoeda = true;
			}
		}
		
		return isMoeda;		
	}
	
	/**
	 * Ignores its argument; the getter always computes the value from the loaded rows.
	 */
	public void setMoedaDolar(Boolean moedaDolar) {}
	
	/**
	 * Sums totalPedido over the order rows, starting from zero, so an empty result gives 0; every
	 * non-null order row must have a total set, because BigDecimal.add does not accept null.
	 */
	public BigDecimal totalizacaoTotalPedidos(){
		
		BigDecimal retorno = BigDecimal.ZERO;
		
		for(MestreDetalhe<Mestre, Detalhamento> mestre : NullUtil.listNotNull(getDadosConsulta())){
			if(mestre.getMestre() != null)
				retorno = retorno.add(mestre.getMestre().getTotalPedido());
		}
		
		return retorno;
	}
	
	public PedidoBO<Pedido> getPedidoBO() {
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
		
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		return condicaoPagamentoBO;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}

	/**
	 * The facade is the only path this bean uses to load, update, bill and cancel billing for
	 * orders.
	 */
	public PedidoRepresentacaoCadastroFacade<PedidoRepresentacao> getFacade() {
		return facade;
	}

	public void setFacade(PedidoRepresentacaoCadastroFacade<PedidoRepresentacao> facade) {
		this.facade = facade;
	}

	public DialogoImpressaoBean<Filtro> getRelatorioBean() {
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<Filtro> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

	public Double getValorCotacao() {
		return valorCotacao;
	}

	public void setValorCotacao(Double valorCotacao) {
		this.valorCotacao = valorCotacao;
	}

	public ParametroAutFat getParametroAutFat() {
		return parametroAutFat;
	}

	public void setParametroAutFat(ParametroAutFat parametroAutFat) {
		this.parametroAutFat = parametroAutFat;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
}
