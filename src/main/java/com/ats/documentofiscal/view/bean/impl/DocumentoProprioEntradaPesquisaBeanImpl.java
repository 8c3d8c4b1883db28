/*
 * Backs the search screen for self-issued entry documents. It fills in and validates the filters,
 * and resets the query to the current period and the user's branch. Before deleting or editing the
 * selected note, it checks whether the note is invoiced or cancelled. For each item it gives the
 * number and the kind of the origin document. Its collaborators are injected through setters, and
 * their getters throw ConfigurationException when a collaborator is missing. The branch list is
 * loaded once and cached.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ComplementoItemNota;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.documentofiscal.view.bean.DocumentoProprioEntradaPesquisaBean;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.pojo.Pedido;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class DocumentoProprioEntradaPesquisaBeanImpl<Pojo extends DocumentoProprioEntrada, Filtro extends DocumentoProprioEntradaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements DocumentoProprioEntradaPesquisaBean<Pojo, Filtro> {

	private static final long          serialVersionUID = -3903512952630141646L;
	/**
	 * Injected facade; excluir reaches it only through getCadastroFacade, which fails fast when it
	 * was never set.
	 */
	private DocumentoEntradaCadastroFacade<DocumentoEntrada>     cadastroFacade;
	private AcessoService<Permissao>   acessoServ;
	/**
	 * Cache from branch code to its "code - name" label, filled by getFiliais; null means not
	 * loaded yet.
	 */
	private Map<String, String>        filiais;
	private FilialBO<Filial>           filialBO;
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg){
		// A search sent without an emission period is given the period PeriodoUtil.mesCorrente
		// returns, so the query always has a date range.
		if(PeriodoUtil.isEmpty(getFiltro().getPeriodoEmissao())){
			getFiltro().setPeriodoEmissao(PeriodoUtil.mesCorrente());
		}
		
		// The origin number is optional, but when given it must be all digits: "123" passes and
		// "12A" throws ValidationException before the parent validation runs.
		if(!NullUtil.isEmpty(getFiltro().getNumDocOrig()) && 
				!StringUtil.contemSomenteDigitos(NullUtil.stringNotNull(getFiltro().getNumDocOrig()))){
			throw new ValidationException("O campo \"Nº Documento de origem\" deve possuir apenas números.");
		}
		
		// The parent validation runs last, so it sees the default period set above.
		super.validaFiltros(filtro, msg);
	}
	
	@Override
	public String reiniciaConsulta(){
		// Clears the free-text filters and resets the period, but keeps any branches already
		// chosen.
		getFiltro().setNumDocOrig(null);
		getFiltro().setNumeroNF(null);
		getFiltro().setPessoa(null);
		getFiltro().setPeriodoEmissao(PeriodoUtil.mesCorrente());
		// Only when no branch is selected does the filter fall back to the user's own branch, read
		// from AcessoService.
		if(getFiltro().getFiliais() == null || NullUtil.isEmpty(getFiltro().getFiliais())){
			getFiltro().setFiliais(new Filial[] {getAcessoServ().getFilial()});
		}
		// Called for its side effect, so the branch cache is filled before the parent reset runs.
		getFiliais();
		super.reiniciaConsulta();
	
		return null;
	}
	
	public String incluirDocumentoProprioEntrada() {
		
		String retorno = incluir();
		// The attribute is set on the current HTTP request after incluir returns, so the page that
		// renders next can tell an insert from other maintenance actions.
		setAtributo("acaoManutencao", "incluir");

		return retorno;
	}
	
	private void setAtributo( String chave, Object valor){
		// Needs a live FacesContext in a servlet container, because the external request is cast
		// to HttpServletRequest.
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);		
	}

	public String excluir(){
		
		try {
			
			// The permission check comes first, so a user without delete rights gets that message
			// before any check on the note's state.
			new ValidationDSL().
					verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).
				valida();
			
			if(NullUtil.booleanNotNull(getPojoSelecionado().getFaturado())){
				ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está faturada e portanto não é permitido excluí-la. Se necessário, primeiro cancele o faturamento da nota em questão e tente novamente."));
			}
			
			// Unlike alterar, a cancelled note blocks deletion only when it also has an electronic
			// invoice attached.
			if(NullUtil.booleanNotNull(getPojoSelecionado().getCancelada()) && getPojoSelecionado().getNotaFiscalEletronica() != null){
				ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está cancelada e portanto não é permitido excluí-la."));
			}
			
			// After the delete, the parent query runs again through super, so this class's "no
			// results" message is not shown here.
			getCadastroFacade().exclui(getPojoSelecionado());
			
			super.executaConsulta();
		
		} catch (Exception e) {
			// Any failure, validation included, goes to the message service; the method returns
			// null in every case.
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String alterar() {
		try {
			if(NullUtil.booleanNotNull(getPojoSelecionado().getFaturado())){
				ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está faturada e portanto não é permitido alterá-la. Se necessário, primeiro cancele o faturamento da nota em questão e tente novamente."));
			}
			
			// Here any cancelled note is blocked, whether or not it has an electronic invoice.
			if(NullUtil.booleanNotNull(getPojoSelecionado().getCancelada())){
				ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está cancelada e portanto não é permitido alterá-la."));
			}
		
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String executaConsulta(){
		super.executaConsulta();
		// After the parent query fills the results, an empty list adds an information message
		// instead of leaving the table silently blank.
		if(getDadosPesquisa().size() == 0){
			getMsgService().info("Não há resultados para os filtros informados");
		}
		
		return null;
	}
	
	@Override
	public String getDocOrigem(ItemNota itemNota){
		ComplementoItemNota complemento = itemNota.getComplemento();
		if(complemento != null && complemento instanceof ComplementoItemNotaDocProprio){
			ComplementoItemNotaDocProprio complementoDocProprio = (ComplementoItemNotaDocProprio)complemento;
			if(complementoDocProprio.getItemNotaOrigem() != null && complementoDocProprio.getItemNotaOrigem().getNota() != null ){
				return complementoDocProprio.getItemNotaOrigem().getNota().getNumero();
			}else if(complementoDocProprio.getPedidoItemOrigem() != null){
				if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscal){
					// This test is nested inside the CupomFiscal test, so it applies only to
					// orders that are also CupomFiscal.
					if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscalEletronico){
						return complementoDocProprio.getPedidoItemOrigem().getPedido().getCodigoPedido().toString();
					}else{
						return ((CupomFiscal)complementoDocProprio.getPedidoItemOrigem().getPedido()).getCcf().toString();
					}
				}else if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof Pedido){
					return complementoDocProprio.getPedidoItemOrigem().getPedido().getCodigoPedido().toString();
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Gives the label for the same branches as getDocOrigem. Here, though, any non-null origin
	 * invoice item yields "Nota fiscal", even when its note is absent.
	 */
	public String getTipoPedido(ItemNota itemNota){
		ComplementoItemNota complemento = itemNota.getComplemento();
		if(complemento != null && complemento instanceof ComplementoItemNotaDocProprio){
			ComplementoItemNotaDocProprio complementoDocProprio = (ComplementoItemNotaDocProprio)complemento;
			if(complementoDocProprio.getItemNotaOrigem() != null){ 
				return "Nota fiscal";
			}else if(complementoDocProprio.getPedidoItemOrigem() != null){
				if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscal){
					if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscalEletronico){
						return "CF-e";
					}else{
						return "Cupom Fiscal";
					}
				}else if(complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof Pedido){
					return "PDV";
				}
			}
		}
		
		return "";
	}
	
	public boolean getNotaDevolucao(Pojo pojo){
		// True only when an operation is set and its sales-return flag holds; a missing operation
		// gives false.
		if(pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())){
			return true;
		}
		return false;
	}
	
	public void setCadastroFacade(DocumentoEntradaCadastroFacade<DocumentoEntrada> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public DocumentoEntradaCadastroFacade<DocumentoEntrada> getCadastroFacade() {
		if (cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}
		return cadastroFacade;
	}
	
	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("AcessoService não informada.");
		}
		return acessoServ;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("FilialBO não informada.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * Loads every branch from FilialBO on the first call, and later calls return the cached map.
	 */
	public Map<String, String> getFiliais() {
		
		if (filiais == null) {
			filiais = new LinkedHashMap<String, String>();
			
			List<Filial> colecao = (List<Filial>)getFilialBO().buscaTodos();
			String value;
			for (Filial f : colecao) {
				// For example, branch code "01" with name "Matriz" becomes the entry "01" -> "01 -
				// Matriz".
				value = new StringBuilder().append(f.getCodigoFilial()).append(" - ").append(f.getNome()).toString();
				// The LinkedHashMap keeps the order buscaTodos returned. A repeated code keeps its
				// first position but takes the label of the later branch.
				filiais.put(f.getCodigoFilial(), value);
			}
		}
		
		return filiais;
	}

	/**
	 * Replaces the cache; setting null makes the next getFiliais call reload from FilialBO.
	 */
	public void setFiliais(Map<String, String> filiais) {
		this.filiais = filiais;
	}
}
