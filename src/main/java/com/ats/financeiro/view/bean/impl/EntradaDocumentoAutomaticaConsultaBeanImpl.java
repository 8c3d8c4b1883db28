/*
 * Drives the search screen for automatically entered document lots (LoteDocumento). It seeds and
 * checks an EntradaDocumentoAutomaticoConsultaFilter, runs the parent search, and offers delete,
 * edit and include actions on the selected lot. The filter always falls back to the logged user's
 * branch, taken from the injected AcessoService. That service must be set before getFiltro,
 * reiniciaConsulta or alterar are used. Edits are refused for users not linked to the lot's
 * operation, and errors from every action are sent to the message service instead of propagating.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.filtro.EntradaDocumentoAutomaticoConsultaFilter;
import com.ats.financeiro.view.bean.EntradaDocumentoAutomaticaConsultaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class EntradaDocumentoAutomaticaConsultaBeanImpl<Pojo extends LoteDocumento, Filtro extends EntradaDocumentoAutomaticoConsultaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements EntradaDocumentoAutomaticaConsultaBean<Pojo, Filtro> {

	private static final long serialVersionUID = -2959372462598191479L;
	
	/**
	 * Source of the logged user and the current branch; getAcessoServ throws
	 * ConfigurationException when it was never injected.
	 */
	private AcessoService<Permissao> acessoServ;
	
	private PagamentoBO<Pagamento> pagamentoBO;
	
	/**
	 * Facade that excluir uses to reload and delete the selected lot.
	 */
	private CadastroFacade<LoteDocumento> entradaDocumentoAutomaticaFacade;
	
	private UsuarioBO<Usuario> usuarioBO;
	
	@Override
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// An empty result after a successful search gets an informational message; returning
			// null keeps JSF on the same view, on success or failure.
			if (this.getDadosPesquisa().size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	/**
	 * Deletes the selected lot in three steps: it builds a LoteDocumento holding only the id,
	 * reloads the full entity through the facade and deletes that, then reruns the filter so the
	 * grid no longer lists the lot.
	 */
	public String excluir(){
		try {
			LoteDocumento lote = new LoteDocumento();
			lote.setId(this.getPojoSelecionado().getId());
			
			lote = this.getEntradaDocumentoAutomaticaFacade().busca(lote);
			
			this.getEntradaDocumentoAutomaticaFacade().exclui(lote);
			
			efetuaFiltragem();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String alterar() {
		try {

			// With no logged user the operation check is skipped and the edit goes straight to the
			// parent.
			if (this.getAcessoServ().getUsuario() != null) {

				boolean isNotOperacao = false;

				Usuario usuario = this.getUsuarioBO().busca(this.getAcessoServ().getUsuario());

				// isNotOperacao becomes true when the selected lot's operation is missing from the
				// user's operations; that flag and the refusal message feed ValidationDSL, and
				// anything it throws skips super.alterar() and is reported instead.
				if (!usuario.getOperacoes().contains(this.getPojoSelecionado().getOperacao()))
					isNotOperacao = true;

				new ValidationDSL()
				.falso("Este usuário não está vinculado à operação deste lote de documentos, por tanto sua alteração não será possível.", isNotOperacao)
				.valida();

			}

			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String reiniciaConsulta() {
		// Resetting restores the defaults before the parent reset runs: the current month as
		// emission period, only the user's branch, and every other criterion cleared.
		this.getFiltro().setPeriodoEmissao(PeriodoUtil.mesCorrente());
		this.getFiltro().setFiliais(new Filial[] { getAcessoServ().getFilial() });
		this.getFiltro().setPessoa(null);
		this.getFiltro().setCodigoDocumento(null);
		this.getFiltro().setNumeroParcelas(null);
		this.getFiltro().setTipoDocumento(null);
		this.getFiltro().setValorFinal(null);
		this.getFiltro().setValorInicial(null);
		return super.reiniciaConsulta();
	}
	
	public String incluirEntradaDocAutomatica(){
		// The request attribute is set after incluir() returns, on the same request, marking the
		// maintenance action as an include for whatever reads acaoManutencao later in that
		// request.
		String retorno = incluir();
		this.setAtributo("acaoManutencao", "incluir");
		return retorno;
	}
	
	private void setAtributo(String chave, Object valor){
		// Requires an active FacesContext backed by a servlet request, or the cast to
		// HttpServletRequest fails.
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		
		EntradaDocumentoAutomaticoConsultaFilter filter = (EntradaDocumentoAutomaticoConsultaFilter) filtro;
		
		// A missing emission period is replaced by PeriodoUtil.mes() first, so the checks below
		// never dereference a null period.
		if (filter.getPeriodoEmissao() == null)
			filter.setPeriodoEmissao(PeriodoUtil.mes());
		
		// When a document code is given, the period and value checks are all skipped and only the
		// parent validation applies.
		if(NullUtil.isEmpty(filter.getCodigoDocumento())){
			
			if (filter.getPeriodoEmissao().getDataInicio() == null && filter.getPeriodoEmissao().getDataFinal() == null)
				msg.adicionarErro("O preenchimento do campo \"Período de emissão\" é obrigatório.");
		
			if (filter.getPeriodoEmissao().getDataInicio() != null && filter.getPeriodoEmissao().getDataFinal() != null
					&& filter.getPeriodoEmissao().getDataFinal().before(filter.getPeriodoEmissao().getDataInicio()))
				msg.adicionarErro("A data final não pode ser menor que a data inicial.");
			
			// The bounds are compared only when both are given; for example,
			// initial 200 and final 100 gives 100 < 200 and adds the error.
			if (filter.getValorFinal() != null && filter.getValorInicial() != null
					&& NullUtil.bigDecimalNotNull(filter.getValorFinal()).doubleValue() < NullUtil.bigDecimalNotNull(filter.getValorInicial()).doubleValue())
				msg.adicionarErro("O valor inicial não poder ser maior que o valor final.");
		}

		// Errors are only collected here; the parent then receives the same message list.
		super.validaFiltros(filtro, msg);
	}
	
	@Override
	public Filtro getFiltro() {

		// Every read of the filter refills an empty branch list with the user's branch, so
		// searches always carry at least one branch; this also makes getFiltro depend on
		// acessoServ being configured.
		if (NullUtil.isEmpty(((EntradaDocumentoAutomaticoConsultaFilter) super.getFiltro()).getFiliais())) {
			((EntradaDocumentoAutomaticoConsultaFilter)super.getFiltro()).setFiliais(new Filial[] { getAcessoServ().getFilial() });
		}

		return super.getFiltro();
	}
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
		
	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}

		return acessoServ;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		return pagamentoBO;
	}

	public void setEntradaDocumentoAutomaticaFacade(CadastroFacade<LoteDocumento> entradaDocumentoAutomaticaFacade) {
		this.entradaDocumentoAutomaticaFacade = entradaDocumentoAutomaticaFacade;
	}

	public CadastroFacade<LoteDocumento> getEntradaDocumentoAutomaticaFacade() {
		return entradaDocumentoAutomaticaFacade;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
}
